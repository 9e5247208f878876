/**
 * Scores hands of cards numbered 0 to 51, where rank is card % 13 and suit is card / 13. handValue
 * turns the best five cards into one int whose quotient by 371293 (13^5) is a poker-style category
 * from high card up to five of a kind, with base-13 tie-breaks below it from rankKickers,
 * suitKickerValue and hasRunInSuit. describeHand maps the quotient back to a name. findDiscardPair
 * and buildPairTable call handValue, and pairWinRate compares entries of buildPairTable's table.
 * Scratch arrays and that table are static, so each call overwrites earlier state.
 */
public final class HandEvaluator
{
    /**
     * Needs a seven-card hand, since the five cards left after removing two fill trimmed. Tries p1
     * from the last index down with every p2 below it and stops at the first pair whose removal
     * keeps handValue unchanged, so discardResult[0] > discardResult[1]. Returns false, leaving
     * discardResult as it was, when every pair changes the value.
     */
    public static boolean findDiscardPair(int[] inputHand, int[] discardResult)
    {
        boolean found = false;
        int size = inputHand.length;
        int originalValue = handValue(inputHand, size);

        for (int p1 = size - 1; p1 >= 0; p1--) {
            for (int p2 = p1 - 1; p2 >= 0; p2--) {
                int[] trimmed = new int[5];
                int k = 0;
                for (int i = 0; i < size; i++) {
                    if (i != p1 && i != p2) {
                        trimmed[k++] = inputHand[i];
                    }
                }
                if (handValue(trimmed, 5) == originalValue) {
                    discardResult[0] = p1;
                    discardResult[1] = p2;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return found;
    }

    /**
     * Comparing two results with > orders the hands: category times 371293 plus tie-break ranks in
     * base 13, each step larger than all tie-breaks below it. requiredBest caps the weighed cards
     * at five and lowers kicker counts for smaller hands.
     */
    public static int handValue(int[] hand, int size)
    {
        Assert.check(size > 0 & size <= hand.length, new StringBuffer().append("invalid hand size: ").append(size).toString());
        Assert.check(Assert.validCards(hand, size), "invalid hand!");

        // 13 is above every rank, so unused topRanks slots never match a held rank in the ignore
        // test of rankKickers.
        for (int i = 0; i < 6; i++) {
            topRanks[i][0] = 13;
            topRanks[i][1] = 13;
        }
        System.arraycopy(Assert.zeroBytes, 0, histo, 0, histo.length);
        System.arraycopy(Assert.zeroBytes, 0, reps, 0, reps.length);
        System.arraycopy(Assert.zeroBytes, 0, suits, 0, suits.length);

        boolean hasFlush = false;
        boolean hasStraight = false;
        int flushSuit = 0;
        int straightHigh = 0;
        byte requiredBest = (byte) Math.min(size, 5);

        // histo[n] counts ranks held exactly n times, and each card moves its rank from bucket n -
        // 1 to n: after two cards of one rank, histo[2] is 1 and histo[1] is back to 0. histo[0]
        // goes negative but is never read.
        for (int i = 0; i < size; i++) {
            int card = hand[i];
            int rank = card % 13;
            int suit = hand[i] / 13;
            reps[rank]++;
            histo[reps[rank]]++;
            if (reps[rank] != 0) {
                histo[reps[rank] - 1]--;
            }
            if (++suits[suit] >= 5) {
                hasFlush = true;
                flushSuit = suit;
            }
        }

        // Starting runLen at 1 when rank 12 is held lets that rank count below rank 0: ranks 12,
        // 0, 1, 2, 3 reach 5 at r = 3, so straightHigh is 3. straightHigh ends as the top of the
        // highest run.
        byte runLen = (byte) (reps[12] != 0 ? 1 : 0);
        for (int r = 0; r < 13; r++) {
            byte cnt = reps[r];
            if (cnt != 0) {
                if (++runLen >= 5) {
                    hasStraight = true;
                    straightHigh = r;
                }
            } else {
                runLen = 0;
            }
            // Ranks arrive in ascending order, so topRanks[n][0] ends as the highest rank held n
            // times and topRanks[n][1] as the next highest.
            if (cnt != 0) {
                topRanks[cnt][1] = topRanks[cnt][0];
                topRanks[cnt][0] = (byte) r;
            }
        }

        int runHigh = -1;
        int result;
        // Branches go from the highest category down and the first match wins. The straight flush
        // test needs five consecutive ranks within flushSuit, so a straight and a flush built from
        // different cards fall through to the flush branch.
        if (histo[5] != 0) {
            // Five of a kind
            result = 3341637 + topRanks[5][0];
        } else if (hasStraight && hasFlush && (runHigh = hasRunInSuit(hand, size, flushSuit)) != -1) {
            // Straight flush
            result = 2970344 + runHigh;
        } else if (histo[4] != 0) {
            // Four of a kind
            topRanks[4][1] = 13;
            // Clearing topRanks[4][1] leaves only the four-of-a-kind rank excluded, so another
            // rank held four times can still be the single kicker. 13 times the rank plus a kicker
            // of at most 12 keeps ranks apart.
            result = 2599051 + 13 * topRanks[4][0] + rankKickers(reps, requiredBest - 4, topRanks[4]);
        } else if (histo[3] >= 2) {
            // Full house (three + two)
            result = 2227758 + 13 * topRanks[3][0] + topRanks[3][1];
        } else if (histo[3] == 1 && histo[2] != 0) {
            // Full house (three + pair)
            result = 2227758 + 13 * topRanks[3][0] + topRanks[2][0];
        } else if (hasFlush) {
            // Flush (non-straight)
            result = 1856465 + suitKickerValue(hand, size, 5, flushSuit);
        } else if (hasStraight) {
            // Straight
            result = 1485172 + straightHigh;
        } else if (histo[3] == 1) {
            // Three of a kind
            result = 1113879 + 169 * topRanks[3][0] + rankKickers(reps, requiredBest - 3, topRanks[3]);
        } else if (histo[2] >= 2) {
            // Two pair
            result = 742586 + 169 * topRanks[2][0] + 13 * topRanks[2][1] + rankKickers(reps, requiredBest - 4, topRanks[2]);
        } else if (histo[2] == 1) {
            // One pair
            result = 371293 + 2197 * topRanks[2][0] + rankKickers(reps, requiredBest - 2, topRanks[2]);
        } else {
            // High card
            result = rankKickers(reps, requiredBest, topRanks[2]);
        }

        return result;
    }

    /**
     * Only category 0 adds detail: value / 28561 is the top kicker's rank when five kickers were
     * weighed. Every other category, the default included, indexes Assert.handCategoryNames by
     * category, so that array must cover each category handValue yields, up to 9.
     */
    public static String describeHand(int value)
    {
        int category = value / 371293;
        value %= 371293;
        String description = null;

        switch (category) {
        case 0:
            int rank = value / 28561;
            description = new StringBuffer().append(Assert.rankNames[rank]).append(Assert.handCategoryNames[0]).toString();
            break;

        case 1:
            description = Assert.handCategoryNames[1];
            break;

        case 2:
            description = Assert.handCategoryNames[2];
            break;

        case 3:
            description = Assert.handCategoryNames[3];
            break;

        case 4:
            description = Assert.handCategoryNames[4];
            break;

        case 5:
            description = Assert.handCategoryNames[5];
            break;

        case 6:
            description = Assert.handCategoryNames[6];
            break;

        case 7:
            description = Assert.handCategoryNames[7];
            break;

        case 8:
            description = Assert.handCategoryNames[8];
            break;

        default:
            description = Assert.handCategoryNames[category];
            break;
        }
        return description;
    }

    /**
     * Sums the nKicks highest held ranks outside ignoreRanks, weighted from 13^(nKicks - 1) down
     * to 1. Three kickers peak at 12 * 169 + 12 * 13 + 12 = 2196, just under the 2197 step given
     * to a pair's rank. The hand must hold at least nKicks such ranks, because the inner loop has
     * no lower bound on rank.
     */
    private static int rankKickers(byte[] hist, int nKicks, byte[] ignoreRanks)
    {
        int rank = 12;
        int accum = 0;
        while (nKicks != 0) {
            while (hist[rank] == 0 || rank == ignoreRanks[0] || rank == ignoreRanks[1]) {
                rank--;
            }
            nKicks--;
            accum += powers[nKicks] * rank;
            rank--;
        }
        return accum;
    }

    /**
     * Weights the ranks present in targetSuit the same way; five kickers peak at 12 * (28561 +
     * 2197 + 169 + 13 + 1) = 371292, one below the category step.
     */
    private static int suitKickerValue(int[] hand, int size, int nKicks, int targetSuit)
    {
        int accum = 0;
        for (int i = 0; i < 13; i++) {
            suitRanks[i] = false;
        }
        for (int i = 0; i < size; i++) {
            if (hand[i] / 13 == targetSuit) {
                suitRanks[hand[i] % 13] = true;
            }
        }
        int rank = 12;
        while (nKicks != 0) {
            while (!suitRanks[rank]) {
                rank--;
            }
            nKicks--;
            accum += powers[nKicks] * rank;
            rank--;
        }
        return accum;
    }

    /**
     * Returns the highest rank of a run when targetSuit alone holds five consecutive ranks, with
     * rank 12 also counting below rank 0, or -1 when it holds none.
     */
    private static int hasRunInSuit(int[] hand, int size, int targetSuit)
    {
        for (int i = 0; i < 13; i++) {
            runRanks[i] = false;
        }
        for (int i = 0; i < size; i++) {
            if (hand[i] / 13 == targetSuit) {
                runRanks[hand[i] % 13] = true;
            }
        }
        boolean found = false;
        int count = runRanks[12] ? 1 : 0;
        byte high = 0;
        for (int r = 0; r < 13; r++) {
            if (runRanks[r]) {
                if (++count >= 5) {
                    found = true;
                    high = (byte) r;
                }
            } else {
                count = 0;
            }
        }
        if (!found) {
            return -1;
        }
        return high;
    }

    /**
     * For different suits the lower rank picks the row, and for one suit the higher rank does, so
     * each triangle of rankTable serves one case and the diagonal serves equal ranks. Ranks 12 and
     * 11 in one suit read rankTable[12][11] = 4, giving (169 - 4) * 100 / 169 = 97. In different
     * suits they read rankTable[11][12] = 11, giving 93.
     */
    public static final int matchPercent(int rawCard1, int rawCard2)
    {
        int rank1 = rawCard1 % 13;
        int rank2 = rawCard2 % 13;
        int suit1 = rawCard1 / 13;
        int suit2 = rawCard2 / 13;
        return (169 - ((suit1 != suit2) ? rankTable[Math.min(rank1, rank2)][Math.max(rank1, rank2)] : rankTable[Math.max(rank1, rank2)][Math.min(rank1, rank2)])) * 100 / 169;
    }

    /**
     * Stores handValue of hand plus each pair of cards outside hand, under both index orders.
     * Pairs touching a hand card, and equal indices, stay -1. The hand plus two cards must fit the
     * seven slots of handWithDrawn, so size is at most five.
     */
    public static int[][] buildPairTable(int[] hand, int size)
    {
        System.arraycopy(hand, 0, handWithDrawn, 0, size);
        for (int i = 0; i < 52; i++) {
            for (int j = 0; j < 52; j++) {
                pairValues[i][j] = -1;
            }
        }
        int nCache = fillRemainingCards(-1, -1, hand, size);
        // size grows by one for card i and by one more for card j, then shrinks back, so the drawn
        // cards always sit just past the hand.
        for (int i = 0; i < nCache; i++) {
            handWithDrawn[size] = cachedRemaining[i];
            size++;
            int card1 = cachedRemaining[i];
            for (int j = i + 1; j < nCache; j++) {
                int card2 = cachedRemaining[j];
                if (pairValues[card1][card2] == -1) {
                    handWithDrawn[size] = cachedRemaining[j];
                    size++;
                    pairValues[card1][card2] = pairValues[card2][card1] = handValue(handWithDrawn, size);
                    size--;
                }
            }
            size--;
        }
        return pairValues;
    }

    /**
     * Pits card1 and card2 against every pair drawn from the cards outside hand and those two,
     * skipping entries of -1. A tie counts as half a win and the result is in units of 1/1024: 600
     * wins, 300 losses and 90 ties give (645 << 10) / 990 = 667.
     */
    public static int pairWinRate(int card1, int card2, int[][] valueTable, int[] hand, int size)
    {
        int wins = 0;
        int losses = 0;
        int ties = 0;
        int myValue = valueTable[card1][card2];
        int nCache = fillRemainingCards(card1, card2, hand, size);
        for (int i = 0; i < nCache; i++) {
            int card3 = cachedRemaining[i];
            for (int j = i + 1; j < nCache; j++) {
                int card4 = cachedRemaining[j];
                int dealerValue;
                if ((dealerValue = valueTable[card3][card4]) != -1) {
                    if (myValue > dealerValue) {
                        wins++;
                    } else if (myValue < dealerValue) {
                        losses++;
                    } else {
                        ties++;
                    }
                }
            }
        }
        return (((wins + ties / 2) << 10) / (wins + losses + ties));
    }

    /**
     * Cards outside hand and not excluded fill cachedRemaining from index 0 in ascending order,
     * and the rest fill down from index 51. The return is the first group's size: 45 for a
     * five-card hand with two other cards excluded. An exclusion of -1 matches no card.
     */
    private static int fillRemainingCards(int excludeCard1, int excludeCard2, int[] hand, int size)
    {
        int count = 0;
        int remOffset = 51;
        for (int card = 0; card < 52; card++) {
            boolean inHand = false;
            for (int i = 0; i < size; i++) {
                if (hand[i] == card) {
                    inHand = true;
                    break;
                }
            }
            if (inHand || card == excludeCard1 || card == excludeCard2) {
                cachedRemaining[remOffset--] = card;
            } else {
                cachedRemaining[count++] = card;
            }
        }
        return count;
    }

    /**
     * shownCards[0] is the number of shown cards, which follow from index 1. allCards holds the
     * count plus seven cards, so at most five shown cards fit.
     */
    public static int scoreHand(int card1, int card2, int[] shownCards)
    {
        System.arraycopy(Assert.zeroInts, 0, allCards, 0, allCards.length);
        System.arraycopy(Assert.zeroInts, 0, suitCounts, 0, suitCounts.length);
        System.arraycopy(Assert.zeroInts, 0, rankCounts, 0, rankCounts.length);
        System.arraycopy(Assert.zeroInts, 0, ownSuitCounts, 0, ownSuitCounts.length);
        System.arraycopy(Assert.zeroInts, 0, ownSuitRanks, 0, ownSuitRanks.length);

        int score = 0;
        int highCard = 0;
        int pairRank = -1;
        int nShownCards = shownCards[0];

        // allCards[0] holds the count; own two cards come first, then the shown ones
        CardList.add(allCards, card1);
        CardList.add(allCards, card2);
        for (int i = 0; i < shownCards[0]; i++) {
            CardList.add(allCards, shownCards[i + 1]);
        }
        // Only shown cards feed these tallies, because c + 1 starts at index 3, past the count and
        // the own cards. pairRank ends as the last shown rank to appear twice, and highCard starts
        // at 0.
        for (int c = 2; c < allCards[0]; c++) {
            int rank;
            if ((rank = allCards[c + 1] % 13) > highCard) {
                highCard = rank;
            }
            rankCounts[rank]++;
            if (rankCounts[rank] > 1) {
                pairRank = rank;
            }
            suitCounts[allCards[c + 1] / 13]++;
        }

        int myCard1 = allCards[1];
        int myCard2 = allCards[2];
        int myRank1 = allCards[1] % 13;
        int myRank2 = allCards[2] % 13;

        // With unequal own ranks, each card adds the first weight that fits. It adds 2763 when
        // above every shown rank, and 2916 when both own ranks are below highCard, the other shown
        // and its own not. It adds 1842 when below highCard and unshown, 1944 when shown once
        // above pairRank, and 2916 * (nShownCards - 2) when shown twice as pairRank.
        if (myRank1 != myRank2) {
            for (int mc = 0; mc < 2; mc++) {
                int other = mc == 0 ? 1 : 0;
                int ownRank;
                if ((ownRank = allCards[mc + 1] % 13) > highCard) {
                    score += 2763;
                } else if (highCard > allCards[other + 1] % 13 && highCard > ownRank && rankCounts[allCards[other + 1] % 13] > 0 && rankCounts[ownRank] == 0) {
                    score += 2916;
                } else if (ownRank < highCard && rankCounts[ownRank] == 0) {
                    score += 1842;
                } else if (rankCounts[ownRank] == 1 && pairRank < ownRank) {
                    score += 972 * (3 - rankCounts[ownRank]);
                } else if (rankCounts[ownRank] == 2 && pairRank == ownRank) {
                    score += 2916 * (nShownCards - 2);
                }
            }
        } else if (rankCounts[myRank1] != 0) {
            if (pairRank == 0) {
                score += 2763 * (nShownCards - 1);
            }
        } else {
            score += 2026;
            if (highCard < myRank1 && pairRank == 0) {
                // Assigns rather than adds, so the total here is 2026 + 768 * nShownCards.
                score = 2026 + 768 * nShownCards;
            }
        }

        // ownSuitRanks keeps the rank of the last own card in each suit, which is the only such
        // card when ownSuitCounts is 1.
        for (int c = 0; c < 2; c++) {
            ownSuitRanks[allCards[c + 1] / 13] = allCards[c + 1] % 13;
            ownSuitCounts[allCards[c + 1] / 13]++;
        }
        // Four cards of one suit among own and shown cards score. One own card adds (512 + 512 *
        // rank / 13) * 9, so rank 12 gives (512 + 472) * 9 = 8856; two own cards add 9216.
        for (int s = 0; s < 4; s++) {
            if (suitCounts[s] + ownSuitCounts[s] == 4) {
                if (ownSuitCounts[s] == 1) {
                    score += (512 + (512 * ownSuitRanks[s]) / 13) * 9;
                } else if (ownSuitCounts[s] == 2) {
                    score += 9216;
                }
            }
        }

        // Looks for windows of five or more ranks with at most one missing, where own ranks fill
        // in. spanLen counts ranks since the last gap, and runLen covers the previous span, that
        // gap and the current span. The seeding places rank 12 below rank 0: spanSuited counts an
        // own rank 12, and runLen = 1 counts it as the gap when nobody holds it.
        int runLen = 0;
        int runSuited = 0;
        int spanLen = 0;
        int spanSuited = 0;
        if (rankCounts[12] != 0) {
            spanLen++;
        } else if (myRank1 == 12 || myRank2 == 12) {
            spanLen++;
            spanSuited++;
        } else {
            runLen = 1;
        }

        for (int r = 0; r < 13; r++) {
            if (rankCounts[r] != 0) {
                spanLen++;
                runLen++;
            } else if (myCard1 % 13 != r && myCard2 % 13 != r) {
                if (runLen >= 5 && runSuited != 0) {
                    if (runSuited == 1) {
                        score += 2864;
                    } else {
                        score += 4096;
                    }
                }
                if (r != 12) {
                    runLen = spanLen + 1;
                    runSuited = spanSuited;
                } else {
                    runLen = spanLen;
                    runSuited = spanSuited;
                }
                spanLen = 0;
                spanSuited = 0;
            } else {
                spanLen++;
                runLen++;
                spanSuited++;
                runSuited++;
            }
        }

        // The last window, which runs up to rank 12, is checked after the scan.
        if (runLen >= 5 && runSuited != 0) {
            if (runSuited == 1) {
                score += 2864;
            } else {
                score += 4096;
            }
        }

        // Two own cards and three shown make allCards[0] 5, so the sum is divided by 45.
        return score / (50 - allCards[0]);
    }

    private static final int[] powers = {
        1, 13, 169, 2197, 28561
    };
    private static int[][] pairValues = new int[52][52];
    private static final short[][] rankTable = {
        {
            51, 159, 154, 151, 163, 169, 168, 166, 162, 155,
            146, 135, 117
        }, {
            105, 52, 142, 138, 148, 161, 167, 165, 160, 153,
            144, 133, 109
        }, {
            97, 84, 50, 127, 136, 145, 156, 164, 158, 152,
            143, 132, 104
        }, {
            92, 77, 65, 46, 123, 130, 139, 150, 157, 149,
            141, 128, 101
        }, {
            110, 90, 70, 63, 36, 121, 126, 134, 140, 147,
            137, 125, 113
        }, {
            120, 103, 85, 67, 56, 29, 114, 119, 124, 129,
            131, 122, 102
        }, {
            118, 116, 94, 78, 62, 48, 21, 99, 100, 108,
            115, 112, 91
        }, {
            111, 107, 106, 88, 68, 54, 40, 17, 73, 80,
            83, 81, 76
        }, {
            98, 96, 95, 93, 74, 57, 38, 23, 10, 47,
            49, 45, 42
        }, {
            89, 87, 86, 82, 79, 64, 41, 26, 16, 5,
            35, 31, 27
        }, {
            75, 72, 71, 69, 66, 61, 43, 25, 15, 13,
            3, 20, 18
        }, {
            59, 60, 58, 55, 53, 44, 37, 22, 14, 9,
            7, 2, 11
        }, {
            39, 33, 32, 28, 34, 30, 24, 19, 12, 8,
            6, 4, 1
        }
    };
    private static int[] handWithDrawn = new int[7];
    private static int[] cachedRemaining = new int[52];
    private static int[] allCards = new int[8];
    private static int[] suitCounts = new int[4];
    private static int[] rankCounts = new int[13];
    private static int[] ownSuitCounts = new int[4];
    private static int[] ownSuitRanks = new int[4];
    private static byte[] histo = new byte[6];
    private static byte[] reps = new byte[13];
    private static byte[] suits = new byte[4];
    /**
     * Indexed by how many times a rank is held, 0 to 5, holding the highest and next highest such
     * ranks.
     */
    private static byte[][] topRanks = new byte[6][2];
    private static boolean[] suitRanks = new boolean[13];
    private static boolean[] runRanks = new boolean[13];

}
