/*
 * Strikes three shots and records each change in the canvas's angle field, sampled by a background
 * thread while the ball rolls. The first shot goes left into a wall, and the second goes up the
 * first hole's slope so the ball rolls back down. The third is played on the course reached after
 * two forced eighth strokes and runs into a zone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The rules under job 3: slopes, walls and zones turn the ball. */
public class BallTest {

    /** Aims by a drag from the ball in a screen direction, strikes, and returns the angles rolled. */
    private static List<Integer> shot(int dragDegrees, int minWidth, int maxWidth) {
        Phone.waitForAim();
        // The drag starts where the ball's shadow is drawn, shifted by the canvas offset.
        int x = Phone.getInt("offsetX") + (Integer) Phone.field(Phone.canvas(), "shadowScreenX");
        int y = Phone.getInt("offsetY") + (Integer) Phone.field(Phone.canvas(), "shadowScreenY");
        double drag = Math.toRadians(dragDegrees);
        // A 100-pixel drag in the given screen direction: 180 degrees ends 100 pixels left of the
        // start, because cos is -1 and sin is 0.
        Phone.drag(x, y, x + (int) Math.round(100 * Math.cos(drag)), y + (int) Math.round(100 * Math.sin(drag)));
        // A Vector, because the watcher thread appends to it while the test thread reads it
        // afterwards.
        List<Integer> angles = new Vector<Integer>();
        Thread watch = new Thread(() -> {
            // Busy-polls until interrupted and appends only when the angle differs from the last
            // entry, so a steady direction counts once.
            while (!Thread.interrupted()) {
                Integer angle = Phone.getInt("angle");
                if (angles.isEmpty() || !angles.get(angles.size() - 1).equals(angle)) {
                    angles.add(angle);
                }
            }
        });
        watch.start();
        Phone.strike(minWidth, maxWidth);
        // strike has already waited for the ball to stop; the watcher is interrupted but not
        // joined.
        watch.interrupt();
        return angles;
    }

    @Test
    public void aSteepSlopeRollsTheBallBackWallsAndZonesTurnIt() {
        Phone.start();
        Phone.newGame();
        List<Integer> angles = shot(180, 100, 140);
        // The aim ends up 50 degrees past the drag direction, as Phone.holeInOne also assumes: 180
        // gives 230, 310 gives 360 (read modulo 360 as 0), and 130 gives 180.
        assertEquals(230, (int) angles.get(0));
        assertEquals("off the left wall: " + angles, 310, (int) angles.get(1));
        assertTrue(Phone.getInt("ballX") >= -156);

        Phone.key(Phone.BACK);
        Phone.key(Phone.SELECT);
        angles = shot(310, 60, 75);
        assertEquals("up the first hole's slope", 0, angles.get(0) % 360);
        assertEquals("and rolled back down: " + angles, 180, (int) angles.get(1));
        assertTrue(Phone.getInt("ballX") < 66);

        // Two forced eighth strokes, each followed by FIRE on the scorecard, move play on two
        // holes to the course with the zone.
        Phone.eighthStroke();
        Phone.key(Phone.FIRE);
        Phone.eighthStroke();
        Phone.key(Phone.FIRE);
        assertEquals(0, Phone.getInt("courseId"));
        angles = shot(130, 170, 200);
        assertEquals(180, (int) angles.get(0));
        // The turn to 0 may come at any entry after the first, so the check only asks that 0
        // appears.
        assertTrue("the zone sends it off at 0: " + angles, angles.contains(0));
    }
}
