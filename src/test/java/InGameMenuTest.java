/*
 * After one weak stroke and an aim turn, opens the in-game menu with BACK and checks that its
 * selection wraps over seven items. CONTINUE must keep the ball, angle and stroke count, while NEW
 * GAME resets the hole to 0 strokes, angle 0 and ball x -90.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: the in-game menu. */
public class InGameMenuTest {

    @Test
    public void continueReturnsToTheHoleAndNewGameStartsOver() {
        Phone.start();
        Phone.newGame();
        Phone.strike(12, 30);
        Phone.waitForAim();
        // Turning the aim makes the kept angle differ from the fresh start's 0.
        Phone.key(Phone.UP);
        int ballX = Phone.getInt("ballX"), angle = Phone.getInt("angle");

        Phone.key(Phone.BACK);
        assertEquals(1, Phone.getInt("screenState"));
        assertEquals(0, Phone.getInt("menuIndex"));
        Phone.key(Phone.UP);
        assertEquals("CONTINUE", 0, Phone.getInt("menuSelection"));
        Phone.key(Phone.UP);
        // UP from item 0 lands on item 6.
        assertEquals("the in-game menu wraps over all seven items", 6, Phone.getInt("menuSelection"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertEquals(0, Phone.getInt("screenState"));
        assertEquals(ballX, Phone.getInt("ballX"));
        assertEquals(angle, Phone.getInt("angle"));
        assertEquals(1, Phone.bytes("strokesPerHole")[0]);

        Phone.key(Phone.BACK);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertEquals(0, Phone.getInt("screenState"));
        assertEquals(0, Phone.bytes("strokesPerHole")[0]);
        assertEquals(0, Phone.getInt("angle"));
        assertEquals(-90, Phone.getInt("ballX"));
    }
}
