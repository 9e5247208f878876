import java.util.Random;

import javax.microedition.midlet.MIDlet;

/**
 * Random numbers, app properties and sleeping.
 */
public final class RandomUtil {

    private static final Random random = new Random();

    public static String getAppProperty(MIDlet midlet, String key) {
        return midlet.getAppProperty(key);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            /* ignore */
        }
    }

    // --- A value in [0, n) ---
    public static int nextInt(int n) {
        return (random.nextInt() >>> 1) % n;
    }

    // --- A value in [lo, hi], both ends included ---
    public static int nextInt(int lo, int hi) {
        return lo + nextInt(hi - lo + 1);
    }
}
