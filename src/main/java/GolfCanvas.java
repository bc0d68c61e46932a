import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Static fields such as courseId, holeScores, bounceCount and the shadow position are shared by
 * every instance of the class. The rest of the game state lives in instance fields that both the
 * game thread and the event callbacks read and write.
 */
public final class GolfCanvas extends Canvas implements Runnable {

    private static Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static Font saveNoFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static byte[] baseNumbers = new byte[]{11, 9, 8, 8, 11, 9};
    /**
     * Added to every x value in courseLeftLimits and courseRightLimits, while mapBaseB is added to
     * every y value in courseTopLimits and courseBottomLimits, so changing either one shifts all
     * walls of all courses together. Both are declared before those tables, so static
     * initialisation gives them their values before the tables are built.
     */
    private static int mapBaseA = -9;
    private static int mapBaseB = 9;
    /**
     * Strokes taken on each of the ten holes, indexed by holeIndex. run adds one on every FIRE,
     * and the scoreboard shows the non-zero entries. Once a hole reaches 8 strokes and the ball
     * stops, the hole ends with a score of 0. resetGame replaces the array with zeros.
     */
    private static byte[] strokesPerHole = new byte[10];
    /**
     * Par for each hole index. It is drawn on the scoreboard and used in the hole score, where
     * finishing at par plus one or better earns one bonus point.
     */
    private static byte[] parPerHole = new byte[]{
        2, 2, 2, 2, 2, 3, 3, 3, 3, 3
    };
    private static byte[] courseTiles0 = new byte[]{
        3, 4, 9, 10, 9, 11, 3, 5, 5, 10,
        9, 3, 8, 3, 9, 10, 5, 10, 10, 10,
        10, 10, 10, 10, 10, 3, 3, 6, 8, 6,
        10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
        3, 10, 10, 10, 11, 9, 10, 10, 10, 10,
        10, 11, 10, 10, 11, 11, 11, 10
    };
    private static byte[] courseTiles1 = new byte[]{
        3, 4, 6, 6, 7, 7, 2, 4, 4, 6,
        6, 3, 5, 3, 4, 6, 4, 6, 6, 6,
        6, 6, 6, 6, 6, 3, 8, 5, 5, 5,
        6, 7, 6, 6, 6, 6, 6, 6, 6, 6,
        3, 5, 7, 5, 8, 7, 7, 6, 7, 6,
        5, 7, 6, 7, 8, 7, 7, 6, 4, 4,
        4, 4, 7, 3, 6, 6, 5, 6, 6, 4,
        6, 6, 3, 4, 6, 3, 8, 6, 6, 6,
        6, 5, 5, 4, 6, 6, 8, 6, 6, 6,
        7, 7
    };
    private static byte[] courseTiles2 = new byte[]{
        3, 4, 9, 10, 9, 11, 3, 5, 5, 10,
        9, 3, 8, 3, 9, 10, 5, 10, 10, 10,
        10, 10, 10, 10, 10, 3, 3, 6, 8, 6,
        10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
        3, 10, 10, 10, 11, 9, 10, 10, 10, 10,
        10, 11, 10, 10, 11, 11, 11, 10
    };
    private static byte[] cornerOffsets = new byte[]{-5, -5, -10, -35, -40, -35, -30, -10};
    private static byte[] cornerHeights = new byte[]{80, 80, 78, 76, 78, 78, 78, 80};
    /**
     * Play order of the courses: holeIndex 0 loads course 7, index 1 loads course 1, index 2 loads
     * course 0, and so on up to index 9, which loads course 4. Every place that changes holeIndex
     * re-reads courseId from here, and pointerDragged looks up its pan limits the same way.
     */
    private static byte[] courseOrder = new byte[]{7, 1, 0, 5, 3, 6, 2, 9, 8, 4};
    private static int backgroundColor = 1803277;
    /**
     * Twelve x,y pairs, one per golfer frame in swingImage, giving how far left of and above the
     * ball's image point the top-left corner of the 78 by 136 frame sits. paint uses each pair
     * both for the clip rectangle and for positioning the strip. Frame 0, for example, is placed
     * 41 left of and 99 above the ball.
     */
    private static byte[] ballSpriteOffsets = new byte[]{
        41, 99, 58, 95, 70, 102, 69, 117, 64, 126, 50, 127, 38, 127, 10, 127, 7, 115, 12, 104, 18, 96, 39, 94
    };
    /**
     * Left x of each walled rectangle a course is built from, in course coordinates, with one row
     * per course id. Entry k of this table and of the top, right and bottom tables together
     * describe rectangle k. run tests the ball only against rectangle bounceCount; when a side is
     * crossed, it either moves bounceCount to a neighbouring rectangle through an opening or
     * bounces the ball. Example: rectangle 0 of course 0 runs from x -146 to 106, because mapBaseA
     * of -9 is added to -137 and 115.
     */
    private static int[][] courseLeftLimits = new int[][]{
        new int[]{mapBaseA - 137, mapBaseA + 115, mapBaseA + 285},
        new int[]{mapBaseA - 108, mapBaseA + 190},
        new int[]{mapBaseA - 115},
        new int[]{mapBaseA - 140},
        new int[]{mapBaseA - 230 + 206, mapBaseA + 29 + 204},
        new int[]{mapBaseA - 60, mapBaseA + 195},
        new int[]{mapBaseA - 3, mapBaseA + 123, mapBaseA + 245, mapBaseA + 292, mapBaseA + 415},
        new int[]{mapBaseA - 147},
        new int[]{mapBaseA - 98, mapBaseA + 240 - 40},
        new int[]{mapBaseA + 38, mapBaseA + 38, mapBaseA + 377, mapBaseA + 293}
    };
    /**
     * Top y of each rectangle. With mapBaseB of 9, rectangle 0 of course 0 spans y 343 to 465
     * together with courseBottomLimits. Several courses test the ball's y against row entry 0 here
     * to decide whether a crossing on the left or right passes through an opening.
     */
    private static int[][] courseTopLimits = new int[][]{
        new int[]{mapBaseB + 334, mapBaseB + 249, mapBaseB + 334},
        new int[]{mapBaseB + 398, mapBaseB + 228},
        new int[]{mapBaseB + 329},
        new int[]{mapBaseB + 328},
        new int[]{mapBaseB + 310 + 150, mapBaseB + 100 + 150},
        new int[]{mapBaseB + 484, mapBaseB + 399},
        new int[]{mapBaseB + 199, mapBaseB + 199, mapBaseB + 326, mapBaseB + 450, mapBaseB + 450},
        new int[]{mapBaseB + 391},
        new int[]{mapBaseB + 296, mapBaseB + 420 + 40},
        new int[]{mapBaseB + 385, mapBaseB + 304, mapBaseB + 385, mapBaseB + 557}
    };
    /**
     * Right x of each rectangle, paired index for index with courseLeftLimits. A ball whose x
     * exceeds the entry for the current bounceCount is handled by the right-side branch in run.
     */
    private static int[][] courseRightLimits = new int[][]{
        new int[]{mapBaseA + 115, mapBaseA + 285, mapBaseA + 370},
        new int[]{mapBaseA + 190, mapBaseA + 312},
        new int[]{mapBaseA + 386},
        new int[]{mapBaseA + 406},
        new int[]{mapBaseA + 29 + 204, mapBaseA + 152 + 204},
        new int[]{mapBaseA + 195, mapBaseA + 441},
        new int[]{mapBaseA + 123, mapBaseA + 245, mapBaseA + 414, mapBaseA + 414, mapBaseA + 542},
        new int[]{mapBaseA + 267},
        new int[]{mapBaseA + 320, mapBaseA + 360 - 40},
        new int[]{mapBaseA + 115, mapBaseA + 415, mapBaseA + 415, mapBaseA + 377}
    };
    /**
     * Bottom y of each rectangle. A ball whose y exceeds the entry for the current bounceCount
     * either moves into a lower rectangle or is bounced back up by bounceBottom.
     */
    private static int[][] courseBottomLimits = new int[][]{
        new int[]{mapBaseB + 456, mapBaseB + 541, mapBaseB + 456},
        new int[]{mapBaseB + 521, mapBaseB + 521},
        new int[]{mapBaseB + 535},
        new int[]{mapBaseB + 535},
        new int[]{mapBaseB + 520 + 146, mapBaseB + 520 + 146},
        new int[]{mapBaseB + 604, mapBaseB + 690},
        new int[]{mapBaseB + 319, mapBaseB + 447, mapBaseB + 447, mapBaseB + 573, mapBaseB + 573},
        new int[]{mapBaseB + 595},
        new int[]{mapBaseB + 460, mapBaseB + 588 + 40},
        new int[]{mapBaseB + 508, mapBaseB + 381, mapBaseB + 635, mapBaseB + 635}
    };
    /**
     * offsetX and offsetY place the design area on the real screen and, during play, act as the
     * camera. The course image is drawn at that offset, so decreasing offsetX scrolls the view
     * right. frameDelay is the minimum number of milliseconds per frame in run, and screenState
     * selects what paint draws and what run updates.
     */
    private int screenWidth,  screenHeight,  offsetX,  offsetY,  frameDelay,  screenState,  designWidth,  designHeight;
    /**
     * Ball position on the course image, recomputed from ballX, ballY and ballHeight through
     * mapToScreenX and mapToScreenY whenever the ball moves. The ball sprite, the golfer, the
     * camera tests and the hole test all use this point rather than the course coordinates.
     */
    private static int shadowScreenX;
    private static int shadowScreenY;
    /**
     * ballX and ballY are course coordinates. During a roll they are recomputed as startX, startY
     * plus travel along angle, so every bounce resets the start to the current point and travel to
     * 0 before the angle changes. ballHeight lifts the drawn ball on slopes, and holeX, holeY
     * locate the hole on the course image. power is both the swing strength and the remaining
     * speed.
     */
    private int ballX,  ballY,  ballHeight,  power,  startX,  startY,  holeX,  holeY;
    /**
     * menuIndex selects the menu page that paint draws: 0 the main menu, 2 high scores, 3 help, 4
     * about and 6 the startup splash with its loading bar. loadProgress drives that loading bar.
     * timer counts frames for the hole's opening pause and for the splash logo, and run wraps it
     * at 1024.
     */
    public int menuIndex,  loadProgress,  timer;
    private int menuSelection,  frameCount;
    private static int bounceCount;
    public volatile Thread gameThread;
    private GolfMidlet midlet;
    /**
     * ballMoving is true from FIRE until power runs out or the ball drops, and ballInHole hides
     * the ball. cameraReset means the camera is panning back toward the ball, which blocks aiming.
     * showScores makes paint slide in the scoreboard.
     */
    private boolean ballMoving,  ballInHole,  cameraReset,  showScores;
    public boolean soundOn;
    /**
     * Course coordinate whose projection marks where loadCourse starts drawing the first tile row;
     * each course sets its own.
     */
    private static int mapOriginX,  mapOriginY;
    /**
     * angle is the aim and roll direction in degrees, normally 0 to 359, though a drag can push it
     * as high as 409, which sine folds back. travel is the distance rolled since the last start
     * point, in units eight times finer than course coordinates. playMode is 1 for the opening
     * pause, 0 for aiming or rolling and 3 once the hole is over.
     */
    private int angle,  travel,  playMode;
    private Graphics mapGraphics;
    private Image loadingImage,  splashImage,  courseImage,  logoImage,  nameImage;
    public Image navigatorOffIcon,  navigatorOnIcon,  digitImage,  powerBoxImage,  powerBarImage,  menuBackgroundImage,  scoreBoardImage,  ballImage,  swingImage,  backButtonImage;
    public Image[] mTiles;
    private Image[] borderImages;
    private Image[] slopeTiles;
    public Image[] treeImages;
    Image[] menuIconImages;
    /**
     * Game action recorded by keyPressed while on the course, or FIRE set directly for a shot, and
     * consumed by run on a later frame. keyReleased clears it, so holding a key does not repeat
     * the action.
     */
    private static int pendingKeyAction;
    /**
     * Current course id, 0 to 9 in play, always taken from courseOrder[holeIndex]. It indexes the
     * limit tables, courseOffsets and the per-course switches.
     */
    private static int courseId;
    private int holeIndex,  totalScore;
    /**
     * Slide-in distance of the scoreboard: 357 when hidden, then reduced by a tenth on each
     * painted frame until it rests at 9. A check of panelOffset <= 9 means the board has finished
     * sliding in; those places hide the board and restore 357.
     */
    private static int panelOffset;
    private int[] scoreValues;
    // set by key 0: the view scrolls back to the course's start offsets
    private boolean centerOnCourse;
    /**
     * Set to 1 once a game has been started from the menu. This adds the CONTINUE row (selection
     * 0) to the main menu and makes menu navigation wrap over seven rows instead of six.
     */
    private int inGameMenu;
    /**
     * Score per hole, -1 while a hole is unplayed. The scoreboard skips -1 entries, and totalScore
     * adds the value of each finished hole.
     */
    private static byte[] holeScores;
    private String[] scoreNames,  menuLabels,  storeUrls;
    /**
     * sineTable holds sin of 0 to 90 degrees, scaled so that 90 degrees is 16384. angleTable holds
     * tan of 0 to 45 degrees, scaled so that 45 degrees is 1024, and is searched to turn a dy/dx
     * ratio back into a whole-degree angle.
     */
    private short[] sineTable,  angleTable;
    private ResourceLoader resourceLoader;

