import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image decoded from PNG bytes, drawn whole, anchored, or by region (optionally mirrored).
 */
public final class Sprite {

    private static final int TRANS_NONE = 0;
    private static final int TRANS_MIRROR = 2;

    public final Image image;
    public final int width;
    public final int height;
    private boolean mirrored;

    public Sprite(byte[] data) {
        this(Image.createImage(data, 0, data.length));
    }

    // --- A crop of another sprite ---
    public Sprite(Sprite source, int x, int y, int w, int h) {
        this(Image.createImage(source.image, x, y, w, h, TRANS_NONE));
    }

    private Sprite(Image image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public void draw(Graphics g, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    // --- Draws the region (sx, sy, w, h), cut to the image, at (dx, dy) ---
    public void draw(Graphics g, int sx, int sy, int w, int h, int dx, int dy, int anchor) {
        w = Math.min(w, width - sx);
        h = Math.min(h, height - sy);
        if (w > 0 && h > 0) {
            g.drawRegion(image, sx, sy, w, h, mirrored ? TRANS_MIRROR : TRANS_NONE, dx, dy, anchor);
        }
    }
}
