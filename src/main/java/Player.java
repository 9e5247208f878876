/**
 * Holds all player-related state for one seat at the poker table.
 * This includes hole cards, bankroll, betting info, shortfall and computed hand strength.
 */
public final class Player {

    // -----------------------------
    // Core poker state
    // -----------------------------

    /** Player name. */
    public String name;

    /** Hole cards (0–51). */
    public int[] holeCards = new int[2];

    /** Number of hole cards received. */
    public int holeCardCount;

    /** Total bankroll holdings (not currently in the bet). */
    public int bankroll;

    /** Chips committed in the current betting round. */
    public int bet;

    /** True if this player is the dealer button. */
    public boolean isDealer;

    /** True if the player has folded this hand. */
    public boolean folded;

    /** Player type: ai or human. */
    public byte type;

    // -----------------------------
    // Expense shortfall tracking
    // -----------------------------

    /**
     * If a player does not have enough chips for a call or bet,
     * the missing difference is stored here.
     */
    public int shortfall;

    // -----------------------------
    // Last action info
    // -----------------------------

    /** Stores the most recent action taken by this player. */
    public byte lastAction;

    /** Amount associated with lastAction (or -1 if N/A). */
    public int lastActionAmount;

    // -----------------------------
    // Hand strength values
    // -----------------------------

    /**
     * Hand strength values.
     *
     * Initialized to -1 until updated later.
     */
    public int[] handStrength = new int[2];

    /** Actions offered to the AI, handed to its decision. */
    public byte[] actionMask;

    /** Temporary buffer used during hand evaluation. */
    private int[] evalBuffer = new int[7];

    /**
     * Constructs a player of the supplied type.
     *
     * @param type         The player type (ai or human).
     */
    public Player(byte type) {
        this.type = type;
        this.isDealer = false;
        actionMask = Assert.noActions;
    }

    /**
     * Prepares the player state for a new hand.
     */
    public final void startHand() {
        Assert.check(!isBusted(), "cannot start new hand, player is busted out");
        folded = false;
        shortfall = 0;
        bet = 0;
        holeCardCount = 0;
        handStrength[0] = -1;
        handStrength[1] = -1;
        // Runs last so that its checks see folded already cleared; the busted check above means it
        // cannot fail as all-in.
        startBettingRound();
    }

    /**
     * Prepares the player for a new betting round.
     */
    public final void startBettingRound() {
        Assert.check(!folded, "cannot start new betting round, player has folded");
        Assert.check(!isAllIn(), "cannot start new betting round, player already all-in");
        lastAction = -1;
        lastActionAmount = -1;
    }

    /**
     * @return  <code>true</code> if bankroll is zero (all-in)
     */
    public final boolean isAllIn() {
        // A negative bankroll counts as busted but not as all-in.
        return (bankroll == 0);
    }

    /**
     * @return true if the player has no chips left
     */
    public final boolean isBusted() {
        return (bankroll <= 0);
    }

    /**
     * Moves the player's current bet into the table pot.
     */
    public final void collectBets() {
        Assert.check(bet >= 0, "amount added to pot must be positive or zero: " + bet);
        // bet is zeroed after the move, so a second call adds nothing to the pot.
        Board.pot += bet;
        bet = 0;
    }

    /**
     * Posts the small blind.
     */
    public final void postSmallBlind() {
        if (isDealer) {
            // Only the dealer posts the small blind and only the other seat the big blind; blinds
            // are capped at the bankroll and never record a shortfall.
            setAction((byte) 90, takeChips(TableSettings.smallBlind, false));
        }
    }

    /**
     * Posts the big blind.
     */
    public final void postBigBlind() {
        if (!isDealer) {
            setAction((byte) 91, takeChips(TableSettings.bigBlind, false));
        }
    }

