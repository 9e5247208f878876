/**
 * Runs a small state machine over an array of AnimData states. applyAction stores an action code
 * on the current state, and update handles that code once per frame. Code 20 moves the state to
 * its next item and loads that item's animation. Any other code picks the first entry for that
 * code whose chance roll and conditions pass, and that entry names the next state. Each change of
 * state sets delayTicks to 500, and HandController holds the dealer until the scheduler is back at
 * state 0 with no delay left. A currentState of -1 stops both methods from reading states.
 */
public final class ActionScheduler {

    /**
     * States are indexed by currentState, by startIndices and by the nextStateIndex of matched
     * entries.
     */
    public AnimData[] states;
    /**
     * Starts at 0, so update works on states[0] even before startFirst is called; -1 halts the
     * scheduler.
     */
    public int currentState = 0;
    public int stateCount = 0;
    /**
     * Only applyAction sets this and nothing clears it. The rewrite of actions 13–18 to 0
     * therefore happens at most once for each scheduler, and only if no 0 came first.
     */
    private boolean resetSeen = false;
    /**
     * Counts down in update and is clamped at 0. It is set to 500 on each state change, and
     * HandController advances the dealer only while this is 0.
     */
    public int delayTicks = 0;
    public int[] startIndices = new int[1];

    /**
     * For example, a first call with 15 and no earlier 0 stores 0 instead, and a later 15 is
     * stored as 15. Calls are ignored while currentState is -1.
     */
    public final void applyAction(byte action) {

        if (this.currentState == -1) {
            return;
        }

        {
            if (action == 0) {
                resetSeen = true;
            }
            if (action >= 13 && action <= 18 && !resetSeen) {
                resetSeen = true;
                action = 0;
            }
            states[currentState].setAction(action);
        }
    }

    /**
     * Jumps straight to the state named by startIndices[0] and updates it, without the 500-tick
     * delay that a change through update sets.
     */
    public final void startFirst(int ticks) {
        int start = startIndices[0];
        currentState = start;
        states[start].update();
    }

