import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the outside analytics SDK, which cannot be had here. It only holds where the
 * tracking server is: the system property tracking.url (what follows its "?" is posted), which
 * points at this machine, where stubs/TrackingServer.java can answer.
 */
public class Analytics {

    public static String trackingUrl = System.getProperty("tracking.url");
    public static String queryParams = "platform=" + System.getProperty("microedition.platform");

    static {
        if (trackingUrl == null) {
            trackingUrl = "http://127.0.0.1:8580/track?event=start";
        }
    }

    public Analytics(MIDlet midlet, Hashtable param) {
    }
}
