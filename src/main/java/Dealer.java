/**
 * Holds data and methods pertaining to the ongoing game, and also 
 * handles the dealing of cards.
 */
public final class Dealer {

    /**
     * The current hand number in a given game (the first hand = 1).
     */
    public static int handCount;
    
    /**
     * The current state of the dealer/game in general.
     */
    public static byte gameState;
    
    /**
     * Set to <code>true</code> when the hand strengths were updated after
     * cards were dealt in the current state step.
     */
    public static boolean dealingCards;
    
    /**
     * Set to <code>true</code> once the current hand has reached the showdown.
     */
    private static boolean wentToShowdown;

    /**
     * The type of the player who won the last hand, or -1.
     */
    public static byte winnerType;
    
    /**
     * The combined bankroll of both players at the start of a level.
     */
    public static int totalChips;

    /**
     * This flag is set to <code>true</code> if Player A
     * is ahead in hand strength after the turn card.
     */
    public static boolean seatAAhead;

    /**
     * The player in seat A.
     */
    public static Player seatA;

    /**
     * The player in seat B.
     */
    public static Player seatB;

    /**
     * This is the player to act in the current betting round.
     * For the preflop this is the dealer; for all other betting
     * rounds it is the non-dealer.
     */
    public static Player activeSeat;

    /**
     * This is the player that is not currently acting in the
     * betting round.
     */
    public static Player otherSeat;

    /**
     * The hole cards and board cards of the player whose hand is
     * examined at the end of a hand.
     */
    private static int[] showdownCards = new int[7];
    
    /**
     * Two cards picked out of the showdown cards by the hand evaluator.
     */
    public static int[] winningCards = new int[2];    
    
    /**
     * Delay counter that runs before the hand is settled.
     */
    private static int settleDelay;
    
    /**
     * The equity for seat A.
     */
    public static int seatAEquity;
    
    /**
     * The equity for seat B.
     */
    public static int seatBEquity;
    
    static {
        // Seat B is built with type 70, the only seat type for which runBettingTurn sets the
        // CribbageGame target values before passing the turn.
        seatB = new Player((byte) 70);
        seatA = new Player((byte) 71);
        reset();
    }
    
    /**
     * Clears the table cards, the pot and the seats before a new game.
     */
    public static void reset() {
        Board.cardCount = Board.pot = 0;
        gameState = -1;
        handCount = 0;
        activeSeat = otherSeat = null;
        wentToShowdown = false;
        winnerType = -1;
        Deck.stackIndex = -1;
    }
    