    /**
     * Sub-entries are ticked on every call. The pending action is handled only while the state's
     * changed flag is false.
     */
    public final void update(int ticks) {

        if (delayTicks > 0) {
            delayTicks -= ticks;
            // Example: 30 left and 50 ticks gives -20, which is clamped to 0 so that the exact
            // zero test in HandController succeeds.
            if (delayTicks < 0) {
                delayTicks = 0;
            }
        }

        if (currentState != -1) {

            boolean changeState = false;
            AnimData state = states[currentState];

            for (int i = 0; i < state.subEntryCount; i++) {
                state.subEntries[i].update(ticks);
            }

            // The label lets the inner branch leave the whole evaluation without reaching the
            // entry scan.
            evaluate:
            if (!state.changed) {

                byte triggerAction;

                // A handled action is written back as 23, so 23 means nothing is pending. While
                // the engine animation is not ready, a pending 23 is turned into 20 or 21.
                if ((triggerAction = state.currentAction) == 23 && !GameEngine.animationReady) {

                    // Example: with itemCount 3, index 1 gives 20 (advance to item 2), and index
                    // 2, the last one, gives 21.
                    if (state.currentIndex != state.itemCount - 1 && !state.randomStart) {
                        triggerAction = 20;
                    } else {
                        if (state.changed) {
                            state.currentAction = 21;
                            break evaluate;
                        }
                        triggerAction = 21;
                    }
                }

                if (triggerAction != 23) {

                    if (triggerAction == 20) {

                        // A single item stays at index 0, and randomStart leaves the index where
                        // it is.
                        if (state.itemCount == 1) {
                            state.currentIndex = 0;
                        } else if (!state.randomStart) {
                            state.currentIndex++;
                        }

                        // showFirstChip needs at least one pass and showSecondChip needs two.
                        CribbageGame.showFirstChip = (CardDealAnimator.passCount < 1) ? false : state.itemEnabled[state.currentIndex];
                        CribbageGame.showSecondChip = (CardDealAnimator.passCount < 2) ? false : state.itemEnabled[state.currentIndex];

                        // The current up arrays are saved into the prev arrays before the item's
                        // animation is loaded.
                        System.arraycopy(CribbageGame.upCards, 0, CribbageGame.upCardsPrev, 0, CribbageGame.upCardsPrev.length);
                        System.arraycopy(CribbageGame.upKinds, 0, CribbageGame.upKindsPrev, 0, CribbageGame.upKindsPrev.length);

                        GameEngine.loadAnimation(state.itemIds[state.currentIndex]);

                    } else {

                        // Take the first entry for this action whose chance roll and conditions all pass
                        nextEntry:
                        for (int m = 0; m < state.entryCount; m++) {

                            SeatState entry = state.entries[m];

                            if (triggerAction != entry.triggerAction) {
                                continue;
                            }

                            // Passes when the roll is below chancePercent, so with rolls of 0–99
                            // a chancePercent of 30 passes 30 in 100.
                            if (RandomUtil.nextInt(100) >= entry.chancePercent) {
                                continue;
                            }

                            // Every condition must pass. A failing comparison jumps to the next
                            // entry, so the entry's chance roll is spent even when a condition
                            // fails.
                            for (int n = 0; n < entry.conditionCount; n++) {

                                int value;

                                switch (entry.conditionKinds[n]) {

                                    case 0:
                                        value = LevelProgress.progress;
                                        break;

                                    case 1:
                                        // Kind 1 reads handStrength[1], or handStrength[0] when
                                        // index 1 is negative.
                                        if (Dealer.seatA.handStrength[1] < 0) {
                                            value = Dealer.seatA.handStrength[0];
                                        } else {
                                            value = Dealer.seatA.handStrength[1];
                                        }
                                        break;

                                    case 2:
                                        // Bankroll as a percentage of startingStack, using integer
                                        // division: 250 * 100 / 1000 = 25. A startingStack of 0
                                        // throws ArithmeticException.
                                        value = Dealer.seatA.bankroll * 100 / TableSettings.startingStack;
                                        break;

                                    case 3:
                                    case 4: {
                                        // Kind 3 always uses index 0; kind 4 uses index 0 in round
                                        // 60 and index 1 in every other round.
                                        int seatIndex = ((entry.conditionKinds[n] == 3 || BettingRound.bettingRound == 60) ? 0 : 1);
                                        value = ((Dealer.seatA.handStrength[seatIndex] > GameEngine.getAggression(seatIndex)) ? 1 : 0);
                                        break;
                                    }

                                    // Kind 5 compares the threshold against a fixed 0.
                                    case 5:
                                        value = 0;
                                        break;

                                    default:
                                        // Inside the switch, continue moves to the next condition,
                                        // so an unknown kind is skipped and never blocks the
                                        // entry.
                                        continue;

                                }

                                // Comparison 0 passes when value > threshold, 1 when value <
                                // threshold, 2 when they are equal, 3 when they differ, 4 when
                                // value <= threshold and 5 when value >= threshold. Any other code
                                // passes. Example: progress 40 with comparison 0 and threshold 30
                                // passes.
                                switch (entry.comparisons[n]) {
                                    case 0:
                                        if (entry.thresholds[n] >= value) {
                                            continue nextEntry;
                                        }
                                        break;

                                    case 1:
                                        if (entry.thresholds[n] <= value) {
                                            continue nextEntry;
                                        }
                                        break;

                                    case 2:
                                        if (entry.thresholds[n] != value) {
                                            continue nextEntry;
                                        }
                                        break;

                                    case 3:
                                        if (entry.thresholds[n] == value) {
                                            continue nextEntry;
                                        }
                                        break;

                                    case 4:
                                        if (entry.thresholds[n] < value) {
                                            continue nextEntry;
                                        }
                                        break;

                                    case 5:
                                        if (entry.thresholds[n] > value) {
                                            continue nextEntry;
                                        }
                                        break;

                                }

                            }

                            // Both statics get the index, but only AnimData.nextStateIndex is read
                            // below.
                            SeatState.lastStateIndex = entry.nextStateIndex;
                            AnimData.nextStateIndex = SeatState.lastStateIndex;
                            changeState = true;
                            break;
                        }
                    }

                    // The stored action is cleared only when it was handled as stored. A 20 or 21
                    // substituted for 23 leaves currentAction at 23.
                    if (triggerAction == state.currentAction) {
                        state.currentAction = 23;
                    }
                }
            }

            // A matched entry that points back to the current state changes nothing and sets no
            // delay.
            if (changeState && AnimData.nextStateIndex != this.currentState) {

                int nextState = AnimData.nextStateIndex;

                if (this.currentState != nextState) {
                    this.delayTicks = 500;
                } else {
                    this.delayTicks = 0;
                }

                currentState = nextState;
                states[nextState].update();
            }
        }

        // Runs on every call, even when currentState is -1.
        GameEngine.advanceAnimation(ticks);
    }
}
