/**
 * The community cards and the pot.
 */
public final class Board {

    public static int[] cards = new int[5];
    public static int cardCount;
    public static int pot;

    // --- The pot with both seats' current bets ---
    public static int potTotal() {
        return pot + Dealer.seatA.bet + Dealer.seatB.bet;
    }

    public static int getPot() {
        return pot;
    }

    // --- One seat's half of a split pot; the pot itself is not changed ---
    public static int settleShare(boolean isDealer, int shortfall, boolean hasShortfall) {
        int share = (pot - shortfall) / 2;
        if (!hasShortfall) {
            share += shortfall;
        }
        // The odd chip goes to the seat left of the button, the non-dealer.
        if (!isDealer) {
            share += (pot - shortfall) % 2;
        }
        return share;
    }
}
