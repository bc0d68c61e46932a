/*
 * Resizes the emulated display to 640x360 and back. The wide canvas must paint only grey-level
 * pixels with more than 100 pure white ones, and portrait must paint a coloured first pixel again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Job 12: landscape. */
public class LandscapeTest {

    private static void resize(int width, int height) {
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        // Tells the display access the size changed, so the canvas reports the new width.
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }

    private static boolean grey(int rgb) {
        // Grey means equal red, green and blue bytes; comparing rgb >> 16 to blue works because
        // screen masks off the alpha byte.
        return (rgb & 0xff) == (rgb >> 8 & 0xff) && (rgb & 0xff) == rgb >> 16;
    }

    @Test
    public void aWideScreenShowsOnlyTheNotice() {
        Phone.start();
        resize(640, 360);
        assertEquals(640, Phone.canvas().getWidth());
        int white = 0;
        for (int pixel : Phone.screen(640, 360)) {
            assertTrue("white text on black only", grey(pixel));
            white += pixel == 0xffffff ? 1 : 0;
        }
        assertTrue("the notice", white > 100);

        resize(360, 640);
        int[] portrait = Phone.screen(360, 640);
        assertFalse("the menu again", grey(portrait[0]));
    }
}
