/*
 * Checks main menu selection by key and touch. The start selection is 1, and UP wraps to 6. A
 * press at y 420 selects item 3, and a tap at y 270 changes nothing without a game. A tap at y 370
 * opens the high scores, and BACK returns with the selection on 1 again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu. */
public class MenuTest {

    private static int selection() {
        return Phone.getInt("menuSelection");
    }

    @Test
    public void keysAndTouchesMoveTheSelectionAndSelectOpensIt() {
        Phone.start();
        assertEquals("NEW GAME", 1, selection());
        Phone.key(Phone.UP);
        assertEquals("up from NEW GAME wraps to EXIT, past the missing CONTINUE", 6, selection());
        Phone.key(Phone.DOWN);
        assertEquals(1, selection());
        Phone.key(Phone.DOWN);
        assertEquals(2, selection());

        // A press alone moves the selection without opening the item.
        Phone.canvas().pointerPressed(180, 420);
        assertEquals("a touch on SOUND", 3, selection());
        Phone.tap(180, 270);
        assertEquals("no CONTINUE without a game", 3, selection());
        assertEquals(0, Phone.getInt("menuIndex"));

        Phone.tap(180, 370);
        assertEquals("HIGH SCORES opens", 2, Phone.getInt("menuIndex"));
        Phone.key(Phone.BACK);
        assertEquals(0, Phone.getInt("menuIndex"));
        assertEquals(1, selection());
    }
}
