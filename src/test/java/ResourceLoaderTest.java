/*
 * Points the game's tracking URL at a local test server and runs a fresh ResourceLoader worker for
 * each case, comparing the request lines the server logs. The reply file sets what the server
 * answers to the start post: nothing, a text or video reply, or an image reply whose lines hold
 * URLs for the worker to fetch. Each case checks how many requests one worker makes and in what
 * order, including the session id sent back and the redirects followed.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tracking worker's branches under job 13. */
public class ResourceLoaderTest {

    @BeforeClass
    public static void startTheGameWithNoReply() throws Exception {
        Tracker.start();
        // The server starts with an empty reply, and the property names it before the game starts.
        Tracker.reply("");
        System.setProperty("tracking.url", Tracker.url("/track?event=start"));
        Phone.start();
    }

    /** Runs one worker to its end and returns the requests it made. */
    private static Object[] run() {
        // Cleared before the worker starts, so only this worker's lines are returned.
        Tracker.requests.clear();
        ResourceLoader loader = new ResourceLoader(Phone.midlet);
        loader.start();
        // Reads the loader's private thread field and waits up to 20 seconds for that thread to
        // finish.
        Thread worker = (Thread) Phone.field(loader, "thread");
        Phone.waitFor("the worker to end", () -> !worker.isAlive());
        return Tracker.requests.toArray();
    }

    private static String get(String path) {
        // The logged form of a GET: method, path, an empty body and a null session header.
        return "GET " + path + " body= X-VSERV-CONTEXT=null";
    }

    @Test
    public void anImageReplyFetchesTheImageFirstFollowingRedirects() throws Exception {
        // Copies the game's ball image into the served folder, so the image URL returns a picture
        // that decodes.
        Files.copy(GolfCanvas.class.getResourceAsStream("/res/golfball.png"), new File(Tracker.folder, "ad.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // After the post at index 0, the expected order is the image through its redirect, the
        // eighth reply line's URL, then the ninth line's URL and its redirect; subList(1, 6) takes
        // exactly those five.
        Tracker.reply("image", Tracker.url("/go?redirect=" + Tracker.url("/ad.png")), "sms:123", "", "", "", "",
                Tracker.url("/seen"), Tracker.url("/go?redirect=" + Tracker.url("/moved")));
        Object[] requests = run();
        assertEquals(Arrays.asList(get("/go?redirect=" + Tracker.url("/ad.png")), get("/ad.png"), get("/seen"),
                get("/go?redirect=" + Tracker.url("/moved")), get("/moved")), Arrays.asList(requests).subList(1, 6));

        Tracker.reply("image", Tracker.url("/nothing.png"), "", "", "", "", "", Tracker.url("/seen"), "");
        // Two lines: the post and the failed image fetch, with nothing after.
        assertEquals("an image that does not decode fires nothing", 2, run().length);
    }

    @Test
    public void theSessionIdOfOneReplyGoesWithTheNextPost() throws Exception {
        Tracker.reply("");
        String first = (String) run()[0];
        // 16 is the length of "X-VSERV-CONTEXT=", so session is that header's value in the first
        // run's post.
        String session = first.substring(first.indexOf("X-VSERV-CONTEXT=") + 16);
        assertEquals("POST /track?platform=MicroEmulator body=event=start X-VSERV-CONTEXT=" + session, run()[0]);
        assertEquals(false, "null".equals(session));
    }

    @Test
    public void anEmptyShortOrUnknownReplyEndsTheWorkerWithNoHit() throws Exception {
        Tracker.reply("");
        // Two hundred runs with an empty reply each log the post only.
        for (int i = 0; i < 200; i++) {
            assertEquals(1, run().length);
        }
        // A reply of only two lines, and a reply of an unknown type, each log the post alone.
        Tracker.reply("text", "PLAY AGAIN");
        assertEquals(1, run().length);
        Tracker.reply("video", "PLAY AGAIN", "", "", "", "", "", Tracker.url("/seen"), "");
        assertEquals(1, run().length);
    }

    @Test
    public void aRedirectedPostIsPostedWhereItPoints() throws Exception {
        Tracker.reply("");
        String params = Analytics.queryParams;
        // A redirect parameter in the query string makes the server point the post elsewhere;
        // queryParams is restored right after the run.
        Analytics.queryParams = "redirect=" + Tracker.url("/moved?platform=MicroEmulator");
        Object[] requests = run();
        Analytics.queryParams = params;
        assertEquals(2, requests.length);
        // split drops the session header, so only method, path and body are compared.
        assertEquals("POST /moved?platform=MicroEmulator body=event=start", ((String) requests[1]).split(" X-")[0]);
    }

    @Test
    public void aFailedPostOrImageEndsTheWorker() throws Exception {
        // /broken answers 500 with no body and prints no request line.
        Tracker.server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        String url = Analytics.trackingUrl;
        Analytics.trackingUrl = Tracker.url("/broken?event=start");
        // Nothing is logged: the post to /broken is not printed, and no other request follows it.
        assertEquals(0, run().length);
        Analytics.trackingUrl = url;
        Tracker.reply("image", Tracker.url("/broken"), "", "", "", "", "", Tracker.url("/seen"), "");
        // The image fetch fails at /broken, so the eighth line's URL is never requested.
        assertEquals("the post alone", 1, run().length);
    }
}
