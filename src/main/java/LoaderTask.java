/*
 * Loads the game's images, course and scores on a background thread and publishes progress in
 * owner.loadProgress as a rough percentage. It first counts owner.timer up to 40 in 20 ms steps.
 * It then creates each image from the JAR and calls the owner's loadImages, loadCourse and
 * loadScores in that order. When every step succeeds it sets menuIndex to 0 and resets timer to 1.
 * Any exception is printed and the remaining steps are skipped, so loadProgress keeps its last
 * value.
 */
import javax.microedition.lcdui.Image;

final class LoaderTask implements Runnable {

  private final GolfCanvas owner;

  LoaderTask(GolfCanvas owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {

    try {

      // Starts from whatever value timer already holds; starting from 0, this takes about 40 × 20
      // ms = 800 ms.
      while (owner.timer < 40) {
        owner.timer++;
        Thread.sleep(20);
      }
      Thread.sleep(10);
      owner.loadProgress = 0;

      owner.mTiles = new Image[30];
      owner.loadProgress = 1;

      owner.loadImages();
      owner.loadProgress = 65;
      owner.digitImage = Image.createImage(
          "/res/num.png");
      owner.scoreBoardImage = Image.createImage("/res/scorecard.png");

      owner.ballImage = Image.createImage("/res/golfball.png");
      owner.loadProgress = 75;

      owner.swingImage = Image.createImage("/res/player.png");
      owner.loadProgress = 80;
      owner.powerBoxImage = Image.createImage("/res/powerbox.png");
      owner.powerBarImage = Image.createImage("/res/powerbar.png");
      owner.backButtonImage = Image.createImage("/res/home.png");
      owner.loadProgress = 82;
      // Icons come in pairs: even slots hold menuN.png, odd slots hold menuhN.png, and progress
      // rises by one for each pair.
      for (int i = 0; i < owner.menuIconImages.length / 2; i++) {
        owner.menuIconImages[i * 2] = Image.createImage("/res/menu"
            + i + ".png");
        owner.menuIconImages[i * 2 + 1] = Image.createImage("/res/menuh"
            + i + ".png");
        owner.loadProgress++;
      }
      owner.treeImages = new Image[4];
      owner.loadProgress = 88 + 1;
      owner.menuBackgroundImage = Image.createImage("/res/textbox.png");

      owner.treeImages[0] = Image.createImage("/res/tree0.png");
      owner.loadProgress = 88 + 2;

      owner.treeImages[1] = Image.createImage("/res/tree1.png");
      owner.treeImages[2] = Image.createImage("/res/tree2.png");
      owner.treeImages[3] = Image.createImage("/res/tree3.png");

      owner.loadProgress = 88 + 11;

      owner.loadCourse();
      owner.loadProgress = 99;
      owner.navigatorOffIcon = Image.createImage("/res/nav1.png");
      owner.navigatorOnIcon = Image.createImage("/res/nav2.png");
      owner.loadScores();

      System.gc();

      owner.loadProgress = 100;
      Thread.sleep(250);
      owner.menuIndex = 0;
      owner.timer = 1;

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
