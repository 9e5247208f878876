import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Player profile values and their serialization.
 */
public final class PlayerProfile {

    public static int startingChips;
    public static int handsPlayed;
    public static int handsWon;
    public static int handsLost;
    public static int bestStreak;
    public static int totalWinnings;
    public static int chipsStart;
    public static int biggestPot;

    public static byte skillLevel;
    public static byte tableSeat;

    public static int timesFolded;
    public static int timesRaised;
    public static int timesCalled;
    public static int timesAllIn;
    public static byte lastAction;
    public static byte lastRound;
    public static int sessionCount;

    public static boolean autoMuck;
    public static boolean showCards;
    public static boolean soundOn;
    public static boolean animations;
    public static boolean debugMode;

    // --- Reset all to defaults and store them ---
    public static void reset() {
        startingChips = 4500;
        handsPlayed = 0;
        handsWon = 0;
        handsLost = 0;
        bestStreak = 0;
        totalWinnings = 0;
        // Copies startingChips, so it must stay after the line that sets startingChips. Moved
        // above it, chipsStart would keep whatever startingChips held before the reset.
        chipsStart = startingChips;
        biggestPot = 0;

        skillLevel = 1;
        tableSeat = 0;

        timesFolded = 0;
        timesRaised = 0;
        timesCalled = 0;
        timesAllIn = 0;
        lastAction = -1;
        lastRound = -1;
        sessionCount = 0;

        autoMuck = true;
        showCards = true;
        soundOn = true;
        animations = true;
        debugMode = false;

        // The defaults are stored at once, so a reset replaces the stored profile even if no later
        // save happens.
        save();
    }

    // --- Slot count for the current skill level ---
    public static int getSlotCount() {
        // Skill level 1 gives 3 slots and 2 gives 4. Every other value, including 0 or a negative
        // one, gives 6.
        int slots;
        if (skillLevel == 1) {
            slots = 3;
        } else if (skillLevel == 2) {
            slots = 4;
        } else {
            slots = 6;
        }
        return slots;
    }

    // --- Serialize all fields and store them ---
    public static void save() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The write order and widths form the stored layout: eight ints, two bytes, four ints,
            // two bytes, one int, five booleans and one int, 65 bytes in all. Whatever reads the
            // record must follow the same order, so new values belong at the end.
            dos.writeInt(startingChips);
            dos.writeInt(handsPlayed);
            dos.writeInt(handsWon);
            dos.writeInt(handsLost);
            dos.writeInt(bestStreak);
            dos.writeInt(totalWinnings);
            dos.writeInt(chipsStart);
            dos.writeInt(biggestPot);
            dos.writeByte(skillLevel);
            dos.writeByte(tableSeat);
            dos.writeInt(timesFolded);
            dos.writeInt(timesRaised);
            dos.writeInt(timesCalled);
            dos.writeInt(timesAllIn);
            dos.writeByte(lastAction);
            dos.writeByte(lastRound);
            dos.writeInt(sessionCount);
            dos.writeBoolean(autoMuck);
            dos.writeBoolean(showCards);
            dos.writeBoolean(soundOn);
            dos.writeBoolean(animations);
            dos.writeBoolean(debugMode);
            // The bet index belongs to SceneController but is stored as the last int of this
            // record.
            dos.writeInt(SceneController.betIndex);
            System.out.println("baos.size is " + baos.size());

            // Reached only when every write succeeded. On an IOException nothing is stored and the
            // error is only printed.
            RecordStorage.writeRecord(3, 1, baos.toByteArray());
        } catch (IOException e) {
            System.out.println("Unhandled IO exception storing profile in PlayerProfile.store()" + e.getMessage());
        } finally {
            try { dos.close(); } catch (IOException ignored) {}
            try { baos.close(); } catch (IOException ignored) {}
        }
        System.out.println("finish of function store()");
    }
}
