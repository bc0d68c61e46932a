/*
 * Ends a round on the tenth hole and answers the replay question. SELECT restarts at hole 0 on
 * course 7 with the tenth slot back to -1 score and 0 strokes. BACK opens the high scores, and a
 * second BACK shows NEW GAME selected.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 6: the replay question. */
public class ReplayTest {

    @Test
    public void yesStartsANewRoundAndNoShowsTheHighScores() {
        Phone.start();
        Phone.newGame();
        Phone.endRound();
        Phone.key(Phone.SELECT);
        assertEquals(0, Phone.getInt("screenState"));
        assertEquals(0, Phone.getInt("holeIndex"));
        assertEquals(7, Phone.getInt("courseId"));
        assertEquals(-1, Phone.bytes("holeScores")[9]);
        assertEquals(0, Phone.bytes("strokesPerHole")[9]);

        Phone.endRound();
        Phone.key(Phone.BACK);
        assertEquals(1, Phone.getInt("screenState"));
        assertEquals("HIGH SCORES", 2, Phone.getInt("menuIndex"));
        Phone.key(Phone.BACK);
        assertEquals("a game is no longer on: NEW GAME", 1, Phone.getInt("menuSelection"));
    }
}
