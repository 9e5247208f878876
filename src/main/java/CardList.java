/**
 * A card list whose element 0 holds the count.
 */
public final class CardList {

    public static void add(int[] list, int value) {
        list[++list[0]] = value;
    }
}
