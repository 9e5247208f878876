import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandEvaluatorTest {

    /** Cards written as "As Td 2c": rank 23456789TJQKA, suit c d h s (card = suit * 13 + rank). */
    static int[] cards(String s) {
        String[] t = s.split(" ");
        int[] c = new int[t.length];
        for (int i = 0; i < t.length; i++) {
            c[i] = "cdhs".indexOf(t[i].charAt(1)) * 13 + "23456789TJQKA".indexOf(t[i].charAt(0));
        }
        return c;
    }

    static int value(String s) {
        int[] c = cards(s);
        return HandEvaluator.handValue(c, c.length);
    }

    @Test
    public void categoriesRankInPokerOrder() {
        String[] ascending = {
            "As Kd 9h 7c 5s 3d 2h", // high card
            "As Ad 9h 7c 5s 3d 2h", // pair
            "As Ad 9h 9c 5s 3d 2h", // two pair
            "As Ad Ah 9c 5s 3d 2h", // three of a kind
            "As 2d 3h 4c 5s Kd Qh", // straight, ace low
            "6s 5d 4h 3c 2s Kd Qh", // straight, six high
            "As 9s 7s 4s 2s Kd Qh", // flush
            "As Ad Ah 9c 9s 3d 2h", // full house
            "As Ad Ah Ac 9s 3d 2h", // four of a kind
            "9s 8s 7s 6s 5s Ad Ah", // straight flush
        };
        for (int i = 1; i < ascending.length; i++) {
            assertTrue(ascending[i] + " must beat " + ascending[i - 1],
                    value(ascending[i]) > value(ascending[i - 1]));
        }
        // Four cards of one rank leave no kicker to score.
        assertEquals(7, value("9s 9d 9h 9c") / 371293);
    }

    @Test
    public void pairsCompareByRankThenByKickersOfTheBestFive() {
        assertTrue(value("Ks Kd 9h 7c 5s 3d 2h") > value("Qs Qd 9h 7c 5s 3d 2h"));
        assertTrue(value("As Ad Kc 9h 7c 5s 2d") > value("As Ad Qc 9h 7c 5s 2d"));
        // The sixth and seventh cards do not play.
        assertEquals(value("As Ad Kc 9h 7c 3s 2d"), value("As Ad Kc 9h 7c 4s 2d"));
    }

    @Test
    public void straightFlushScoresTheHighOfTheSuitedRun() {
        // Suited 5-9 plus an off-suit 10 is a 9-high straight flush, not a 10-high one.
        assertEquals(value("5h 6h 7h 8h 9h"), value("5h 6h 7h 8h 9h Td 2c"));
        assertTrue(value("6h 7h 8h 9h Th") > value("5h 6h 7h 8h 9h Td 2c"));
    }
}
