/*
 * Plays one WAV resource at a time through a single shared MMAPI player, and vibrates through the
 * display. Each request is dropped unless its own enabled flag is set, and each new effect first
 * closes the previous player. Any failure while creating or starting a player is swallowed and
 * leaves no player, so a missing resource or absent audio support just means silence.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound effects (WAV resources) through MMAPI, and vibration; silent where the device has neither.
 */
public final class Sound {

    public static boolean enabled;
    public static boolean vibrationEnabled;
    public static boolean notified;

    private static Player player;

    public static void play(int id) {
        play(id, 1);
    }

    public static void play(int id, int loops) {
        if (!enabled) {
            return;
        }
        // Closing the old player first keeps at most one player open, so a new effect cuts off one
        // still playing.
        stop();
        try {
            InputStream in = Strings.openStream(id);
            if (in != null) {
                player = Manager.createPlayer(in, "audio/x-wav");
                // The count goes straight to setLoopCount; play(id) passes 1 for a single pass.
                player.setLoopCount(loops);
                player.start();
            }
        } catch (Throwable e) {
            player = null;
        }
    }

    public static void stop() {
        if (player != null) {
            try {
                player.close();
            } catch (Throwable e) {
                /* ignore */
            }
            player = null;
        }
    }

    public static void vibrate(int ms) {
        // The display is null until startup has set it, so an early vibrate request is skipped
        // rather than failing.
        if (vibrationEnabled && GameControl.display != null) {
            GameControl.display.vibrate(ms);
        }
    }
}
