/*
 * Checks that start-up sends one tracking POST, then GETs the reply's seen URL and each
 * comma-separated URL of its last field, in that order.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Job 13: tracking at start. */
public class TrackingTest {

    @Test
    public void atStartATextReplyGetsItsTrackingUrlsHit() throws Exception {
        Tracker.start();
        Tracker.reply("text", "PLAY AGAIN", Tracker.url("/click"), "", "", "", "",
                Tracker.url("/seen"), Tracker.url("/first") + "," + Tracker.url("/second"));
        // Analytics reads tracking.url once, when its class initialises, so the property is set
        // before the phone starts.
        System.setProperty("tracking.url", Tracker.url("/track?event=start"));
        Phone.start();
        // Waits for one POST plus three GETs.
        Phone.waitFor("the tracking hits", () -> Tracker.requests.size() == 4);
        assertEquals(Arrays.asList(
                "POST /track?platform=MicroEmulator body=event=start X-VSERV-CONTEXT=null",
                "GET /seen body= X-VSERV-CONTEXT=null",
                "GET /first body= X-VSERV-CONTEXT=null",
                "GET /second body= X-VSERV-CONTEXT=null"), Tracker.requests);
    }
}
