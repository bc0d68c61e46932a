/*
 * Starts a new game and checks that UP and DOWN turn the aim 5 degrees each way modulo 360. It
 * then sinks a hole in one and checks the play mode, the stroke and score arrays and the total. It
 * also waits for the scorecard to slide in and for the hit player to report the end of its sound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 3: playing a hole. */
public class HoleTest {

    @Test
    public void aimStrikeAndDropShowTheScorecard() {
        Phone.start();
        List<String> sounds = new ArrayList<String>();
        ((Player) Phone.field(Phone.midlet, "hitSoundPlayer")).addPlayerListener((p, event, data) -> sounds.add(event));
        Phone.newGame();
        int angle = Phone.getInt("angle");
        Phone.key(Phone.UP);
        // For a start angle of 0, UP gives 5, and two DOWN from there give (0 + 355) % 360 = 355.
        assertEquals((angle + 5) % 360, Phone.getInt("angle"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertEquals((angle + 355) % 360, Phone.getInt("angle"));

        Phone.holeInOne();
        assertTrue(Phone.is("ballInHole"));
        assertEquals(3, Phone.getInt("playMode"));
        assertEquals(1, Phone.bytes("strokesPerHole")[0]);
        assertEquals("one stroke on par 2: 8 - 1 + 1", 8, Phone.bytes("holeScores")[0]);
        assertEquals(8, Phone.getInt("totalScore"));
        assertTrue(Phone.is("showScores"));
        Phone.waitFor("the scorecard to slide in", () -> Phone.getInt("panelOffset") <= 9);
        Phone.waitFor("the hit sound", () -> sounds.contains("endOfMedia"));
    }
}
