import javax.microedition.lcdui.Displayable;

/**
 * The MIDlet's start thread: runs startup() then showScreen(). Also holds the values that
 * CribbageGame's consistency guards compare.
 */
public final class Bootstrap extends Thread {

    public static int[] stateIds = {18499, 40096, 5749, 14678, 48682, 14385, 21759, 59598};

    private final GameMIDletWSOP2 midlet;

    public Bootstrap(GameMIDletWSOP2 midlet) {
        this.midlet = midlet;
    }

    public void run() {
        midlet.startup();
        midlet.showScreen();
    }

    public static Displayable getCurrentDisplayable() {
        return GameControl.display.getCurrent();
    }
}
