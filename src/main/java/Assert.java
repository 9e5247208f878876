/*
 * Loads the game's text and character sprites into static fields once, picks an action-code set
 * for the active seat from the shared betting state, and supplies checks that print a message and
 * throw an Error. loadStrings must run before actionName, indexOfName or any other reader of these
 * fields, because they index arrays it fills. The chosen action sets are static arrays handed out
 * by reference, and actionName turns their codes into labels. drawClipped is a standalone helper
 * that draws one frame of a horizontal sprite strip inside the caller's clip.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Game strings, action selection, assertions, error handling and drawing utilities.
 */

public final class Assert {

    /**
     * Set at the start of loadStrings, before any resource is read, so a second call returns at
     * once. If a read throws partway, later calls still return early and the remaining fields stay
     * unset.
     */
    private static boolean initialized = false;

    // -----------------------------------------------------------------------
    // Game data arrays
    // -----------------------------------------------------------------------

    public static final int[] zeroInts = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public static final byte[] zeroBytes = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    // -----------------------------------------------------------------------
    // String resource fields, loaded by loadStrings()
    // -----------------------------------------------------------------------

    public static String winsText;
    public static String unitLabel;
    public static String potLabel;
    public static String checkLabel;
    public static String foldLabel; public static String callLabel; public static String blindLabel; public static String raiseLabel;
    public static String betLabel; public static String winLabel; public static String allInLabel;
    public static char[] symbolChars; public static int charOffset;
    /**
     * altSymbolChars is read from the same resource id as foldedText.
     */
    public static char[] altSymbolChars; public static int altCharOffset;

    public static String[] actionLabels;

    public static char[][] actionLabelChars;
    public static int[] actionLabelWidths;
    /**
     * handCategoryNames gets 10 entries and rankNames 13 in loadStrings, each taken from
     * consecutive resource ids.
     */
    public static String[] handCategoryNames;
    public static String[] rankNames;
    public static String turnTipTitle; public static String firstHandTipTitle;
    public static String secondHandTipTitle; public static String helpText;
    public static String turnTipText; public static String firstHandTipText;
    public static String secondHandTipText; public static String splitPotText;
    public static String foldedText;
    public static int potLabelWidth;
    public static int winLabelWidth;

    // -----------------------------------------------------------------------
    // Action code sets offered to the player
    // -----------------------------------------------------------------------

    private static final byte[] raiseCallFold = {96, 94, 92};
    /**
     * Each set holds three action codes, all within 90..102, so actionName can label every entry
     * of any set returned below.
     */
    private static final byte[] raiseCheckFold = {96, 93, 92};
    private static final byte[] betCheckFold = {95, 93, 92};
    private static final byte[] callFold = {102, 94, 92};
    private static final byte[] allInAmountBack = {98, 99, 101};
    private static final byte[] allInBack = {98, 102, 101};
    private static final byte[] maxBetAmountBack = {97, 99, 101};
    private static final byte[] amountBack = {102, 99, 101};
    private static final byte[] allInFold = {100, 102, 92};
    /**
     * The single -1 stands for no choice, and actionName maps it to "NONE" instead of indexing
     * actionLabels. Callers receive this same array object, as with every set here, so writing
     * into a returned set would change every later result.
     */
    public static final byte[] noActions = {-1};

    // -----------------------------------------------------------------------
    // Initialization — load all string resources and sprite arrays
    // -----------------------------------------------------------------------

