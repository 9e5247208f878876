/**
 * Drives a hand frame by frame and turns key flags into game actions. advanceHand updates the
 * shared ActionScheduler, lets the Dealer advance only when the scheduler is at state 0 with no
 * delay, and updates the card animation. It then acts on the Dealer.gameState codes that need
 * table or UI work, and returns true once gameState is -1. processInput reads GameControl flags
 * for debug toggles, menu moves, bet steps and the OK key. The two methods share awaitingAction
 * and actionSent: state 42 sends the result action once and waits for OK to set awaitingAction,
 * and state 13 clears both.
 */
public final class HandController {

    /**
     * Counts how long a bet key has been held, and goes back to 0 when neither bet key is down.
     */
    private static int repeatTicks;
    /**
     * The one scheduler that both methods use and whose state and delay gate the dealer.
     */
    public static ActionScheduler actionQueue = new ActionScheduler();

    public static boolean advanceHand(int ticks) {

        // With no game running, nothing is updated and the hand counts as finished.
        if (Dealer.gameState == -1) {
            return true;
        }

        actionQueue.update(ticks);

        // After a scheduler state change, the 500-tick delay holds the dealer back until it runs
        // out.
        if (actionQueue.currentState == 0 && actionQueue.delayTicks == 0) {
            Dealer.advanceState(ticks);
        }

        CribbageGame.updateAnimation(ticks);

        switch (Dealer.gameState) {

            case 11:
                // State 11 passes to 12 after a single frame.
                Dealer.gameState = 12;
                break;

            case 13:
                // Clears the per-hand flags and end texts every frame of state 13, slides the
                // panels to their idle places and stays here until animationTimer reaches 0.
                awaitingAction = false;
                actionSent = false;
                CribbageGame.resultTitle = "";
                CribbageGame.resultText = "";
                CribbageGame.setAnimating(false);

                if (CribbageGame.animationTimer == 0) {
                    Dealer.gameState = 14;
                }
                break;

            case 15: {
                // When seatA deals, the scheduler starts at once and the up arrays are written
                // directly. Otherwise the same values are written to the down arrays and the
                // state waits for the countdown.
                if (Dealer.seatA.isDealer) {
                    actionQueue.startFirst(0);
                    CribbageGame.upCards[0] = 1;
                    CribbageGame.upCards[1] = 0;
                    CribbageGame.upCards[2] = 0;
                    CribbageGame.upKinds[0] = 0;
                    CribbageGame.upKinds[1] = -1;
                    CribbageGame.upKinds[2] = -1;
                    Dealer.gameState = 16;
                } else {
                    CribbageGame.downCards[0] = 1;
                    CribbageGame.downCards[1] = 0;
                    CribbageGame.downCards[2] = 0;
                    CribbageGame.downKinds[0] = 0;
                    CribbageGame.downKinds[1] = -1;
                    CribbageGame.downKinds[2] = -1;

                    if (CribbageGame.updateCountdown(ticks)) {
                        Dealer.gameState = 16;
                    }
                }
                break;
            }

            case 17: {
                // Mirrors state 15 with the roles swapped. It runs at once when seatA is not the
                // dealer, and the second slot is also set to 1 and 0.
                if (!Dealer.seatA.isDealer) {
                    actionQueue.startFirst(0);
                    CribbageGame.upCards[0] = 1;
                    CribbageGame.upCards[1] = 1;
                    CribbageGame.upCards[2] = 0;
                    CribbageGame.upKinds[0] = 0;
                    CribbageGame.upKinds[1] = 0;
                    CribbageGame.upKinds[2] = -1;
                    Dealer.gameState = 18;
                } else {
                    CribbageGame.downCards[0] = 1;
                    CribbageGame.downCards[1] = 1;
                    CribbageGame.downCards[2] = 0;
                    CribbageGame.downKinds[0] = 0;
                    CribbageGame.downKinds[1] = 0;
                    CribbageGame.downKinds[2] = -1;

                    if (CribbageGame.updateCountdown(ticks)) {
                        Dealer.gameState = 18;
                    }
                }
                break;
            }

            case 20: {
                // A finished animator counts as dropped, so updateDrop is skipped.
                boolean dropDone = true;
                if (!CardDealAnimator.finished) {
                    dropDone = CardDealAnimator.updateDrop(ticks);
                }

                if (dropDone) {
                    if (Dealer.seatA.isDealer) {
                        // Action 0 also marks the scheduler's reset as seen.
                        actionQueue.applyAction((byte) 0);
                    }

                    Player first = Dealer.getSeatByRole((byte) 80);
                    Player second = Dealer.getSeatByRole((byte) 81);
                    // A positive diff means the second role has bet more and state 21 follows.
                    // Otherwise mapStatusCode may redirect, and if it does, both seats collect
                    // their bets.
                    int diff = second.bet - first.bet;
                    if (diff > 0) {
                        Dealer.gameState = 21;
                    } else {
                        Dealer.gameState = Dealer.mapStatusCode((byte) 21);
                        if (Dealer.gameState != 21) {
                            second.collectBets();
                            first.collectBets();
                        }
                    }
                }
                break;
            }

            case 22:
            case 27:
            case 32:
            case 37:
                // Turn statuses 1 to 6 all become 7 in the betting states, and other statuses are
                // left alone.
                switch (BettingRound.turnStatus) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        BettingRound.turnStatus = 7;
                }
                break;

            case 23:
                Dealer.gameState = Dealer.mapStatusCode((byte) 24);
                break;

            case 25:
                // Slides 3, 4 and 5 are used in states 25, 30 and 35. A status code of 108 skips
                // ahead, for example from 25 straight to 29 instead of 26.
                if (CardDealAnimator.updateSlide(ticks, 3)) {
                    Dealer.gameState = (Dealer.getStatusCode() == 108) ? (byte) 29 : (byte) 26;
                }
                break;

            case 28:
                Dealer.gameState = Dealer.mapStatusCode((byte) 29);
                break;

            case 30: {
                if (CardDealAnimator.updateSlide(ticks, 4)) {
                    Dealer.gameState = (Dealer.getStatusCode() == 108) ? (byte) 34 : (byte) 31;
                }
                break;
            }

            case 33:
                Dealer.gameState = Dealer.mapStatusCode((byte) 34);
                break;

            case 35:
                if (CardDealAnimator.updateSlide(ticks, 5)) {
                    Dealer.gameState = (Dealer.getStatusCode() == 108) ? (byte) 41 : (byte) 36;
                }
                break;

            case 38:
                Dealer.gameState = Dealer.mapStatusCode((byte) 39);
                break;

            case 40:
                CribbageGame.syncPositions();
                // Waits until seatA holds two hole cards, then sends action 5. The next state is
                // 19 if the first role has no hole cards, otherwise it follows the board: 0 cards
                // give 24, 3 give 29, 4 give 34 and any other count gives 41.
                if (Dealer.seatA.holeCardCount == 2) {
                    actionQueue.applyAction((byte) 5);
                    byte nextState;
                    if (Dealer.getSeatByRole((byte) 80).holeCardCount == 0) {
                        nextState = 19;
                    } else {
                        switch (Board.cardCount) {
                            case 0:
                                nextState = 24;
                                break;
                            case 3:
                                nextState = 29;
                                break;
                            case 4:
                                nextState = 34;
                                break;
                            default:
                                nextState = 41;
                        }
                    }
                    Dealer.gameState = nextState;
                }
                break;

            case 42:
                // Sends the result action only once per visit: 7 when winnerType is 71, otherwise
                // 8. The state then waits until the OK key in processInput sets awaitingAction.
                if (!actionSent) {
                    actionQueue.applyAction(Dealer.winnerType == 71 ? (byte) 7 : (byte) 8);
                    actionSent = true;
                }

                if (actionSent && awaitingAction) {
                    // The & evaluates both sides. A hand count of 1 or 2 shows its tip popup if
                    // that tip is still pending.
                    if (Dealer.handCount == 1 & PlayerProfile.firstHandTipPending) {
                        // Clearing the pending flag means each tip is shown only once.
                        PlayerProfile.firstHandTipPending = false;
                        GameStateMachine.popupTitle = Assert.firstHandTipTitle;
                        GameStateMachine.popupText = Assert.firstHandTipText;
                        GameStateMachine.setState(7);
                    } else if (Dealer.handCount == 2 & PlayerProfile.secondHandTipPending) {
                        PlayerProfile.secondHandTipPending = false;
                        GameStateMachine.popupTitle = Assert.secondHandTipTitle;
                        GameStateMachine.popupText = Assert.secondHandTipText;
                        GameStateMachine.setState(7);
                    }

                    // Play continues from state 12 unless either seat is busted, in which case 43
                    // is used. A popup state does not stop this assignment.
                    Dealer.gameState = 12;

                    if (Dealer.seatA.isBusted() | Dealer.seatB.isBusted()) {
                        Dealer.gameState = 43;
                    }
                }
                break;

            case 44:
                // Resetting to -1 makes this call, and every later call, return true.
                Dealer.reset();
                Dealer.gameState = -1;
                CribbageGame.animating = false;
                break;
        }

