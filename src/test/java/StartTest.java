/*
 * Checks start-up as Phone.start recorded it: the boot screens in order, the canvas shown, the hit
 * player and tile art loaded, and course 7 first. It also checks that the mgscore store holds five
 * records, the last being score 0 and name NONE.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 1: start. */
public class StartTest {

    @Test
    public void logoThenLoadingThenTheMainMenu() throws Exception {
        Phone.start();
        // Phone.start logs each screen change it sees while polling every few milliseconds, so the
        // list holds each screen once.
        assertEquals(Arrays.asList("logo", "loading", "menu"), Phone.bootScreens);
        assertSame(Phone.canvas(), Display.getDisplay(Phone.midlet).getCurrent());
        assertNotNull("the hit sound", Phone.field(Phone.midlet, "hitSoundPlayer"));
        assertNotNull("the art", Phone.canvas().mTiles[29]);
        assertEquals("the first hole", 7, Phone.getInt("courseId"));

        // a first start fills the record store with five empty slots
        RecordStore store = RecordStore.openRecordStore("mgscore", false);
        assertEquals(5, store.getNumRecords());
        // Record 5 is the last of the five slots.
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(5)));
        assertEquals(0, record.readInt());
        assertEquals("NONE", record.readUTF());
        store.closeRecordStore();
    }
}