    /**
     * Executes the selected betting action for this player, or lets the AI decide.
     */
    public final void act() {
        // Status 111 means a selected action is waiting in ActionController; otherwise only a type
        // 71 seat decides by itself.
        if (ActionController.status == 111) {
            Player opponent = opponent();
            switch (ActionController.action) {
                case 92: // fold
                    fold();
                    BettingRound.turnStatus = 7;
                    HandController.actionQueue.applyAction((byte) 18);
                    break;

                case 93: // check
                    Assert.check(bet == opponent.bet, "unequal amounts - cannot check! you=" + bet + ", opponent=" + opponent.bet);
                    check();
                    BettingRound.turnStatus = 7;
                    HandController.actionQueue.applyAction((byte) 14);
                    break;

                case 94: // call
                case 100:
                    call();
                    BettingRound.turnStatus = 7;
                    // Code 17 is queued whenever seat B has no chips left after the action,
                    // whichever seat acted.
                    HandController.actionQueue.applyAction(Dealer.seatB.isAllIn() ? (byte) 17 : (byte) 15);
                    break;

                case 95: // bet
                    bet();
                    BettingRound.turnStatus = 7;
                    HandController.actionQueue.applyAction(Dealer.seatB.isAllIn() ? (byte) 17 : (byte) 15);
                    break;

                case 96: // raise
                case 98:
                    Assert.check(opponent.bet != 0, "illegal raise - opponent has not bet yet");
                    raise();
                    BettingRound.turnStatus = 7;
                    HandController.actionQueue.applyAction(Dealer.seatB.isAllIn() ? (byte) 17 : (byte) 16);
                    break;

                default:
                    Assert.reportError("invalid action selected: " + ActionController.action);
                    break;
            }
            ActionController.reset();
        } else if (type == 71) {
            GameEngine.decideAiAction(actionMask);
        }
    }

    /**
     * Executes a fold action.
     */
    public final void fold() {
        // Fold and check must carry -1; setAction rejects any other amount for them.
        setAction((byte) 92, -1);
        folded = true;
    }

    /**
     * Executes a check action.
     */
    public final void check() {
        setAction((byte) 93, -1);
    }

    /**
     * Executes a call action.
     *
     * @return amount called
     */
    public final int call() {
        // Example: opponent bet 40 and own bet 10 give 30; with only 20 in the bankroll, 20 is
        // returned and 10 becomes shortfall.
        int callAmount = opponent().bet - bet;
        Assert.check(callAmount >= 0, "amount to call must be greater/equal to zero! " + callAmount);
        callAmount = takeChips(callAmount, true);
        setAction((byte) 94, callAmount);
        return callAmount;
    }

    /**
     * Executes a bet action with the amount selected in the action controller.
     */
    public final void bet() {
        Player opponent = opponent();
        final int additionalAmount = ActionController.amount;

        Assert.check(opponent.bet == 0, "opponent already bet " + opponent.bet);
        Assert.check(opponent.bet == bet, "both players should have equal money comitted before starting a new bet!");
        // With both bets zero and the amount within the bankroll, takeChips takes it in full, so
        // shortfall stays zero.
        Assert.check(additionalAmount >= 0 & additionalAmount <= bankroll, "invalid bet amount: " + additionalAmount);

        takeChips(additionalAmount, true);
        Assert.check(shortfall == 0, "should not have shortfall of " + shortfall + " after a bet");

        setAction((byte) 95, additionalAmount);
        BettingRound.countRaise();
        BettingRound.lastRaiseSize = additionalAmount;
    }

    /**
     * Executes a raise action: first calls the opponent's bet, then raises to the selected amount.
     */
    public final void raise() {
        final int opponentBet = opponent().bet;
        final int targetBet = ActionController.amount;

        final int callAmount = opponentBet - bet;
        Assert.check(callAmount >= 0 & callAmount <= bankroll, "invalid call amount prior to raise: " + callAmount);
        takeChips(callAmount, true);
        // ActionController.amount is the total the bet should reach, not the increment, and after
        // the call above bet equals the opponent's. Example: opponent bet 20, own bet 0, amount 60
        // gives a call of 20 and then 40 more, leaving bet at 60. An amount below the current bet
        // makes the take negative and fails the check in takeChips.
        int raiseAmount = targetBet - bet;
        // Not forced all-in, so a raise larger than the bankroll is cut to the bankroll without
        // recording a shortfall.
        raiseAmount = takeChips(raiseAmount, false);

        Assert.check(shortfall == 0, "should not have shortfall after raise: $" + shortfall);
        setAction((byte) 96, targetBet);
        BettingRound.countRaise();
        BettingRound.isPreflop = false;
        BettingRound.lastRaiseSize = raiseAmount;
    }

    // -----------------------------
    // Internal helper methods
    // -----------------------------