        // The refresh request is raised in whichever frame gameState ends up at one of these four
        // states.
        if (Dealer.gameState == 34 || Dealer.gameState == 29 || Dealer.gameState == 24 || Dealer.gameState == 19) {
            GameControl.refreshRequested = true;
        }

        return Dealer.gameState == -1;
    }

    public static void processInput(int ticks) {

        // In debug mode, flags 0x80000 and 0x20000 are consumed here, and the play branches below
        // also require debug mode to be off.
        if (CribbageGame.debugMode) {

            // Debug keys: cycle the AI profile and toggle test settings
            if (GameControl.consumeFlag(0x80000)) {

                // The cycle runs -1, 92, 93, then 95 with sizes 3, 4 and 5, and back to -1. 94
                // joins the cycle at 95 size 3, and 96 follows its bet size.
                switch (GameEngine.forcedAction) {

                    case -1:
                        GameEngine.forcedAction = 92;
                        GameEngine.forcedBetSize = -1;
                        GameEngine.debugLabel = "AIa-F";
                        break;

                    case 92:
                        GameEngine.forcedAction = 93;
                        GameEngine.forcedBetSize = -1;
                        GameEngine.debugLabel = "AIa-C/C";
                        break;

                    case 93:
                    case 94:
                        GameEngine.forcedAction = 95;
                        GameEngine.forcedBetSize = 3;
                        GameEngine.debugLabel = "AIa-B/R-S";
                        break;

                    case 95:
                    case 96:
                        if (GameEngine.forcedBetSize == 3) {
                            GameEngine.forcedAction = 95;
                            GameEngine.forcedBetSize = 4;
                            GameEngine.debugLabel = "AIa-B/R-M";
                            break;
                        }
                        if (GameEngine.forcedBetSize == 4) {
                            GameEngine.forcedAction = 95;
                            GameEngine.forcedBetSize = 5;
                            GameEngine.debugLabel = "AIa-B/R-L";
                            break;
                        }
                        if (GameEngine.forcedBetSize == 5) {
                            GameEngine.forcedAction = -1;
                            GameEngine.forcedBetSize = -1;
                            GameEngine.debugLabel = "AIa-?";
                        }
                        break;
                }

            } else if (GameControl.consumeFlag(0x40000)) {

                // Progress below 100 jumps to 100, exactly 100 goes to 0, and anything above 100
                // is left unchanged.
                if (LevelProgress.progress < 100) {
                    LevelProgress.setProgress(100);
                } else if (LevelProgress.progress == 100) {
                    LevelProgress.setProgress(0);
                }

            } else if (GameControl.consumeFlag(0x20000)) {

                // Steps through the stacked decks and then -1. The last index goes to -1, and the
                // next press gives 0.
                Deck.stackIndex++;

                if (Deck.stackIndex >= Deck.stacks.length) {
                    Deck.stackIndex = -1;
                }

            } else if (GameControl.consumeFlag(0x10000)) {

                CribbageGame.revealCards = !CribbageGame.revealCards;

            } else if (GameControl.consumeFlag(0x2000)) {

                Dealer.seatA.advanceBankroll();

            } else if (GameControl.consumeFlag(0x800)) {

                Dealer.seatB.advanceBankroll();
            }
        }

        // While 0x100000 is active animation is first switched off. In states 42 and 44 a consumed
        // press then toggles it.
        if (GameControl.isTriggered(0x100000)) {
            CribbageGame.setAnimating(false);
        }

        if (GameControl.consumeFlag(0x100000) && (Dealer.gameState == 42 || Dealer.gameState == 44)) {
            CribbageGame.setAnimating(!CribbageGame.isAnimating());
        }

        if (GameControl.consumeFlag(0x80000) && !CribbageGame.debugMode && ActionMenu.enabled) {
            if (ActionController.status == -1) {

                // setAction is called for every 93 or 94 entry in the menu, not only for the first
                // one.
                for (int i = 0; i < ActionMenu.actions.length; i++) {
                    if (ActionMenu.actions[i] == 93
                            || ActionMenu.actions[i] == 94) {
                        ActionController.setAction(ActionMenu.actions[i]);
                    }
                }
            }
        }

        if (GameControl.consumeFlag(0x20000) && !CribbageGame.debugMode && ActionMenu.enabled) {
            if (ActionController.status == -1) {
                for (int i = 0; i < ActionMenu.actions.length; i++) {
                    // Sends action 92 when the menu offers it and no action is pending.
                    if (ActionMenu.actions[i] == 92) {
                        ActionController.setAction((byte) 92);
                    }
                }
            }
        }

        if (GameControl.consumeFlag(0x100)) {
            ActionMenu.moveLeft();
        }

        if (GameControl.consumeFlag(0x80)) {
            ActionMenu.moveRight();
        }

        // Held keys auto-repeat after 750 ms
        if (GameControl.isTriggered(0x40) || GameControl.isTriggered(0x20)) {

            // Example at 16 ticks a frame: the press acts once, and from the 47th held frame (752
            // > 750) it acts on every frame.
            repeatTicks += ticks;

            // Decrease is checked first, so holding both keys only decreases.
            if (GameControl.consumeFlag(0x40) || (GameControl.isTriggered(0x40) && repeatTicks > 750)) {
                ActionMenu.decreaseBet();
            } else if (GameControl.consumeFlag(0x20) || (GameControl.isTriggered(0x20) && repeatTicks > 750)) {
                ActionMenu.increaseBet();
            }

        } else {
            repeatTicks = 0;
        }

        // Outside state 42, OK selects the menu entry if the menu is enabled. In state 42 it
        // confirms the result and also consumes flag 0x08.
        if (GameControl.consumeFlag(0x10)) {

            if (Dealer.gameState != 42) {

                if (ActionMenu.enabled) {
                    ActionMenu.select();
                } else {
                    System.out.println("ignoring ok key press");
                }

            } else {
                awaitingAction = true;
                GameControl.consumeFlag(0x08);
            }
        }
    }

    /**
     * Set by OK in state 42 and cleared every frame of state 13.
     */
    public static boolean awaitingAction;
    /**
     * Makes state 42 send its result action only once until state 13 clears the flag.
     */
    private static boolean actionSent;
}
