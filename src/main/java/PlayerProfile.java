/*
 * Keeps the player's profile as static fields and moves them to and from one stored record as a
 * fixed sequence of DataOutputStream values. reset sets defaults and saves them at once. save and
 * load both call updateDerived, so the totals behind winPercent and handPercent match the stored
 * values after either call. load must read the fields in exactly the order save writes them, and
 * both carry SceneController.gameTypeIndex as the final value.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Player profile values and their serialization.
 */
public final class PlayerProfile {

    public static int cash;
    public static int wins;
    public static int losses;
    public static int showdownWins;
    public static int showdownLosses;
    public static int roundsWon;
    public static int bestBankroll;
    public static int roundsLost;

    public static byte rankLevel;
    public static byte flags;

    public static int round3Wins;
    public static int round2Losses;
    public static int round3Losses;
    public static int bonusCount;
    public static byte lastOpponent;
    public static byte previousOpponent;
    public static int lastChange;

    public static boolean firstHandTipPending;
    public static boolean secondHandTipPending;
    public static boolean turnTipPending;
    public static boolean animations;
    public static boolean canContinue;

    // --- Derived from the stored values in load() and save(); not stored themselves ---
    public static int gamesPlayed;
    public static int gamesWon;
    public static int handsPlayed;
    public static int handsWon;
    public static int biggestPot;

    // --- Reset all to defaults and store them ---
    public static void reset() {
        cash = 4500;
        wins = 0;
        losses = 0;
        showdownWins = 0;
        showdownLosses = 0;
        roundsWon = 0;
        // Copies cash, so it must stay after the line that sets cash. Moved above it,
        // bestBankroll would keep whatever cash held before the reset.
        bestBankroll = cash;
        roundsLost = 0;

        rankLevel = 1;
        flags = 0;

        round3Wins = 0;
        round2Losses = 0;
        round3Losses = 0;
        bonusCount = 0;
        lastOpponent = -1;
        previousOpponent = -1;
        lastChange = 0;

        firstHandTipPending = true;
        secondHandTipPending = true;
        turnTipPending = true;
        animations = true;
        canContinue = false;

        // Because it saves at once, a reset also overwrites the stored record, not just the
        // fields.
        save();
    }

    // --- Unlocked opponent count for the current rank level ---
    public static int unlockedCount() {
        // Rank level 1 gives 3 slots and 2 gives 4. Every other value, including 0 or a negative
        // one, gives 6.
        int slots;
        if (rankLevel == 1) {
            slots = 3;
        } else if (rankLevel == 2) {
            slots = 4;
        } else {
            slots = 6;
        }
        return slots;
    }

    // --- Recompute the derived values from the stored ones ---
    private static void updateDerived() {
        // Example: 3 rounds won and 2 lost give gamesPlayed 5 and gamesWon 3.
        gamesPlayed = roundsWon + roundsLost;
        gamesWon = roundsWon;
        handsPlayed = wins + losses;
        handsWon = wins;
        biggestPot = bestBankroll;
    }

    public static int winPercent() {
        // Integer division truncates, so 2 wins out of 3 games give 66. The zero test avoids
        // division by zero, and a gamesWon above about 21 million overflows the product.
        return gamesPlayed == 0 ? 0 : gamesWon * 100 / gamesPlayed;
    }

    public static int handPercent() {
        return handsPlayed == 0 ? 0 : handsWon * 100 / handsPlayed;
    }

    // --- Read the record written by save(), in the same order ---
    public static void load() throws IOException {
        // A missing record raises IOException before any field is changed.
        byte[] data = RecordStorage.readRecord(3, 1);
        if (data == null) {
            throw new IOException("no profile record");
        }
        // The record is 65 bytes: fourteen ints, four bytes and five booleans. A shorter record
        // makes a read throw EOFException partway, after earlier fields have already been
        // overwritten, and updateDerived then does not run.
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        try {
            cash = dis.readInt();
            wins = dis.readInt();
            losses = dis.readInt();
            showdownWins = dis.readInt();
            showdownLosses = dis.readInt();
            roundsWon = dis.readInt();
            bestBankroll = dis.readInt();
            roundsLost = dis.readInt();
            rankLevel = dis.readByte();
            flags = dis.readByte();
            round3Wins = dis.readInt();
            round2Losses = dis.readInt();
            round3Losses = dis.readInt();
            bonusCount = dis.readInt();
            lastOpponent = dis.readByte();
            previousOpponent = dis.readByte();
            lastChange = dis.readInt();
            firstHandTipPending = dis.readBoolean();
            secondHandTipPending = dis.readBoolean();
            turnTipPending = dis.readBoolean();
            animations = dis.readBoolean();
            canContinue = dis.readBoolean();
            // load writes straight into SceneController's field.
            SceneController.gameTypeIndex = dis.readInt();
        } finally {
            dis.close();
        }
        updateDerived();
    }

    // --- Serialize all fields and store them ---
    public static void save() {
        // The derived totals are refreshed before writing, although they are not part of the
        // record.
        updateDerived();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(cash);
            dos.writeInt(wins);
            dos.writeInt(losses);
            dos.writeInt(showdownWins);
            dos.writeInt(showdownLosses);
            dos.writeInt(roundsWon);
            dos.writeInt(bestBankroll);
            dos.writeInt(roundsLost);
            dos.writeByte(rankLevel);
            dos.writeByte(flags);
            dos.writeInt(round3Wins);
            dos.writeInt(round2Losses);
            dos.writeInt(round3Losses);
            dos.writeInt(bonusCount);
            dos.writeByte(lastOpponent);
            dos.writeByte(previousOpponent);
            dos.writeInt(lastChange);
            dos.writeBoolean(firstHandTipPending);
            dos.writeBoolean(secondHandTipPending);
            dos.writeBoolean(turnTipPending);
            dos.writeBoolean(animations);
            dos.writeBoolean(canContinue);
            // The raise index belongs to SceneController but is stored as the last int of this
            // record.
            dos.writeInt(SceneController.gameTypeIndex);
            // With the layout above, this prints 65.
            System.out.println("baos.size is " + baos.size());

            // Record 3, 1 is the same record that load reads.
            RecordStorage.writeRecord(3, 1, baos.toByteArray());
        } catch (IOException e) {
            System.out.println("Unhandled IO exception storing profile in PlayerProfile.store()" + e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip the other.
            try { dos.close(); } catch (IOException ignored) {}
            try { baos.close(); } catch (IOException ignored) {}
        }
        System.out.println("finish of function store()");
    }
}
