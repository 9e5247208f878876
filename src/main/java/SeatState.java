/**
 * Holds per-entry condition arrays, thresholds and action fields, plus a helper that parses
 * decimal digits.
 */
public final class SeatState {

    public int conditionCount;

    public byte[] conditionKinds;

    public byte[] comparisons;

    public int[] thresholds;

    public int triggerAction = 23;

    public int chancePercent = 0;

    public int nextStateIndex = -1;

    public static int lastStateIndex = -1;

    /**
     * Reads the first length bytes as ASCII digits, scaling each by ten per place from the right:
     * "42" gives 2*1 + 4*10 = 42. There is no sign handling.
     */
    public static int parseDecimal(final byte[] digits, int length) {
        int power = 0;
        int result = 0;
        for (int i = length - 1; i >= 0; i -= 1) {
            int digit = digits[i] - '0';
            int term = 1;
            for (int j = 0; j < power; j += 1) {
                term *= 10;
            }
            result += digit * term;
            power += 1;
        }
        return result;
    }

}
