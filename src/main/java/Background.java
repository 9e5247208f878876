import javax.microedition.lcdui.Graphics;

/**
 * Clears the canvas and resets the clip to the whole canvas.
 */
public final class Background {

    public static void clear(Graphics g, int rgb) {
        g.setColor(rgb);
        g.fillRect(0, 0, GameControl.canvasWidth, GameControl.canvasHeight);
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, GameControl.canvasWidth, GameControl.canvasHeight);
    }
}
