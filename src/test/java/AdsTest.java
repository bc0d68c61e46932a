/*
 * Checks which canvas the full-screen ad call leaves on the Display for its two argument values.
 * With 1 and a live canvas, the same canvas stays; after destroyApp, 1 builds a new canvas that
 * reaches the main menu; 0 replaces even a live canvas.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/** Job 14: the ads the MIDlet asks for. */
public class AdsTest {

    private static void waitForCurrent(GolfCanvas canvas) {
        // The check compares identity, so a rebuilt canvas never satisfies a wait on the old one;
        // it polls for up to Phone.waitFor's 20 seconds.
        Phone.waitFor("the canvas shown", () -> Display.getDisplay(Phone.midlet).getCurrent() == canvas);
    }

    @Test
    public void theMidAdResumesAndRebuildsADroppedCanvasTheStartAdStartsAgain() {
        Phone.start();
        GolfCanvas first = Phone.canvas();
        Phone.midlet.showFullScreenVservAd(1);
        assertSame(first, Phone.canvas());
        waitForCurrent(first);

        Phone.midlet.destroyApp(false);
        assertNull(Phone.canvas());
        Phone.midlet.showFullScreenVservAd(1);
        GolfCanvas second = Phone.canvas();
        assertNotSame(first, second);
        waitForCurrent(second);
        Phone.waitFor("the main menu", () -> Phone.getInt("menuIndex") == 0);

        Phone.midlet.showFullScreenVservAd(0);
        assertNotSame(second, Phone.canvas());
        waitForCurrent(Phone.canvas());
        Phone.waitFor("the main menu", () -> Phone.getInt("menuIndex") == 0);
    }
}