    /**
     * Sets defaults, sizes the camera for the current screen and loads the four splash images. It
     * then starts the resource loader and, through resetGame(true), the loader task and the game
     * thread. The canvas opens on the loading splash, with screenState 1 and menuIndex 6.
     */
    public GolfCanvas(GolfMidlet golfMidlet) {
        frameDelay = 30;
        designWidth = 360;
        designHeight = 640;
        gameThread = null;
        selectSoundLevel = 1;
        selectSoundValue = 2;
        selectSoundStep = 2;
        selectSoundExtra = 4;
        ballMoving = false;
        soundOn = true;
        holeIndex = 0;
        centerOnCourse = false;
        menuLabels = new String[]{
            "CONTINUE", "NEW GAME", "HIGH SCORES", "HELP", "ABOUT", "EXIT", "SOUND  ON"
        };
        holeWidth = 15;
        holeHeight = 15;
        slopeStart = 80;
        slopeEnd = 122;
        menuIconImages = new Image[16];
        ballSizeX = 14;
        ballSizeY = 14;
        swingDirection = 1;
        helpMaxScroll = 200;
        treeSlots = new int[8];
        storeUrls = new String[]{
            "http://store.ovi.mobi/content/250717",
            "http://store.ovi.mobi/content/264241",
            "http://store.ovi.mobi/content/248784"
        };
        sineTable = (new short[]{
            0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563,
            2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334,
            5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943,
            8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311,
            10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365,
            12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044,
            14189, 14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296,
            15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083,
            16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384
        });
        angleTable = (new short[]{
            0, 18, 36, 54, 72, 90, 108, 126, 144, 162,
            181, 199, 218, 236, 255, 274, 294, 313, 333, 353,
            373, 393, 414, 435, 456, 477, 499, 522, 544, 568,
            591, 615, 640, 665, 691, 717, 744, 772, 800, 829,
            859, 890, 922, 955, 989, 1024
        });
        this.midlet = golfMidlet;
        // Full-screen mode is set before getWidth and getHeight are read, so the centring below
        // uses the whole display.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Centres the 360 by 640 design area: a 360 by 700 screen gives offsetX 0 and offsetY 30.
        // A screen smaller than the design gives negative offsets and crops evenly on both sides.
        offsetX = screenWidth - designWidth >> 1;
        offsetY = screenHeight - designHeight >> 1;
        // A failed image load is ignored. The first exception skips the loads after it, so those
        // images stay null.
        try {
            splashImage = Image.createImage("/res/splash.png");
            nameImage = Image.createImage("/res/name.png");
            logoImage = Image.createImage("/res/logo.png");
            loadingImage = Image.createImage("/res/loading.png");
        } catch (IOException ioexception) {
        }
        // screenState 1 with menuIndex 6 makes paint show the splash and, once loadProgress is 0
        // or more, the loading bar.
        screenState = 1;
        resourceLoader = new ResourceLoader(this);
        resourceLoader.start();
        menuIndex = 6;
        loadProgress = -1;
        // resetGame(true) starts the LoaderTask thread and the game thread, and sets up the
        // scores, the first course id and all touch buttons. It has to run before any code reads
        // buttons.
        resetGame(true);
        // Creates one placeholder tree area per slot in treeSlots; loadCourse replaces each one
        // with the course's real tree position before the course is drawn.
        treeAreas = new HitArea[treeSlots.length];
        for (int j = 0; j < treeSlots.length; j++) {
            treeAreas[j] = new HitArea(450, 50, 200, 150);
        }
        Hashtable hashtable = new Hashtable();
        hashtable.put("appId", "YOUR_APP_ID");
        new Analytics(midlet, hashtable);
    }

    /**
     * Creates the thread object only when none exists, then starts it. run keeps looping until
     * gameThread is set back to null.
     */
    public final void startGameThread() {
        if (gameThread == null) {
            gameThread = new Thread(this);
        }
        gameThread.start();
    }

