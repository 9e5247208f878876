/**
 * The 52 cards (suit = card / 13, rank = card % 13) and the debug decks that can be stacked on top.
 */
public final class Deck {

    public static int[] cards = new int[52];
    public static int nextCard;
    public static int stackIndex = -1;
    // Dealt from the top: hole cards alternate from the non-dealer, then flop, turn and river.
    // The first gives the non-dealer a royal flush, the second a split pot on a board straight.
    public static int[][] stacks = {
        {12, 25, 38, 51, 11, 10, 9, 24, 8},
        {0, 1, 14, 15, 12, 24, 36, 48, 21},
    };

    static {
        for (int i = 0; i < cards.length; i++) {
            cards[i] = i;
        }
    }

    public static int remaining() {
        return cards.length - nextCard;
    }
}
