/**
 * The opponents and the table for each game type: 0 quick game, 1-3 career levels,
 * 4-6 tournament rounds 1-3.
 */
public final class LevelTable {

    public static String[] levelNames = new String[6];
    public static String levelTitle;
    public static int[] levelProfiles = new int[6];

    // Row 0 is the quick-game order; rows 1-6 are the opponents each type picks from.
    public static byte[][] characters = {
        {0, 1, 2, 3, 4, 5},
        {0, 1, 2},
        {1, 2, 3, 4},
        {3, 4, 5},
        {0, 1, 2, 3},
        {2, 3, 4, 5},
        {3, 4, 5},
    };
    public static int[] buyIns = {1000, 500, 1000, 2000, 1000, 1500, 2000};
    public static int[] minBets = {10, 5, 10, 25, 10, 20, 50};
    public static int[] maxBets = {20, 10, 20, 50, 20, 40, 100};
    // Cash for going out in round 2, going out in round 3, and for the champion.
    public static int[] roundBonuses = {2000, 4000, 10000};
    public static int[] levelDataIds = {50332301, 50332302, 50332303, 50332304, 50332305, 50332306};
}
