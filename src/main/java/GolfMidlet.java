/*
 * Runs a golf game MIDlet that shows a full-screen VservAd at start and at exit, hands the display
 * to a GolfCanvas and keeps a five-entry high-score table. constructorMainApp must run before the
 * game or the static helpers are used, because it sets instance, display and gameCanvas.
 * startMainApp then starts the canvas thread once and shows the canvas. highScore writes a new
 * score into a table slot and opens a TextBox for the name, and commandAction stores that name and
 * asks the canvas to save. destroyApp releases the canvas images and drops the canvas, and
 * resumeMainApp rebuilds it when needed.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class GolfMidlet extends MIDlet implements InneractiveListener,
		CommandListener {
	/**
	 * Set by constructorMainApp, and both quitApp and staticPauseApp dereference it, so it must be
	 * set before either is called.
	 */
	static GolfMidlet instance;
	public TextBox text;
	public Command ok;
	public Command cancel;
	private Display display;
	private GolfCanvas gameCanvas;
	/**
	 * Parallel arrays: slot i of PlayerName belongs to slot i of PlayerScore, and sort swaps both
	 * together.
	 */
	public String[] PlayerName = { "NONE", "NONE", "NONE", "NONE", "NONE" };
	public int[] PlayerScore = { 0, 0, 0, 0, 0 };
	/**
	 * Slot written by the latest highScore call; commandAction puts the entered name there.
	 */
	private int lastScoreIndex;
	/**
	 * Keeps startMainApp from starting the game thread again on later calls, while the canvas is
	 * still shown each time.
	 */
	private boolean started;

	/** Creates a new instance of GolfMidlet */
	public GolfMidlet() {
	}

	public void startApp() {

		// VservAd receives the ad zone and placement as string pairs in a Hashtable.
		Hashtable param = new Hashtable();
		param.put("zoneId", "YOUR_ZONE_ID");
		param.put("showAt", "start");
		new VservAd(this, param);
	}

	public void startMainApp() {
		if (!started) {
			started = true;
			if (gameCanvas.gameThread == null) {
				gameCanvas.startGameThread();
			}
		}

		display.setCurrent(gameCanvas);

	}

	private Player hitSoundPlayer;

	public void pauseApp() {
	}

	public void highScore(int score) {
		// Checks from the last slot upward, overwrites the first slot whose score is lower, then
		// stops. With scores {50,40,30,20,10} and a score of 25, slot 4 becomes 25. A score of 5
		// matches no slot, and no name is asked for.
		for (int i = 4; i >= 0; i--) {
			if (score > PlayerScore[i]) {
				PlayerScore[i] = score;
				lastScoreIndex = i;
				nameEntry(i);
				return;
			}
		}
	}

	public void nameEntry(int i) {
		// Names are limited to 9 characters, and both commands are routed to commandAction on this
		// object.
		text = new TextBox("Enter Your Name", "", 9, TextField.ANY);
		ok = new Command("Ok", Command.OK, 1);
		cancel = new Command("Cancel", Command.CANCEL, 1);
		text.addCommand(ok);
		text.addCommand(cancel);
		text.setCommandListener(this);
		display.setCurrent(text);

	}

	public void sort() {
		int tempScore;
		String tempName;
		// Exchange sort into descending order, in which each slot i ends up with the highest score
		// among slots i to 4. For {10,30,20,0,0}, i=0 swaps with 30 to give {30,10,20}, then i=1
		// swaps with 20 to give {30,20,10,0,0}.
		for (int i = 0; i < 5; i++) {
			for (int j = i + 1; j < 5; j++) {
				if (PlayerScore[i] < PlayerScore[j]) {
					tempScore = PlayerScore[i];
					tempName = PlayerName[i];
					PlayerScore[i] = PlayerScore[j];
					PlayerName[i] = PlayerName[j];
					PlayerScore[j] = tempScore;
					PlayerName[j] = tempName;
				}
			}
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == ok) {
			// The name is upper-cased before it is stored; cancel leaves the overwritten score
			// paired with its previous name.
			PlayerName[lastScoreIndex] = text.getString().toUpperCase();
			gameCanvas.saveScores();
			this.display.setCurrent(gameCanvas);
			return;
		}
		if (c == cancel) {
			this.display.setCurrent(gameCanvas);
		}
	}

	public void HitSound() {
		try {

			if (gameCanvas.soundOn) {
				// The player is created again here if constructorMainApp did not manage to create
				// it.
				if (hitSoundPlayer == null) {
					hitSoundPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/res/hit.wav"), "audio/x-wav");
				}
				// A hit that arrives while the sound is still playing is skipped, so the sound is
				// not restarted.
				if (hitSoundPlayer.getState() != Player.STARTED) {
					hitSoundPlayer.start();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("game over sound Ex : " + ex);
		}
	}

	public static void quitApp() {
		try {
			// destroyApp is called directly because notifyDestroyed does not make the platform
			// call it.
			instance.destroyApp(true);
			instance.notifyDestroyed();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void staticPauseApp() {
		instance.pauseApp();
	}

	public void inneractiveOnReceiveAd() {
		System.out
				.println("inneractive sample application - inneractiveOnReceiveAd event occurs");
	}

	public void inneractiveOnFailedToReceiveAd() {
		System.out
				.println("inneractive sample application - inneractiveOnFailedToReceiveAd event occurs");
	}

	public void inneractiveOnClickAd() {
		System.out
				.println("inneractive sample application - inneractiveOnClickAd event occurs");
	}

	public void inneractiveOnSkipAd() {
		System.out
				.println("inneractive sample application - inneractiveOnSkipAd event occurs");
	}

	public void inneractiveOnReceiveDefaultAd() {
		System.out
				.println("inneractive sample application - inneractiveOnReceiveDefaultAd event occurs");
	}

	public void constructorMainApp() {
		instance = this;
		display = Display.getDisplay(this);
		gameCanvas = new GolfCanvas(this);
		try {
			hitSoundPlayer = Manager.createPlayer(getClass()
					.getResourceAsStream("/res/hit.wav"), "audio/x-wav");

		} catch (MediaException me) {
			me.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void resumeMainApp() {
		// destroyApp sets gameCanvas to null, so a resume after it builds a fresh canvas.
		if (gameCanvas == null)
			gameCanvas = new GolfCanvas(this);
		display = Display.getDisplay(instance);
		display.setCurrent(gameCanvas);
	}

	public void showFullScreenVservAd(int showAt) {
		
		Hashtable param = new Hashtable();
		param.put("adTitle", "Advt");
		param.put("zoneId", "YOUR_ZONE_ID");
		
		param.put("categoryId", "30");
		param.put("viewMandatory", "false");
		
		// 0, 1 and 2 map to start, mid and end; any other value sends no showAt entry at all.
		switch (showAt) {
		case 0:
			param.put("showAt", "start");
			break;
		case 1:
			param.put("showAt", "mid");
			break;
		case 2:
			param.put("showAt", "end");
			break;
		default:
			break;
		}

		new VservAd(this, param);
	}

	public void showInnerActiveFullScreenAd() {
		System.out.println("IADView.displayInterstitialAd()");
	}

	public void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			gameCanvas.releaseImages();
		}
		gameCanvas = null;
	}

	public void exit() {
		Hashtable param = new Hashtable();
		param.put("zoneId", "YOUR_ZONE_ID");
		param.put("showAt", "end");
		new VservAd(this, param);
		
	}
}