    /** Returns reference to the opponent seat (A/B). */
    private Player opponent() {
        // Type 71 seats face seat B; every other type faces seat A.
        return (type == 71) ? Dealer.seatB : Dealer.seatA;
    }

    /**
     * Deducts chips from the bankroll and adds them to the current bet.
     * Includes shortfall tracking when the bankroll does not cover the amount.
     */
    private int takeChips(int amount, boolean forceAllIn) {
        int taken = Math.min(amount, bankroll);

        Assert.check(taken >= 0, "negative amount taken from bankroll: " + taken);
        Assert.check(taken <= bankroll, "amount " + taken + " exceeds bankroll " + bankroll);

        bankroll -= taken;
        // Every bankroll change on a type 71 seat is passed on to CribbageGame.setChipPile;
        // addChips and advanceBankroll do the same.
        if (type == 71) {
            CribbageGame.setChipPile(bankroll);
        }
        bet += taken;

        if (forceAllIn) {
            // Shortfall is cleared only by startHand, so a second short call in the same hand
            // fails this check.
            Assert.check(shortfall == 0, "already have existing shortfall of $" + shortfall);
            // Example: asked for 30 with a bankroll of 20, 20 is taken, the bankroll becomes 0 and
            // shortfall 10.
            shortfall = amount - taken;
        }
        return taken;
    }

    /**
     * Adds a hole card to this player's hand.
     *
     * @param card card index (0–51)
     */
    public final void addHoleCard(int card) {
        int[] cards = holeCards;
        // Rejects an index outside 0..51, a third card, or a card already held.
        boolean ok = ((card >= 0) & (card < 52));
        if (ok) {
            if (holeCardCount < cards.length) {
                for (int i = 0; i < holeCardCount; i++) {
                    if (cards[i] == card) {
                        ok = false;
                        break;
                    }
                }
            } else {
                ok = false;
            }
        }

        Assert.check(ok, "cannot add hole card " + card);
        holeCards[holeCardCount++] = card;
    }

    public final boolean isHuman() {
        return (type == 70);
    }

    public final boolean isAi() {
        return (type == 71);
    }

    // bankroll methods
    /**
     * Adds chips to the player's bankroll.
     */
    public final void addChips(int amount) {
        Assert.check(amount >= 0, "negative amount added to bankroll: " + amount);
        bankroll += amount;
        if (type == 71) {
            CribbageGame.setChipPile(bankroll);
        }
    }

    /**
     * Increments the bankroll, wrapping back to 1 after 21.
     */
    public final void advanceBankroll() {
        bankroll++;
        // Cycles through 1..21: 21 becomes 1, and 0 becomes 1.
        if (bankroll > 21) {
            bankroll = 1;
        }
        if (type == 71) {
            CribbageGame.setChipPile(bankroll);
        }
    }

    /**
     * Evaluate the player's hole cards and community cards and return
     * a handcode encoded value
     *
     * @return encoded hand strength
     */
    public final int evaluateHand() {
        // Only the first holeCardCount + Board.cardCount entries are passed on, so leftovers from
        // an earlier call are ignored; the total must not exceed 7.
        System.arraycopy(holeCards, 0, evalBuffer, 0, holeCardCount);
        System.arraycopy(Board.cards, 0, evalBuffer, holeCardCount, Board.cardCount);
        return (HandEvaluator.handValue(evalBuffer, holeCardCount + Board.cardCount));
    }

    /**
     * Sets the last action and optional amount.
     *
     *@param action the action (fold, check etc.)
     *@param amount the amount associated with the action
     */
    private void setAction(byte action, int amount) {
        // Amounts for 90, 91, 94, 95 and 96 must be zero or more; other codes in range take any
        // amount.
        Assert.check(action >= -1 & action <= 96, "invalid action: " + action);

        switch (action) {
            case 90: // fall through
            case 91: // fall through
            case 94: // fall through
            case 95: // fall through
            case 96:
                Assert.check(amount >= 0, "invalid amount for action '" + Assert.actionName(action) + "' " + amount);
                break;
            case 92: // fall through
            case 93:
                Assert.check(amount == -1, "amount " + amount + " not allowed for action '" + Assert.actionName(action) + "'");
                break;
        }
        lastAction = action;
        lastActionAmount = amount;
    }
}
