/*
 * Reads animation data from a stream and chooses which animation to play. The stream holds a
 * header of counts, the item ids, SeatState entries with up to five conditions, ActionTimer
 * entries with two limits each, and then index lists that switch off itemEnabled and itemLocked
 * flags. update() relies on the arrays that load() fills, so load() must run first. update()
 * chooses the current item, attaches every timer, sets the chip flags and loads that item's
 * animation. setAction() stores an action only when some entry's triggerAction matches it.
 */
import java.io.DataInputStream;
import java.io.IOException;

// ─────────────────────────────────────────────
// AnimData — item, entry and timer tables read from a stream
// ─────────────────────────────────────────────
public final class AnimData {

    /**
     * 23 is the value that both the constructor and update() restore; setAction only replaces it
     * with an action that an entry triggers on.
     */
    public byte currentAction = 23;

    public int     itemCount,   currentIndex;
    public int[]   itemIds;
    public boolean[] itemEnabled;
    private boolean[] itemLocked;
    /**
     * These two counts give how many index bytes load() reads after the timer table, first for
     * disabled items and then for locked ones.
     */
    private int      disabledCount  = 0;
    private int      lockedCount    = 0;

    public boolean    randomStart;

    public int           entryCount;
    public SeatState[]   entries;

    public int           subEntryCount;
    public ActionTimer[] subEntries;

    public boolean changed;

    public static int nextStateIndex = -1;

    public AnimData() {
        entryCount    = subEntryCount = itemCount = currentIndex = 0;
        entries       = null;
        randomStart   = changed = false;
        currentAction = 23;
    }

    // ── load from stream ────────────────────────────────────────────────────────

    public final void load(DataInputStream in) {
        try {
            // The header is six bytes in this order: item count, entry count, sub-entry count,
            // disabled count, locked count and the random-start flag.
            itemCount    = in.readByte();
            currentIndex = 0;
            entryCount   = in.readByte();
            subEntryCount = in.readByte();
            disabledCount = in.readByte();
            lockedCount   = in.readByte();
            randomStart   = in.readByte() != 0;

            if (itemCount != 0) {
                itemIds = new int[itemCount];
                for (int i = 0; i < itemCount; i++) itemIds[i] = in.readByte();
            }

            if (entryCount != 0) {
                entries = new SeatState[entryCount];
                for (int i = 0; i < entryCount; i++) {
                    entries[i] = new SeatState();
                    SeatState entry = entries[i];
                    try {
                        entry.triggerAction  = in.readByte();
                        entry.chancePercent  = in.readByte();
                        entry.nextStateIndex = in.readByte();
                        entry.conditionCount = in.readByte();
                        // The count is capped at five, and the three arrays and the loop below are
                        // sized from the capped value.
                        if (entry.conditionCount > 5) entry.conditionCount = 5;
                        entry.conditionKinds = new byte[entry.conditionCount];
                        entry.comparisons    = new byte[entry.conditionCount];
                        entry.thresholds     = new int[entry.conditionCount];
                        for (int j = 0; j < entry.conditionCount; j++) {
                            entry.conditionKinds[j] = in.readByte();
                            entry.comparisons[j]    = in.readByte();
                            // Each threshold is a length byte followed by that many digit bytes,
                            // and both are passed to SeatState.parseDecimal.
                            byte digitCount = in.readByte();
                            byte[] digits = new byte[digitCount];
                            for (int k = 0; k < digitCount; k++) digits[k] = in.readByte();
                            entry.thresholds[j] = SeatState.parseDecimal(digits, digitCount);
                        }
                    } catch (IOException ex) {
                        // An error inside one entry is printed, the entry keeps whatever was read
                        // before the error, and the loop moves on to the next entry.
                        System.out.println(ex);
                    }
                }
            }

            if (subEntryCount != 0) {
                subEntries = new ActionTimer[subEntryCount];
                for (int i = 0; i < subEntryCount; i++) {
                    subEntries[i] = new ActionTimer();
                    ActionTimer timer = subEntries[i];
                    try {
                        timer.mode = in.readByte();
                        // Every timer reads exactly two limits, in the same length-then-digits
                        // form as the thresholds.
                        for (int j = 0; j < 2; j++) {
                            byte digitCount = in.readByte();
                            byte[] digits = new byte[digitCount];
                            for (int k = 0; k < digitCount; k++) digits[k] = in.readByte();
                            timer.limits[j] = SeatState.parseDecimal(digits, digitCount);
                        }
                    } catch (IOException ex) {
                        System.out.println(ex);
                    }
                }
            }

            // All items start enabled, and each index byte then disables one item; for example,
            // itemCount 3 with disabled index 2 gives {true, true, false}.
            itemEnabled = new boolean[itemCount];
            for (int i = 0; i < itemCount; i++) itemEnabled[i] = true;
            if (disabledCount != 0)
                for (int i = 0; i < disabledCount; i++) {
                    int idx = in.readByte();
                    itemEnabled[idx] = false;
                }

            // Locked flags start as all true, and each listed index sets its item to false.
            itemLocked = new boolean[itemCount];
            for (int i = 0; i < itemCount; i++) itemLocked[i] = true;
            if (lockedCount != 0)
                for (int i = 0; i < lockedCount; i++) {
                    int idx = in.readByte();
                    itemLocked[idx] = false;
                }

        } catch (IOException e) {
            // An error outside the per-entry loops abandons every section of load() that has not
            // been read yet.
            System.out.println(e);
        }
    }

    public final void update() {
        changed = false;

        // With randomStart and more than one item, the start index is drawn from
        // RandomUtil.nextInt(itemCount); in every other case it is 0.
        if (randomStart && itemCount > 1)
            currentIndex = RandomUtil.nextInt(itemCount);
        else
            currentIndex = 0;

        currentAction = 23;

        // The timers are attached before the animation is loaded.
        for (int i = 0; i < subEntryCount; i++)
            subEntries[i].attach(this);

        if (itemCount > 0) {
            // showFirstChip needs at least one pass and showSecondChip at least two; both then
            // follow the current item's enabled flag.
            CribbageGame.showFirstChip = CardDealAnimator.passCount < 1 ? false : itemEnabled[currentIndex];
            CribbageGame.showSecondChip = CardDealAnimator.passCount < 2 ? false : itemEnabled[currentIndex];
            GameEngine.loadAnimation(itemIds[currentIndex]);
        }
    }

    public final void setAction(byte action) {
        // Actions 2 and 3 become 4 while seatA is all-in. The entry check below then
        // applies to 4.
        if ((action == 2 || action == 3)
                && Dealer.seatA.isAllIn())
            action = 4;

        // only accept an action that one of the entries handles
        int i = 0;
        while (i < entryCount && entries[i].triggerAction != action) i++;
        // When the scan ends before entryCount, a match was found. For example, action 3 while
        // seatA is all-in becomes 4, and with triggers {1, 4} currentAction becomes 4; otherwise
        // currentAction is left as it was.
        if (i < entryCount) currentAction = action;
    }
}
