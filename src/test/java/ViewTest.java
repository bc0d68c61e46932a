/*
 * Drives navigator pan mode: drags shift the camera offset by the finger's travel, clamped to the
 * first hole's bounds; key 0 animates the offset back to the start view; and after a stroke the
 * camera keeps the ball in a fixed screen area.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: the view over the course. */
public class ViewTest {

    /**
     * Screen position is the camera offset plus the canvas's shadow position.
     */
    private static int ballOnScreenX() {
        return Phone.getInt("offsetX") + (Integer) Phone.field(Phone.canvas(), "shadowScreenX");
    }

    private static int ballOnScreenY() {
        return Phone.getInt("offsetY") + (Integer) Phone.field(Phone.canvas(), "shadowScreenY");
    }

    @Test
    public void panWithinTheHoleKeyZeroBackAndTheCameraFollowsTheBall() {
        Phone.start();
        Phone.newGame();
        Phone.tap(38, 588);
        assertTrue("the navigator button", Phone.is("panMode"));
        int x = Phone.getInt("offsetX"), y = Phone.getInt("offsetY");
        Phone.drag(200, 300, 150, 320);
        // A drag from (200,300) to (150,320) moves the offset by -50 and +20.
        assertEquals(x - 50, Phone.getInt("offsetX"));
        assertEquals(y + 20, Phone.getInt("offsetY"));
        // Overshooting drags pin offsetX within -550..-150 and offsetY within 0..50.
        Phone.drag(200, 300, 1200, 900);
        assertEquals("the first hole's right bound", -150, Phone.getInt("offsetX"));
        assertEquals(50, Phone.getInt("offsetY"));
        Phone.drag(200, 300, -1200, -900);
        assertEquals("the first hole's left bound", -550, Phone.getInt("offsetX"));
        assertEquals(0, Phone.getInt("offsetY"));

        Phone.key(Phone.KEY_0);
        Phone.waitFor("the start view", () -> !Phone.is("cameraReset"));
        // A tolerance of one pixel is allowed for the animated reset.
        assertEquals(-330, Phone.getInt("offsetX"), 1);
        assertEquals(0, Phone.getInt("offsetY"), 1);
        Phone.tap(38, 588);
        assertFalse(Phone.is("panMode"));

        Phone.strike(150, 200);
        Phone.waitForAim();
        assertTrue(ballOnScreenX() >= 160 && ballOnScreenX() <= 165);
        assertTrue(ballOnScreenY() >= 300 && ballOnScreenY() <= 305);
    }
}
