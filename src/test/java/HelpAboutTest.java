import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: help and about. */
public class HelpAboutTest {

    @Test
    public void helpScrollsWithinItsBoundsAndAboutShowsTheVersion() {
        Phone.start();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertEquals("HELP", 3, Phone.getInt("menuIndex"));
        int[] unscrolled = Phone.screen(360, 640);
        Phone.drag(180, 400, 180, 300);
        assertEquals(100, Phone.getInt("helpScroll"));
        assertTrue("the text moves", !java.util.Arrays.equals(unscrolled, Phone.screen(360, 640)));
        Phone.drag(180, 400, 180, -400);
        assertEquals(200, Phone.getInt("helpScroll"));
        Phone.drag(180, 100, 180, 900);
        assertEquals(0, Phone.getInt("helpScroll"));
        Phone.key(Phone.BACK);
        assertEquals(0, Phone.getInt("menuIndex"));

        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SELECT);
        assertEquals("ABOUT", 4, Phone.getInt("menuIndex"));
        int[] screen = Phone.screen(360, 640);
        int white = 0;
        for (int i = 290 * 360; i < 320 * 360; i++) {
            white += screen[i] == 0xffffff ? 1 : 0;
        }
        assertTrue("the version text", white > 20);
        Phone.tap(340, 620);
        assertEquals(0, Phone.getInt("menuIndex"));
    }
}
