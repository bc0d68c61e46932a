/*
 * Turns sound off from the main menu, strikes, and checks that the hit player reports no events
 * within 500 ms. It then turns sound on from the in-game menu, goes back to the hole, and waits
 * for the hit sound to end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 10: sound off and on. */
public class SoundTest {

    @Test
    public void soundOffStrikesSilentlyAndOnAgainPlaysTheHit() {
        Phone.start();
        List<String> sounds = new Vector<String>();
        ((Player) Phone.field(Phone.midlet, "hitSoundPlayer")).addPlayerListener((p, event, data) -> sounds.add(event));
        // Two DOWN from NEW GAME at 1 reach SOUND at 3.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertFalse(Phone.canvas().soundOn);
        assertEquals("SOUND  OFF", ((String[]) Phone.get("menuLabels"))[6]);
        // Two UP return to NEW GAME before newGame presses SELECT.
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.newGame();
        Phone.strike(100, 200);
        // The pause gives the player time to report any events before the list is checked.
        Phone.pause(500);
        assertTrue(sounds.isEmpty());

        Phone.key(Phone.BACK);
        // BACK leaves the selection on 1 in the in-game menu, so two DOWN reach the sound item,
        // and three UP after it reach CONTINUE.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.canvas().soundOn);
        assertEquals("SOUND  ON", ((String[]) Phone.get("menuLabels"))[6]);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.SELECT);
        Phone.strike(100, 200);
        Phone.waitFor("the hit sound", () -> sounds.contains("endOfMedia"));
    }
}
