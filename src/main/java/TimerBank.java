/**
 * Keeps five static countdown timers, indexed 0 to 4, each with an active flag, a remaining count
 * and a reload value. start arms a one-shot timer. tick subtracts the elapsed ticks, reports
 * expiry, and either reloads the timer or deactivates it.
 */
public final class TimerBank {

    private static boolean[] active = new boolean[5];
    private static int[] remaining = new int[5];
    private static int[] reloadValue = new int[5];

    public static boolean isActive(int timer) {
        return active[timer];
    }

    public static void start(int timer, int ticks) {
        reloadValue[timer] = 0;
        remaining[timer] = ticks;
        active[timer] = true;
    }

    public static void startDefaultTimer(int timer, int ticks) {
        // Arms timer 1 to repeat every 250 ticks, whatever arguments are passed.
        start(1, ticks = 250);
        reloadValue[1] = ticks;
    }

    public static boolean tick(int timer, int ticks) {

        boolean expired = false;

        if (active[timer]) {

            remaining[timer] -= ticks;

            if (remaining[timer] <= 0) {

                if (reloadValue[timer] > 0) {
                    // The overshoot carries over: 10 left and 30 ticks gives -20, plus a reload of
                    // 250 gives 230.
                    remaining[timer] += reloadValue[timer];
                } else {
                    active[timer] = false;
                }

                expired = true;
            }
        }

        return expired;
    }
}