    /**
     * Moves from one state to the next.
     * 
     * @param iMilliSeconds the elapsed time since the last call.
     */
    public static void advanceState(final int iMilliSeconds) {
        // Cleared on every call, so it is true only for the single step in which updateEquities
        // ran.
        dealingCards = false;
        // States in the first group return without changing gameState, so this method never leaves
        // them by itself; gameState has to be set from outside for play to go on.
        switch (gameState) {
            case -1:
            case 11:
            case 13:
            case 15:
            case 17:
            case 20:
            case 23:
            case 25:
            case 28:
            case 30:
            case 33:
            case 35:
            case 38:
            case 40:
            case 42:
            case 44:
                // nothing to do in these states
                return;
            case 10: 
                Assert.check(TableSettings.gameType != -1, "HOLDEM game type has not been set");
                Assert.check((seatA != null) & (seatB != null), "both players have not yet joined");
                handCount = 0;
                seatA.isDealer = true;
                seatB.isDealer = false;
                CribbageGame.startGame();   
                GameEngine.resetAi();
                totalChips = (seatA.bankroll + seatB.bankroll);
                PlayerProfile.canContinue = false;
                PlayerProfile.lastChange = 0;
                if (TableSettings.tableMode == 4) {
                    PlayerProfile.flags = 1;
                }
                // The level setup here must follow startGame and the totalChips capture, because
                // totalChips reads the bankrolls as they stand at this point.
                CribbageGame.setChipPile(seatA.bankroll);
                gameState = 11;
                break;
            case 12: 
                Assert.check((seatA != null) & (seatB != null), "both players have not yet joined");
                Assert.check(seatA.isDealer | seatB.isDealer, "lost the button!");
                Assert.check(!(seatA.isDealer & seatB.isDealer), "too many buttons!");
                winningCards[0] = winningCards[1] = -1;
                settleDelay = 0;
                Board.cardCount = Board.pot = 0;
                // Moves the button: seat A takes seat B's flag and seat B takes the opposite. With
                // exactly one dealer, as asserted above, A=true/B=false becomes A=false/B=true.
                seatA.isDealer = seatB.isDealer;
                seatB.isDealer = !seatA.isDealer;
                CribbageGame.resetRound();
                handCount += 1;
                wentToShowdown = false;
                winnerType = -1;
                seatA.startHand();
                seatB.startHand();
                GameEngine.startingBankroll = seatA.bankroll;
                Deck.nextCard = 0;
                // Shuffle step: remaining always equals cards.length - i, so dst is i plus an
                // offset from nextInt(0, remaining - 1). Each card is swapped only with a card at
                // or after its own slot, and slots before i are never touched again.
                int remaining = Deck.cards.length;
                for (int i = 0; i < Deck.cards.length; i += 1) {
                    final int src = Deck.cards[i];
                    final int dst = RandomUtil.nextInt(0, remaining - 1) + i;
                    Deck.cards[i] = Deck.cards[dst];
                    Deck.cards[dst] = src;
                    remaining -= 1;
                }
                if (Deck.stackIndex != -1) {
                    // move the stacked cards to the top of the deck
                    int[] stack;
                    // The stack array is assigned inside this check's argument, so this call
                    // cannot be dropped without leaving stack unassigned.
                    Assert.check(Assert.validCards(stack =
                            Deck.stacks[Deck.stackIndex], stack.length), "error in card stack");
                    // Puts stack[i] into slot i and moves the card that was there into the stacked
                    // card's old slot, so the deck stays a permutation. Searching from the end
                    // finds that old slot before slot i, because the earlier slots already hold
                    // the earlier stack cards.
                    for (int i = 0; i < stack.length; i += 1) {
                        final int src = Deck.cards[i];
                        Deck.cards[i] = stack[i];
                        for (int j = Deck.cards.length - 1; j >= 0; j -= 1) {
                            if (Deck.cards[j] == stack[i]) {
                                Deck.cards[j] = src;
                                break;
                            }
                        }
                    }
                    // The result of this second validity check is not used here.
                    Assert.validCards(Deck.cards, Deck.cards.length);
                }
                gameState = 13;
                break;
            case 14:
                seatA.postSmallBlind();
                seatB.postSmallBlind();
                gameState = 15;
                break;
            case 16:
                seatA.postBigBlind();
                seatB.postBigBlind();
                gameState = 17;
                break;
            case 18:
                // an all-in player is owed the part of the other bet it could not match
                final Player dealer = getSeatByRole((byte) 80);
                final Player nonDealer = getSeatByRole((byte) 81);
                if (nonDealer.isAllIn()) {
                    nonDealer.shortfall = Math.max(dealer.bet - nonDealer.bet, 0);
                }
                if (dealer.isAllIn()) {
                    dealer.shortfall = Math.max(nonDealer.bet - dealer.bet, 0);
                    dealer.collectBets();
                    nonDealer.collectBets();
                }
                gameState = 19;
                // Stays true through the hole-card deal and is cleared only at the end of
                // updateEquities.
                GameControl.busy = true;
                break;
            case 19:
                // Deals two cards each in turn, starting with the non-dealer, so Deck.nextCard
                // moves forward by 4.
                final Player dealtFirst = getSeatByRole((byte) 81);
                final Player dealtSecond = getSeatByRole((byte) 80);
                dealtFirst.addHoleCard(Deck.cards[Deck.nextCard++]);
                dealtSecond.addHoleCard(Deck.cards[Deck.nextCard++]);
                dealtFirst.addHoleCard(Deck.cards[Deck.nextCard++]);
                dealtSecond.addHoleCard(Deck.cards[Deck.nextCard++]);
                updateEquities(true);
                gameState = 20;
                break;
            case 21:
                startBettingRound((byte) 60);
                // Only the preflop round calls raise() right after starting. runBettingTurn
                // subtracts one raise in state 22 to make up for it.
                BettingRound.countRaise();
                gameState = 22;
                break;
            case 22:
                CribbageGame.setAnimating((activeSeat.isHuman()));
                if (CribbageGame.animationTimer == 0) {
                    runBettingTurn(iMilliSeconds);
                    // A turnStatus of 8 marks the round as finished. Until then this state
                    // repeats on every call, and it waits while animationTimer is non-zero.
                    if (BettingRound.turnStatus == 8) {
                        endBettingRound();
                        gameState = 23;
                        break;
                    }
                }
                break;
            case 24:
                // deal the flop
                Assert.check(Board.cardCount == 0, "wrong number of table cards, cannot deal flop");
                Assert.check(Deck.nextCard < (Deck.cards.length - 3), "not enough cards left in deck to deal flop");
                Board.cards[Board.cardCount++] = Deck.cards[Deck.nextCard++];
                Board.cards[Board.cardCount++] = Deck.cards[Deck.nextCard++];
                Board.cards[Board.cardCount++] = Deck.cards[Deck.nextCard++];
                // Passing false tells updateEquities to rate the board cards, so Board.cardCount
                // must already count the new cards.
                updateEquities(false);
                gameState = 25;
                break;
            case 26:
                startBettingRound((byte) 61);
                gameState = 27;
                break;
            case 27:
                CribbageGame.setAnimating(activeSeat.isHuman());
                if (CribbageGame.animationTimer == 0) {
                    runBettingTurn(iMilliSeconds);
                    if (BettingRound.turnStatus == 8) {
                        endBettingRound();
                        gameState = 28;
                        break;
                    }
                }
                break;
            case 29:
                // deal the turn
                Assert.check(Board.cardCount == 3, "wrong number of table cards, cannot deal flop");
                Assert.check(Deck.nextCard < Deck.cards.length, "not enough cards left in deck to deal turn");
                Board.cards[Board.cardCount++] = Deck.cards[Deck.nextCard++];
                updateEquities(false);
                // Ranks are compared only once, after the turn. Ties count as seat A not being
                // ahead.
                seatAAhead = seatA.evaluateHand() > seatB.evaluateHand();
                gameState = 30;
                break;
            case 31:
                startBettingRound((byte) 62);
                gameState = 32;
                break;
            case 32:
                CribbageGame.setAnimating(activeSeat.isHuman());
                if (CribbageGame.animationTimer == 0) {
                    runBettingTurn(iMilliSeconds);
                    if (BettingRound.turnStatus == 8) {
                        endBettingRound();
                        gameState = 33;
                        break;
                    }
                }
                break;
            case 34:
                // deal the river
                Assert.check(Board.cardCount == 4, "wrong number of table cards, cannot deal flop");
                Assert.check(Deck.nextCard < Deck.cards.length, "not enough cards left in deck to deal river");
                Board.cards[Board.cardCount++] = Deck.cards[Deck.nextCard++];
                updateEquities(false);
                gameState = 35;
                break;
            case 36:
                startBettingRound((byte) 63);
                gameState = 37;
                break;
            case 37:
                CribbageGame.setAnimating(activeSeat.isHuman());
                if (CribbageGame.animationTimer == 0) {
                    runBettingTurn(iMilliSeconds);
                    if (BettingRound.turnStatus == 8) {
                        endBettingRound();
                        gameState = 38;
                        break;
                    }
                }
                break;
            case 39:
                CribbageGame.setAnimating(true);
                if (CribbageGame.animationTimer == 0) {
                    GameEngine.adaptAi();
                    CribbageGame.revealCards = true;
                    // wentToShowdown is set only in this state. A fold goes straight to state 41
                    // with it still false, so the showdown counters below are left unchanged.
                    wentToShowdown = true;
                    gameState = 40;
                    break;
                }
                break;
            case 41:
                // A zero timer means the delay has not started. The first call arms 750 ms and
                // returns, later calls subtract the elapsed time, and the hand settles on the call
                // where the timer reaches 0. At 16 ms per call that is 47 decrements. The timer
                // ends at 0, so the next hand arms it again.
                if (settleDelay == 0) {
                    settleDelay = 750;
                    break;
                }
                settleDelay = Math.max(settleDelay - iMilliSeconds, 0);
                if (settleDelay > 0) {
                    break;
                }
                // a fold decides the hand; otherwise the hand rankings decide it
                final int seatAHand, seatBHand; // cache the hand rankings
                Player winner = null;
                Player loser = null;
                // With both seats still in, equal rankings leave winner null, which leads to the
                // split-pot branch.
                if (!seatA.folded && !seatB.folded) {
                    Assert.check(Board.cardCount >= 3, "cannot compare hand rankings until at "
                            + "least flop is dealt! (only have " + Board.cardCount + " of "
                            + 5 + ")");
                    seatAHand = seatA.evaluateHand();
                    seatBHand = seatB.evaluateHand();
                    if (seatAHand > seatBHand) {
                        winner = seatA;
                        loser = seatB; 
                        CribbageGame.resultText = HandEvaluator.describeHand(seatAHand);
                    } else if (seatAHand < seatBHand) {
                        winner = seatB;
                        loser = seatA;
                        CribbageGame.resultText = HandEvaluator.describeHand(seatBHand);
                    }
                } else {
                    // When someone has folded, the seat that did not fold wins whatever the
                    // rankings are.
                    winner = seatA;
                    loser = seatB;
                    if (seatA.folded) {
                        winner = seatB;
                        loser = seatA;
                    }
                    CribbageGame.resultText = loser.name + Assert.foldedText;
                }
                if (winner != null) {
                    // winner takes the pot, less what it could not match when all-in
                    Assert.check(seatA.bet == 0 && seatB.bet == 0, "bet accumulators should be zero when pot is awarded!");
                    final int pot = Board.getPot();
                    Board.pot = 0;
                    // The winner keeps the pot less its own shortfall, and that shortfall goes
                    // back to the loser. A pot of 100 with a winner shortfall of 20 pays 80 and
                    // 20.
                    winner.addChips(pot - winner.shortfall);
                    loser.addChips(winner.shortfall);
                    winnerType = winner.type;
                    CribbageGame.resultTitle
                            = winner.name + Assert.winsText + Assert.unitLabel + (pot - winner.shortfall);
                } else {
                    // split pot amongst two players
                    final int shortfall = Math.max(seatA.shortfall, seatB.shortfall);
                    final int amountSeatA = (Board.settleShare(seatA.isDealer,
                            shortfall, seatA.shortfall > 0));
                    final int amountSeatB = (Board.settleShare(seatB.isDealer,
                            shortfall, seatB.shortfall > 0));
                    seatA.addChips(amountSeatA);
                    seatB.addChips(amountSeatB);
                    CribbageGame.resultTitle
                            = seatB.name + Assert.winsText + Assert.unitLabel + amountSeatB;
                    CribbageGame.resultText = Assert.splitPotText;
                }
                // A tie shows both markers; otherwise only the winner's marker is shown.
                if (winner == null) {
                    CribbageGame.showAiMarker = true;
                    CribbageGame.showHumanMarker = true;
                } else {
                    if (winner.isHuman()) {
                        CribbageGame.showAiMarker = false;
                        CribbageGame.showHumanMarker = true;
                    } else {
                        CribbageGame.showAiMarker = true;
                        CribbageGame.showHumanMarker = false;
                    }
                }
                // A tie counts the same as a human win here and in the profile counts below.
                final boolean humanWinOrTie = winner == null || winner.isHuman();
                if (humanWinOrTie) {
                    Sound.play(184549849, 1);
                }
                GameEngine.updateAiProfile();
                // The cards shown come from seat B on a human win or a tie, otherwise from seat A.
                final Player shownSeat = humanWinOrTie ? seatB : seatA;
                showdownCards[0] = shownSeat.holeCards[0];
                showdownCards[1] = shownSeat.holeCards[1];
                // Fills slots 2 to 1 + Board.cardCount. The slots after those are never cleared,
                // so they keep cards from an earlier hand.
                for (int i = 0; i < Board.cardCount; i += 1) {
                    showdownCards[i + 2] = Board.cards[i]; // +2 for hole cards
                }
                if (!seatB.folded && !seatA.folded) {
                	HandEvaluator.findDiscardPair(showdownCards, winningCards);
                    // For the hand named handCategoryNames[8], the text changes to
                    // handCategoryNames[9] only when the cards outside the positions in
                    // winningCards include both a card with value % 13 == 11 and one with
                    // value % 13 == 12.
                    if (CribbageGame.resultText.equals(Assert.handCategoryNames[8])) {
                        boolean jacksInHand = false;
                        boolean kingsInHand = false;
                        for (int i = 0; i < showdownCards.length; i += 1) {
                            if (i != winningCards[0] && i != winningCards[1]) {
                                if (showdownCards[i] % 13 == 11) {
                                    jacksInHand = true;
                                }
                                if (showdownCards[i] % 13 == 12) {
                                    kingsInHand = true;
                                }
                            }
                        }
                        if (jacksInHand && kingsInHand) {
                            CribbageGame.resultText = Assert.handCategoryNames[9];
                        }
                    }
                }
                // Profile win and loss counts are kept only when tableMode is not 0. In mode 0
                // only the idle counter moves, and only with the demo enabled.
                if (TableSettings.tableMode != 0) {
                    if (humanWinOrTie) {
                        PlayerProfile.wins += 1;
                        if (wentToShowdown) {
                            PlayerProfile.showdownWins += 1;
                        }
                    } else {
                        PlayerProfile.losses += 1;
                        if (wentToShowdown) {
                            PlayerProfile.showdownLosses += 1;
                        }
                    }
                } else if (GameControl.demoEnabled) {
                    GameStateMachine.idleCounter += 1;
                }
                if (LevelProgress.menuRequested) {
                    LevelProgress.menuRequested = false;
                    // gameState stays 41 on this path, so the hand result above is not followed by
                    // state 42 or the result screen.
                    GameStateMachine.setState(7);
                    return;
                }
                gameState = 42;
                GameControl.setSoftKeys(9);
                break;
            case 43:
                Assert.check(seatA.isBusted() | seatB.isBusted(), "nobody busted out, game not over");
                // Exactly one seat is expected to be busted. If both are, seat B is taken as the
                // winner.
                final Player gameWinner = seatA.isBusted() ? seatB : seatA;
                gameState = 44;
                if (gameWinner.isHuman()) {
                    Sound.play(184549848, 1);
                } else {
                    Sound.play(184549850, 1);
                }
                if (TableSettings.tableMode != 0) {
                    PlayerProfile.previousOpponent = PlayerProfile.lastOpponent;
                    PlayerProfile.lastOpponent = GameEngine.levelIndex;
                    if (gameWinner.isHuman()) {
                        switch (TableSettings.tableMode) {
                            case 1: // fall through...
                            case 2: // fall through...
                            case 3:
                                // The rank is raised to at least tableMode + 1 and never lowered.
                                // With mode 2, rank 1 becomes 3 and rank 5 stays 5.
                                PlayerProfile.rankLevel = (byte) Math.max(TableSettings.tableMode + 1,
                                        PlayerProfile.rankLevel); // update rank
                                PlayerProfile.roundsWon += 1;
                                // increment bankroll
                                PlayerProfile.cash += gameWinner.bankroll;
                                // Half the final bankroll, rounded down, so 7 gives 3.
                                PlayerProfile.lastChange = gameWinner.bankroll >> 1;
                                break;
                            case 4: // fall through...
                            case 5:
                                // The shift happens before the OR. Mode 4 gives 2|1 = 3 and mode 5
                                // gives 4|1 = 5, while mode 6 below gives 8 with no low bit.
                                PlayerProfile.flags = (byte)
                                        (1 << (TableSettings.tableMode - 3) | 1);
                                System.out.println("won tournament round 1 or 2, flags="
                                        + PlayerProfile.flags);
                                break;
                            case 6:
                                PlayerProfile.flags = (byte)
                                        (1 << (TableSettings.tableMode - 3));
                                PlayerProfile.round3Wins += 1;
                                PlayerProfile.cash += LevelTable.roundBonuses[2];
                                PlayerProfile.lastChange = LevelTable.roundBonuses[2];
                                System.out.println("won tournament round 3, flags="
                                        + PlayerProfile.flags);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (TableSettings.tableMode) {
                            case 1: // fall through...
                            case 2: // fall through...
                            case 3:
                                PlayerProfile.roundsLost += 1;
                                // The arithmetic shift rounds toward minus infinity, so a bankroll
                                // of 7 gives -4, not -3.
                                PlayerProfile.lastChange = (-gameWinner.bankroll) >> 1;
                                break;
                            case 4:
                                PlayerProfile.lastChange = 0;
                                PlayerProfile.flags -= 1;
                                System.out.println("lost tournament round 1, flags="
                                        + PlayerProfile.flags);
                                break;
                            case 5:
                                PlayerProfile.round2Losses += 1;
                                PlayerProfile.cash += LevelTable.roundBonuses[0];
                                PlayerProfile.lastChange = LevelTable.roundBonuses[0];
                                PlayerProfile.flags -= 1;
                                System.out.println("lost tournament round 2, flags="
                                        + PlayerProfile.flags);
                                break;
                            case 6:
                                PlayerProfile.round3Losses += 1;
                                PlayerProfile.cash += LevelTable.roundBonuses[1];
                                PlayerProfile.lastChange = LevelTable.roundBonuses[1];
                                PlayerProfile.flags -= 1;
                                System.out.println("lost tournament round 3, flags="
                                        + PlayerProfile.flags);
                                break;
                            default:
                                break;
                        }
                    }
                    // keep track of the *max!* bankroll you've ever had
                    PlayerProfile.bestBankroll = Math.max(PlayerProfile.cash, PlayerProfile.bestBankroll);
                }
                // The profile is saved after every finished game, whatever the tableMode.
                PlayerProfile.save();
                PlayerProfile.canContinue = gameWinner.isHuman();
                break;
            default:
                Assert.reportError("Dealer: invalid/unhandled game state: " + gameState);
        }
    }
    
    private static void updateEquities(final boolean iPreFlop) {
        // Raised here so the state step that dealt cards can be detected through dealingCards.
        dealingCards = true;
        if (iPreFlop) {
            seatA.handStrength[0] = HandEvaluator.matchPercent(seatA.holeCards[0], seatA.holeCards[1]);
            seatB.handStrength[0] = HandEvaluator.matchPercent(seatB.holeCards[0], seatB.holeCards[1]);
            seatAEquity = seatA.handStrength[0];
            seatBEquity = seatB.handStrength[0];
        } else {
            final int[][] pairTable = HandEvaluator.buildPairTable(Board.cards, Board.cardCount);
            // Multiplying by 100 and shifting right by 10 rescales a 1024-based value to a
            // percentage, cutting off the fraction. 512 becomes 50, and 1000 becomes 97.
            final int winRateA = ((HandEvaluator.pairWinRate(seatA.holeCards[0], seatA.holeCards[1],
                pairTable, Board.cards, Board.cardCount)) * 100) >> 10;
            final int winRateB = ((HandEvaluator.pairWinRate(seatB.holeCards[0], seatB.holeCards[1],
                pairTable, Board.cards, Board.cardCount)) * 100) >> 10;
            seatAEquity = winRateA;
            seatBEquity = winRateB;
            seatA.handStrength[1] = winRateA;
            seatB.handStrength[1] = winRateB;
            // on the river only the current board is rated
            if (gameState != 34) {
                // Slot 0 holds the card count and slots 1 to 5 the board cards.
                final int[] board = new int[1 + 5]; // 5 boardcards + 1 for board cardCount
                board[0] = Board.cardCount;
                for (int i = 0; i < Board.cardCount; i += 1) {
                    board[i + 1] = Board.cards[i];
                }
                final int ratioA = (HandEvaluator.scoreHand(seatA.holeCards[0], seatA.holeCards[1], board) * 100) >> 10;
                final int ratioB = (HandEvaluator.scoreHand(seatB.holeCards[0], seatB.holeCards[1], board) * 100) >> 10;
                // Raises the strength toward 100 by ratioA percent of what is left. For example,
                // winRateA 40 and ratioA 50 give 40 + 60 * 50 / 100 = 70. On the river it stays
                // winRateA.
                seatA.handStrength[1] =  winRateA + (((100 - winRateA) * ratioA) / 100);
                seatB.handStrength[1] = winRateB + (((100 - winRateB) * ratioB) / 100);
            }
        }
        GameControl.busy = false;
    }
    
    /**
     * Starts a new betting round: resets the appropriate counters
     * of the two players and initializes the BettingRound class
     * with the given betting round.
     * 
     * @param round the betting round type (60 to 63)
     */
    private static void startBettingRound(final byte round) {
        Assert.check(seatA != null & seatB != null, "both players needed to initiate new betting round");
        Assert.check(round >= 60 & round <= 63,
                "invalid betting round: " + round);
        // preflop status resets are handled by dealer...
        if (round != 60) {
            seatA.startBettingRound();
            seatB.startBettingRound();
        }
        ActionController.reset();
        if (round == 60) {
            // Preflop the dealer acts first. In every later round the non-dealer does.
            activeSeat = seatA.isDealer ? seatA : seatB;
        } else {
            activeSeat = seatA.isDealer ? seatB : seatA;
        }
        otherSeat = (activeSeat == seatA) ? seatB : seatA;
        BettingRound.reset(round);
        // The new round starts from the last action of the seat that is not acting.
        BettingRound.setLastAction(otherSeat.lastAction);
        BettingRound.turnStatus = 0;
        sendToActivePlayer(Assert.getActionMask());
    }
    
    /**
     * Runs one step of the current betting round: lets the active
     * player act, or passes the turn to the other player once the
     * active player has acted.
     * 
     * @param iMilliSeconds the elapsed time since the last call
     */
    private static void runBettingTurn(final int iMilliSeconds) {
        Assert.check(activeSeat != null, "betting round is active but there is no active player");
        Assert.check(BettingRound.turnStatus != -1,
                "invalid betting state for active betting round");
        // turnStatus 0 means the active seat still has to act, and 7 means it has acted and the
        // turn should pass. Any other value leaves this call without doing anything.
        if (BettingRound.turnStatus == 0) {
            activeSeat.act(); 
            return;
        }
        if (BettingRound.turnStatus == 7) {
            boolean processAction = true;
            // The target values are driven only for seat type 70 and only when its last action
            // moved a positive amount.
            final boolean pokePlayerVisualization = activeSeat.type == 70 & activeSeat.lastActionAmount > 0; 
            if (pokePlayerVisualization) {
                switch (activeSeat.lastAction) {
                    case 94:
                    case 96:
                    case 100:
                        // Targets are set only when slideTimer is 0, so each action sets them
                        // once before the countdown runs.
                        if (CribbageGame.slideTimer == 0) {
                            for (int i = 0; i < CribbageGame.upCards.length; i += 1) {
                                if (CribbageGame.upCards[i] > CribbageGame.downCardsPrev[i]) {
                                    CribbageGame.downCards[i] = CribbageGame.upCards[i];
                                    CribbageGame.downKinds[i] = CribbageGame.upKinds[i];
                                }
                            }
                            if (gameState == 22) {
                                CribbageGame.downCardsPrev[1] = 0;
                            }
                            if (activeSeat.lastAction == 96) {
                                int raises = BettingRound.raiseCount;
                                if (gameState == 22) {
                                    raises -= 1;
                                }
                                // The raise number chooses the slot and value. Raise 1 sets slot 0
                                // to 2 and clears the rest, 2 sets slot 1 to 2, 3 sets slot 0 to
                                // 3, 4 sets slot 1 to 3, and any later raise sets slot 2 to 3.
                                if (raises == 1) {
                                    CribbageGame.downCardsPrev[1] = 0;
                                    CribbageGame.downCards[0] = 2;
                                    CribbageGame.downCards[1] = 0;
                                    CribbageGame.downCards[2] = 0;
                                    CribbageGame.downKinds[0] = RandomUtil.nextInt(1, 2);
                                    CribbageGame.downKinds[1] = -1;
                                    CribbageGame.downKinds[2] = -1;
                                } else if (raises == 2) {
                                    CribbageGame.downCards[1] = 2;
                                    CribbageGame.downKinds[1] = RandomUtil.nextInt(1, 2);
                                } else if (raises == 3) {
                                    CribbageGame.downCards[0] = 3;
                                    CribbageGame.downKinds[0] = RandomUtil.nextInt(1, 2);                                
                                } else if (raises == 4) {
                                    CribbageGame.downCards[1] = 3;
                                    CribbageGame.downKinds[1] = RandomUtil.nextInt(1, 2);
                                } else {
                                    CribbageGame.downCards[2] = 3;
                                    CribbageGame.downKinds[2] = RandomUtil.nextInt(1, 2);
                                }
                            }
                        }
                        break;
                    case 95:
                        if (CribbageGame.slideTimer == 0) {
                            CribbageGame.downCards[0] = 2;
                            CribbageGame.downCards[1] = 0;
                            CribbageGame.downCards[2] = 0;
                            CribbageGame.downKinds[0] = RandomUtil.nextInt(1, 2);
                            CribbageGame.downKinds[1] = -1;
                            CribbageGame.downKinds[2] = -1;
                        }
                        break;
                    default:
                        break;
                }                
                // The turn is held until updateCountdown returns true, so this branch repeats
                // across calls.
                processAction = CribbageGame.updateCountdown(iMilliSeconds);
            }
            if (processAction) {
                BettingRound.setLastAction(activeSeat.lastAction);
                final Player current = activeSeat;
                activeSeat = otherSeat;
                otherSeat = current;
                final byte[] nextTurn = Assert.getActionMask();
                sendToActivePlayer(nextTurn);
                // A first message byte of -1 ends the betting round, which makes turnStatus 8.
                if (nextTurn[0] == -1) {
                    BettingRound.turnStatus = 8;
                } else {
                    BettingRound.turnStatus = 0;
                }
            }
            return;
        }
    }

    /**
     * Ends a betting round: collects the players' bets and
     * clears the current betting round flag. Sets active players
     * to null, since there is not currently a betting round in
     * progress.
     */
    private static void endBettingRound() {
        // Moves both bets into the pot. Showdown settling asserts that both bets are zero.
        seatA.collectBets();
        seatB.collectBets();
        BettingRound.bettingRound = -1;
        BettingRound.turnStatus = -1;
        activeSeat = null;
        otherSeat = null;
    }
    
    private static void sendToActivePlayer(byte[] message) {
        // The AI seat gets the message as its actionMask; the human's goes to ActionMenu.
        if (activeSeat.isAi()) {
            activeSeat.actionMask = message;
        } else {
            ActionMenu.setActions(message);
        }
    }
    
    /**
     * Returns 107 if a player has folded, 108 if a player is all-in,
     * and 106 otherwise.
     * 
     * @return one of the three above values.
     */
    public static byte getStatusCode() {
        int statusByte = 106;
        // A fold takes precedence when a seat has also gone all-in.
        if (seatA.folded | seatB.folded) {
            statusByte = 107;
        } else if (seatA.isAllIn() | seatB.isAllIn()) {
            statusByte = 108;
        }
        return (byte) statusByte;
    }
    
    /**
     * Maps the table status to the next game state: state 41 after a fold,
     * state 39 after an all-in, otherwise the given state.
     * 
     * @param nextState the state to use when nobody folded or went all-in.
     */
    public static byte mapStatusCode(final byte nextState) {
        if (getStatusCode() == 107) {
            return 41;
        } else if (getStatusCode() == 108) {
            return 39;
        }
        return nextState;
    }
    
    /**
     * Returns the player holding the given role.
     * 
     * @param role 80 for the dealer, 81 for the non-dealer.
     * @return the Player of the required role.
     */
    public static Player getSeatByRole(final byte role) {
        Assert.check(role == 81 | role == 80,
                "must specify dealer or non-dealer only: " + role);
        if (role == 80) {
            if (seatA.isDealer) {
                return seatA;
            } else {
                return seatB;
            }
        } else {
            if (seatA.isDealer) {
                return seatB;
            } else {
                return seatA;
            }
        }
    }
    
}
