/*
 * Opens HELP and ABOUT from the main menu and checks that help scrolls within its bounds and that
 * the about screen draws white text where the version is expected. It then drives the text wrapper
 * directly through a Graphics stub that records each substring it is asked to draw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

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
        // From scroll 100, a further 800-pixel drag up would reach 900, but the scroll stops at
        // 200; the 800-pixel drag down after it stops at 0.
        Phone.drag(180, 400, 180, -400);
        assertEquals(200, Phone.getInt("helpScroll"));
        Phone.drag(180, 100, 180, 900);
        assertEquals(0, Phone.getInt("helpScroll"));
        Phone.key(Phone.BACK);
        assertEquals(0, Phone.getInt("menuIndex"));

        // BACK has put the selection back on NEW GAME, so four DOWN reach ABOUT.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SELECT);
        assertEquals("ABOUT", 4, Phone.getInt("menuIndex"));
        int[] screen = Phone.screen(360, 640);
        int white = 0;
        // Index row*360 spans rows 290 to 319 of the 360-wide screen; more than 20 pure white
        // pixels there count as text drawn.
        for (int i = 290 * 360; i < 320 * 360; i++) {
            white += screen[i] == 0xffffff ? 1 : 0;
        }
        assertTrue("the version text", white > 20);
        // A tap near the bottom right corner returns to the main menu.
        Phone.tap(340, 620);
        assertEquals(0, Phone.getInt("menuIndex"));
    }

    /** The lines that the help text's wrapping draws of txt at maxWidth. */
    private static List<String> lines(String txt, int maxWidth) {
        List<String> lines = new ArrayList<String>();
        // Only getFont and drawSubstring are overridden, and each piece drawn is added to lines in
        // draw order.
        TextUtil.drawText(txt, new Graphics() {
            @Override
            public Font getFont() {
                return TextUtil.smallFont;
            }

            @Override
            public void drawSubstring(String s, int offset, int length, int x, int y, int anchor) {
                lines.add(s.substring(offset, offset + length));
            }
        }, 0, 0, maxWidth, 0);
        return lines;
    }

    /**
     * The timeout ends the test if wrapping never finishes.
     */
    @Test(timeout = 20000)
    public void aWordWiderThanTheLineBreaksInsideItselfKeepingWhatFits() {
        Phone.start();
        // two is the width of "WW" in the small font, so a line holds two W: "WWWW\nW" wraps to
        // WW, WW, and then W after the line break.
        int two = TextUtil.smallFont.stringWidth("WW");
        assertEquals("before a line break", Arrays.asList("WW", "WW", "W"), lines("WWWW\nW", two));
        // At two / 2 - 1 not even one W fits, yet each line still takes one character; subList
        // keeps only the first two lines.
        assertEquals("a character wider than the line", Arrays.asList("W", "W"),
                lines("WW", two / 2 - 1).subList(0, 2));
    }
}
