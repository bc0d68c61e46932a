import javax.microedition.lcdui.Graphics;

/**
 * A touch area in the 360x640 design coordinates. color is -1 until a caller sets one; paint then
 * outlines the area in the colour already set on the Graphics.
 */
public final class HitArea {

    public int x,  y,  width,  height,  color;

    public HitArea(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        color = -1;
    }

    public final boolean contains(int i, int j) {
        // Half-open on both axes: x + width and y + height lie outside, so areas that share an
        // edge never both claim a point.
        return i >= x && i < x + width && j >= y && j < y + height;
    }

    public final void paint(Graphics g) {
        // The old colour is put back after drawing, so a set color never carries into later
        // drawing.
        int previous = g.getColor();
        if (color != -1) {
            g.setColor(color);
        }
        g.drawRect(x, y, width, height);
        g.setColor(previous);
    }
}
