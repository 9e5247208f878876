/**
 * Keeps a five-entry score table in two parallel arrays, highest score first. `resetNames` fills
 * in default entries. `addScore` asks `findRank` for the slot, shifts lower entries down one place
 * and writes the new entry, so the fifth entry drops out. The getters return the live arrays.
 */
public final class HighScores
{
    private static int[] scores;
    private static String[] names;

    static {
        HighScores.scores = new int[5];
        HighScores.names = new String[5];
    }

    public static void resetNames(final String baseName) {
        for (int i = 0; i < 5; ++i) {
            // Defaults descend from 50 to 10 in steps of 10, which keeps the table sorted for
            // `findRank`.
            HighScores.scores[i] = 10 * (5 - i);
            HighScores.names[i] = baseName + " " + (i + 1);
        }
    }

    public static void addScore(final int score, final String name) {
        final int rank = findRank(score);
        // With rank 5 this loop does not run, so nothing moves.
        for (int i = 4; i > rank; --i) {
            HighScores.scores[i] = HighScores.scores[i - 1];
            HighScores.names[i] = HighScores.names[i - 1];
        }
        if (rank < 5) {
            HighScores.scores[rank] = score;
            HighScores.names[rank] = name;
        }
    }

    private static int findRank(final int score) {
        for (int i = 4; i > 0; --i) {
            // A tie ranks below the equal entry: 40 against 50,40,30,20,10 stops at i=2 and lands
            // after the existing 40.
            if (score > HighScores.scores[i] && score <= HighScores.scores[i - 1]) {
                return i;
            }
        }
        // Past the loop a score either beats the first entry or does not beat the fifth, which
        // gives 5 and leaves the table as it is.
        return score > HighScores.scores[4] ? 0 : 5;
    }

    public static String[] getNames() {
        return HighScores.names;
    }

    public static int[] getScores() {
        return HighScores.scores;
    }
}
