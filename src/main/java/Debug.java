import javax.microedition.lcdui.Graphics;

/**
 * Error log: messages go to the console; the trace names the step that was running.
 */
public final class Debug {

    public static String trace = "";
    private static String context = "";

    public static void log(String message, boolean error) {
        (error ? System.err : System.out).println(message);
    }

    public static String getContext() {
        return context;
    }

    public static String getTrace() {
        return trace;
    }

    // Nothing is drawn over the game in a release build.
    public static void paint(Graphics g) {
    }
}
