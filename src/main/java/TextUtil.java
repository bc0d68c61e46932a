import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Helpers for drawing text wrapped to a pixel width.
 */
public final class TextUtil {

  public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  public static Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

  /**
   * Draws txt downward from yPos, one font height per line. Lines break at spaces, at '\n', or
   * inside a word that is wider than maxWidth. With the anchor HCENTER|VCENTER, each line is
   * centred within maxWidth starting at xPos. Any other anchor is passed on with xPos unchanged.
   */
  public static void drawText(String txt, Graphics g, int xPos, int yPos, int maxWidth, int anchor) {
    int caretPos = 0; // This is the character offset into the text whose
    // location on the screen we're tracking.
    int index = 0; // The offset into the text at which the next token to
    // be tokenized begins.
    int pixLen = 0; // The number of pixels width of the text up through
    // the character tracked in the nextIndex variable.
    int nextIndex = 0; // The offset into the text of the next space
    // character to be found.

    Font font = g.getFont();

    // A null or empty string draws nothing.
    while(txt != null && txt.length() > 0 && caretPos < txt.length()) {
      index = caretPos;
      while(nextIndex < txt.length()) {
        int prevIndex = nextIndex;
        nextIndex = txt.indexOf(' ', index); // Find next space.
        if(nextIndex == -1) {
          nextIndex = txt.length(); // if no space found, go to the end
          // of text.
        }
        // Both indexes are relative to caretPos, not to the start of txt.
        int newLineIndex = txt.substring(caretPos, nextIndex).indexOf('\n');
        int spaceIndex = txt.substring(caretPos, nextIndex).indexOf(' ');

        // A first word too wide for the line is broken inside, below, even before a new line.
        if(newLineIndex != -1 && (prevIndex > caretPos
            || font.substringWidth(txt, caretPos, newLineIndex) <= maxWidth)) {
          // The next token contains a new line.
          // Add the text to the screen.
          nextIndex = caretPos + newLineIndex;
          pixLen = font.substringWidth(txt, caretPos, nextIndex - caretPos);
          if(pixLen > maxWidth) {
            nextIndex = prevIndex; // Too wide: break at the previous token.
          }
          break;
        } // If newLineIndex != -1.
        else {
          // If the current substring fits in the screen width.
          pixLen = font.substringWidth(txt, caretPos, nextIndex - caretPos);
          if(pixLen <= maxWidth) {
            index = nextIndex + 1; // Save the next index for the next pass.
          } else {
            // If the next substring exceeds the screen width.
            if(spaceIndex != -1) {
              // If there is a space before the screen width, tokenize the
              // substring.
              nextIndex = prevIndex; // Tokenize at the last index tracked.
              break;
            } else {
              // If the current word is longer than the entire width, line-wrap.
              int i = 1;
              // Grows the prefix until it passes maxWidth, then keeps the i-1 characters that
              // fit, and at least one. With 6px characters and maxWidth 18, i stops at 4 (24px),
              // so 3 characters (18px) are drawn.
              while(font.substringWidth(txt, caretPos, i) <= maxWidth) {
                i++;
              }
              nextIndex = caretPos + Math.max(i - 1, 1);

              if(anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
                // The centring offset is half the spare width. For maxWidth 100 and a 60px line,
                // the line starts at xPos+20.
                g.drawSubstring(txt, caretPos, nextIndex - caretPos, xPos
                    + ((maxWidth - font.substringWidth(txt, caretPos, nextIndex - caretPos)) >> 1),
                    yPos, Graphics.LEFT | Graphics.TOP);
                anchor = Graphics.HCENTER | Graphics.VCENTER;
              } else {
                g.drawSubstring(txt, caretPos, nextIndex - caretPos, xPos, yPos, anchor);
              }

              caretPos = nextIndex;
              yPos += font.getHeight();
              index = caretPos;
            }
          } // If the next substring exceeds the screen width.
        } // If newLineIndex = = -1.
      }
      if(anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
        g.drawSubstring(txt, caretPos, nextIndex - caretPos, xPos
            + ((maxWidth - font.substringWidth(txt, caretPos, nextIndex - caretPos)) >> 1), yPos,
            Graphics.LEFT | Graphics.TOP);
        anchor = Graphics.HCENTER | Graphics.VCENTER;
      } else {
        g.drawSubstring(txt, caretPos, nextIndex - caretPos, xPos, yPos, anchor);
      }
      // The +1 skips the space or newline that ended the line.
      caretPos = nextIndex + 1;
      yPos += font.getHeight();
    }
  }
}
