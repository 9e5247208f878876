import javax.microedition.lcdui.Graphics;

/**
 * The opponent's tilt meter, 0..100, drawn with CribbageGame.noteSprite at CribbageGame.noteX.
 */
public final class LevelProgress {

    public static int progress;
    public static boolean menuRequested;
    private static int y;

    public static void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
    }

    // --- Places the meter once its sprite is loaded ---
    public static void load() {
        y = (GameControl.canvasHeight - CribbageGame.noteSprite.height) >> 1;
    }

    // --- The meter fills from the bottom in proportion to the tilt ---
    public static void paint(Graphics g) {
        Sprite sprite = CribbageGame.noteSprite;
        int fill = sprite.height * progress / 100;
        g.setColor(0x404040);
        g.fillRect(CribbageGame.noteX, y, sprite.width, sprite.height);
        sprite.draw(g, 0, sprite.height - fill, sprite.width, fill, CribbageGame.noteX, y + sprite.height - fill, Graphics.TOP | Graphics.LEFT);
        Background.resetClip(g);
    }
}
