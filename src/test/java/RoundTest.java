/*
 * Plays the first hole from three preset strokes to a hole in one worth 4, and checks that FIRE on
 * the scorecard moves to hole 1 on course 1. It then jumps to the tenth hole, ends it on the
 * eighth stroke for 0, and checks that FIRE opens the name box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 4: the round, and the hole's score. */
public class RoundTest {

    @Test
    public void fireOnTheScorecardPlaysTheNextHoleAndTheTenthAsksForAName() {
        Phone.start();
        Phone.newGame();
        // With 3 strokes preset, the hole-in-one shot is the fourth stroke.
        Phone.bytes("strokesPerHole")[0] = 3;
        Phone.holeInOne();
        assertEquals("four strokes on par 2 earn no bonus: 8 - 4", 4, Phone.bytes("holeScores")[0]);

        Phone.key(Phone.FIRE);
        assertEquals(1, Phone.getInt("holeIndex"));
        assertEquals(1, Phone.getInt("courseId"));
        assertEquals(255, Phone.getInt("ballX"));
        assertEquals(1, Phone.getInt("playMode"));

        Phone.set("holeIndex", 9);
        Phone.eighthStroke();
        assertEquals("the eighth stroke ends the hole with 0", 0, Phone.bytes("holeScores")[9]);
        assertTrue(Phone.is("showScores"));
        // 4 from the first hole plus 0 from the tenth; the holes between were never played.
        assertEquals(4, Phone.getInt("totalScore"));
        Phone.key(Phone.FIRE);
        assertEquals(3, Phone.getInt("screenState"));
        Phone.waitFor("the name box", () -> Display.getDisplay(Phone.midlet).getCurrent() instanceof TextBox);
    }
}