    /**
     * Returns the game to hole 0 with no strokes or scores and rebuilds every touch button. With
     * flag true it also restarts background loading and the game thread, and sets inGameMenu back
     * to 0 so the menu loses its CONTINUE row. The new-game and replay paths pass false, so only
     * the scores and buttons are reset.
     */
    private void resetGame(boolean flag) {
        if (flag) {
            loadProgress = -1;
            inGameMenu = 0;
            Thread thread = new Thread(new LoaderTask(this));
            thread.start();
            startGameThread();
            timer = 0;
        }
        // -1 marks each hole as unplayed for the scoreboard.
        holeScores = (new byte[]{
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
        });
        menuSelection = 1;
        // (640 - 75) / 2 + 75 gives 357, the hidden starting offset of the scoreboard.
        panelOffset = ((designHeight - 75) / 2 + 75);
        totalScore = 0;
        holeIndex = 0;
        courseId = courseOrder[holeIndex];
        strokesPerHole = (new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        });
        // Touch areas in design coordinates: 0 is a 40-pixel square at the bottom right and 1 the
        // same at the bottom left. 2 is the power bar strip, 3 the moving power indicator and 4 to
        // 10 the seven menu rows. 11 is the shot button, 12 the navigator toggle and 13 the
        // top-right back area.
        buttons = new HitArea[14];
        buttons[0] = new HitArea(designWidth - 40, designHeight - 40, 40, 40);
        buttons[1] = new HitArea(0, designHeight - 40, 40, 40);
        // The power strip starts at x 88, y 597 and is 190 wide; pointerDragged does not treat
        // drags inside it as aiming.
        buttons[2] = new HitArea(88, (designHeight - 63) + 20, 190, 25);
        // Starts 10 pixels wide. paint grows and shrinks the width by 7 each frame, between about
        // -4 and 192, and half of the width becomes the shot power.
        buttons[3] = new HitArea(88, (designHeight - 63) + 20, 10, 25);
        // Menu row j lies at y 260 + 50 j with height 48, so row 0 spans 260 to 307 and row 6
        // spans 560 to 607.
        for (int j = 0; j < 7; j++) {
            buttons[j + 4] = new HitArea(50, 260 + j * 50, 290, 48);
        }
        buttons[11] = new HitArea(285, designHeight - 80, 65, 65);
        buttons[11].color = 0xff6644;
        buttons[12] = new HitArea(10, designHeight - 80, 56, 56);
        buttons[12].color = 0xff0000;
        buttons[13] = new HitArea(designWidth - 50, 10, 56, 56);
        helpPanel = new HitArea((designWidth - 329) >> 1, 290, 329, 272);
    }

    /**
     * Prepares the hole chosen by courseId. It clears motion and aim, sets the ball, start point,
     * hole, camera and course-specific zones, moves the trees, then redraws the whole course into
     * courseImage. The tile images in mTiles, borderImages and slopeTiles must already be loaded.
     * buttons must also exist, because power is read from buttons[3].
     */
    public final void loadCourse() {
        // Replaces the static courseTiles grid for courseId before it is drawn below.
        loadTileMap();
        ballMoving = false;
        cameraReset = false;
        angle = 0;
        bounceCount = 0;
        timer = 0;
        travel = 0;
        // Power starts at half the current indicator width, the same rule keyPressed uses for a
        // shot.
        power = buttons[3].width / 2;
        // playMode 1 is the opening pause. run switches to aiming after 18 frames, or the fire key
        // skips the pause.
        playMode = 1;
        // Filled by the switch below with eight x,y pairs; entries 2k and 2k + 1 become the
        // top-left corner of tree k.
        int treePositions[] = new int[8];
        switch (courseId) {
            case 0:
                ballHeight = 0;
                ballX = 345;
                ballY = 392;
                startX = 345;
                startY = 392;
                mapOriginX = 425;
                mapOriginY = 150;
                // The shadow point is computed here so the first frame draws the ball in place
                // before anything moves.
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 277;
                holeY = 331;
                // The camera starts at the course's stored pair in courseOffsets, with x at index
                // 2 id and y at index 2 id + 1. The same pair is the target when key 0 recentres
                // the view.
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                // Course 0 uses one zone rectangle in course coordinates; run pushes a ball that
                // enters it onto angle 0.
                zoneLeft = -7;
                zoneRight = 53;
                zoneTop = 377;
                zoneBottom = 425;
                treePositions = (new int[]{
                    915, 199, 73, -42, 477, 395, 695, -66, 788, 312,
                    342, -148, 175, 431, 827, -6
                });
                break;

            case 1:
                ballHeight = 0;
                ballX = 255;
                ballY = 290;
                startX = 255;
                startY = 290;
                mapOriginX = 370;
                mapOriginY = 130;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 362;
                holeY = 347;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                treePositions = (new int[]{
                    542, -117, 213, -94, 261, 475, 114, 403, 740, -3,
                    620, 369, 12, 133, 907, 211
                });
                break;

            case 2:
                ballHeight = 0;
                ballX = -70;
                ballY = 450;
                startX = -70;
                startY = 450;
                mapOriginX = 445;
                mapOriginY = 230;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 708;
                holeY = 186;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                zoneLeft = -3;
                zoneRight = 28;
                zoneTop = 374;
                zoneBottom = 550;
                zone2Left = 253;
                zone2Right = 283;
                zone2Top = zoneTop;
                zone2Bottom = zoneBottom;
                zone3Left = 125;
                zone3Right = 156;
                zone3Top = 340;
                zone3Bottom = 507;
                treePositions = (new int[]{
                    498, -157, 250, -58, 261, 475, 103, 396, 810, -46,
                    656, 377, 6, 48, 916, 277
                });
                break;

            case 3:
                ballHeight = 0;
                ballX = 300;
                ballY = 455;
                startX = 300;
                startY = 455;
                mapOriginX = 420;
                mapOriginY = 230;
                shadowScreenX = mapToScreenX(ballX, ballY);
                // On course 3 the ball starts on the lower level, so its shadow is projected with
                // height -38, while the tile map below is still drawn at height 0.
                shadowScreenY = mapToScreenY(ballX, ballY, -38);
                holeX = 382;
                holeY = 389;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                zoneLeft = -30;
                zoneRight = zoneLeft + 34;
                zoneTop = 308;
                zoneBottom = zoneTop + 109;
                zone2Left = zoneLeft;
                zone2Right = zoneRight;
                zone2Top = zoneTop + 155;
                zone2Bottom = zone2Top + 85;
                // Course 3's slope runs from x 160 to 230, and run lowers the ball along it.
                slopeStart = 160;
                slopeEnd = slopeStart + 70;
                treePositions = (new int[]{
                    611, 383, 300, -51, 231, 482, 53, 388, 907, 245,
                    520, -142, 21, 38, 765, -23
                });
                break;

            case 4:
                ballHeight = 0;
                ballX = 288;
                ballY = 315;
                startX = 288;
                startY = 315;
                mapOriginX = 410;
                mapOriginY = 150;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 529;
                holeY = 395;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                zoneLeft = 32;
                zoneRight = 92;
                zoneTop = 525;
                zoneBottom = 574;
                zone2Left = zoneLeft - 10;
                zone2Right = zoneRight - 8;
                zone2Top = 608;
                zone2Bottom = 652;
                treePositions = (new int[]{
                    215, 345, 214, -101, 454, 507, 733, -27, 789, 574,
                    862, 333, 41, 128, 857, 27
                });
                break;

            case 5:
                ballHeight = 0;
                ballX = -30;
                ballY = 567;
                startX = -30;
                startY = 567;
                mapOriginX = 500;
                mapOriginY = 300;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 820;
                holeY = 193;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                zoneLeft = 308;
                zoneRight = 338;
                zoneTop = 486;
                zoneBottom = 620;
                treePositions = (new int[]{
                    857, 344, 349, -9, 364, 494, 781, -58, 764, 405,
                    191, 48, 17, 313, 913, -4
                });
                break;

            case 6:
                ballHeight = 0;
                ballX = 30;
                ballY = 280;
                startX = 30;
                startY = 280;
                mapOriginX = 600;
                mapOriginY = 100;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 920;
                holeY = 116;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                treePositions = (new int[]{
                    871, 275, 381, -131, 406, 370, 665, -112, 778, 364,
                    109, -86, 156, 358, 953, -59
                });
                break;

            case 7:
                ballHeight = 0;
                ballX = -90;
                ballY = 515;
                startX = -90;
                startY = 515;
                mapOriginX = 370;
                mapOriginY = 250;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 659;
                holeY = 191;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                slopeStart = 0;
                slopeEnd = slopeStart + 66;
                treePositions = (new int[]{
                    769, 257, 337, -83, 283, 502, 522, -125, 644, 375,
                    202, -21, -16, 396, 733, -1
                });
                break;

            case 8:
                ballHeight = 0;
                ballX = -40;
                ballY = 390;
                startX = -40;
                startY = 390;
                mapOriginX = 420;
                mapOriginY = 155;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 733;
                holeY = 221;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                zoneLeft = 213;
                zoneRight = 275;
                zoneTop = 330;
                zoneBottom = 379;
                zone2Left = zoneLeft;
                zone2Right = zoneRight;
                zone2Top = 397;
                zone2Bottom = 447;
                slopeStart = 62;
                slopeEnd = slopeStart + 66;
                treePositions = (new int[]{
                    576, 356, 158, -103, 195, 445, 546, -137, 494, 406,
                    336, -120, 0, 64, 686, -88
                });
                break;

            case 9:
                ballHeight = 0;
                ballX = 80;
                ballY = 480;
                startX = 80;
                startY = 480;
                mapOriginX = 470;
                mapOriginY = 205;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 819;
                holeY = 244;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                treePositions = (new int[]{
                    595, 358, 158, -103, 195, 445, 740, -78, 494, 406,
                    336, -120, 0, 64, 872, -19
                });
                break;

            case 10:
                ballHeight = 0;
                ballX = 135;
                ballY = 125;
                startX = 35;
                startY = 125;
                mapOriginX = 270;
                mapOriginY = 30;
                shadowScreenX = mapToScreenX(ballX, ballY);
                shadowScreenY = mapToScreenY(ballX, ballY, ballHeight);
                holeX = 760;
                holeY = 175;
                offsetX = courseOffsets[courseId << 1];
                offsetY = courseOffsets[(courseId << 1) + 1];
                break;
        }
        // treePositions holds eight x,y pairs, one for each tree. Case 10 leaves only eight zeros.
        for (int k = 0; k < treeSlots.length; k++) {
            // Each tree keeps a 200 by 150 area at its x,y, and paint draws tree image k % 4 at
            // that corner.
            treeAreas[k] = new HitArea(treePositions[k << 1], treePositions[(k << 1) + 1], 200, 150);
        }
        // The 1230 by 570 course image and its Graphics are created once and reused for every
        // later hole, so each load must clear the image first.
        if (courseImage == null) {
            courseImage = Image.createImage(1230, 570);
            mapGraphics = courseImage.getGraphics();
        }
        // Clearing with the background colour removes the previous hole's tiles.
        mapGraphics.setColor(backgroundColor);
        mapGraphics.fillRect(0, 0, 1230, 570);
        // Screen point of the map origin; the tile rows are laid along a diagonal starting from
        // here.
        int i = mapToScreenX(mapOriginX, mapOriginY);
        int j = mapToScreenY(mapOriginX, mapOriginY, ballHeight);
        // Each column i2 of a row is placed 38 right and 19 down of the previous column, matching
        // the 2:1 slope of the projection. Example: row 1, column 2 lands at origin x - 38 + 76
        // and origin y + 19 + 38.
        for (int l1 = 0; l1 < courseTiles.length; l1++) {
            for (int i2 = 0; i2 < courseTiles[l1].length; i2++) {
                mapGraphics.drawImage(mTiles[courseTiles[l1][i2]], i + i2 * 38, j + i2 * 19, Graphics.LEFT | Graphics.TOP);
            }
            // Each new row starts 38 left of and 19 below the previous row's start.
            i -= 38;
            j += 19;
        }
        mapGraphics.setColor(0xb87d81);
        switch (courseId) {
            case 0:
                break;

            case 1:
                break;

            case 2:
                mapGraphics.drawImage(borderImages[1], 185, 291, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(borderImages[2], 791, 158, Graphics.LEFT | Graphics.TOP);
                break;

            case 3:
                // Course 3 adds a band of tile 19 along the same diagonal. It starts 228 left of
                // and 114 below the map origin, which is where row 6 begins, and covers columns 8
                // to 19 and then -10 to 0, reaching past the grid.
                int k = mapToScreenX(mapOriginX, mapOriginY) - 228;
                int k1 = mapToScreenY(mapOriginX, mapOriginY, ballHeight) + 114;
                for (int j2 = 8; j2 < 20; j2++) {
                    mapGraphics.drawImage(mTiles[19], k + j2 * 38, k1 + j2 * 19, Graphics.LEFT | Graphics.TOP);
                }
                k = mapToScreenX(mapOriginX, mapOriginY) - 228;
                k1 = mapToScreenY(mapOriginX, mapOriginY, ballHeight) + 114;
                for (int k2 = -10; k2 <= 0; k2++) {
                    mapGraphics.drawImage(mTiles[19], k + k2 * 38, k1 + k2 * 19, Graphics.LEFT | Graphics.TOP);
                }
                // The slope pieces are placed at fixed course-image positions after the tile band,
                // so they cover it.
                mapGraphics.drawImage(slopeTiles[0], 391, 188, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[1], 619, 302, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[6], 353, 169, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[7], 657, 321, Graphics.LEFT | Graphics.TOP);
                // Set after drawing, so the map origin above was computed at height 0; from here
                // on the ball is treated as being on the lower level.
                ballHeight = -38;
                break;

            case 4:
                break;

            case 5:
                mapGraphics.drawImage(borderImages[2], 979, 203, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(borderImages[0], 677, 107, Graphics.LEFT | Graphics.TOP);
                break;

            case 6:
                break;

            case 7:
                // Courses 7 and 8 start their band at row 7 (266 is 7 times 38 and 133 is 7 times
                // 19). Each step draws two tiles: one on the band and a second copy one tile step
                // down-left.
                int l = mapToScreenX(mapOriginX, mapOriginY) - 266;
                int l1 = mapToScreenY(mapOriginX, mapOriginY, ballHeight) + 133;
                for (int l2 = 10; l2 < 18; l2++) {
                    mapGraphics.drawImage(mTiles[19], l + l2 * 38 - 38, l1 + l2 * 19 + 19, Graphics.LEFT | Graphics.TOP);
                    mapGraphics.drawImage(mTiles[19], l + l2 * 38, l1 + l2 * 19, Graphics.LEFT | Graphics.TOP);
                }
                l = mapToScreenX(mapOriginX, mapOriginY) - 266;
                l1 = mapToScreenY(mapOriginX, mapOriginY, ballHeight) + 133;
                // This backwards pass extends the band six columns the other way, adding a second
                // copy 19 left and 27 down.
                for (int i3 = -6; i3 < 0; i3++) {
                    mapGraphics.drawImage(mTiles[19], l + i3 * 38 - 19, l1 + i3 * 19 + 27, Graphics.LEFT | Graphics.TOP);
                    mapGraphics.drawImage(mTiles[19], l + i3 * 38, l1 + i3 * 19, Graphics.LEFT | Graphics.TOP);
                }

                mapGraphics.drawImage(slopeTiles[2], 324, 219, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[3], 552, 331, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[5], 284, 198, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[4], 587, 350, Graphics.LEFT | Graphics.TOP);
                break;

            case 8:
                int i1 = mapToScreenX(mapOriginX, mapOriginY) - 266;
                int i2 = mapToScreenY(mapOriginX, mapOriginY, ballHeight) + 133;
                for (int j3 = 9; j3 < 18; j3++) {
                    mapGraphics.drawImage(mTiles[19], i1 + j3 * 38 - 38, i2 + j3 * 19 + 19, Graphics.LEFT | Graphics.TOP);
                    mapGraphics.drawImage(mTiles[19], i1 + j3 * 38, i2 + j3 * 19, Graphics.LEFT | Graphics.TOP);
                }
                i1 = mapToScreenX(mapOriginX, mapOriginY) - 266;
                i2 = mapToScreenY(mapOriginX, mapOriginY, ballHeight) + 133;
                for (int k3 = -6; k3 < 0; k3++) {
                    mapGraphics.drawImage(mTiles[19], i1 + k3 * 38 - 19, i2 + k3 * 19 + 27, Graphics.LEFT | Graphics.TOP);
                    mapGraphics.drawImage(mTiles[19], i1 + k3 * 38, i2 + k3 * 19, Graphics.LEFT | Graphics.TOP);
                }

                mapGraphics.drawImage(slopeTiles[2], 284, 154, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[3], 474, 247, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[5], 244, 133, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(slopeTiles[4], 509, 266, Graphics.LEFT | Graphics.TOP);
                break;

            case 9:
                mapGraphics.drawImage(borderImages[0], 565, 78, Graphics.LEFT | Graphics.TOP);
                mapGraphics.drawImage(mTiles[17], 789, 234, Graphics.LEFT | Graphics.TOP);
                break;
        }
        ballInHole = false;
        timer = 0;
    }

    /**
     * Called when the display size changes. The design area is recentred, which also overwrites
     * any camera position set during play.
     */
    protected final void sizeChanged(int i, int j) {
        screenWidth = i;
        screenHeight = j;
        offsetX = screenWidth - designWidth >> 1;
        offsetY = screenHeight - designHeight >> 1;
    }

    /**
     * Fire is handled both as its raw value 5 and as KEY_NUM5. Outside the game it falls through
     * into the select-key case 6.
     */
    protected final void keyPressed(int i) {
        // Negative device key codes are folded to positive with Math.abs, so a code of -1 is
        // handled as case 1, and so on. Codes 1 to 4 move within the menus or become game actions
        // on the course.
        switch ((Math.abs(i))) {
            case -8:
                return;

            case 1:
                if (screenState == 0) {
                    // On the course the key is translated to a game action for run; the break
                    // leaves the switch, so nothing else happens here.
                    pendingKeyAction = getGameAction(i);
                    break;
                }
                if (screenState == 1) {
                    if (menuIndex == 0) {
                        if (inGameMenu == 1) {
                            // Moves to the previous row, wrapping over seven rows: from 0 the
                            // selection goes to 6.
                            menuSelection = (menuSelection + 6) % 7;
                        } else {
                            // Moves to the previous row over rows 1 to 6 only: from 1 it goes to
                            // 6, and from 3 to 2.
                            menuSelection = 1 + (menuSelection + 4) % 6;
                        }
                        // Any menu move sets timer to 1. Zeroing loadProgress stops the decay that
                        // run applies to it on the main menu.
                        timer = 1;
                        loadProgress = 0;
                    }
                }
                return;

            case 2:
                if (screenState == 0) {
                    pendingKeyAction = getGameAction(i);
                    break;
                }
                if (screenState == 1) {
                    if (menuIndex == 0) {
                        if (inGameMenu == 1) {
                            // Moves to the next row with wrap: 6 goes to 0.
                            menuSelection = (menuSelection + 1) % 7;
                        } else {
                            // Moves to the next row over rows 1 to 6: 6 goes to 1, and 2 goes to
                            // 3.
                            menuSelection = 1 + menuSelection % 6;
                        }
                        timer = 1;
                        loadProgress = 0;
                    }
                }
                return;

            case 3:
                if (screenState == 0) {
                    pendingKeyAction = getGameAction(i);
                    break;
                }
                if (screenState == 1) {
                    // On the help page the two sideways codes set menuSelection to 0 and 1.
                    if (menuIndex == 3) {
                        menuSelection = 0;
                    }
                }
                return;

            case 4:
                if (screenState == 0) {
                    pendingKeyAction = getGameAction(i);
                    break;
                }
                if (screenState == 1) {
                    if (menuIndex == 3) {
                        menuSelection = 1;
                    }
                }
                return;

            case 5:
            case KEY_NUM5:
                if (screenState == 0) {
                    // During the opening pause the fire key only skips straight to aiming.
                    if (playMode == 1) {
                        playMode = 0;
                        return;
                    }
                    if (playMode == 3) {
                        // With the hole over, fire hides a fully shown scoreboard and moves on.
                        // Holes 0 to 8 load the next course in courseOrder; after hole 9 the
                        // replay prompt opens and the total is passed to midlet.highScore.
                        if (panelOffset <= 9) {
                            showScores = false;
                            panelOffset = ((designHeight - 75) / 2 + 75);
                        }
                        if (holeIndex < 9) {
                            holeIndex = (holeIndex + 1) % 10;
                            courseId = courseOrder[holeIndex];
                            loadCourse();
                        } else {
                            screenState = 3;
                            midlet.highScore(totalScore);
                        }
                        showScores = false;
                        return;
                    }
                    // If the scoreboard is still up, fire only closes it.
                    if (showScores) {
                        showScores = false;
                        panelOffset = ((designHeight - 75) / 2 + 75);
                        return;
                    }
                    // The shot power is half the indicator's current width: a width of 100 gives
                    // power 50, which run multiplies by 5 to 250 when it consumes FIRE.
                    power = buttons[3].width / 2;
                    // The hit sound plays only for power above 5, which needs an indicator at
                    // least 12 pixels wide.
                    if (power > 5) {
                        midlet.HitSound();
                    }
                    // The shot itself is started by run on its next frame, not here.
                    pendingKeyAction = FIRE;
                    return;
                }
                // outside the game the fire key acts as the select key

            case 6:
                // Select acts only on the main menu page (menuIndex 0) and on the replay prompt.
                if (screenState == 1) {
                    if (menuIndex == 0) {
                        // Row 0 is CONTINUE, which resumes the game without reloading the hole.
                        if (menuSelection == 0) {
                            screenState = 0;
                        } else if (menuSelection == 1) {
                            // NEW GAME resets the scores and buttons and marks the game as
                            // started, so CONTINUE appears. Hole 0's course is loaded before play
                            // resumes.
                            resetGame(false);
                            inGameMenu = 1;
                            holeIndex = 0;
                            courseId = courseOrder[holeIndex];
                            loadCourse();
                            screenState = 0;
                        } else if (menuSelection == 2) {
                            // Row 2 opens the high score page, which uses the same value, 2, as
                            // its menuIndex.
                            menuIndex = menuSelection;
                        } else if (menuSelection == 6) {
                            midlet.exit();
                        } else if (menuSelection == 3) {
                            // Row 3 toggles sound and the label stored at menuLabels[6].
                            if (soundOn) {
                                menuLabels[6] = "SOUND  OFF";
                                soundOn = false;
                            } else if (!soundOn) {
                                menuLabels[6] = "SOUND  ON";
                                soundOn = true;
                            }
                        } else {
                            // Rows 4 and 5 open help (menuIndex 3) and about (menuIndex 4); row 6
                            // exits, as handled above.
                            menuIndex = menuSelection - 1;
                        }
                    }
                } else if (screenState == 3) {
                    // On the replay prompt, select restarts from hole 0 with the scores cleared
                    // and the opening pause.
                    resetGame(false);
                    loadCourse();
                    screenState = 0;
                    playMode = 1;
                }
                return;

            case 7:
                // On the course, back opens the menu only while aiming or rolling, not during the
                // opening pause or after a hole.
                if (screenState == 0) {
                    if (playMode == 0) {
                        screenState = 1;
                    }
                    return;
                }
                if (screenState == 1) {
                    // On a menu page, back returns to the main menu with the highlight on CONTINUE
                    // (0) during a game and on NEW GAME (1) otherwise.
                    menuSelection = 1 - inGameMenu;
                    menuIndex = 0;
                    return;
                }
                if (screenState == 3) {
                    // On the replay prompt, back ends the game and shows the high score page.
                    inGameMenu = 0;
                    menuSelection = 1;
                    resetGame(false);
                    screenState = 1;
                    menuIndex = 2;
                }
                break;

            case 32:
                break;

            case KEY_POUND:
                break;

            case KEY_STAR:
                break;

            case KEY_NUM0:
                centerOnCourse = true;
                cameraReset = true;
                break;

            case KEY_NUM1:
                break;

            case KEY_NUM2:
                break;

            case KEY_NUM3:
                break;

            case KEY_NUM4:
                break;

            case KEY_NUM6:
                break;

            case KEY_NUM7:
                break;

            case KEY_NUM8:
                break;

            case KEY_NUM9:
                break;
        }
    }

    /**
     * Clears any recorded action, so run does not act on a key that is no longer held.
     */
    public final void keyReleased(int i) {
        pendingKeyAction = 0;
    }

    /**
     * Draws the current screenState each frame, in portrait only: a display wider than the design
     * area shows a message instead. The course screen is drawn in course-image coordinates shifted
     * by the camera. The translation is then undone for the fixed power bar, scoreboard and
     * buttons.
     */
    protected final void paint(Graphics g1) {
        if (getWidth() > designWidth) {
            g1.setColor(0);
            g1.fillRect(0, 0, getWidth(), getHeight());
            g1.setColor(0xffffff);
            TextUtil.drawText("LANDSCAPE VIEW IS NOT SUPPORTED.\nPLEASE SWITCH BACK TO PORTRAIT VIEW.", g1, 0, (getHeight() >> 1) - 10, getWidth(), Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // Clears the whole display first, so the area outside the design rectangle stays the
        // background colour.
        g1.setColor(backgroundColor);
        g1.fillRect(0, 0, screenWidth, screenHeight);
        switch (screenState) {
            case 0:
                // From here until the matching translate(-offsetX, -offsetY), all drawing is in
                // course-image coordinates.
                g1.translate(offsetX, offsetY);
                g1.drawImage(courseImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                for (int k = 0; k < treeSlots.length; k++) {
                    g1.drawImage(treeImages[k % 4], treeAreas[k].x, treeAreas[k].y, Graphics.LEFT | Graphics.TOP);
                }
                switch (courseId) {
                    case 0:
                        g1.drawImage(mTiles[27], 335, 267, Graphics.LEFT | Graphics.TOP);
                        // Animated tiles show their second image on 3 of every 6 frames, so they
                        // blink at frameCount's rate.
                        if (frameCount % 6 < 3) {
                            g1.drawImage(mTiles[26], 335, 267, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 4:
                        g1.drawImage(mTiles[27], 500, 315, Graphics.LEFT | Graphics.TOP);
                        g1.drawImage(mTiles[27], 565, 355, Graphics.LEFT | Graphics.TOP);
                        if (frameCount % 6 < 3) {
                            g1.drawImage(mTiles[26], 500, 315, Graphics.LEFT | Graphics.TOP);
                            g1.drawImage(mTiles[26], 565, 355, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 8:
                        g1.drawImage(mTiles[28], 490, 110, Graphics.LEFT | Graphics.TOP);
                        g1.drawImage(mTiles[28], 553, 140, Graphics.LEFT | Graphics.TOP);
                        if (frameCount % 6 < 3) {
                            g1.drawImage(mTiles[29], 490, 110, Graphics.LEFT | Graphics.TOP);
                            g1.drawImage(mTiles[29], 553, 140, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                }

                // A ball that has dropped into the hole is not drawn.
                if (!ballInHole) {
                    g1.drawImage(ballImage, shadowScreenX, shadowScreenY, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (!ballMoving) {
                    // The clip is saved so the golfer frame can be cut out of the strip and the
                    // old clip restored afterwards.
                    int clipX = g1.getClipX();
                    int clipY = g1.getClipY();
                    int clipWidth = g1.getClipWidth();
                    int clipHeight = g1.getClipHeight();
                    // one of 12 golfer frames, picked by the aiming angle
                    int l = (angle / 30 + 4) % 12;
                    // Example: angle 90 selects frame (3 + 4) % 12 = 7, whose anchor pair is 10,
                    // 127, so the frame is clipped 10 left of and 127 above the ball.
                    g1.setClip(shadowScreenX - ballSpriteOffsets[l << 1], shadowScreenY - ballSpriteOffsets[(l << 1) + 1], 78, 136);
                    // The strip holds the frames side by side, 78 pixels apart, so it is shifted
                    // left by 78 per frame to bring frame l under the clip.
                    g1.drawImage(swingImage, shadowScreenX - l * 78 - ballSpriteOffsets[l << 1], shadowScreenY - ballSpriteOffsets[(l << 1) + 1], Graphics.LEFT | Graphics.TOP);
                    g1.setClip(clipX, clipY, clipWidth, clipHeight);
                }
                if (playMode == 0) {
                    if (!ballMoving) {
                        g1.setColor(0);
                        g1.setColor(0xffffff);
                        // Aim dots are placed at 10, 20, 30 and 40 steps along the aim. Because
                        // cosine and sine are scaled by 16384, dividing by 10000 puts the dots
                        // about 16, 32, 49 and 65 course units from the ball.
                        int k3 = ballX + 10 * cosine(angle) / 10000;
                        int k4 = ballY + 10 * sine(angle) / 10000;
                        g1.fillArc(mapToScreenX(k3, k4) - 3, mapToScreenY(k3, k4, ballHeight) - 3, 6, 6, 0, 360);
                        k3 = ballX + 20 * cosine(angle) / 10000;
                        k4 = ballY + 20 * sine(angle) / 10000;
                        g1.fillArc(mapToScreenX(k3, k4) - 3, mapToScreenY(k3, k4, ballHeight) - 3, 6, 6, 0, 360);
                        k3 = ballX + 30 * cosine(angle) / 10000;
                        k4 = ballY + 30 * sine(angle) / 10000;
                        g1.fillArc(mapToScreenX(k3, k4) - 3, mapToScreenY(k3, k4, ballHeight) - 3, 6, 6, 0, 360);
                        k3 = ballX + 40 * cosine(angle) / 10000;
                        k4 = ballY + 40 * sine(angle) / 10000;
                        g1.fillArc(mapToScreenX(k3, k4) - 3, mapToScreenY(k3, k4, ballHeight) - 3, 6, 6, 0, 360);
                        // Switches back to design-area coordinates for the power bar and icons.
                        g1.translate(-offsetX, -offsetY);
                        // The power box is drawn at x 81 (half of 360 - 258, plus 30) and y 560.
                        g1.drawImage(powerBoxImage, (designWidth - 258 >> 1) + 30, designHeight - 80, Graphics.LEFT | Graphics.TOP);
                        // The indicator bounces: once its width leaves the range 0 to 190, the
                        // direction flips before the next step of 7. Because this runs in paint,
                        // the bar's speed follows the repaint rate.
                        if (buttons[3].width < 0 || buttons[3].width > 190) {
                            swingDirection = -swingDirection;
                        }
                        buttons[3].width += swingDirection * 7;
                        // The full bar image is clipped to the indicator's rectangle, so only its
                        // current width shows.
                        g1.setClip(buttons[3].x, buttons[3].y, buttons[3].width, buttons[3].height);
                        g1.drawImage(powerBarImage, (designWidth - 258 >> 1) + 30, designHeight - 80, Graphics.LEFT | Graphics.TOP);
                        g1.setClip(0, 0, designWidth, designHeight);
                        // The navigator icon shows panMode, which pointerPressed toggles through
                        // buttons[12].
                        g1.drawImage(panMode ? navigatorOnIcon : navigatorOffIcon, 10, designHeight - 70, Graphics.LEFT | Graphics.TOP);
                        g1.drawImage(backButtonImage, designWidth - 10, 10, Graphics.RIGHT | Graphics.TOP);
                    } else {
                        g1.translate(-offsetX, -offsetY);
                    }
                } else if (playMode == 2) {
                    // the course translation is left in place
                } else if (playMode == 3) {
                    g1.translate(-offsetX, -offsetY);
                    g1.setClip(0, 0, designWidth, designHeight);
                } else {
                    g1.translate(-offsetX, -offsetY);
                }

                if (showScores) {
                    // The board rests at y 142, which is (640 - 155) / 2 - 100. While panelOffset
                    // is above 9 it shrinks by a tenth each frame, and the board is drawn
                    // panelOffset - 9 pixels higher, so it slides down into place. Example: 357
                    // becomes 322, then 290, then 261.
                    int panelY = (designHeight - 155) / 2 - 100;
                    if (panelOffset > 9) {
                        panelOffset -= panelOffset / 10;
                        panelY -= panelOffset - 9;
                    }
                    g1.drawImage(scoreBoardImage, designWidth - 344 >> 1, panelY, Graphics.LEFT | Graphics.TOP);
                    panelY += 5;
                    // Columns are 28 pixels apart starting at x 80. The rows are hole number, par,
                    // strokes and hole score, each 41 pixels below the previous one.
                    for (int hole = 0; hole < 10; hole++) {
                        drawNumber(hole + 1, g1, 80 + hole * 28, panelY + 41);
                        drawNumber(parPerHole[hole], g1, 80 + hole * 28, panelY + 82);
                        // Zero strokes and -1 scores mark unplayed holes and are left blank.
                        if (strokesPerHole[hole] != 0) {
                            drawNumber(strokesPerHole[hole], g1, 80 + hole * 28, panelY + 123);
                        }
                        if (holeScores[hole] != -1) {
                            drawNumber(holeScores[hole], g1, 80 + hole * 28, panelY + 164);
                        }
                    }
                    drawNumber(totalScore, g1, designWidth - 75, panelY + 200);
                }
                g1.setColor(0);
                buttons[0].paint(g1);
                buttons[3].paint(g1);
                buttons[11].paint(g1);
                buttons[12].paint(g1);
                buttons[13].paint(g1);
                g1.setColor(0);
                // The letterbox bands above and below the design area are painted black across the
                // full screen.
                g1.setClip(0, 0, screenWidth, screenHeight);
                // Each band's height is half the spare height: a 700-pixel screen gets 30-pixel
                // bands.
                g1.fillRect(0, 0, screenWidth, (screenHeight - designHeight) >> 1);
                g1.fillRect(0, screenHeight - ((screenHeight - designHeight) >> 1), screenWidth, (screenHeight - designHeight) >> 1);
                break;

            case 3:
                g1.setColor(backgroundColor);
                // The other screens translate by the centring offset directly rather than by the
                // camera fields.
                g1.translate(screenWidth - designWidth >> 1, screenHeight - designHeight >> 1);
                g1.fillRect(7, 0, designWidth - 14, designHeight);
                g1.setColor(0xffffff);
                g1.setFont(TextUtil.mediumFont);
                TextUtil.drawText("DO YOU WANT TO REPLAY?", g1, 0, designHeight / 2, designWidth, Graphics.HCENTER | Graphics.VCENTER);
                TextUtil.drawText("YES", g1, 5, designHeight - 30, designWidth, Graphics.LEFT | Graphics.TOP);
                TextUtil.drawText("NO", g1, designWidth - 5, designHeight - 30, designWidth, Graphics.RIGHT | Graphics.TOP);
                break;

            case 2:
                g1.setColor(0xffffff);
                g1.translate(screenWidth - designWidth >> 1, screenHeight - designHeight >> 1);
                g1.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g1.fillRect(7, 0, designWidth - 14, designHeight);
                break;

            case 1:
                g1.translate(screenWidth - designWidth >> 1, screenHeight - designHeight >> 1);
                g1.setColor(backgroundColor);
                g1.fillRect(0, 0, designWidth, designHeight);
                // menuIndex 6 is the startup splash: for timer values 1 to 34 it shows a logo on
                // white, and otherwise the splash with a loading bar.
                if (menuIndex == 6) {
                    if (timer < 35 && timer != 0) {
                        g1.setColor(0xffffff);
                        g1.fillRect(0, 0, designWidth, designHeight);
                        g1.drawImage(logoImage, (designWidth - 300) >> 1, (designHeight - 190) >> 1, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    g1.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g1.setColor(0xecf6e3);
                    if (loadProgress >= 0) {
                        g1.drawImage(loadingImage, designWidth >> 1, (designHeight >> 1) + 50, Graphics.HCENTER | Graphics.VCENTER);
                        g1.setColor(0xc20505);
                        // The bar grows 2.5 pixels per point and reaches its full 250-pixel width
                        // at loadProgress 100.
                        g1.fillRoundRect((designWidth - 250) >> 1, 400, loadProgress * 5 / 2, 10, 14, 14);
                        g1.setColor(0x000000);
                        g1.drawRoundRect((designWidth - 250) >> 1, 400, 250, 10, 14, 14);
                    }
                    break;
                }
                g1.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // The title image is left off the high score, help and about pages, which draw
                // their own panel.
                if (menuIndex != 2 && menuIndex != 3 && menuIndex != 4) {
                    g1.drawImage(nameImage, designWidth >> 1, 70, Graphics.HCENTER | Graphics.TOP);
                }
                if (menuIndex == 0) {
                    g1.setColor(0xffffff);
                    buttons[4].paint(g1);
                    buttons[5].paint(g1);
                    buttons[6].paint(g1);
                    buttons[7].paint(g1);
                    buttons[8].paint(g1);
                    buttons[9].paint(g1);
                    buttons[10].paint(g1);
                    // The icon for row j is menuIconImages[2 j] when highlighted and 2 j + 1
                    // otherwise; while sound is off, row 3 uses 14 and 15 instead. The in-game
                    // menu shows rows 0 to 6, and the first-time menu shows rows 1 to 6.
                    if (inGameMenu == 1) {
                        for (int j1 = 0; j1 < 7; j1++) {
                            if (j1 == 3) {
                                if (soundOn) {
                                    g1.drawImage(menuIconImages[(j1 * 2) + ((menuSelection == j1) ? 0 : 1)], 130, 270 + j1 * 50, Graphics.LEFT | Graphics.TOP);
                                } else {
                                    g1.drawImage(menuIconImages[(14) + ((menuSelection == j1) ? 0 : 1)], 130, 270 + j1 * 50, Graphics.LEFT | Graphics.TOP);
                                }
                            } else {
                                g1.drawImage(menuIconImages[(j1 * 2) + ((menuSelection == j1) ? 0 : 1)], 130, 270 + j1 * 50, Graphics.LEFT | Graphics.TOP);
                            }
                        }

                    } else {
                        for (int k1 = 1; k1 < 7; k1++) {
                            if (k1 == 3) {
                                if (soundOn) {
                                    g1.drawImage(menuIconImages[(k1 * 2) + ((menuSelection == k1) ? 0 : 1)], 130, 270 + k1 * 50, Graphics.LEFT | Graphics.TOP);
                                } else {
                                    g1.drawImage(menuIconImages[(14) + ((menuSelection == k1) ? 0 : 1)], 130, 270 + k1 * 50, Graphics.LEFT | Graphics.TOP);
                                }
                            } else {
                                g1.drawImage(menuIconImages[(k1 * 2) + ((menuSelection == k1) ? 0 : 1)], 130, 270 + k1 * 50, Graphics.LEFT | Graphics.TOP);
                            }
                        }

                    }
                }
                // Pages 2, 3 and 4 share a panel background and a back button drawn at the same
                // place as buttons[0].
                if (menuIndex >= 2) {
                    g1.drawImage(menuBackgroundImage, ((designWidth - 329) >> 1), 180, Graphics.LEFT | Graphics.TOP);
                    g1.drawImage(backButtonImage, designWidth - 40, designHeight - 40, Graphics.LEFT | Graphics.TOP);

                    switch (menuIndex) {
                        case 2:
                            g1.setColor(0xffffff);
                            g1.setFont(TextUtil.mediumFont);
                            TextUtil.drawText(menuLabels[2], g1, 30, 240, designWidth - 60, Graphics.HCENTER | Graphics.VCENTER);
                            g1.setFont(TextUtil.smallFont);
                            // Shows five high-score rows, 35 pixels apart, with names and scores
                            // read from the midlet's arrays, which loadScores fills.
                            for (int l1 = 0; l1 < 5; l1++) {
                                TextUtil.drawText(midlet.PlayerName[l1], g1, 100, 300 + l1 * 35, designWidth - 60, 0);
                                TextUtil.drawText("" + midlet.PlayerScore[l1], g1, designWidth - 100, 300 + l1 * 35, designWidth - 200, Graphics.RIGHT | Graphics.TOP);
                            }
                            break;

                        case 3:
                            helpPanel.color = 0x000000;
                            helpPanel.paint(g1);
                            g1.setColor(0xffffff);
                            g1.setFont(TextUtil.mediumFont);
                            TextUtil.drawText(menuLabels[3], g1, 30, 220, designWidth - 60, Graphics.HCENTER | Graphics.VCENTER);

                            String s1 = "THE AIM OF THE GAME IS TO STRIKE THE BALL INTO THE HOLE IN AS FEW STROKES AS POSSIBLE. STRIKE THE BALL WITHIN THE GIVEN PAR TO SCORE MORE. YOU ARE GIVEN A MAXIMUM OF 8 CHANCES TO STRIKE IN EACH LEVEL.\n\nTOUCH AND DRAG, ANYWHERE ON THE SCREEN, TO SELECT THE ANGLE.DECIDE YOUR STRIKING SPEED, AND TOUCH THE 'HIT' BUTTON TO STRIKE THE BALL.\n\nTO HAVE A COMPLETE VIEW OF THE PLAY AREA, TOUCH THE NAVIGATOR BAR, AND DRAG ANYWHERE ON THE SCREEN.";
                            g1.setFont(TextUtil.smallFont);
                            // The text is clipped to the help panel and drawn helpScroll pixels
                            // higher, while the grey thumb moves down by the same helpScroll, up
                            // to 200.
                            g1.setClip(helpPanel.x, helpPanel.y, helpPanel.width, helpPanel.height);
                            TextUtil.drawText(s1, g1, 30, 300 - helpScroll, designWidth - 60, 0);
                            g1.setColor(0xb2b2b2);
                            g1.fillRoundRect(helpPanel.x + helpPanel.width - 12, helpPanel.y + helpScroll, 10, 70, 14, 14);
                            g1.setClip(0, 0, designWidth, designHeight);

                            break;

                        case 4:
                            g1.setColor(0xffffff);
                            g1.setFont(TextUtil.mediumFont);
                            TextUtil.drawText(menuLabels[4], g1, 30, 240, designWidth - 60, Graphics.HCENTER | Graphics.VCENTER);
                            g1.setFont(TextUtil.smallFont);
                            TextUtil.drawText("VERSION 1.0\nDEVELOPED BY", g1, 30, 290, designWidth - 60, Graphics.HCENTER | Graphics.VCENTER);
                            g1.drawImage(logoImage, (designWidth - 300) >> 1, (designHeight >> 1) + 20, Graphics.LEFT | Graphics.TOP);

                            break;
                    }
                }
                break;
        }
    }

    // isometric projection of course coordinates onto the course image
    private static int mapToScreenX(int i, int j) {
        // Example: course point (345, 392), the start of course 0, gives (737 times 29309) >> 15 =
        // 659.
        return (i + j) * 29309 >> 15;
    }

    private static int mapToScreenY(int i, int j, int k) {
        // The y step is half the x step (14654 is half of 29309, rounded down), which matches the
        // 38 by 19 tile steps. Height is subtracted, so a raised ball is drawn higher. Example:
        // (345, 392) at height 0 gives 120 - ((-47 times 14654) >> 15) = 120 - (-22) = 142,
        // because the arithmetic shift rounds -21.02 down.
        return 120 - (k + ((i - j) * 14654 >> 15));
    }
    /**
     * Rectangles in course coordinates used by the per-course obstacle code in run. Each course
     * sets only the rectangles it uses in loadCourse, and the others keep whatever values the last
     * course left.
     */
    private int zoneLeft,  zoneRight,  zoneTop,  zoneBottom;
    private int zone2Left,  zone2Right,  zone2Top,  zone2Bottom;
    private int zone3Left,  zone3Right,  zone3Top,  zone3Bottom;
    /**
     * x range of the ramp on courses 3, 7 and 8; run raises or lowers ballHeight between the two
     * values.
     */
    private int slopeStart,  slopeEnd;

    /**
     * Game loop on gameThread. Each pass advances the state of the current screen, repaints, wraps
     * the counters and sleeps for whatever is left of frameDelay. Setting gameThread to null ends
     * the loop at the next pass.
     */
    public final void run() {
        do {
            if (gameThread == null) {
                break;
            }
            long l = System.currentTimeMillis();
            frameCount++;
            switch (screenState) {
                case 0:
                    // Opening pause: timer counts frames from the 0 set by loadCourse, and at 18
                    // the hole switches to aiming.
                    if (playMode == 1) {
                        timer++;
                        if (timer > 20) {
                            cameraReset = true;
                            updateCamera();
                        } else if (timer == 18) {
                            playMode = 0;
                        }
                        break;
                    }
                    // Aiming and rolling: the ball physics run only while ballMoving is true, and
                    // aim input is read whenever the ball is still and the camera is settled.
                    if (playMode == 0) {
                        if (ballMoving) {
                            GolfCanvas golfcanvas = this;
                            // Courses 7 and 8 have an upward ramp and course 3 a downward one, all
                            // running along x between slopeStart and slopeEnd.
                            if (courseId == 7) {
                                if (golfcanvas.ballX <= golfcanvas.slopeStart) {
                                    golfcanvas.ballHeight = 0;
                                } else if (golfcanvas.ballX > golfcanvas.slopeStart && golfcanvas.ballX < golfcanvas.slopeEnd) {
                                    // Height rises one unit per two units of x: on course 7
                                    // (slopeStart 0), ballX 40 gives height 20.
                                    golfcanvas.ballHeight = (golfcanvas.ballX - golfcanvas.slopeStart) / 2;
                                    // Angles from 90 to 270 head toward smaller x, which is
                                    // downhill here, and gain 4 power a frame; other angles climb
                                    // and lose 4.
                                    if (golfcanvas.angle >= 90 && golfcanvas.angle <= 270) {
                                        golfcanvas.power += 4;
                                    } else {
                                        golfcanvas.power -= 4;
                                        // A climb that runs out of power restarts from the current
                                        // point with power equal to three times the height. The
                                        // direction is mirrored in x by (540 - angle) % 360, so
                                        // the ball rolls back down. Example: angle 30 at height 20
                                        // comes back with angle 150 and power 60.
                                        if (golfcanvas.power <= 0) {
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.travel = 0;
                                            golfcanvas.power = golfcanvas.ballHeight * 3;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    }
                                } else if (golfcanvas.ballX >= golfcanvas.slopeEnd) {
                                    // Past the ramp the ball stays on the upper level at height
                                    // 38.
                                    golfcanvas.ballHeight = 38;
                                }
                            } else if (courseId == 8) {
                                // Course 8 repeats course 7's ramp, with slopeStart 62 and
                                // slopeEnd 128.
                                if (golfcanvas.ballX <= golfcanvas.slopeStart) {
                                    golfcanvas.ballHeight = 0;
                                } else if (golfcanvas.ballX > golfcanvas.slopeStart && golfcanvas.ballX < golfcanvas.slopeEnd) {
                                    golfcanvas.ballHeight = (golfcanvas.ballX - golfcanvas.slopeStart) / 2;
                                    if (golfcanvas.angle >= 90 && golfcanvas.angle <= 270) {
                                        golfcanvas.power += 4;
                                    } else {
                                        golfcanvas.power -= 4;
                                        if (golfcanvas.power <= 0) {
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.travel = 0;
                                            golfcanvas.power = golfcanvas.ballHeight * 3;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    }
                                } else if (golfcanvas.ballX >= golfcanvas.slopeEnd) {
                                    golfcanvas.ballHeight = 38;
                                }
                            } else if (courseId == 3) {
                                if (golfcanvas.ballX <= golfcanvas.slopeStart) {
                                    golfcanvas.ballHeight = 0;
                                } else if (golfcanvas.ballX > golfcanvas.slopeStart && golfcanvas.ballX < golfcanvas.slopeEnd) {
                                    // Course 3 descends: ballX 200 with slopeStart 160 gives
                                    // height -20.
                                    golfcanvas.ballHeight = (golfcanvas.slopeStart - golfcanvas.ballX) / 2;
                                    // Here smaller x is uphill, so angles strictly between 90 and
                                    // 270 lose power. The rollback power is -3 times the negative
                                    // height, for example 60 at height -20.
                                    if (golfcanvas.angle > 90 && golfcanvas.angle < 270) {
                                        golfcanvas.power -= 4;
                                        if (golfcanvas.power <= 0) {
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.travel = 0;
                                            golfcanvas.power = golfcanvas.ballHeight * -3;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    } else {
                                        golfcanvas.power += 4;
                                    }
                                } else if (golfcanvas.ballX >= golfcanvas.slopeEnd) {
                                    golfcanvas.ballHeight = -38;
                                }
                            }
                            // Rolling step: power drops by 2 each frame and a fifth of it is added
                            // to travel, so the speed fades linearly. Example: power 250 gives
                            // steps of 49, 49, 48 and so on, about 3000 units of travel in all.
                            if (golfcanvas.power > 0) {
                                golfcanvas.power -= 2;
                                int l1 = golfcanvas.power / 5;
                                golfcanvas.travel += l1;
                                // Multiplying travel by a cosine scaled by 16384 and shifting
                                // right by 17 moves the ball one course unit per 8 units of
                                // travel: travel 80 at angle 0 gives 10.
                                golfcanvas.ballX = golfcanvas.startX + (golfcanvas.travel * golfcanvas.cosine(golfcanvas.angle) >> 17);
                                golfcanvas.ballY = golfcanvas.startY + (golfcanvas.travel * golfcanvas.sine(golfcanvas.angle) >> 17);
                                // The shadow point follows every step, so drawing and the hole
                                // test see the new position.
                                shadowScreenX = mapToScreenX(golfcanvas.ballX, golfcanvas.ballY);
                                shadowScreenY = mapToScreenY(golfcanvas.ballX, golfcanvas.ballY, golfcanvas.ballHeight);
                                // The wall tests run against rectangle bounceCount in the order
                                // left, right, top, bottom. Only the first side crossed is handled
                                // on a frame, and the obstacle checks further down run only when
                                // no side was crossed.
                                if (golfcanvas.ballX < courseLeftLimits[courseId][bounceCount]) {
                                    switch (courseId) {
                                        case 0:
                                        case 5:
                                            // Courses 0 and 5, and courses 1 and 4 below, enter
                                            // the rectangle to the left (bounceCount minus 1) when
                                            // the ball is inside rectangle 0's y band, which marks
                                            // the opening; otherwise the ball bounces.
                                            if (bounceCount != 0) {
                                                if (golfcanvas.ballY > courseTopLimits[courseId][0] && golfcanvas.ballY < courseBottomLimits[courseId][0]) {
                                                    bounceCount--;
                                                    break;
                                                }
                                                golfcanvas.bounceLeft();
                                                break;
                                            }
                                            golfcanvas.bounceLeft();
                                            break;

                                        case 1:
                                        case 4:
                                            if (bounceCount != 0) {
                                                if (golfcanvas.ballY > courseTopLimits[courseId][0] && golfcanvas.ballY < courseBottomLimits[courseId][0]) {
                                                    bounceCount--;
                                                    break;
                                                }
                                                golfcanvas.bounceLeft();
                                                break;
                                            }
                                            golfcanvas.bounceLeft();
                                            break;

                                        // These courses bounce off every left wall without
                                        // checking for an opening.
                                        case 2:
                                        case 3:
                                        case 7:
                                        case 8:
                                            golfcanvas.bounceLeft();
                                            break;

                                        case 6:
                                            // Course 6 crosses left through openings: from
                                            // rectangle 1 when y is within rectangle 0's bottom,
                                            // and from rectangles 2 and 4 at any y.
                                            if (bounceCount == 1 && golfcanvas.ballY <= courseBottomLimits[courseId][0]) {
                                                bounceCount--;
                                                break;
                                            }
                                            if (bounceCount == 2 || bounceCount == 4) {
                                                bounceCount--;
                                                break;
                                            }
                                            golfcanvas.bounceLeft();
                                            break;

                                        case 9:
                                            // Course 9 enters rectangle 3 from rectangle 2 when
                                            // the ball is below rectangle 3's top.
                                            if (bounceCount == 2 && golfcanvas.ballY > courseTopLimits[courseId][3]) {
                                                bounceCount = 3;
                                                break;
                                            }
                                            golfcanvas.bounceLeft();
                                            break;

                                        default:
                                            break;
                                    }
                                } else if (golfcanvas.ballX > courseRightLimits[courseId][bounceCount]) {
                                    // On crossing the right wall, courses 0, 1, 4, 5, 6 and 9 may
                                    // step into the next rectangle instead of bouncing.
                                    switch (courseId) {
                                        case 2:
                                        case 3:
                                        case 7:
                                        case 8:
                                            golfcanvas.bounceRight();
                                            break;

                                        case 0:
                                            // Course 0 moves right from rectangles 0 and 1 when
                                            // the ball is within rectangle 0's y band; rectangle 2
                                            // is the last one and bounces.
                                            if (bounceCount != 2) {
                                                if (golfcanvas.ballY > courseTopLimits[courseId][0] && golfcanvas.ballY < courseBottomLimits[courseId][0]) {
                                                    bounceCount++;
                                                    break;
                                                }
                                                golfcanvas.bounceRight();
                                                break;
                                            }
                                            golfcanvas.bounceRight();
                                            break;

                                        case 1:
                                        case 4:
                                            // From rectangle 0, courses 1, 4 and 5 pass right into
                                            // rectangle 1 at any y; rectangle 1 bounces.
                                            if (bounceCount == 0) {
                                                bounceCount = 1;
                                                break;
                                            }
                                            golfcanvas.bounceRight();
                                            break;

                                        case 5:
                                            if (bounceCount == 0) {
                                                bounceCount = 1;
                                                break;
                                            }
                                            golfcanvas.bounceRight();
                                            break;

                                        case 6:
                                            // On course 6, rectangles 0 and 3 pass right into the
                                            // next one, and rectangle 1 passes into 2 once the
                                            // ball is below rectangle 2's top.
                                            if (bounceCount == 0 || bounceCount == 3) {
                                                bounceCount++;
                                                break;
                                            }
                                            if (bounceCount == 1 && golfcanvas.ballY > courseTopLimits[courseId][2]) {
                                                bounceCount = 2;
                                                break;
                                            }
                                            golfcanvas.bounceRight();
                                            break;

                                        case 9:
                                            // Course 9's rectangle 3 passes right back into
                                            // rectangle 2.
                                            if (bounceCount == 3) {
                                                bounceCount = 2;
                                                break;
                                            }
                                            golfcanvas.bounceRight();
                                            break;
                                    }
                                } else if (golfcanvas.ballY < courseTopLimits[courseId][bounceCount]) {
                                    // Top wall: courses 6, 8 and 9 may step into another
                                    // rectangle, and every other course bounces.
                                    switch (courseId) {
                                        case 6:
                                            if (bounceCount == 3) {
                                                bounceCount--;
                                                break;
                                            }
                                            golfcanvas.bounceTop();
                                            break;

                                        case 8:
                                            if (bounceCount == 1) {
                                                bounceCount--;
                                                break;
                                            }
                                            golfcanvas.bounceTop();
                                            break;

                                        case 9:
                                            // Course 9 passes up from rectangle 0 into 1, and from
                                            // 2 into 1, at any x.
                                            if (bounceCount == 0) {
                                                bounceCount++;
                                                break;
                                            }
                                            if (bounceCount == 2) {
                                                bounceCount = 1;
                                                break;
                                            }
                                            golfcanvas.bounceTop();
                                            break;

                                        default:
                                            golfcanvas.bounceTop();
                                            break;
                                    }
                                } else if (golfcanvas.ballY > courseBottomLimits[courseId][bounceCount]) {
                                    // Bottom wall: courses 6, 8 and 9 may step into a lower
                                    // rectangle depending on x, and every other course bounces.
                                    switch (courseId) {
                                        case 6:
                                            // Course 6 goes from rectangle 2 down into 3 only when
                                            // x is past rectangle 3's left edge.
                                            if (bounceCount == 2 && golfcanvas.ballX > courseLeftLimits[courseId][3]) {
                                                bounceCount = 3;
                                                break;
                                            }
                                            golfcanvas.bounceBottom();
                                            break;

                                        case 8:
                                            // Course 8 drops from rectangle 0 into 1 once x is
                                            // past rectangle 1's left edge.
                                            if (bounceCount == 0 && golfcanvas.ballX > courseLeftLimits[courseId][1]) {
                                                bounceCount = 1;
                                                break;
                                            }
                                            golfcanvas.bounceBottom();
                                            break;

                                        case 9:
                                            // Course 9 drops from rectangle 1 into 0 when x is
                                            // left of rectangle 0's right edge, or into 2 when x
                                            // is right of rectangle 2's left edge.
                                            if (bounceCount == 1 && golfcanvas.ballX < courseRightLimits[courseId][0]) {
                                                bounceCount = 0;
                                                break;
                                            }
                                            if (bounceCount == 1 && golfcanvas.ballX > courseLeftLimits[courseId][2]) {
                                                bounceCount = 2;
                                                break;
                                            }
                                            golfcanvas.bounceBottom();
                                            break;

                                        default:
                                            golfcanvas.bounceBottom();
                                            break;
                                    }
                                } else if (courseId == 0) {
                                    // Course 0's zone acts on any ball not already heading at
                                    // angle 0. While power is above 50 it drains 25 per frame;
                                    // then it adds 150 and sends the ball along angle 0 from the
                                    // current point, after which the zone leaves the ball alone.
                                    if (golfcanvas.angle != 0 && golfcanvas.ballX > golfcanvas.zoneLeft && golfcanvas.ballX < golfcanvas.zoneRight && golfcanvas.ballY > golfcanvas.zoneTop && golfcanvas.ballY < golfcanvas.zoneBottom) {
                                        if (golfcanvas.power > 50) {
                                            golfcanvas.power -= 25;
                                        } else {
                                            golfcanvas.power += 150;
                                            golfcanvas.angle = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.travel = 0;
                                        }
                                    }
                                } else if (courseId == 2) {
                                    // Course 2 has two turning spots, tested in course-image
                                    // coordinates near the border images drawn by loadCourse. The
                                    // turn (630 - angle) % 360 maps angle 45 to 225 and angle 100
                                    // to 170.
                                    if ((golfcanvas.angle < 135 || golfcanvas.angle > 315) && shadowScreenX > 790 && shadowScreenY >= 176 && shadowScreenY < 216) {
                                        golfcanvas.angle = (630 - golfcanvas.angle) % 360;
                                        golfcanvas.startX = golfcanvas.ballX;
                                        golfcanvas.startY = golfcanvas.ballY;
                                        golfcanvas.travel = 0;
                                    } else if (golfcanvas.angle > 135 && golfcanvas.angle < 315 && shadowScreenX < 223 && shadowScreenY >= 308 && shadowScreenY < 348) {
                                        golfcanvas.angle = (630 - golfcanvas.angle) % 360;
                                        golfcanvas.startX = golfcanvas.ballX;
                                        golfcanvas.startY = golfcanvas.ballY;
                                        golfcanvas.travel = 0;
                                    } else if (golfcanvas.ballY > golfcanvas.zoneTop && golfcanvas.ballY < golfcanvas.zoneBottom && (golfcanvas.ballX > golfcanvas.zoneLeft && golfcanvas.ballX < golfcanvas.zoneRight || golfcanvas.ballX > golfcanvas.zone2Left && golfcanvas.ballX < golfcanvas.zone2Right)) {
                                        // On entering a course 2 zone, this frame's step is undone
                                        // first (travel minus step), so the ball sits outside the
                                        // zone; it then loses a fifth of its power before
                                        // bouncing.
                                        golfcanvas.ballX = golfcanvas.startX + ((golfcanvas.travel - l1) * golfcanvas.cosine(golfcanvas.angle) >> 17);
                                        golfcanvas.ballY = golfcanvas.startY + ((golfcanvas.travel - l1) * golfcanvas.sine(golfcanvas.angle) >> 17);
                                        shadowScreenX = mapToScreenX(golfcanvas.ballX, golfcanvas.ballY);
                                        shadowScreenY = mapToScreenY(golfcanvas.ballX, golfcanvas.ballY, golfcanvas.ballHeight);
                                        golfcanvas.power -= golfcanvas.power / 5;
                                        // Near the top of the course (y below 115), a ball heading
                                        // at an angle above 315 or below 130 is reflected in y by
                                        // 360 - angle; otherwise it is reflected in x by (540 -
                                        // angle) % 360.
                                        if (golfcanvas.ballY < 115 && (golfcanvas.angle > 315 || golfcanvas.angle < 130)) {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = 360 - golfcanvas.angle;
                                        } else {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    } else if (golfcanvas.ballY > golfcanvas.zone3Top && golfcanvas.ballY < golfcanvas.zone3Bottom && golfcanvas.ballX > golfcanvas.zone3Left && golfcanvas.ballX < golfcanvas.zone3Right) {
                                        // Zone 3 of course 2 is handled the same way, choosing the
                                        // y reflection when the stepped-back ball is below the
                                        // zone and its angle is between 135 and 315.
                                        golfcanvas.ballX = golfcanvas.startX + ((golfcanvas.travel - l1) * golfcanvas.cosine(golfcanvas.angle) >> 17);
                                        golfcanvas.ballY = golfcanvas.startY + ((golfcanvas.travel - l1) * golfcanvas.sine(golfcanvas.angle) >> 17);
                                        shadowScreenX = mapToScreenX(golfcanvas.ballX, golfcanvas.ballY);
                                        shadowScreenY = mapToScreenY(golfcanvas.ballX, golfcanvas.ballY, golfcanvas.ballHeight);
                                        golfcanvas.power -= golfcanvas.power / 5;
                                        if (golfcanvas.ballY > golfcanvas.zone3Bottom && golfcanvas.angle > 135 && golfcanvas.angle < 315) {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = 360 - golfcanvas.angle;
                                        } else {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    }
                                } else if (courseId == 3) {
                                    // Course 3 has two zones stacked in y over the same x range.
                                    // The ball steps back and bounces: it is reflected in y when
                                    // it sits just past zone 1's bottom or zone 2's top (within 20
                                    // units) and is moving in the matching direction, and in x
                                    // otherwise.
                                    if (golfcanvas.ballX > golfcanvas.zoneLeft && golfcanvas.ballX < golfcanvas.zoneRight && (golfcanvas.ballY > golfcanvas.zoneTop && golfcanvas.ballY < golfcanvas.zoneBottom || golfcanvas.ballY > golfcanvas.zone2Top && golfcanvas.ballY < golfcanvas.zone2Bottom)) {
                                        golfcanvas.ballX = golfcanvas.startX + ((golfcanvas.travel - l1) * golfcanvas.cosine(golfcanvas.angle) >> 17);
                                        golfcanvas.ballY = golfcanvas.startY + ((golfcanvas.travel - l1) * golfcanvas.sine(golfcanvas.angle) >> 17);
                                        shadowScreenX = mapToScreenX(golfcanvas.ballX, golfcanvas.ballY);
                                        shadowScreenY = mapToScreenY(golfcanvas.ballX, golfcanvas.ballY, golfcanvas.ballHeight);
                                        golfcanvas.power -= golfcanvas.power / 5;
                                        if (golfcanvas.ballY > golfcanvas.zoneBottom && golfcanvas.ballY <= golfcanvas.zoneBottom + 20 && golfcanvas.angle > 140 && golfcanvas.angle < 315 || golfcanvas.ballY >= golfcanvas.zone2Top && golfcanvas.ballY < golfcanvas.zone2Top + 20 && (golfcanvas.angle > 315 || golfcanvas.angle < 135)) {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = 360 - golfcanvas.angle;
                                        } else {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    }
                                } else if (courseId == 4) {
                                    // Course 4 uses the same push as course 0, with two zones, a
                                    // boost of 130 and angle 0.
                                    if (golfcanvas.angle != 0 && golfcanvas.ballX > golfcanvas.zoneLeft && golfcanvas.ballX < golfcanvas.zoneRight && (golfcanvas.ballY > golfcanvas.zone2Top && golfcanvas.ballY < golfcanvas.zone2Bottom || golfcanvas.ballY > golfcanvas.zoneTop && golfcanvas.ballY < golfcanvas.zoneBottom)) {
                                        if (golfcanvas.power > 50) {
                                            golfcanvas.power -= 25;
                                        } else {
                                            golfcanvas.power += 130;
                                            golfcanvas.angle = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.travel = 0;
                                        }
                                    }
                                } else if (courseId == 5) {
                                    // Course 5 turns the ball at two spots on the course image.
                                    // The first uses (450 - angle) % 360, which maps 30 to 60 and
                                    // 120 to 330; the second uses (630 - angle) % 360 for angles
                                    // below 135.
                                    if (shadowScreenY < 127 && shadowScreenX > 712 && shadowScreenX < 792) {
                                        golfcanvas.angle = (450 - golfcanvas.angle) % 360;
                                        golfcanvas.startX = golfcanvas.ballX;
                                        golfcanvas.startY = golfcanvas.ballY;
                                        golfcanvas.travel = 0;
                                    } else if (golfcanvas.angle < 135 && shadowScreenX >= 977 && shadowScreenY > 219 && shadowScreenY < 259) {
                                        golfcanvas.angle = (630 - golfcanvas.angle) % 360;
                                        golfcanvas.startX = golfcanvas.ballX;
                                        golfcanvas.startY = golfcanvas.ballY;
                                        golfcanvas.travel = 0;
                                    } else if (golfcanvas.ballY > golfcanvas.zoneTop && golfcanvas.ballY < golfcanvas.zoneBottom && golfcanvas.ballX > golfcanvas.zoneLeft && golfcanvas.ballX < golfcanvas.zoneRight) {
                                        // Course 5's zone steps the ball back and bounces it as
                                        // course 2's zones do, choosing the y reflection below y
                                        // 105 or above y 135 with the matching angle.
                                        golfcanvas.ballX = golfcanvas.startX + ((golfcanvas.travel - l1) * golfcanvas.cosine(golfcanvas.angle) >> 17);
                                        golfcanvas.ballY = golfcanvas.startY + ((golfcanvas.travel - l1) * golfcanvas.sine(golfcanvas.angle) >> 17);
                                        shadowScreenX = mapToScreenX(golfcanvas.ballX, golfcanvas.ballY);
                                        shadowScreenY = mapToScreenY(golfcanvas.ballX, golfcanvas.ballY, golfcanvas.ballHeight);
                                        golfcanvas.power -= golfcanvas.power / 5;
                                        if (golfcanvas.ballY < 105 && (golfcanvas.angle > 315 || golfcanvas.angle < 130) || golfcanvas.ballY > 135 && golfcanvas.angle > 135 && golfcanvas.angle < 315) {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = 360 - golfcanvas.angle;
                                        } else {
                                            golfcanvas.travel = 0;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.angle = (540 - golfcanvas.angle) % 360;
                                        }
                                    }
                                } else if (courseId == 8) {
                                    // Course 8's push sends the ball toward angle 180: it drains
                                    // 15 per frame while power is above 30, then boosts power by
                                    // 130.
                                    if (golfcanvas.angle != 180 && golfcanvas.ballX > golfcanvas.zoneLeft && golfcanvas.ballX < golfcanvas.zoneRight && (golfcanvas.ballY > golfcanvas.zoneTop && golfcanvas.ballY < golfcanvas.zoneBottom || golfcanvas.ballY > golfcanvas.zone2Top && golfcanvas.ballY < golfcanvas.zone2Bottom)) {
                                        if (golfcanvas.power > 30) {
                                            golfcanvas.power -= 15;
                                        } else {
                                            golfcanvas.power += 130;
                                            golfcanvas.angle = 180;
                                            golfcanvas.startX = golfcanvas.ballX;
                                            golfcanvas.startY = golfcanvas.ballY;
                                            golfcanvas.travel = 0;
                                        }
                                    }
                                } else if (courseId == 9 && shadowScreenY < 97 && shadowScreenX > 600 && shadowScreenX < 680) {
                                    // Course 9 has one turning spot on the course image, using the
                                    // same (450 - angle) rule as course 5.
                                    golfcanvas.angle = (450 - golfcanvas.angle) % 360;
                                    golfcanvas.startX = golfcanvas.ballX;
                                    golfcanvas.startY = golfcanvas.ballY;
                                    golfcanvas.travel = 0;
                                }
                            } else {
                                // Power is exhausted: the ball rests here and becomes the new
                                // start point, and power is set to 5 for the next shot.
                                golfcanvas.ballMoving = false;
                                golfcanvas.startX = golfcanvas.ballX;
                                golfcanvas.startY = golfcanvas.ballY;
                                golfcanvas.travel = 0;
                                golfcanvas.power = 5;
                                // If the resting ball lies outside a screen box of x 30 to 126 and
                                // y 30 to 150, the camera is told to pan back to it.
                                if (golfcanvas.offsetX + shadowScreenX < 30 || golfcanvas.offsetX + shadowScreenX > 126 || golfcanvas.offsetY + shadowScreenY < 30 || golfcanvas.offsetY + shadowScreenY > 150) {
                                    golfcanvas.cameraReset = true;
                                }
                                // When the eighth stroke ends without a drop, the hole closes with
                                // a score of 0 and the scoreboard opens, unless it is already
                                // fully shown, in which case it is hidden and reset.
                                if (strokesPerHole[golfcanvas.holeIndex] >= 8) {
                                    holeScores[golfcanvas.holeIndex] = 0;
                                    golfcanvas.playMode = 3;
                                    if (panelOffset <= 9) {
                                        golfcanvas.showScores = false;
                                        panelOffset = ((golfcanvas.designHeight - 75) / 2 + 75);
                                    } else {
                                        golfcanvas.showScores = true;
                                    }
                                }
                            }
                            // the ball is in the hole when its centre is close enough to the hole's centre
                            int ballCenterX = shadowScreenX - 2 + (golfcanvas.ballSizeX >> 1);
                            // The ball's centre is its shadow point moved by half its 14-pixel
                            // size less 2, which is 5 pixels right and down; the hole's centre is
                            // its corner plus half of 15, which is 7.
                            int ballCenterY = shadowScreenY - 2 + (golfcanvas.ballSizeY >> 1);
                            int holeCenterX = golfcanvas.holeX + (golfcanvas.holeWidth >> 1);
                            int holeCenterY = golfcanvas.holeY + (golfcanvas.holeHeight >> 1);
                            int dx = Math.abs(holeCenterX - ballCenterX);
                            int dy = Math.abs(holeCenterY - ballCenterY);
                            // Integer arctangent: ratio is the smaller of dx and dy divided by the
                            // larger, times 1024, so it stays between 0 and 1024. A zero dx or dy
                            // leaves ratio 0, which gives 0 degrees, or 90 once flipped below.
                            int ratio = 0;
                            if (dx != 0 && dy != 0) {
                                ratio = dx >= dy ? (dy << 10) / dx : (dx << 10) / dy;
                            }
                            int tableAngle;
                            switch (ratio) {
                                case 0:
                                    tableAngle = ratio;
                                    break;
                                case 1024:
                                    tableAngle = 45;
                                    break;
                                default:
                                    // Jumping to a starting index by band saves steps in the
                                    // linear search. Each band's start is the first index whose
                                    // table value is at least the band's lower bound.
                                    if (ratio < 181) {
                                        tableAngle = 1;
                                    } else if (ratio < 353) {
                                        tableAngle = 10;
                                    } else if (ratio < 544) {
                                        tableAngle = 19;
                                    } else if (ratio < 772) {
                                        tableAngle = 28;
                                    } else {
                                        tableAngle = 37;
                                    }
                                    // Walks up to the first entry that is not below ratio.
                                    // Example: dx 6 and dy 3 give ratio 512 and band start 19, and
                                    // the walk stops at 27 because angleTable[27] is 522.
                                    for (; ratio > golfcanvas.angleTable[tableAngle]; tableAngle++) {
                                    }
                                    break;
                            }
                            // Below 45 degrees the table angle is used directly; otherwise it is
                            // measured from the other axis, as 90 minus it.
                            int holeAngle = dx >= dy ? tableAngle : 90 - tableAngle;
                            // Folds the angle into its quadrant: a hole to the left gives 180 - a,
                            // and a hole above gives 360 - a. With dx 6, dy 3 and the hole up and
                            // to the left, the angle goes from 27 to 153 to 207.
                            if (holeCenterX < ballCenterX) {
                                holeAngle = 180 - holeAngle;
                            }
                            if (holeCenterY < ballCenterY) {
                                holeAngle = 360 - holeAngle;
                            }
                            // The quadrant index is 0 around 0 degrees, 1 around 90, 2 around 180
                            // and 3 around 270. Near 90 and 270 the y difference is divided by
                            // sine, and otherwise the x difference by cosine, so the divisor is at
                            // least 11585 in size. Example: 207 falls in quadrant 2, cosine(207)
                            // is -14598, and (-6 << 14) / -14598 gives 6.
                            int quadrant = (holeAngle + 45) % 360 / 90;
                            int distance;
                            if (quadrant != 0 && quadrant != 2) {
                                distance = (holeCenterY - ballCenterY << 14) / golfcanvas.sine(holeAngle);
                            } else {
                                distance = (holeCenterX - ballCenterX << 14) / golfcanvas.cosine(holeAngle);
                            }
                            // A distance under 8 pixels counts as a drop: the hole ends, the ball
                            // is hidden and the scoreboard opens.
                            if (Math.abs(distance) < 8) {
                                golfcanvas.timer = 0;
                                golfcanvas.power = 0;
                                golfcanvas.ballInHole = true;
                                golfcanvas.ballMoving = false;
                                golfcanvas.playMode = 3;
                                // The score is 8 minus strokes, plus 1 when the strokes are at
                                // most par + 1. Example: par 2 in 3 strokes scores 8 - 3 + 1 = 6,
                                // and in 4 strokes 8 - 4 = 4.
                                holeScores[golfcanvas.holeIndex] = (byte) (8 - strokesPerHole[golfcanvas.holeIndex] + (strokesPerHole[golfcanvas.holeIndex] - parPerHole[golfcanvas.holeIndex] <= 1 ? 1 : 0));
                                golfcanvas.totalScore += holeScores[golfcanvas.holeIndex];
                                if (panelOffset <= 9) {
                                    golfcanvas.showScores = false;
                                    panelOffset = ((golfcanvas.designHeight - 75) / 2 + 75);
                                } else {
                                    golfcanvas.showScores = true;
                                }
                            }
                        }
                        if (!ballMoving && !cameraReset) {
                            // Game actions: UP turns the aim up by 5, DOWN turns it down by 5,
                            // and FIRE shoots. Aiming is ignored while the ball moves or the
                            // camera is panning.
                            switch (pendingKeyAction) {
                                case UP:
                                    angle = (angle + 5) % 360;
                                    break;

                                case DOWN:
                                    // Adding 355 instead of subtracting 5 keeps the angle
                                    // non-negative: 0 becomes 355.
                                    angle = (355 + angle) % 360;
                                    break;

                                case FIRE:
                                    ballMoving = true;
                                    // The stored bar power is multiplied by 5 and the stroke is
                                    // counted; the roll starts on the next frame.
                                    power *= 5;
                                    strokesPerHole[holeIndex]++;
                                    break;
                            }
                            // Clearing the action here consumes it, so one press moves the aim or
                            // shoots only once.
                            pendingKeyAction = 0;
                        }
                        // The camera is updated on every frame of this mode, whether or not the
                        // ball is moving.
                        updateCamera();
                    }
                    break;

                case 1:
                    if (menuIndex == 0 && loadProgress > 0) {
                        // On the main menu, a positive loadProgress decays toward 0 by 1 plus an
                        // eighth of itself each frame.
                        loadProgress -= 1 + loadProgress / 8;
                    }
                    break;

                case 2:
                    timer++;
                    break;
            }
            // repaint only requests a paint of the whole screen, which the platform performs later
            // on its own thread.
            repaint(0, 0, screenWidth, screenHeight);
            // timer and frameCount wrap to 0 after 1023.
            timer &= 1023;
            frameCount &= 1023;
            try {
                long l2;
                // Sleeps only for the rest of the frame budget, so a slow frame is not followed by
                // extra delay; an interrupted sleep is ignored.
                if ((l2 = System.currentTimeMillis() - l) < frameDelay) {
                    Thread.sleep(frameDelay - l2);
                }
            } catch (Exception exception) {
            }
        } while (true);
    }

    /**
     * Returns sin(i) scaled by 16384, using the quarter-wave table: 0 to 90 directly, 91 to 180
     * mirrored, 181 to 270 negated, and 271 to 360 mirrored and negated. Examples: sine(30) =
     * 8192, sine(150) = 8192, sine(210) = -8192 and sine(300) = -14189.
     */
    private int sine(int i) {
        // Angles outside 0 to 360 are folded first: -30 becomes 330 and 400 becomes 40. 360 itself
        // is kept and yields -sineTable[0], which is 0.
        if (i < 0) i = i % 360 + 360;
        else if (i > 360) i %= 360;
        if (i < 91) return sineTable[i];
        if (i < 181) return sineTable[180 - i];
        return i >= 271 ? -sineTable[360 - i] : -sineTable[i - 180];

    }

    /**
     * Uses cos i = sin(90 - i), so cosine(0) is sine(90) = 16384. Negative arguments such as
     * cosine(200) = sine(-110) = -15396 rely on the folding in sine.
     */
    private int cosine(int i) {
        return sine(90 - i);
    }

    /**
     * Moves the camera one step per call. Normally it keeps a rolling ball inside a screen window
     * and, when cameraReset is set, pans back until the ball is near x 160 to 165 and y 300 to
     * 305. After key 0 it instead glides to the course's starting offsets.
     */
    private void updateCamera() {
        if (!centerOnCourse) {
            if (playMode == 0 || playMode == 1) {
                // A slow ball (power under 160) that leaves the screen box of 25 to 300 by 25 to
                // 590 triggers a full pan back, unless the player is panning by hand.
                if (power < 160) {
                    if (offsetX + shadowScreenX < 25 || offsetX + shadowScreenX > 300 || offsetY + shadowScreenY < 25 || offsetY + shadowScreenY > 590) {
                        cameraReset = !panMode;
                    }
                }
                if (ballMoving && !cameraReset) {
                    // A fast ball drags the camera by power / 50 pixels per frame (power 400 moves
                    // it 8), and a slow one by 1, keeping the ball within x 40 to 226 and y 40 to
                    // 368 on screen.
                    int j6 = power <= 160 ? 1 : power / 50;
                    if (offsetX + shadowScreenX < 40) {
                        offsetX += j6;
                    } else if (offsetX + shadowScreenX > 226) {
                        offsetX -= j6;
                    }
                    if (offsetY + shadowScreenY < 40) {
                        offsetY += j6;
                    } else if (offsetY + shadowScreenY > 368) {
                        offsetY -= j6;
                    }
                } else if (cameraReset) {
                    // Pans 5 pixels per frame. Reaching the x window clears cameraReset, but any y
                    // step sets it again and returns, so the pan ends only when both axes are
                    // inside.
                    if (offsetX + shadowScreenX < 160) {
                        offsetX += 5;
                    } else if (offsetX + shadowScreenX > 165) {
                        offsetX -= 5;
                    } else {
                        cameraReset = false;
                    }
                    if (offsetY + shadowScreenY < 300) {
                        offsetY += 5;
                        cameraReset = true;
                        return;
                    }
                    if (offsetY + shadowScreenY > 305) {
                        offsetY -= 5;
                        cameraReset = true;
                        return;
                    }
                }
            }
        } else {
            // Glides 2 pixels per frame until each offset is within 1 of the course's pair; as in
            // the pan above, any y step keeps cameraReset set.
            if (offsetX < courseOffsets[courseId << 1] - 1) offsetX += 2;
            else if (offsetX > courseOffsets[courseId << 1] + 1) offsetX -= 2;
            else cameraReset = false;

            if (offsetY < courseOffsets[(courseId << 1) + 1] - 1) {
                offsetY += 2;
                cameraReset = true;
            } else if (offsetY > courseOffsets[(courseId << 1) + 1] + 1) {
                offsetY -= 2;
                cameraReset = true;
            }

            // Once both axes have arrived, recentre mode ends, and the game thread requests
            // garbage collection and pauses for 100 ms.
            if (!cameraReset) {
                centerOnCourse = false;
                try {
                    System.gc();
                    Thread.sleep(100);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        }
    }

    /**
     * Bounces off the left wall: the ball loses a fifth of its power and x is snapped onto the
     * wall so the ball does not stay outside. Travel restarts from here and the x direction is
     * mirrored, for example angle 200 becomes 340.
     */
    private void bounceLeft() {
        power -= power / 5;
        ballX = courseLeftLimits[courseId][bounceCount];
        travel = 0;
        startX = ballX;
        startY = ballY;
        angle = (540 - angle) % 360;
    }

    /**
     * Same as bounceLeft, for the right wall of rectangle bounceCount.
     */
    private void bounceRight() {
        power -= power / 5;
        ballX = courseRightLimits[courseId][bounceCount];
        travel = 0;
        startX = ballX;
        startY = ballY;
        angle = (540 - angle) % 360;
    }

    /**
     * Bounces off the top wall: y is snapped to the wall and the y direction is mirrored by 360 -
     * angle, for example 250 becomes 110. An angle of 0 becomes 360, which sine treats as 0.
     */
    private void bounceTop() {
        power -= power / 5;
        ballY = courseTopLimits[courseId][bounceCount];
        travel = 0;
        startX = ballX;
        startY = ballY;
        angle = 360 - angle;
    }

    /**
     * Bottom-wall counterpart of bounceTop.
     */
    private void bounceBottom() {
        power -= power / 5;
        ballY = courseBottomLimits[courseId][bounceCount];
        travel = 0;
        startX = ballX;
        startY = ballY;
        angle = 360 - angle;
    }

    /**
     * Sorts the midlet's score table and writes its five entries to records 1 to 5, each an int
     * score followed by a UTF name. setRecord needs those records to exist, which loadScores
     * ensures by creating five when the store is empty. Any failure abandons the save silently,
     * and the store is closed in every case.
     */
    public final void saveScores() {
        midlet.sort();
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore("mgscore", true);
            for (int i1 = 1; i1 < 6; i1++) {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(60);
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                dataoutputstream.writeInt(midlet.PlayerScore[i1 - 1]);
                dataoutputstream.writeUTF(midlet.PlayerName[i1 - 1]);
                dataoutputstream.flush();
                dataoutputstream.close();
                byte abyte0[] = bytearrayoutputstream.toByteArray();
                bytearrayoutputstream.close();
                // Record id i1 holds entry i1 - 1.
                recordstore.setRecord(i1, abyte0, 0, abyte0.length);
            }
        } catch (Exception exception) {
            return;
        } finally {
            closeStore(recordstore);
        }
    }

    /**
     * Closes the store if it was opened and ignores errors, so callers can use it from finally
     * even after a failed open.
     */
    private static void closeStore(RecordStore recordstore) {
        try {
            if (recordstore != null) {
                recordstore.closeRecordStore();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Reads the five high scores into the midlet's arrays, or, on first run, fills an empty store
     * with five records of score 0 and name NONE. On that first-run path the defaults go into the
     * local scoreValues and scoreNames arrays, not the midlet's. Errors are printed, and the store
     * is closed either way.
     */
    public final void loadScores() {
        RecordStore recordstore = null;
        try {
            scoreValues = new int[5];
            scoreNames = new String[5];
            recordstore = RecordStore.openRecordStore("mgscore", true);
            if (recordstore.getNumRecords() == 0) {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(60);
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                // One encoded record (score 0, name NONE) is built once and added five times;
                // record store ids start at 1, so this creates ids 1 to 5.
                dataoutputstream.writeInt(scoreValues[0]);
                dataoutputstream.writeUTF("NONE");
                dataoutputstream.flush();
                dataoutputstream.close();
                byte abyte0[] = bytearrayoutputstream.toByteArray();
                bytearrayoutputstream.close();
                for (int j1 = 0; j1 < 5; j1++) {
                    scoreValues[j1] = 0;
                    scoreNames[j1] = "NONE";
                    recordstore.addRecord(abyte0, 0, abyte0.length);
                }
            } else {
                // Walks from the highest record id down to 1 and stores record k at index k - 1,
                // which relies on the records having ids 1 to 5 as created above.
                for (int k1 = recordstore.getNextRecordID() - 1; k1 > 0; k1--) {
                    byte abyte1[] = recordstore.getRecord(k1);
                    DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(abyte1, 0, abyte1.length));
                    midlet.PlayerScore[k1 - 1] = datainputstream.readInt();
                    midlet.PlayerName[k1 - 1] = datainputstream.readUTF();
                    datainputstream.close();
                }
            }
        } catch (Exception exception) {
            System.out.println(" Method  loadScore :" + exception);
        } finally {
            closeStore(recordstore);
        }
    }

    /**
     * Loads the 8 slope images, the 3 border images and the 30 course tiles, raising loadProgress
     * by 16, 6 and 30, which is 52 in all. mTiles must already hold at least 30 slots, and a
     * failed image load ends the method with the IOException.
     */
    public final void loadImages() throws IOException {
        borderImages = new Image[10];
        slopeTiles = new Image[8];
        for (int i = 0; i < 8; i++) {
            slopeTiles[i] = Image.createImage("/res/slope" + i + ".png");
            loadProgress += 2;
        }
        for (int j = 0; j < 3; j++) {
            borderImages[j] = Image.createImage("/res/border" + j + ".png");
            loadProgress += 2;
        }
        for (int k = 0; k <= 29; k++) {
            mTiles[k] = Image.createImage("/res/tile-" + k + ".png");
            loadProgress++;
        }
    }

    /**
     * Tile grid of the current course, with one byte array per diagonal row and each value an
     * index into mTiles; rows may differ in length. loadTileMap replaces it, and loadCourse reads
     * it.
     */
    private static byte[][] courseTiles;

    /**
     * Picks the grid for courseId; an id outside 0 to 10 leaves the previous grid in place.
     */
    private static void loadTileMap() {
        switch (courseId) {
            case 0:
                // loadCourse draws every value at its diagonal position, including the 0 entries
                // that pad some row starts.
                courseTiles = new byte[][]{
                    {0, 0, 15, 15, 15, 15, 15, 15, 15},
                    {0, 0, 15, 8, 6, 6, 6, 5, 15},
                    {15, 15, 15, 9, 16, 16, 16, 1, 15, 15, 15},
                    {15, 8, 6, 10, 16, 16, 16, 7, 6, 5, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 12, 3, 13, 16, 16, 16, 2, 3, 4, 15},
                    {15, 15, 15, 9, 16, 16, 16, 1, 15, 15, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 9, 16, 17, 16, 1, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 12, 3, 3, 3, 4, 15},
                    {0, 0, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 1:
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 8, 6, 6, 6, 6, 6, 6, 6, 5, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 12, 3, 3, 3, 13, 16, 16, 16, 1, 15},
                    {15, 15, 15, 15, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 15, 9, 16, 17, 16, 1, 15},
                    {0, 0, 0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 15, 12, 3, 3, 3, 4, 15},
                    {0, 0, 0, 0, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 2:
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 8, 6, 6, 6, 6, 15, 15, 15},
                    {15, 9, 16, 16, 16, 16, 16, 15, 15},
                    {15, 9, 16, 16, 16, 17, 16, 1, 15},
                    {15, 9, 16, 20, 22, 22, 22, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 22, 22, 22, 21, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 20, 22, 22, 22, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 15, 16, 16, 16, 16, 16, 1, 15},
                    {15, 15, 15, 3, 3, 3, 3, 4, 15},
                    {15, 15, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 3:
                // Row 6 of course 3 is tile 19 after a leading 0; loadCourse extends this row with
                // its extra band.
                courseTiles = new byte[][]{
                    {0, 15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {0, 15, 8, 6, 6, 6, 6, 6, 5, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 19, 19, 19, 19, 19, 19, 19, 19},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 22, 21, 16, 20, 22, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 17, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 12, 3, 3, 3, 3, 3, 4, 15},
                    {15, 15, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 4:
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 8, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 5, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 12, 3, 3, 3, 3, 13, 23, 24, 24, 24, 25, 1, 15},
                    {15, 15, 15, 15, 15, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 0, 0, 0, 0, 15, 9, 16, 16, 16, 17, 16, 1, 15},
                    {0, 0, 0, 0, 0, 15, 12, 3, 3, 3, 3, 3, 4, 15},
                    {0, 0, 0, 0, 0, 15, 15, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 5:
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 15, 15, 6, 6, 6, 6, 6, 15, 15, 15},
                    {15, 15, 16, 16, 16, 16, 16, 16, 16, 15, 15},
                    {15, 9, 16, 16, 16, 17, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 20, 22, 21, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 12, 3, 13, 16, 16, 16, 2, 3, 4, 15},
                    {15, 15, 15, 9, 16, 16, 16, 1, 15, 15, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 15, 12, 3, 3, 3, 4, 15},
                    {0, 0, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 6:
                courseTiles = new byte[][]{
                    {0, 0, 0, 0, 0, 0, 15, 15, 15, 15, 15, 15, 15},
                    {0, 0, 0, 0, 0, 0, 15, 8, 6, 6, 6, 5, 15},
                    {0, 0, 0, 0, 0, 0, 15, 9, 16, 17, 16, 1, 15},
                    {0, 0, 0, 15, 15, 15, 15, 9, 16, 16, 16, 1, 15},
                    {0, 0, 0, 15, 8, 6, 6, 10, 16, 16, 16, 1, 15},
                    {0, 0, 0, 15, 9, 16, 16, 16, 16, 16, 16, 1, 15},
                    {0, 0, 0, 15, 9, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 15, 15, 15, 9, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 8, 6, 6, 10, 16, 16, 16, 2, 3, 3, 4, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 1, 15, 15, 15, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 2, 3, 3, 4, 15},
                    {15, 9, 16, 16, 16, 1, 15, 15, 15, 15},
                    {15, 9, 16, 16, 16, 1, 15},
                    {15, 12, 3, 3, 3, 4, 15},
                    {15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 7:
                // Rows 7 and 8 of course 7 are all tile 19, and loadCourse extends them with its
                // two-copy band.
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 8, 6, 6, 6, 6, 6, 5, 15},
                    {15, 9, 16, 16, 17, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {19, 19, 19, 19, 19, 19, 19, 19, 19, 19},
                    {19, 19, 19, 19, 19, 19, 19, 19, 19, 19},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {0, 15, 12, 3, 3, 3, 3, 3, 4, 15},
                    {0, 15, 15, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 8:
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 8, 6, 6, 6, 6, 6, 6, 6, 6, 5, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 17, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 2, 3, 3, 3, 4, 15},
                    {15, 9, 16, 16, 16, 16, 1, 15, 15, 15, 15, 15},
                    {19, 19, 19, 19, 19, 19, 19, 19, 19},
                    {19, 19, 19, 19, 19, 19, 19, 19, 19},
                    {0, 15, 9, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 1, 15},
                    {0, 15, 9, 16, 16, 16, 16, 1, 15},
                    {0, 15, 12, 3, 3, 3, 3, 4, 15},
                    {0, 15, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 9:
                courseTiles = new byte[][]{
                    {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15},
                    {15, 15, 15, 6, 6, 6, 6, 6, 6, 6, 5, 15},
                    {15, 15, 16, 16, 16, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 2, 3, 3, 13, 16, 16, 1, 15},
                    {15, 9, 16, 16, 1, 15, 15, 9, 16, 16, 1, 15},
                    {15, 9, 16, 16, 1, 15, 15, 12, 3, 3, 4, 15},
                    {15, 9, 16, 16, 1, 15, 15, 15, 15, 15, 15, 15},
                    {15, 9, 16, 16, 1, 15, 15, 15, 15},
                    {15, 9, 16, 16, 7, 6, 6, 5, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 9, 16, 16, 16, 16, 16, 1, 15},
                    {15, 12, 3, 3, 3, 3, 3, 4, 15},
                    {15, 15, 15, 15, 15, 15, 15, 15, 15}
                };
                break;

            case 10:
                courseTiles = new byte[][]{
                    {28, 29, 29, 29},
                    {28, 29, 29, 29},
                    {28, 29, 29, 29},
                    {28, 29, 29, 29},
                    {28, 29, 29, 29}
                };
                break;
        }
    }
    /**
     * Last pointer position, used as the reference for the next drag delta in pan mode and on the
     * help page.
     */
    private int pointerX,  pointerY;

    /**
     * In pan mode a drag scrolls the camera. Otherwise, a drag on the course above y 600 and
     * outside the power strip sets the aim from the ball toward the finger, and a drag on the help
     * page scrolls the text.
     */
    protected final void pointerDragged(int i, int j) {
        // One pan limit per course id, looked up through courseOrder[holeIndex].
        int panMaxX[] = {
            -150, -150, -150, -150, -150, -150, -150, -150, -150, -150
        };
        int panMinX[] = {
            -650, -650, -650, -650, -650, -650, -650, -550, -500, -650
        };
        if (panMode) {
            // The camera follows the finger: dragging 20 pixels right increases offsetX by 20.
            offsetX -= pointerX - i;
            offsetY -= pointerY - j;
            // Panning is clamped for each hole: x between the panMinX and panMaxX limits, and y
            // between 0 and 50.
            if (offsetX > panMaxX[courseOrder[holeIndex]]) {
                offsetX = panMaxX[courseOrder[holeIndex]];
            }
            if (offsetX < panMinX[courseOrder[holeIndex]]) {
                offsetX = panMinX[courseOrder[holeIndex]];
            }
            if (offsetY < 0) {
                offsetY = 0;
            }
            if (offsetY > 50) {
                offsetY = 50;
            }
            pointerX = i;
            pointerY = j;
            return;
        }
        if (!buttons[2].contains(i, j)) {
            // The aim changes only while the ball is still and the camera is settled, as with key
            // aiming in run.
            if (screenState == 0 && j < 600) {
                if (!ballMoving && !cameraReset) {
                    // The ball's screen position is its shadow point plus the camera offset, which
                    // puts it in the same frame as the pointer.
                    int ballScreenX = offsetX + shadowScreenX;
                    int ballScreenY = offsetY + shadowScreenY;
                    int dx = Math.abs(i - ballScreenX);
                    int dy = Math.abs(j - ballScreenY);
                    // Uses the same integer arctangent as the hole test in run. Here screen y
                    // grows downward, so a finger above the ball gives an angle above 180.
                    int ratio = 0;
                    if (dx != 0 && dy != 0) {
                        ratio = dx >= dy ? (dy << 10) / dx : (dx << 10) / dy;
                    }
                    int tableAngle;
                    switch (ratio) {
                        case 0:
                            tableAngle = ratio;
                            break;
                        case 1024:
                            tableAngle = 45;
                            break;
                        default:
                            if (ratio < 181) {
                                tableAngle = 1;
                            } else if (ratio < 353) {
                                tableAngle = 10;
                            } else if (ratio < 544) {
                                tableAngle = 19;
                            } else if (ratio < 772) {
                                tableAngle = 28;
                            } else {
                                tableAngle = 37;
                            }
                            for (; ratio > angleTable[tableAngle]; tableAngle++) {
                            }
                            break;
                    }
                    int l = dx >= dy ? tableAngle : 90 - tableAngle;
                    if (i < ballScreenX) l = 180 - l;
                    if (j < ballScreenY) l = 360 - l;
                    // 50 degrees is added to the screen direction: a finger straight right of the
                    // ball gives 50, and straight below gives 140. Values up to 409 can result,
                    // which sine folds.
                    angle = l + 50;
                    return;
                }
            } else if (screenState == 1 && menuIndex == 3) {
                // Dragging up moves the text up: a drag from y 400 to 380 adds 20 to helpScroll,
                // which is clamped to 0 to 200.
                helpScroll += pointerY - j;
                if (helpScroll < 0) {
                    helpScroll = 0;
                }
                if (helpScroll > helpMaxScroll) {
                    helpScroll = helpMaxScroll;
                }
                pointerY = j;
                System.out.println("helpY " + helpScroll);
                System.out.println("helpH " + helpMaxScroll);
            }
        }
    }

    /**
     * Starts a touch. On the course it toggles pan mode from buttons[12] and records the start
     * point for panning. On the main menu it only highlights the touched row, and on the help page
     * it records the start y for scrolling.
     */
    protected final void pointerPressed(int i, int j) {
        if (screenState == 0) {
            if (buttons[12].contains(i, j)) {
                panMode = !panMode;
            }
            if (panMode) {
                pointerX = i;
                pointerY = j;
                return;
            }
        } else if (screenState == 1) {
            if (menuIndex == 0) {
                if (inGameMenu != 1) {
                    // Without a game in progress, row 0 (CONTINUE) is hidden, so buttons 5 to 10
                    // map to selections 1 to 6.
                    for (int k1 = 5; k1 < 11; k1++) {
                        if (buttons[k1].contains(i, j)) {
                            menuSelection = k1 - 4;
                            return;
                        }
                    }
                    return;
                }
                // With a game in progress, all seven rows, buttons 4 to 10, map to selections 0 to
                // 6.
                for (int j1 = 4; j1 < 11; j1++) {
                    if (buttons[j1].contains(i, j)) {
                        menuSelection = j1 - 4;
                        return;
                    }
                }
                return;
            }
            if (menuIndex == 3) {
                pointerY = j;
            }
        }
    }

    /**
     * Ends a touch by turning the touched button into a key code for keyPressed. In pan mode every
     * release is ignored, so pan mode is left through the toggle in pointerPressed.
     */
    protected final void pointerReleased(int i, int j) {
        if (panMode) {
            return;
        }
        // Touch buttons are mapped to key codes so that they share the key handling: 7 is back,
        // KEY_NUM5 is fire, 6 is select and 5 advances past the scoreboard.
        if (buttons[13].contains(i, j) && screenState == 0 && playMode == 0) {
            panMode = false;
            keyPressed(7);
            return;
        }
        // The shot button fires only while aiming with the ball still.
        if (buttons[11].contains(i, j) && screenState == 0 && playMode == 0) {
            if (!ballMoving) {
                keyPressed(KEY_NUM5);
            }
            return;
        }
        // buttons[1] sends select on any screen, while buttons[0] sends back only off the course.
        if (buttons[1].contains(i, j)) {
            keyPressed(6);
            return;
        }
        if (buttons[0].contains(i, j) && screenState != 0) {
            keyPressed(7);
            return;
        }
        // On menu pages, a release over a row sends select for the row highlighted at press time;
        // row 4 is skipped while CONTINUE is hidden.
        if (screenState == 1) {
            for (int l1 = 4; l1 < 11; l1++) {
                if (inGameMenu != 1) {
                    if (l1 > 4 && buttons[l1].contains(i, j)) {
                        keyPressed(6);
                        return;
                    }
                } else if (buttons[l1].contains(i, j)) {
                    keyPressed(6);
                    return;
                }
            }

            return;
        }
        // Once a hole is over, any other release advances past the scoreboard as fire would.
        if (screenState == 0 && playMode == 3) {
            keyPressed(5);
        }
    }

    /**
     * Left empty, so holding a key does not repeat aim steps.
     */
    protected final void keyRepeated(int i) {
    }
    /**
     * True while the navigator is on: drags scroll the camera, aiming is off and releases are
     * ignored.
     */
    private boolean panMode;
    private int selectSoundLevel,  selectSoundValue,  selectSoundStep,  selectSoundExtra;
    /**
     * ballSizeX, ballSizeY and holeWidth, holeHeight size the ball and the hole for the drop test.
     * swingDirection is the power indicator's direction, +1 or -1. helpScroll is the help page's
     * scroll, capped by helpMaxScroll.
     */
    private int ballSizeX,  ballSizeY,  swingDirection,  helpScroll,  helpMaxScroll,  holeWidth,  holeHeight;
    private boolean ballInHoleUnused;
    /**
     * Only its length, 8, is read; it sets how many tree areas exist.
     */
    private int[] treeSlots;
    private HitArea[] treeAreas;
    private HitArea[] buttons;
    private HitArea helpPanel;
    /**
     * Starting camera offsets as x,y pairs per course id: course 0 starts at (-110, -50) and
     * course 5 at (-550, 100). updateCamera's recentre mode glides back to these.
     */
    private int[] courseOffsets = new int[]{
        -110, -50, -180, 0, -380, 0, -100, 0, -300, 0, -550, 100, -610, 20, -330, 0, -420, 100, -530, 50
    };

    // draws a number right-aligned, digit by digit, from the digit strip image
    private void drawNumber(int i, Graphics g, int x, int y) {
        // Zero and negative values draw the first cell of the strip, which is digit 0.
        if (i <= 0) {
            g.setClip(x, y, 10, 14);
            g.drawImage(digitImage, x, y, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, designWidth, designHeight);
            return;
        }
        do {
            int j = i % 10;
            g.setClip(x, y, 10, 14);
            // Shifting the strip, 10 pixels per digit, left by 10 j lines digit j up with the
            // clip. Example: 27 at x 80 draws 7 with the strip at 10, then 2 at x 69 with the
            // strip at 49.
            g.drawImage(digitImage, x - j * 10, y, Graphics.LEFT | Graphics.TOP);
            x -= 11;
            i /= 10;
        } while (i != 0);
        // Both paths reset the clip to the full design area.
        g.setClip(0, 0, designWidth, designHeight);
    }

    /**
     * Drops the image references so their memory can be reclaimed; loadCourse creates courseImage
     * again when it is null. An exception, such as one from an image array that was never loaded,
     * stops the clearing silently.
     */
    public final void releaseImages() {
        try {
            loadingImage = null;
            navigatorOffIcon = null;
            navigatorOnIcon = null;
            digitImage = null;
            powerBoxImage = null;
            powerBarImage = null;
            menuBackgroundImage = null;
            scoreBoardImage = null;
            splashImage = null;
            ballImage = null;
            courseImage = null;
            swingImage = null;
            backButtonImage = null;
            logoImage = null;
            for (int i = 0; i < treeImages.length; i++) {
                treeImages[i] = null;
            }
            treeImages = null;
            for (int i = 0; i < mTiles.length; i++) {
                mTiles[i] = null;
            }
            mTiles = null;
            for (int i = 0; i < borderImages.length; i++) {
                borderImages[i] = null;
            }
            borderImages = null;
            for (int i = 0; i < slopeTiles.length; i++) {
                slopeTiles[i] = null;
            }
            slopeTiles = null;
        } catch (Exception exception) {
            return;
        }
    }
}
