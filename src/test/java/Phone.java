import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM in MicroEmulator without a window, as the README starts it,
 * and drives the canvas's own key and pointer handlers.
 */
final class Phone {

    /**
     * The codes the canvas's key handlers receive; KEY_0 is the character '0'.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, SELECT = -6, BACK = -7, KEY_0 = 48;
    static GolfMidlet midlet;
    /** What the start-up showed, in order: "logo", "loading", "menu". */
    static final List<String> bootScreens = new ArrayList<String>();

    /**
     * Synchronized with the null check, so the emulator starts once per JVM. Every later test
     * shares this midlet and whatever state earlier tests left.
     */
    static synchronized void start() {
        if (midlet != null) {
            return;
        }
        // Headless.main runs on its own thread; as a daemon it does not keep the JVM alive after
        // the tests.
        Thread emulator = new Thread(() -> Headless.main(new String[] {
            "--usesystemclassloader", "--resizableDevice", "360", "640", "GolfMidlet"}));
        emulator.setDaemon(true);
        emulator.start();
        waitFor("the game object", () -> GolfMidlet.instance != null && canvas() != null);
        midlet = GolfMidlet.instance;
        // Samples the boot while waiting. A screen is added only when it differs from the last,
        // and samples that match none are skipped.
        waitFor("the main menu", () -> {
            int timer = getInt("timer");
            String screen = getInt("menuIndex") == 0 ? "menu"
                    : timer > 0 && timer < 35 ? "logo" : getInt("loadProgress") >= 0 ? "loading" : null;
            if (screen != null && (bootScreens.isEmpty() || !bootScreens.get(bootScreens.size() - 1).equals(screen))) {
                bootScreens.add(screen);
            }
            return "menu".equals(screen);
        });
    }

    static GolfCanvas canvas() {
        return (GolfCanvas) field(GolfMidlet.instance, "gameCanvas");
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not at its superclasses.
            return declared(owner.getClass(), name).get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name) {
        return field(canvas(), name);
    }

    static int getInt(String name) {
        // Read through Number, so byte, short and int fields all work.
        return ((Number) get(name)).intValue();
    }

    static boolean is(String name) {
        return (Boolean) get(name);
    }

    static void set(String name, Object value) {
        try {
            declared(GolfCanvas.class, name).set(canvas(), value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static byte[] bytes(String name) {
        return (byte[]) get(name);
    }

    static HitArea button(int i) {
        return ((HitArea[]) get("buttons"))[i];
    }

    static void key(int code) {
        canvas().keyPressed(code);
        // The key is held 100 ms, then 50 ms more let the game loop react before the next step.
        pause(100);
        canvas().keyReleased(code);
        pause(50);
    }

    static void tap(int x, int y) {
        canvas().pointerPressed(x, y);
        canvas().pointerReleased(x, y);
        pause(50);
    }

    static void drag(int x0, int y0, int x1, int y1) {
        canvas().pointerPressed(x0, y0);
        canvas().pointerDragged(x1, y1);
        canvas().pointerReleased(x1, y1);
        pause(50);
    }

    /** From the main menu at start: NEW GAME, then waits through the hole's intro. */
    static void newGame() {
        key(SELECT);
        waitForAim();
    }

    static void waitForAim() {
        waitFor("the ball at rest to aim", () -> getInt("screenState") == 0 && getInt("playMode") == 0
                && !is("ballMoving") && !is("cameraReset"));
    }

    /** Fire once the swinging power bar is between the two widths. */
    static void strike(int minWidth, int maxWidth) {
        // Strokes are counted first. FIRE repeats until the count rises, because a press may land
        // while the game does not accept a shot.
        int strokes = bytes("strokesPerHole")[getInt("holeIndex")];
        do {
            // the camera may start to re-centre on the ball between the checks and the key
            waitForAim();
            // Button 3 is the power bar, whose width swings between presses.
            waitFor("the power bar", () -> button(3).width >= minWidth && button(3).width <= maxWidth);
            key(FIRE);
        } while (bytes("strokesPerHole")[getInt("holeIndex")] == strokes);
        waitFor("the ball to stop", () -> !is("ballMoving"));
    }

    /**
     * On the first hole (course 7, whose green past the slope is 38 high), drags so that the aim
     * points at the hole, and strikes hard: the ball drops on its way past.
     */
    static void holeInOne() {
        waitForAim();
        double sum = (getInt("holeX") + 2) * 32768.0 / 29309;
        double diff = (120 - 38 - getInt("holeY") - 2) * 32768.0 / 14654;
        double degrees = Math.toDegrees(Math.atan2((sum - diff) / 2 - getInt("ballY"), (sum + diff) / 2 - getInt("ballX")));
        // A drag in direction d aims at d + 50 (BallTest's 180 drag gives 230), so subtracting 50
        // aims at the hole.
        double drag = Math.toRadians(Math.round(degrees) - 50);
        int x = getInt("offsetX") + (Integer) field(canvas(), "shadowScreenX");
        int y = getInt("offsetY") + (Integer) field(canvas(), "shadowScreenY");
        drag(x, y, x + (int) Math.round(150 * Math.cos(drag)), y + (int) Math.round(150 * Math.sin(drag)));
        strike(170, 200);
    }

    /** Ends the current hole by its eighth stroke, a weak one. */
    static void eighthStroke() {
        // With seven strokes already counted, the next stroke is the eighth, which ends the hole.
        bytes("strokesPerHole")[getInt("holeIndex")] = 7;
        strike(12, 30);
        waitFor("the scorecard", () -> getInt("playMode") == 3);
    }

    /** Jumps to the tenth hole, ends it by its eighth stroke, and fires on the scorecard. */
    static void endRound() {
        set("holeIndex", 9);
        eighthStroke();
        key(FIRE);
        waitFor("the replay question", () -> getInt("screenState") == 3);
    }

    /** Paints the canvas as the phone would and returns its RGB pixels. */
    static int[] screen(int width, int height) {
        Image image = Image.createImage(width, height);
        // Paints into an offscreen image the size asked for, not the display.
        canvas().paint(image.getGraphics());
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is cleared so pixels compare directly with values like 0xffffff.
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        // A 20-second deadline, polled every 5 ms. It is checked only while the condition is still
        // false.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(5);
        }
    }
}
