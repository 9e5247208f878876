/**
 * Trigonometric table — provides integer sine lookup values scaled
 * to a fixed-point range.
 */
public final class TrigTable {

    /**
     * Filled on the first call that needs a table entry.
     */
    private static byte[] sineTable;

    // --- sin(angle in degrees) in fixed-point (-1024..1024 range), returns (sine << 2) ---
    public static final int sineScaled(int angle) {
        boolean wasNegative = false;
        boolean inSecondHalf = false;

        // Negative angle: negate and flag
        if (angle < 0) {
            // Uses sin(-a) = -sin(a), with the sign applied at the end.
            angle = -angle;
            wasNegative = true;
        }
        // Normalize to 0..359
        while (angle >= 360) {
            angle -= 360;
        }
        // Second half: sin is negative
        if (angle > 180) {
            // Angles 181..359 mirror to 179..1 with the sign flipped. Both flips may apply and
            // cancel out.
            angle = 360 - angle;
            inSecondHalf = true;
        }
        // Fold into first quadrant using supplementary angle
        if (angle > 90 && angle <= 180) {
            // Uses sin(180 - a) = sin(a), so from here the angle is 0..90.
            angle = 180 - angle;
        }
        // One table entry per degree
        final int index = angle * 90 / 90;
        int sine;
        if (index < 90) {
            // Lazy-init 91-entry sine lookup (unsigned 8-bit values)
            if (sineTable == null) {
                sineTable = new byte[]{
                    0, 4, 8, 13, 17, 22, 26, 31, 35, 40,
                    44, 48, 53, 57, 61, 66, 70, 74, 79, 83,
                    87, 91, 95, 100, 104, 108, 112, 116, 120, 124,
                    -128, -125, -121, -117, -113, -110, -106, -102, -99, -95,
                    -92, -89, -85, -82, -79, -75, -72, -69, -66, -63,
                    -60, -58, -55, -52, -49, -47, -44, -42, -39, -37,
                    -35, -33, -30, -28, -26, -24, -23, -21, -19, -18,
                    -16, -14, -13, -12, -10, -9, -8, -7, -6, -5,
                    -4, -4, -3, -2, -2, -1, -1, -1, -1, -1,
                    -1
                };
            }
            // Entries hold 0..255 in signed bytes, so negatives get 256 added. At 30 degrees, -128
            // becomes 128 and is returned as 512, half of 1024.
            int entry = sineTable[index];
            if (entry < 0) {
                entry += 256;
            }
            sine = entry;
        } else {
            // The table has 91 entries, but 90 degrees is handled here and returns 1024.
            sine = 256; // sin(90)
        }
        if (wasNegative) {
            sine = -sine;
        }
        if (inSecondHalf) {
            sine = -sine;
        }
        return sine << 2;
    }
}
