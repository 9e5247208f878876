import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Main game canvas. Forwards painting, input, commands and the game loop
 * to GameControl.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    public static boolean softKeysReversed = false;

    /** Switches to full-screen mode on construction. */
    public GameCanvas() {
        setFullScreenMode(true);
    }

    /**
     * Pauses the game when the canvas is hidden, unless visibility changes are ignored.
     */
    public final void hideNotify() {
        if (!GameControl.ignoreNotify) {
            GameControl.pause();
        }
    }

    /**
     * Resumes the game when the canvas is shown, unless visibility changes are ignored.
     */
    public final void showNotify() {
        if (!GameControl.ignoreNotify) {
            GameControl.resume();
        }
    }

    /**
     * Translates a key-press into the key flags used by GameControl.
     *
     * @param keyCode platform key code
     */
    public final void keyPressed(int keyCode) {
        // Cleared before handling so keyReleased can tell whether this press was consumed.
        GameControl.tickReady = false;
        // Intercepted keys skip flag mapping and handling entirely.
        if (GameControl.handleSoftKey(keyCode)) {
            return;
        }

        // Key state is recorded before triggerFlag, which may read it.
        int keyFlag = mapKey(keyCode);
        GameControl.setFlag(keyFlag);

        GameControl.triggerFlag(keyFlag);
    }

    /**
     * Hands a pointer press on a shown menu to the coordinates TextMenu and SceneController read.
     */
    public final void pointerPressed(int x, int y) {
        if (TextMenu.visible) {
            TextMenu.pointerX = x;
            TextMenu.pointerY = y;
        }
    }

    /**
     * Called when a key is released; marks the release as pending if the
     * press has not been consumed yet.
     */
    public final void keyReleased(int keyCode) {
        // A release that comes before the press is consumed is deferred as pending instead of
        // ending the hold.
        if (GameControl.tickReady) {
            GameControl.clearTriggered();
            GameControl.flushPending = false;
        } else {
            GameControl.flushPending = true;
        }
    }

    /**
     * Maps a raw platform key code to a key flag, using the game action
     * for keys that are not digits, star or pound.
     *
     * @param keyCode raw platform key code
     * @return key flag
     */
    private int mapKey(int keyCode) {
        // Checked first, so the clear key wins even if it equals a digit code.
        if (keyCode == GameControl.backKeyCode) {
            return 33554432;
        }
        switch (keyCode) {
            case Canvas.KEY_POUND:
                return 1024;
            case Canvas.KEY_STAR:
                return 512;
            case Canvas.KEY_NUM0:
                return 1048576;
            case Canvas.KEY_NUM1:
                return 524288;
            case Canvas.KEY_NUM2:
                // Some digits carry a second flag: 262400 is 262144 plus UP (256), and 4, 5, 6 and
                // 8 likewise add LEFT, FIRE, RIGHT and DOWN.
                return 262400;
            case Canvas.KEY_NUM3:
                return 131072;
            case Canvas.KEY_NUM4:
                return 65600;
            case Canvas.KEY_NUM5:
                return 32784;
            case Canvas.KEY_NUM6:
                return 16416;
            case Canvas.KEY_NUM7:
                return 8192;
            case Canvas.KEY_NUM8:
                return 4224;
            case Canvas.KEY_NUM9:
                return 2048;
            default:;
        }

        int action = 0;
        // getGameAction throws on a code that is not valid, which then maps to 0.
        try {
            action = getGameAction(keyCode);
        } catch (Exception e) {
        }

        switch (action) {
            case Canvas.FIRE:
                return 16;
            case Canvas.UP:
                return 256;
            case Canvas.DOWN:
                return 128;
            case Canvas.LEFT:
                return 64;
            case Canvas.RIGHT:
                return 32;
            case Canvas.GAME_A:
                return 8;
            case Canvas.GAME_C:
                return 2;
            case Canvas.GAME_D:
                return 1;
            case Canvas.GAME_B:
                return 4;
            default:
                // 0 means no key flag.
                return 0;
        }
    }

    /**
     * Launches an external browser to the given URL and shuts the MIDlet down.
     */
    public static void launchUrl(MIDlet midlet, String url) {
        try {
            // A failed request is ignored; the MIDlet exits either way.
            midlet.platformRequest(url);
        } catch (Exception ex) {
        }
        midlet.notifyDestroyed();
    }

    /**
     * Runs the game loop of GameControl.
     */
    public final void run() {
        GameControl.runLoop();
    }

    /**
     * Paints the canvas via GameControl, printing any exception.
     */
    public final void paint(Graphics graphics) {
        try {
            GameControl.paint(graphics);
        }
        catch(Exception exc) {
            // Printed and dropped so one bad frame does not escape the platform paint call.
            exc.printStackTrace();
        }
    }

    /**
     * Platform UI callback; forwards the soft-key command to GameControl.
     */
    public final void commandAction(Command command, Displayable displayable) {
        GameControl.handleCommand(command);
    }

    /**
     * Enforces the full-screen mode when the size is smaller than required.
     *
     * @param newWidth  new width of this Canvas in pixels
     * @param newHeight new height of this Canvas in pixels
     */
    public final void sizeChanged(int newWidth, int newHeight) {
        // Smaller than the game's screen size: full-screen is requested again and the resize is
        // skipped.
        if (newHeight < GameControl.canvasHeight || newWidth < GameControl.canvasWidth) {
            setFullScreenMode(true);
            return;
        }

        GameControl.setSize(newWidth, newHeight);
    }
}
