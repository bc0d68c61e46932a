/*
 * Selects EXIT, reached by UP from the start selection, and checks that the MIDlet's canvas field
 * and the canvas's tiles are dropped and that the emulator no longer reports this MIDlet as
 * current.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 11: exit. */
public class ExitTest {

    @Test
    public void exitAsksForTheEndAdWhichDestroysTheMidlet() {
        Phone.start();
        GolfCanvas canvas = Phone.canvas();
        Phone.key(Phone.UP);
        canvas.keyPressed(Phone.SELECT);
        assertNull("destroyApp dropped the canvas", Phone.field(Phone.midlet, "gameCanvas"));
        assertNull("and released its images", canvas.mTiles);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