    public static void loadStrings() {
        if (initialized) {
            return;
        }
        initialized = true;
        turnTipTitle = Strings.getString(570360199);
        firstHandTipTitle = Strings.getString(570360200);
        secondHandTipTitle = Strings.getString(570360201);
        helpText = Strings.getString(570360202);
        turnTipText = Strings.getString(570360203);
        firstHandTipText = Strings.getString(570360204);
        secondHandTipText = Strings.getString(570360205);
        splitPotText = Strings.getString(570360206);
        foldedText = Strings.getString(570360153);

        // Indices 0 through 5 of levelNames are each filled once, in mixed order. indexOfName
        // searches these entries, so it relies on loadStrings having run.
        LevelTable.levelNames[0] = Strings.getString(570360114);
        LevelTable.levelNames[3] = Strings.getString(570360116);
        LevelTable.levelNames[1] = Strings.getString(570360113);
        LevelTable.levelNames[2] = Strings.getString(570360115);
        LevelTable.levelNames[4] = Strings.getString(570360111);
        LevelTable.levelNames[5] = Strings.getString(570360112);
        LevelTable.levelTitle = Strings.getString(570360117);
        winsText = Strings.getString(570360160);
        unitLabel = Strings.getString(570360161);
        potLabel = Strings.getString(570360162);
        checkLabel = Strings.getString(570360163);
        foldLabel = Strings.getString(570360164);
        // The AI's call banner is followed by the amount, so it reads "Calls " (202), not the
        // player's all-in label 126.
        callLabel = Strings.getString(570360202);
        betLabel = Strings.getString(570360155);
        winLabel = Strings.getString(570360157);
        allInLabel = Strings.getString(570360154);
        // toCharArray gives each of these fields its own array of the string's characters.
        symbolChars = Strings.getString(570360156).toCharArray();
        altSymbolChars = Strings.getString(570360153).toCharArray();
        // The chained assignment leaves raiseLabel and blindLabel holding the same string.
        raiseLabel = blindLabel = Strings.getString(570360158);
        // Indexed by action code minus 90, so the 13 entries cover codes 90..102. Entries 8 and 10
        // read the same resource.
        actionLabels = new String[13];
        actionLabels[0] = Strings.getString(570360118);
        actionLabels[1] = Strings.getString(570360119);
        actionLabels[2] = Strings.getString(570360120);
        actionLabels[3] = Strings.getString(570360121);
        actionLabels[4] = Strings.getString(570360122);
        actionLabels[5] = Strings.getString(570360123);
        actionLabels[6] = Strings.getString(570360124);
        actionLabels[7] = Strings.getString(570360125);
        actionLabels[8] = Strings.getString(570360126);
        actionLabels[9] = Strings.getString(570360127);
        actionLabels[10] = Strings.getString(570360126);
        actionLabels[11] = Strings.getString(570360128);
        actionLabels[12] = Strings.getString(570360129);
        handCategoryNames = new String[10];
        handCategoryNames[0] = Strings.getString(570360130);
        handCategoryNames[1] = Strings.getString(570360131);
        handCategoryNames[2] = Strings.getString(570360132);
        handCategoryNames[3] = Strings.getString(570360133);
        handCategoryNames[4] = Strings.getString(570360134);
        handCategoryNames[5] = Strings.getString(570360135);
        handCategoryNames[6] = Strings.getString(570360136);
        handCategoryNames[7] = Strings.getString(570360137);
        handCategoryNames[8] = Strings.getString(570360138);
        handCategoryNames[9] = Strings.getString(570360139);
        rankNames = new String[13];
        rankNames[0] = Strings.getString(570360140);
        rankNames[1] = Strings.getString(570360141);
        rankNames[2] = Strings.getString(570360142);
        rankNames[3] = Strings.getString(570360143);
        rankNames[4] = Strings.getString(570360144);
        rankNames[5] = Strings.getString(570360145);
        rankNames[6] = Strings.getString(570360146);
        rankNames[7] = Strings.getString(570360147);
        rankNames[8] = Strings.getString(570360148);
        rankNames[9] = Strings.getString(570360149);
        rankNames[10] = Strings.getString(570360150);
        rankNames[11] = Strings.getString(570360151);
        rankNames[12] = Strings.getString(570360152);

        // Release the string resources copied into the arrays above
        Strings.release(570360118);
        Strings.release(570360119);
        Strings.release(570360120);
        Strings.release(570360121);
        Strings.release(570360122);
        Strings.release(570360123);
        Strings.release(570360124);
        Strings.release(570360125);
        Strings.release(570360126);
        Strings.release(570360127);
        Strings.release(570360126);
        Strings.release(570360128);
        Strings.release(570360129);
        Strings.release(570360130);
        Strings.release(570360131);
        Strings.release(570360132);
        Strings.release(570360133);
        Strings.release(570360134);
        Strings.release(570360135);
        Strings.release(570360136);
        Strings.release(570360137);
        Strings.release(570360138);
        Strings.release(570360139);
        Strings.release(570360140);
        Strings.release(570360141);
        Strings.release(570360142);
        Strings.release(570360143);
        Strings.release(570360144);
        Strings.release(570360145);
        Strings.release(570360146);
        Strings.release(570360147);
        Strings.release(570360148);
        Strings.release(570360149);
        Strings.release(570360150);
        Strings.release(570360151);
        Strings.release(570360152);

        LevelTable.levelProfiles[3] = 2;
        LevelTable.levelProfiles[0] = 0;
        LevelTable.levelProfiles[2] = 1;
        LevelTable.levelProfiles[1] = 2;
        LevelTable.levelProfiles[4] = 1;
        LevelTable.levelProfiles[5] = 0;
        // Each of the six character sprites is built from its byte resource, and the six releases
        // run only after all six are built.
        CribbageGame.characterSprites[4] = SpriteFactory.fromBytes(Strings.getBytes(33554837));
        CribbageGame.characterSprites[5] = SpriteFactory.fromBytes(Strings.getBytes(33554838));
        CribbageGame.characterSprites[1] = SpriteFactory.fromBytes(Strings.getBytes(33554839));
        CribbageGame.characterSprites[0] = SpriteFactory.fromBytes(Strings.getBytes(33554840));
        CribbageGame.characterSprites[2] = SpriteFactory.fromBytes(Strings.getBytes(33554841));
        CribbageGame.characterSprites[3] = SpriteFactory.fromBytes(Strings.getBytes(33554842));
        Strings.release(33554837);
        Strings.release(33554838);
        Strings.release(33554839);
        Strings.release(33554840);
        Strings.release(33554841);
        Strings.release(33554842);
    }

