/*
 * Presets the midlet's five-slot high score arrays, then plays a round or calls highScore directly
 * and checks both the arrays and the mgscore record store. Records 1 to 5 hold one slot each, an
 * int score then a UTF name, which stored decodes. The first case enters a name and checks the
 * sorting, the saving and the reload on a restart; the second checks that a tie changes nothing
 * and that cancel leaves the stored slot as it was.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 5: the high-score table and its record store. */
public class ScoresTest {

    private static String stored(int recordId) throws Exception {
        // Opens the existing store without creating it, and decodes the record as an int then a
        // UTF string.
        RecordStore store = RecordStore.openRecordStore("mgscore", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(recordId)));
        String slot = record.readInt() + " " + record.readUTF();
        store.closeRecordStore();
        return slot;
    }

    private static Displayable current() {
        return Display.getDisplay(Phone.midlet).getCurrent();
    }

    @Test
    public void okSortsAndSavesTheNameAndTheNextStartLoadsIt() throws Exception {
        Phone.start();
        GolfMidlet midlet = Phone.midlet;
        // Descending scores, so a new 8 falls between 9 and 7.
        midlet.PlayerScore = new int[] {9, 7, 5, 3, 1};
        midlet.PlayerName = new String[] {"A", "B", "C", "D", "E"};
        Phone.newGame();
        // The hole in one scores 8, and endRound's eighth stroke on the tenth hole adds 0, so the
        // round totals 8.
        Phone.holeInOne();
        Phone.key(Phone.FIRE);
        Phone.endRound();
        Phone.waitFor("the name box", () -> current() instanceof TextBox);
        ((TextBox) current()).setString("ace");
        // Acts as if OK were pressed on the box holding "ace"; the table expects the name in upper
        // case.
        midlet.commandAction(midlet.ok, current());

        assertArrayEquals(new String[] {"A", "ACE", "B", "C", "D"}, midlet.PlayerName);
        assertArrayEquals(new int[] {9, 8, 7, 5, 3}, midlet.PlayerScore);
        // The new slot is record 2, the old 1 E drops out, and D moves down to record 5.
        assertEquals("8 ACE", stored(2));
        assertEquals("3 D", stored(5));
        Phone.waitFor("the game back", () -> current() == Phone.canvas());

        // HIGH SCORES (NO on the replay question) lists the five
        Phone.key(Phone.BACK);
        assertEquals(2, Phone.getInt("menuIndex"));
        // Only checks that painting the table completes.
        Phone.screen(360, 640);

        // the next start reads them back from the store
        midlet.PlayerName = new String[] {"NONE", "NONE", "NONE", "NONE", "NONE"};
        // With the in-memory table wiped, the restart through the ad call (0 builds a new canvas,
        // as AdsTest shows) must read the values back from the store.
        midlet.PlayerScore = new int[5];
        midlet.showFullScreenVservAd(0);
        Phone.waitFor("the main menu", () -> Phone.getInt("menuIndex") == 0);
        assertArrayEquals(new String[] {"A", "ACE", "B", "C", "D"}, midlet.PlayerName);
        assertArrayEquals(new int[] {9, 8, 7, 5, 3}, midlet.PlayerScore);
    }

    @Test
    public void onlyAHigherScoreTakesASlotAndCancelSavesNothing() throws Exception {
        Phone.start();
        GolfMidlet midlet = Phone.midlet;
        midlet.PlayerScore = new int[] {50, 40, 30, 20, 10};
        midlet.PlayerName = new String[] {"A", "B", "C", "D", "E"};
        String before = stored(5);
        // 10 only ties the lowest slot, so no name box appears and the slot keeps 10.
        midlet.highScore(10);
        assertNotSame("a tie asks for no name", TextBox.class, current().getClass());
        assertEquals(10, midlet.PlayerScore[4]);

        // 25 beats only the last slot and replaces it in place; the array is not re-sorted at this
        // point.
        midlet.highScore(25);
        Phone.waitFor("the name box", () -> current() instanceof TextBox);
        assertArrayEquals("the lowest slot takes it", new int[] {50, 40, 30, 20, 25}, midlet.PlayerScore);
        // Cancel keeps the name E and leaves record 5 exactly as it was read before.
        midlet.commandAction(midlet.cancel, current());
        assertEquals("E", midlet.PlayerName[4]);
        assertEquals(before, stored(5));
        Phone.waitFor("the game back", () -> current() == Phone.canvas());
    }
}
