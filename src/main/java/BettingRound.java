/**
 * Keeps the betting state of one round in static fields and derives bet limits from it, from
 * TableSettings and from the two Dealer seats. reset sets the round code: codes 60–63 are checked
 * by the getters, and 60 also sets isPreflop. The static initializer resets with -1, so
 * getRoundBet and getMaxBet fail their round assertion until reset is called with a real round.
 * The limits branch on gameType: 0 allows the whole bankroll, 1 uses the round's fixed bet and 2
 * is based on the pot.
 */
public final class BettingRound {

    public static byte bettingRound;
    public static byte turnStatus;
    public static byte lastAction;
    public static int raiseCount;
    public static int lastRaiseSize;
    public static boolean isPreflop;

    static {
        reset((byte) -1);
    }

    public static void reset(byte round) {
        bettingRound = round;
        turnStatus = -1;
        lastAction = -1;
        raiseCount = 0;
        lastRaiseSize = -1;
        isPreflop = (bettingRound == 60);
    }

    /**
     * -1 clears the last action, and any other value must be from 90 to 96.
     */
    public static void setLastAction(byte action) {
        if (action != -1) {
            Assert.check(action >= 90 & action <= 96, "invalid last action: " + action);
        }
        lastAction = action;
    }

    /**
     * Example: with maxRaises 3, the fourth call fails its check.
     */
    public static void countRaise() {
        // The raise cap is skipped when maxRaises is -3. Otherwise the check runs before the
        // increment.
        if (TableSettings.maxRaises != -3) {
            Assert.check(raiseCount < TableSettings.maxRaises, "max raises reached for this betting round");
        }
        raiseCount++;
    }

    public static int getRoundBet() {
        Assert.check(TableSettings.gameType != -1, "game type not set");
        Assert.check(bettingRound >= 60 & bettingRound <= 63, "invalid betting round: " + bettingRound);
        int amount = 0;

        if (TableSettings.gameType == 1) {
            // Rounds 60 and 61 use smallBet, and rounds 62 and 63 use bigBet.
            amount = bettingRound <= 61 ? TableSettings.smallBet : TableSettings.bigBet;
        } else {
            // Game types other than 1 always use bigBet.
            amount = TableSettings.bigBet;
        }

        return amount;
    }

    public static int getMaxBet() {
        Assert.check(TableSettings.gameType != -1, "game type not set");
        Assert.check(bettingRound >= 60 & bettingRound <= 63, "invalid betting round: " + bettingRound);
        int maxBet = -2;

        switch (TableSettings.gameType) {

            case 0:
                // Game type 0 allows the active seat's whole bankroll.
                maxBet = Dealer.activeSeat.bankroll;
                break;

            case 2:
                // For example, pot 10 and an other-seat bet of 5 give 20, which is capped to
                // 15 if the bankroll is 15.
                maxBet = Math.min(Board.pot + (Dealer.otherSeat.bet << 1), Dealer.activeSeat.bankroll);
                break;

            case 1:
                maxBet = getRoundBet();
                break;

            default:
                Assert.reportError("invalid game type: " + TableSettings.gameType);
                break;
        }

        return maxBet;
    }

    public static int getTotalToCall() {
        // lastRaiseSize is -1 after reset, so the round bet is used until lastRaiseSize exceeds it.
        return Dealer.otherSeat.bet + Math.max(getRoundBet(), lastRaiseSize);
    }

    /**
     * Example for type 2: other bet 10, active bet 4 and pot 30 give a diff of 6 and 10 + 30 + 6 =
     * 46. That is then capped to the active seat's bankroll plus its current bet.
     */
    public static int getMaxRaise() {
        int diff = Dealer.otherSeat.bet - Dealer.activeSeat.bet;
        int maxRaise;

        switch (TableSettings.gameType) {

            case 2:
                int pot = Board.potTotal();
                maxRaise = Dealer.otherSeat.bet + pot + diff;
                break;

            case 1:
                maxRaise = Dealer.otherSeat.bet + getMaxBet();
                break;

            default:
                maxRaise = Dealer.otherSeat.bet + getMaxBet() - diff;
                break;
        }

        return Math.min(maxRaise, Dealer.activeSeat.bankroll + Dealer.activeSeat.bet);
    }

    public static int getBetAmount() {
        // Type 1 games bet the round's fixed amount, and all others bet the small blind.
        return TableSettings.gameType == 1 ? getRoundBet() : TableSettings.smallBlind;
    }
}