    // -----------------------------------------------------------------------
    // Game logic and assertion functions
    // -----------------------------------------------------------------------

    // Returns the action set depending on the game type and whether the
    // highest bet covers the active player's bankroll.
    public static byte[] getActionTable() {
        // Game type 2 picks a different default set. When the largest bet reaches the active
        // bankroll, the choice below replaces either default.
        byte[] actionSet = amountBack;
        if (TableSettings.gameType == 2) {
            actionSet = maxBetAmountBack;
        }
        // Example: with bankroll 100 and bet 20, a max bet of 100 or more switches to the all-in
        // sets. A total to call of 130 exceeds 100 + 20 and gives allInBack, while 120 or less
        // gives allInAmountBack.
        Player active = Dealer.activeSeat;
        if (BettingRound.getMaxBet() >= active.bankroll) {
            if (BettingRound.getTotalToCall() > active.bankroll + active.bet) {
                actionSet = allInBack;
            } else {
                actionSet = allInAmountBack;
            }
        }
        return actionSet;
    }

    // Returns the action set for the current betting state, chosen by the
    // last action, the bets of both seats and the raise limit.
    public static byte[] getActionMask() {
        // The seat's last action selects the case. Codes with no case, and cases whose conditions
        // fail, return noActions.
        byte seatAction = BettingRound.lastAction;
        boolean activeIsDealer = Dealer.activeSeat.isDealer;
        // The non-short-circuit & evaluates both bounds, and a round outside 60..63 throws an
        // Error before any set is chosen.
        check(BettingRound.bettingRound >= 60 & BettingRound.bettingRound <= 63, "PU: invalid betting round: " + BettingRound.bettingRound);
        byte[] actionSet = noActions;
        switch (seatAction) {
            case -1: {
                actionSet = betCheckFold;
                break;
            }
            case 94: {
                // After this code, only the non-dealer before the flop, with neither seat all-in,
                // is offered raiseCheckFold. Every other situation here yields noActions.
                if (!activeIsDealer && BettingRound.isPreflop
                        && !Dealer.otherSeat.isAllIn() && !Dealer.activeSeat.isAllIn()) {
                    actionSet = raiseCheckFold;
                }
                break;
            }
            case 93: {
                // In round 60 this stays noActions. Later rounds offer the dealer betCheckFold,
                // and a non-dealer always gets noActions.
                if (activeIsDealer && BettingRound.bettingRound != 60) {
                    actionSet = betCheckFold;
                }
                break;
            }
            case 90:
            case 91:
            case 95:
            case 96: {
                int oppBet = Dealer.otherSeat.bet;
                int ourBet = Dealer.activeSeat.bet;
                // This is what the active bankroll keeps after matching the opponent's bet.
                // Example: opponent bet 50, our bet 20 and bankroll 100 give 70, and with
                // raiseCount 1 under maxRaises 4 and the opponent not all-in, raiseCallFold is
                // returned. A bankroll of 30 gives 0, so the result is allInFold.
                int stackAfterCall = Dealer.activeSeat.bankroll - (oppBet - ourBet);
                boolean oppAllIn = Dealer.otherSeat.isAllIn();
                actionSet = noActions;
                // If this does not hold and the raise limit below is reached, noActions is
                // returned.
                if (oppAllIn || ourBet < oppBet) {
                    // facing a bet
                    actionSet = callFold;
                }
                // A maxRaises of -3 skips the raise-count limit. Otherwise raises stop once
                // raiseCount reaches maxRaises.
                boolean withinRaiseLimit = TableSettings.maxRaises == -3
                        || BettingRound.raiseCount < TableSettings.maxRaises;
                if (withinRaiseLimit) {
                    // Inside the limit, a positive stack replaces the facing-bet set unless the
                    // opponent is all-in. A stack of 0 or less always gets allInFold.
                    if (stackAfterCall > 0) {
                        // With the opponent all-in and a positive stack, the set stays callFold
                        // from the facing-bet test above.
                        if (!oppAllIn) {
                            actionSet = raiseCallFold;
                        }
                    } else {
                        actionSet = allInFold;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return actionSet;
    }

    // Maps an action code (90..102, or -1 for none) to its display text.
    public static String actionName(byte action) {
        check(action >= -1 & action <= 102, "invalid action: " + action);
        if (action == -1) {
            return "NONE";
        }
        // Example: code 96 reads actionLabels[6], and code 102 reads the last entry,
        // actionLabels[12].
        return actionLabels[action - 90];
    }

    // validates an array of card indices: range 0..51 and no duplicates.
    public static boolean validCards(int[] cards, int count) {
        // The non-short-circuit & checks both bounds, so a negative count or one above
        // cards.length throws an Error.
        check(count >= 0 & count <= cards.length, "invalid number of cards: " + count);
        boolean allValid = true;
        for (int i = 0; i < count; i++) {
            int card;
            // A card outside 0..51 is reported without being compared for duplicates. reportError
            // throws, so the first bad or repeated card ends the call with an Error.
            if ((card = cards[i]) < 0 | card >= 52) {
                reportError("card out of range: " + card);
                allValid = false;
            } else {
                // Each card is compared only with later entries, so a repeated value is found at
                // its first position. At most n(n-1)/2 comparisons are made for n cards.
                for (int j = i + 1; j < count; j++) {
                    if (card == cards[j]) {
                        reportError("duplicate card: " + card);
                        allValid = false;
                    }
                }
            }
        }
        return allValid;
    }

    // case-sensitive search over the level names; -1 if not found.
    public static int indexOfName(String name) {
        // The first matching index is returned, so with duplicate names the lowest index wins. A
        // null name matches no entry and gives -1, provided every entry has been filled.
        for (int i = 0; i < LevelTable.levelNames.length; i++) {
            if (LevelTable.levelNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // amount to call: difference of the bets, limited to the active player's bankroll.
    public static int maxCallAmount() {
        check(Dealer.activeSeat != null, "nothing to call, no active players");
        // Example: opponent bet 80, active bet 30 and bankroll 40 give min(50, 40) = 40. If the
        // active bet is higher than the opponent's, the difference and so the result are negative.
        return Math.min(Dealer.otherSeat.bet - Dealer.activeSeat.bet, Dealer.activeSeat.bankroll);
    }

    // Prints the message and throws an Error.
    public static void reportError(String message) {
        // Always throws. Because Error is not an Exception, catch blocks for Exception let it
        // pass. The message is printed first, so it appears even if the Error is caught higher up.
        System.out.println("ERR> " + message);
        throw new Error("ERR> " + message);
    }

    // Prints the message and throws an Error when the condition is false.
    public static void check(boolean condition, String message) {
        // Only the printed line carries the ASSERT> prefix, and the Error's message is the bare
        // text.
        if (!condition) {
            System.out.println("ASSERT> " + message);
            throw new Error(message);
        }
    }

    // draws a sprite frame, only painting the part that falls within the
    // current clip rect. saves and restores the clip around the draw call.
    public static void drawClipped(Sprite sprite, int x, int y, int frame, int frameCount, Graphics graphics) {
        // Frames lie side by side in one strip of equal width. Integer division drops any leftover
        // columns, and a frameCount of 0 throws ArithmeticException.
        int frameWidth = sprite.width / frameCount;
        int frameHeight = sprite.height;
        // The strip is drawn shifted left by whole frames so the wanted frame lands at x. Example:
        // width 120 and 4 frames give a frame width of 30, and frame 2 at x 50 draws the strip
        // from -10, putting columns 60..89 at 50..79.
        int srcX = x - frame * frameWidth;
        int srcY = y;
        int savedClipX = graphics.getClipX();
        int savedClipY = graphics.getClipY();
        int savedClipW = graphics.getClipWidth();
        int savedClipH = graphics.getClipHeight();
        // The new clip is the intersection of the caller's clip and the frame's rectangle, so the
        // draw cannot paint outside either one.
        int clipX = Math.max(savedClipX, x);
        int clipY = Math.max(savedClipY, y);
        int clipW = Math.min(savedClipX + savedClipW, x + frameWidth) - clipX;
        int clipH = Math.min(savedClipY + savedClipH, y + frameHeight) - clipY;
        // With no overlap nothing is drawn and the caller's clip is left untouched. Otherwise the
        // clip is restored afterwards, so later drawing uses the caller's clip.
        if (clipW > 0 && clipH > 0) {
            graphics.setClip(clipX, clipY, clipW, clipH);
            sprite.draw(graphics, srcX, srcY);
            graphics.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
        }
    }

}
