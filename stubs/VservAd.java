import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the outside full-screen ad service, which cannot be had here. It shows no ad: it
 * prints the ad it stands in for, then does for the MIDlet what the service does once its ad is
 * over, by the "showAt" value: "start" builds and starts the game, "mid" resumes it, "end" quits.
 */
public class VservAd {

    public VservAd(MIDlet midlet, Hashtable param) {
        Object showAt = param.get("showAt");
        System.out.println("VservAd stand-in: no \"" + showAt + "\" ad shown");
        GolfMidlet app = (GolfMidlet) midlet;
        if ("start".equals(showAt)) {
            app.constructorMainApp();
            app.startMainApp();
        } else if ("mid".equals(showAt)) {
            app.resumeMainApp();
        } else if ("end".equals(showAt)) {
            GolfMidlet.quitApp();
        }
    }
}
