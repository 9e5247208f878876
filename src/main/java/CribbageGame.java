/*
 * Draws and animates the table screen of a two-seat card game: the tiled background, both seat
 * panels with their hole cards, names and bankrolls, the five-slot board, the pot, the chip pile,
 * the sliding card stacks, the dealer button, a message banner and a strength meter. loadSprites
 * runs once; it builds every sprite and works out an idle and an active screen position for each
 * moving element. startGame and resetRound put the elements at their start places. setAnimating
 * starts a 500 ms slide, and updateAnimation moves each element between its idle and active
 * position during that slide. paint reads those positions, along with Dealer, Board and
 * CardDealAnimator state, to draw each frame. loadSprites must run before startGame, because
 * syncPositions reads downCardSprites.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so all display state lives in the class and is shared by every caller.
 */
public final class CribbageGame {
    /**
     * When set, paint adds red debug lines and drawPlayerHand prints each seat's strength and
     * equity numbers.
     */
    public static boolean debugMode = false;
    /**
     * Chooses whether drawPlayerHand draws the turn marker above the AI seat's panel.
     * showHumanMarker does the same for the human seat. resetRound clears both.
     */
    public static boolean showAiMarker;
    public static boolean showHumanMarker;
    public static boolean roundSettled;
    /**
     * Makes loadSprites build everything once; later calls return at once.
     */
    public static boolean initialized = false;
    public static Sprite[] characterSprites = new Sprite[]{null, null, null, null, null, null};
    private static Sprite tableSprite;
    private static Sprite trackSprite;
    private static Sprite scoreSprite;
    private static Sprite capLeftSprite;
    private static Sprite capMidSprite;
    private static Sprite capRightSprite;
    private static Sprite cardBackImage;
    private static Sprite cardBackAltImage;
    /**
     * Indexed by board slot 0 to 4. Each slot has its own face, back and dimmed image, so a slot's
     * width can differ from the others.
     */
    private static Sprite[] boardFaceSprites = new Sprite[]{null, null, null, null, null};
    private static Sprite[] boardBackSprites = new Sprite[]{null, null, null, null, null};
    private static Sprite[] dimmedBoardFaceSprites = new Sprite[]{null, null, null, null, null};
    public static Sprite cardBack;
    public static Sprite cardBackAlt;
    private static Sprite suitSprite;
    private static Sprite blackRanks;
    private static Sprite redRanks;
    private static Sprite hiddenCardSprite;
    private static Sprite cardFaceSprite;
    private static Sprite dimmedCardFaceSprite;
    private static Sprite dealerButtonSprite;
    private static Sprite dealerButtonAltSprite;
    private static Sprite seatPanelSprite;
    private static Sprite seatIconSprite;
    private static Sprite handPanelSprite;
    public static Sprite actionBanner;
    public static Sprite cursorBar;
    public static Sprite decreaseArrow;
    public static Sprite decreaseArrowPressed;
    public static Sprite increaseArrow;
    public static Sprite increaseArrowPressed;
    private static Sprite meterFrameSprite;
    private static Sprite meterFillSprite;
    public static Sprite noteSprite;
    public static Sprite cardSprite;
    public static Sprite statusIcon;
    private static Sprite turnMarkerSprite;
    public static Sprite moneyIcon;
    public static Sprite stakeIcon;
    public static Sprite chipSpriteLarge;
    /**
     * Left X of the one or two chips drawn just above the track. The value moves between
     * chipRowIdleX and chipRowActiveX.
     */
    private static int chipRowX;
    private static int chipRowActiveX;
    public static int chipRowIdleX;
    public static int chipRowY;
    /**
     * With showSecondChip, picks which of the two chips paint draws. Both are hidden while seat A
     * is folded.
     */
    public static boolean showFirstChip;
    public static boolean showSecondChip;
    private static int chipPileX;
    private static int chipPileActiveX;
    private static int chipPileIdleX;
    private static int chipPileY;
    /**
     * Holds (x, y) pairs, one pair per chip in the chip pile, so its 16 entries match the 8 ids in
     * chipPileSpriteIds.
     */
    private static int[] chipPileOffsets = new int[16];
    /**
     * Number of chips in the pile, from 0 to 8, set by setChipPile and drawn by paint.
     */
    private static int chipPileCount;
    private static Sprite[] chipPileSprites = new Sprite[]{null, null, null};
    /**
     * For each pile position, which of the three chipPileSprites it uses. setChipPile picks the
     * value at random when the position is first filled.
     */
    private static int[] chipPileSpriteIds = new int[8];
    public static Sprite[] chipHighlightRed = new Sprite[]{null, null, null};
    public static Sprite[] chipHighlightBlack = new Sprite[]{null, null, null};
    /**
     * Row is the slot's upKinds value (0 to 2) and column is its upCards value minus 1. Row 1 is
     * the plain chipHighlightRed set and rows 0 and 2 are overlay variants. downCardSprites is
     * laid out the same way.
     */
    private static Sprite[][] upCardSprites = new Sprite[][]{{null, null, null}, {null, null, null}, {null, null, null}};
    private static Sprite[][] downCardSprites = new Sprite[][]{{null, null, null}, {null, null, null}, {null, null, null}};
    private static Sprite[] upRedSprites = new Sprite[]{null, null, null};
    private static Sprite[] upBlackSprites = new Sprite[]{null, null, null};
    private static Sprite[] downRedSprites = new Sprite[]{null, null, null};
    private static Sprite[] downBlackSprites = new Sprite[]{null, null, null};
    /**
     * Left X of the up stack, which updateAnimation slides between slotIdleX and slotActiveX.
     */
    public static int slotOffset;
    private static int slotActiveX;
    public static int slotIdleX;
    private static int slotY;
    /**
     * Holds (x, y) nudges, one pair per up slot, filled in by loadSprites.
     */
    private static int[] upOffsets = new int[6];
    /**
     * A value of 0 marks an empty slot. Any other value is a sprite column plus 1, so it must be 1
     * to 3.
     */
    public static int[] upCards = new int[3];
    public static int[] upKinds = new int[3];
    public static int[] upCardsPrev = new int[3];
    public static int[] upKindsPrev = new int[3];
    /**
     * Length in ms of the down-stack slide run by updateCountdown.
     */
    private static int slideDuration = 500;
    /**
     * Holds 0 when no slide is running. The first updateCountdown call after that sets it to
     * slideDuration.
     */
    public static int slideTimer;
    public static int downStackX;
    /**
     * Bottom line of the sliding down cards. While idle it rests one card height below the canvas,
     * so the cards are out of sight.
     */
    private static int downCardY;
    public static int downStackActiveX;
    private static int downStackIdleX;
    /**
     * Bottom line where the down cards come to rest. Cards in downCardsPrev are drawn there.
     */
    private static int slideTargetY;
    private static int[] downOffsets = new int[6];
    /**
     * Holds the cards now sliding in. downCardsPrev holds those that finished an earlier slide and
     * stay drawn at slideTargetY.
     */
    public static int[] downCards = new int[3];
    public static int[] downCardsPrev = new int[3];
    public static int[] downKinds = new int[3];
    public static int[] downKindsPrev = new int[3];
    /**
     * Either dealerButtonSprite or dealerButtonAltSprite, picked in resetRound by the role-80
     * seat's type. The X and Y below belong to the same choice.
     */
    private static Sprite dealerButton;
    private static int dealerButtonX;
    private static int dealerButtonY;
    private static int buttonActiveX;
    private static int buttonIdleX;
    private static int altButtonActiveX;
    private static int altButtonIdleX;
    private static int buttonY;
    private static int altButtonY;
    /**
     * Direction of the current or last slide: true moves the elements toward their active
     * positions, false toward idle.
     */
    public static boolean animating;
    /**
     * Only drawn in the debug overlay.
     */
    public static String statusCode;
    /**
     * When set, every seat's hole cards are drawn face up, not only those of a type-70 player.
     */
    public static boolean revealCards;
    /**
     * Width of one frame in the suit strip, which has 4 frames. rankFrameWidth is one frame of the
     * 13-frame rank strips.
     */
    private static int suitFrameWidth;
    private static int rankFrameWidth;
    /**
     * Y of the track's top edge. Many positions below are measured from it.
     */
    public static int trackTopY;
    private static int seatANameWidth;
    private static int seatBNameWidth;
    /**
     * Counts down from 500 to 0 during a slide. setAnimating accepts a new direction only when it
     * is 0.
     */
    public static int animationTimer;
    private static int seatPanelX;
    private static int seatPanelActiveX;
    private static int seatPanelIdleX;
    public static int centerPanelX;
    private static int centerPanelActiveX;
    private static int centerPanelIdleX;
    public static int noteX;
    private static int noteActiveX;
    private static int noteIdleX;
    public static int meterX;
    private static int meterActiveX;
    public static int meterIdleX;
    public static int actionBannerX;
    private static int actionBannerActiveX;
    private static int actionBannerIdleX;
    /**
     * handPanelActiveY is the canvas height, which puts the panel just off the bottom.
     * handPanelIdleY puts the panel's bottom edge on the canvas bottom.
     */
    public static int handPanelY;
    public static int handPanelActiveY;
    public static int handPanelIdleY;
    private static int trackX;
    private static int trackActiveX;
    private static int trackIdleX;
    private static int scoreStripX;
    private static int scoreStripActiveX;
    private static int scoreStripIdleX;
    private static int tableX;
    private static int tableActiveX;
    private static int tableIdleX;
    private static int boardX;
    /**
     * 25 px above the board row, which CardDealAnimator.layout reads back as
     * boardRowY = boardY + 25.
     */
    public static int boardY;
    public static int boardActiveX;
    public static int boardIdleX;
    private static int potTextX;
    private static int potTextActiveX;
    private static int potTextIdleX;
    /**
     * Drawn as two centered lines while Dealer.gameState is 42. drawPlayerHand compares resultText
     * by reference with Assert.splitPotText, so only that same String object matches.
     */
    public static String resultTitle;
    public static String resultText;
    private static char[] seatANameChars;
    private static char[] seatBNameChars;
    /**
     * The last bankroll turned into seat A's text. startGame sets it to -1, which no non-negative
     * bankroll equals, so the first paint rebuilds the chars and width.
     */
    private static int seatAChipsCache;
    private static int seatBChipsCache;
    private static char[] seatAChipsChars;
    private static char[] seatBChipsChars;
    private static int seatAChipsWidth;
    private static int seatBChipsWidth;
    /**
     * The last pot amount turned into text, so potChars and potWidth are rebuilt only when the pot
     * changes.
     */
    private static int lastPotAmount;
    private static char[] potChars;
    private static int potWidth;
    /**
     * Toggled by tickBlink. drawBlinkText draws only while it is true.
     */
    private static boolean blinkVisible = true;
    private static long blinkAccumulator = 0L;
    private static String messageText;
    /**
     * Milliseconds left for the message banner. While it is above 0, drawStatus draws the banner
     * and updateAnimation pauses any slide.
     */
    private static int messageTicks;
    /**
     * Added after each board card's width, so negative values overlap neighbours. The same sums
     * set boardIdleX and the card steps in paint.
     */
    private static int[] cardGaps = new int[]{-9, -1, -1, -9, 0};
    /**
     * A horizontal nudge per board slot for the rank glyph. suitOffsets does the same for the suit
     * glyph.
     */
    private static final int[] rankOffsets = new int[]{5, 3, 0, -3, -5};
    private static final int[] suitOffsets = new int[]{-2, -1, 0, 1, 2};
    /**
     * Set elsewhere. paint then copies seat B's hand strength into meterPercent once and clears
     * the flag.
     */
    public static boolean pendingScoreUpdate = false;
    /**
     * Used as a percentage of the meter fill sprite's width when the fill is clipped.
     */
    private static int meterPercent = 0;
    // Each entry point returns early unless its guard value matches the matching Bootstrap.stateIds entry.
    public static int stateIdA = 18499;   // 0x4843
    public static int stateIdB = 40096;   // 0x9CA0
    public static int stateIdC = 5749;    // 0x1675
    public static int stateIdD = 14678;   // 0x3956
    public static int stateIdE = 48682;   // 0xBE2A
    public static int stateIdF = 14385;   // 0x3831
    public static int stateIdG = 21759;   // 0x54FF
    public static int stateIdH = 59598;    // 0xE8CE

    /**
     * Needs both seats present. It caches each name's width and chars, forces the chip and pot
     * text to be rebuilt, resets the round, stops any slide and puts every sliding element at its
     * idle position.
     */
    public static void startGame() {
        if (stateIdB != Bootstrap.stateIds[1]) {
            return;
        }
        Assert.check(Dealer.seatA != null & Dealer.seatB != null, "both players must join before display is initialized for new game");
        seatANameWidth = GameControl.yellowFont.stringWidth(Dealer.seatA.name);
        seatBNameWidth = GameControl.yellowFont.stringWidth(Dealer.seatB.name);
        seatANameChars = Dealer.seatA.name.toCharArray();
        seatBNameChars = Dealer.seatB.name.toCharArray();
        seatAChipsCache = -1;
        seatBChipsCache = -1;
        lastPotAmount = -1;
        roundSettled = false;
        // resetRound runs before the positions below. It sets dealerButtonX and the down stack,
        // which the lines that follow do not touch.
        resetRound();
        animating = false;
        animationTimer = 0;
        seatPanelX = seatPanelIdleX;
        noteX = noteIdleX;
        actionBannerX = actionBannerIdleX;
        meterX = meterIdleX;
        chipPileX = chipPileIdleX;
        chipRowX = chipRowIdleX;
        // trackX and tableX are 0, which matches trackIdleX and tableIdleX.
        trackX = 0;
        scoreStripX = scoreStripIdleX;
        centerPanelX = centerPanelIdleX;
        tableX = 0;
        boardX = boardIdleX;
        potTextX = potTextIdleX;
    }

    /**
     * Clears the per-round display flags, resets ActionMenu and CardDealAnimator, parks the hand
     * panel at handPanelActiveY, picks the dealer button and empties the card stacks.
     */
    public static void resetRound() {
        if (stateIdC != Bootstrap.stateIds[2]) {
            return;
        }
        ActionMenu.reset();
        CardDealAnimator.reset();
        showFirstChip = false;
        showSecondChip = false;
        revealCards = false;
        showAiMarker = false;
        showHumanMarker = false;
        handPanelY = handPanelActiveY;
        // If the role-80 seat's type is 71, the main button sprite is used at buttonIdleX and
        // buttonY; otherwise the alt sprite is used. updateAnimation makes the same test to choose
        // which X range to move along, so the two must agree.
        if (Dealer.getSeatByRole((byte) 80).type == 71) {
            dealerButton = dealerButtonSprite;
            dealerButtonX = buttonIdleX;
            dealerButtonY = buttonY;
        } else {
            dealerButton = dealerButtonAltSprite;
            dealerButtonX = altButtonIdleX;
            dealerButtonY = altButtonY;
        }
        syncPositions();
        statusCode = "AIhs-?";
    }

    /**
     * Puts both card stacks back at their start: the down stack is parked below the screen and all
     * slot arrays are emptied. Assert.zeroInts must hold at least 3 entries. downCardSprites
     * must already be loaded, because before loadSprites its rows hold nulls.
     */
    public static void syncPositions() {
        if (stateIdG != Bootstrap.stateIds[6]) {
            return;
        }
        slotOffset = slotIdleX;
        // The down stack's X comes from downStackActiveX, which is also the X that updateCountdown
        // uses during its slide.
        downStackX = downStackActiveX;
        // Cards are drawn with their bottom at downCardY, so adding a card height to the canvas
        // height keeps them fully below the screen.
        downCardY = GameControl.canvasHeight + downCardSprites[0][2].height;
        // Clears the card arrays by copying zeros. The kinds arrays are left as they are, since
        // they are read only where the matching card value is non-zero.
        System.arraycopy(Assert.zeroInts, 0, upCards, 0, upCards.length);
        System.arraycopy(Assert.zeroInts, 0, upCardsPrev, 0, upCardsPrev.length);
        System.arraycopy(Assert.zeroInts, 0, downCardsPrev, 0, downCardsPrev.length);
        System.arraycopy(Assert.zeroInts, 0, downCards, 0, downCards.length);
    }

    /**
     * Builds every sprite from Strings resources by id and releases each id after its last use. It
     * then works out every idle and active position from the sprite sizes and the canvas size.
     */
    public static void loadSprites() {
        if (stateIdF != Bootstrap.stateIds[5]) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        // Caches the label widths and each action label's chars and width, so paint need not
        // measure them each frame.
        Assert.potLabelWidth = GameControl.yellowFont.stringWidth(Assert.potLabel);
        Assert.winLabelWidth = GameControl.yellowFont.stringWidth(Assert.winLabel);
        // Sized for 13 labels. Assert.actionLabels must hold no more than 13 entries or the loop
        // overruns these arrays.
        Assert.actionLabelChars = new char[13][];
        Assert.actionLabelWidths = new int[13];
        for (int i = 0; i < Assert.actionLabels.length; i++) {
            Assert.actionLabelChars[i] = Assert.actionLabels[i].toCharArray();
            Assert.actionLabelWidths[i] = GameControl.whiteFont.charsWidth(Assert.actionLabelChars[i]);
        }
        tableSprite = SpriteFactory.fromBytes(Strings.getBytes(33554855));
        Strings.release(33554855);
        trackSprite = SpriteFactory.fromBytes(Strings.getBytes(33554856));
        Strings.release(33554856);
        trackTopY = GameControl.canvasHeight - trackSprite.height;
        scoreSprite = SpriteFactory.fromBytes(Strings.getBytes(33554857));
        Strings.release(33554857);
        capLeftSprite = SpriteFactory.fromBytes(Strings.getBytes(33554858));
        Strings.release(33554858);
        capMidSprite = SpriteFactory.fromBytes(Strings.getBytes(33554859));
        Strings.release(33554859);
        capRightSprite = SpriteFactory.fromBytes(Strings.getBytes(33554860));
        Strings.release(33554860);
        suitSprite = SpriteFactory.fromBytes(Strings.getBytes(33554861));
        Strings.release(33554861);
        blackRanks = SpriteFactory.fromBytes(Strings.getBytes(33554862));
        // blackRanks and redRanks share base id 33554862, which is released only after both are
        // built.
        redRanks = SpriteFactory.fromOverlay(Strings.getBytes(33554862), Strings.getBytes(67109278));
        Strings.release(33554862);
        Strings.release(67109278);
        // The dimmed face is built from 33554867 before that id is used again for cardFaceSprite.
        // It is released only after both have been built.
        dimmedCardFaceSprite = SpriteFactory.fromOverlay(Strings.getBytes(33554867), Strings.getBytes(67109283));
        Strings.release(67109283);
        hiddenCardSprite = SpriteFactory.fromBytes(Strings.getBytes(33554866));
        cardFaceSprite = SpriteFactory.fromBytes(Strings.getBytes(33554867));
        Strings.release(33554866);
        Strings.release(33554867);
        cardBackImage = SpriteFactory.fromBytes(Strings.getBytes(33554868));
        Strings.release(33554868);
        cardBackAltImage = SpriteFactory.fromBytes(Strings.getBytes(33554869));
        Strings.release(33554869);
        // Each dimmed board face reuses the base resource of the matching board face below. Those
        // ids are unloaded only after the board faces are built too.
        dimmedBoardFaceSprites[0] = SpriteFactory.fromOverlay(Strings.getBytes(33554870), Strings.getBytes(67109284));
        dimmedBoardFaceSprites[1] = SpriteFactory.fromOverlay(Strings.getBytes(33554871), Strings.getBytes(67109284));
        dimmedBoardFaceSprites[2] = SpriteFactory.fromOverlay(Strings.getBytes(33554872), Strings.getBytes(67109284));
        dimmedBoardFaceSprites[3] = SpriteFactory.fromOverlay(Strings.getBytes(33554873), Strings.getBytes(67109284));
        dimmedBoardFaceSprites[4] = SpriteFactory.fromOverlay(Strings.getBytes(33554874), Strings.getBytes(67109284));
        Strings.release(67109284);
        boardFaceSprites[0] = SpriteFactory.fromBytes(Strings.getBytes(33554870));
        boardFaceSprites[1] = SpriteFactory.fromBytes(Strings.getBytes(33554871));
        boardFaceSprites[2] = SpriteFactory.fromBytes(Strings.getBytes(33554872));
        boardFaceSprites[3] = SpriteFactory.fromBytes(Strings.getBytes(33554873));
        boardFaceSprites[4] = SpriteFactory.fromBytes(Strings.getBytes(33554874));
        Strings.release(33554870);
        Strings.release(33554871);
        Strings.release(33554872);
        Strings.release(33554873);
        Strings.release(33554874);
        boardBackSprites[0] = SpriteFactory.fromBytes(Strings.getBytes(33554875));
        boardBackSprites[1] = SpriteFactory.fromBytes(Strings.getBytes(33554876));
        boardBackSprites[2] = SpriteFactory.fromBytes(Strings.getBytes(33554877));
        boardBackSprites[3] = SpriteFactory.fromBytes(Strings.getBytes(33554878));
        boardBackSprites[4] = SpriteFactory.fromBytes(Strings.getBytes(33554879));
        Strings.release(33554875);
        Strings.release(33554876);
        Strings.release(33554877);
        Strings.release(33554878);
        Strings.release(33554879);
        // The public aliases that paint and other classes draw with.
        cardBack = cardBackImage;
        cardBackAlt = cardBackAltImage;
        // Two overlay variants of one chip base plus the plain base. setChipPile picks among these
        // three at random.
        chipPileSprites[0] = SpriteFactory.fromOverlay(Strings.getBytes(33554881), Strings.getBytes(67109279));
        chipPileSprites[1] = SpriteFactory.fromOverlay(Strings.getBytes(33554881), Strings.getBytes(67109280));
        chipPileSprites[2] = SpriteFactory.fromBytes(Strings.getBytes(33554881));
        Strings.release(33554881);
        // Filled in falling resource order within each group. The overlay sets below follow the
        // same order, so column j matches across every row of upCardSprites and downCardSprites.
        chipHighlightRed[0] = SpriteFactory.fromBytes(Strings.getBytes(33554884));
        chipHighlightRed[1] = SpriteFactory.fromBytes(Strings.getBytes(33554883));
        chipHighlightRed[2] = SpriteFactory.fromBytes(Strings.getBytes(33554882));
        chipHighlightBlack[0] = SpriteFactory.fromBytes(Strings.getBytes(33554887));
        chipHighlightBlack[1] = SpriteFactory.fromBytes(Strings.getBytes(33554886));
        chipHighlightBlack[2] = SpriteFactory.fromBytes(Strings.getBytes(33554885));
        upRedSprites[0] = SpriteFactory.fromOverlay(Strings.getBytes(33554884), Strings.getBytes(67109279));
        upRedSprites[1] = SpriteFactory.fromOverlay(Strings.getBytes(33554883), Strings.getBytes(67109279));
        upRedSprites[2] = SpriteFactory.fromOverlay(Strings.getBytes(33554882), Strings.getBytes(67109279));
        upBlackSprites[0] = SpriteFactory.fromOverlay(Strings.getBytes(33554884), Strings.getBytes(67109280));
        upBlackSprites[1] = SpriteFactory.fromOverlay(Strings.getBytes(33554883), Strings.getBytes(67109280));
        upBlackSprites[2] = SpriteFactory.fromOverlay(Strings.getBytes(33554882), Strings.getBytes(67109280));
        downRedSprites[0] = SpriteFactory.fromOverlay(Strings.getBytes(33554887), Strings.getBytes(67109281));
        downRedSprites[1] = SpriteFactory.fromOverlay(Strings.getBytes(33554886), Strings.getBytes(67109281));
        downRedSprites[2] = SpriteFactory.fromOverlay(Strings.getBytes(33554885), Strings.getBytes(67109281));
        downBlackSprites[0] = SpriteFactory.fromOverlay(Strings.getBytes(33554887), Strings.getBytes(67109282));
        downBlackSprites[1] = SpriteFactory.fromOverlay(Strings.getBytes(33554886), Strings.getBytes(67109282));
        downBlackSprites[2] = SpriteFactory.fromOverlay(Strings.getBytes(33554885), Strings.getBytes(67109282));
        Strings.release(67109279);
        Strings.release(67109280);
        Strings.release(67109281);
        Strings.release(67109282);
        // Row 1 of each grid is the plain set. Rows 0 and 2 are the two overlay variants, chosen
        // by the upKinds and downKinds values.
        upCardSprites[0] = upRedSprites;
        upCardSprites[1] = chipHighlightRed;
        upCardSprites[2] = upBlackSprites;
        downCardSprites[0] = downRedSprites;
        downCardSprites[1] = chipHighlightBlack;
        downCardSprites[2] = downBlackSprites;
        Strings.release(33554884);
        Strings.release(33554883);
        Strings.release(33554882);
        Strings.release(33554887);
        Strings.release(33554886);
        Strings.release(33554885);
        dealerButtonSprite = SpriteFactory.fromBytes(Strings.getBytes(33554888));
        Strings.release(33554888);
        dealerButtonAltSprite = SpriteFactory.fromBytes(Strings.getBytes(33554889));
        Strings.release(33554889);
        seatPanelSprite = SpriteFactory.fromBytes(Strings.getBytes(33554890));
        Strings.release(33554890);
        seatIconSprite = SpriteFactory.fromBytes(Strings.getBytes(33554891));
        Strings.release(33554891);
        handPanelSprite = SpriteFactory.fromBytes(Strings.getBytes(33554900));
        Strings.release(33554900);
        actionBanner = SpriteFactory.fromBytes(Strings.getBytes(33554892));
        Strings.release(33554892);
        cursorBar = SpriteFactory.fromBytes(Strings.getBytes(33554893));
        Strings.release(33554893);
        decreaseArrow = SpriteFactory.fromBytes(Strings.getBytes(33554894));
        Strings.release(33554894);
        decreaseArrowPressed = SpriteFactory.fromBytes(Strings.getBytes(33554895));
        Strings.release(33554895);
        increaseArrow = SpriteFactory.fromBytes(Strings.getBytes(33554896));
        Strings.release(33554896);
        increaseArrowPressed = SpriteFactory.fromBytes(Strings.getBytes(33554897));
        Strings.release(33554897);
        meterFrameSprite = SpriteFactory.fromBytes(Strings.getBytes(33554898));
        Strings.release(33554898);
        meterFillSprite = SpriteFactory.fromBytes(Strings.getBytes(33554899));
        Strings.release(33554899);
        noteSprite = SpriteFactory.fromBytes(Strings.getBytes(33554901));
        Strings.release(33554901);
        // Loaded here because paint calls LevelProgress.paint each frame.
        LevelProgress.load();
        cardSprite = SpriteFactory.fromBytes(Strings.getBytes(33554864));
        statusIcon = SpriteFactory.fromBytes(Strings.getBytes(33554865));
        Strings.release(33554864);
        Strings.release(33554865);
        turnMarkerSprite = SpriteFactory.fromBytes(Strings.getBytes(33554880));
        Strings.release(33554880);
        // For example, a suit strip 40 px wide gives 10-px frames, which drawClipped picks by
        // index.
        suitFrameWidth = suitSprite.width / 4;
        rankFrameWidth = blackRanks.width / 13;
        // The down stack's active X sits 20 px left of center; its idle X is 7 px further right.
        // This is the same 7 px that updateAnimation's shiftDelta covers.
        downStackActiveX = (GameControl.canvasWidth >> 1) - 20;
        downStackIdleX = downStackActiveX + 7;
        // The multiply comes before the divide, so on a 320-px-tall canvas the result is 320 * 80
        // / 100 + 37 = 293.
        slideTargetY = GameControl.canvasHeight * 80 / 100 + 37;
        seatPanelActiveX = 0;
        // The seat panel's idle X is its own width to the left of 0, so it is fully off screen;
        // its active X is 0.
        seatPanelIdleX = -seatPanelSprite.width;
        centerPanelIdleX = GameControl.canvasWidth >> 1;
        centerPanelActiveX = centerPanelIdleX + 35;
        // The note's active X is just past the right edge, and its idle X is flush with that edge.
        noteActiveX = GameControl.canvasWidth;
        noteIdleX = GameControl.canvasWidth - noteSprite.width;
        meterActiveX = 1;
        meterIdleX = -meterFrameSprite.width;
        actionBannerActiveX = GameControl.canvasWidth - actionBanner.width;
        actionBannerIdleX = GameControl.canvasWidth;
        handPanelActiveY = GameControl.canvasHeight;
        handPanelIdleY = GameControl.canvasHeight - handPanelSprite.height;
        // The chip row, the up slot, the chip pile and the main dealer button each move 35 px
        // between their idle and active X.
        chipRowIdleX = (GameControl.canvasWidth >> 1) - 25;
        chipRowActiveX = chipRowIdleX + 35;
        // The chip row's Y puts the chips a quarter card height plus 3 px above the track.
        chipRowY = trackTopY - (cardSprite.height >> 2) - 3;
        slotIdleX = (GameControl.canvasWidth >> 1) - 18;
        slotActiveX = slotIdleX + 35;
        slotY = trackTopY + 18;
        // Leaves room for three pile sprites at the right edge, which the 16 pile offsets spread
        // across.
        chipPileActiveX = GameControl.canvasWidth - chipPileSprites[0].width * 3;
        chipPileIdleX = chipPileActiveX - 35;
        // Puts the middle of the pile on the track's top edge.
        chipPileY = trackTopY - (chipPileSprites[0].height >> 1);
        buttonIdleX = GameControl.canvasWidth >> 2;
        buttonActiveX = buttonIdleX + 35;
        buttonY = trackTopY + dealerButtonSprite.height;
        altButtonIdleX = GameControl.canvasWidth >> 3;
        altButtonActiveX = altButtonIdleX - 7;
        // The alt button's Y is three button heights plus 3 px above the bottom. Its active X is 7
        // px left of its idle X.
        altButtonY = GameControl.canvasHeight - dealerButtonAltSprite.height * 3 - 3;
        trackIdleX = 0;
        trackActiveX = -11;
        scoreStripIdleX = -35;
        scoreStripActiveX = 0;
        tableIdleX = 0;
        tableActiveX = -10;
        // Adds the widths and gaps of the board row. Minus binds tighter than >>, so five 30-px
        // faces give 150 - 20 = 130, and on a 240-px canvas boardIdleX = (240 - 130) >> 1 = 55.
        int rowWidth = 0;
        for (int i = 0; i < boardFaceSprites.length; i++) {
            rowWidth += boardFaceSprites[i].width + cardGaps[i];
        }
        boardIdleX = GameControl.canvasWidth - rowWidth >> 1;
        boardActiveX = boardIdleX - 7;
        // The pot text's idle X is where a label of this width would start if centered on the
        // canvas. paint moves it further left by half the pot amount's width.
        int labelWidth = GameControl.yellowFont.stringWidth(Strings.getString(570360156));
        potTextIdleX = GameControl.canvasWidth - labelWidth >> 1;
        potTextActiveX = potTextIdleX - 7;
        // With chip width w, the eight pile positions are (0,0), (w,0), (w/2,5), (-w/2,5), (2w,0),
        // (1.5w,5), (w,10) and (0,10). Chips are added in that order as the count grows.
        chipPileOffsets[0] = 0;
        chipPileOffsets[1] = 0;
        chipPileOffsets[2] = chipPileSprites[0].width;
        chipPileOffsets[3] = 0;
        chipPileOffsets[4] = chipPileSprites[0].width >> 1;
        chipPileOffsets[5] = 5;
        chipPileOffsets[6] = -(chipPileSprites[0].width >> 1);
        chipPileOffsets[7] = 5;
        chipPileOffsets[8] = chipPileSprites[0].width << 1;
        chipPileOffsets[9] = 0;
        chipPileOffsets[10] = chipPileSprites[0].width + (chipPileSprites[0].width >> 1);
        chipPileOffsets[11] = 5;
        chipPileOffsets[12] = chipPileSprites[0].width;
        chipPileOffsets[13] = 10;
        chipPileOffsets[14] = 0;
        chipPileOffsets[15] = 10;
        // The three up slots sit at (0,0), (w,-2) and (w/2,2), where w is the width of the first
        // up sprite. downOffsets uses the same layout with a vertical spread of 5.
        upOffsets[0] = 0;
        upOffsets[1] = 0;
        upOffsets[2] = upCardSprites[0][0].width;
        upOffsets[3] = -2;
        upOffsets[4] = upCardSprites[0][0].width >> 1;
        upOffsets[5] = 2;
        downOffsets[0] = 0;
        downOffsets[1] = 0;
        downOffsets[2] = downCardSprites[0][0].width;
        downOffsets[3] = -5;
        downOffsets[4] = downCardSprites[0][0].width >> 1;
        downOffsets[5] = 5;
        // The board row sits 25 px below the middle of the screen.
        boardY = GameControl.canvasHeight >> 1;
        // Runs last, after boardY and every other position are set.
        CardDealAnimator.layout();
    }

    /**
     * Starts a 500 ms slide toward the active positions when the argument is true, or toward idle
     * when false. The call has no effect if that direction is already set or a slide is still
     * running.
     */
    public static void setAnimating(boolean active) {
        if (stateIdD != Bootstrap.stateIds[3]) {
            return;
        }
        if (animating != active && animationTimer == 0) {
            // A request to go active is dropped while GameControl.isTriggered(1048576) is true. A
            // request to go idle is not.
            if (active && GameControl.isTriggered(1048576)) {
                return;
            }

            animating = active;
            // Matches the 500 divisor in updateAnimation, so each delta starts at the full
            // distance.
            animationTimer = 500;
        }
    }

    /**
     * Uses the sixth guard entry, so it returns false whenever that entry does not match, whatever
     * the slide state.
     */
    public static boolean isAnimating() {
        if (stateIdF != Bootstrap.stateIds[5]) {
            return false;
        }
        return animating;
    }

    /**
     * Shows a banner for 2000 ms. An amount of -1 shows the text alone; any other amount is
     * appended after Assert.unitLabel, so "Bet" with 20 becomes "Bet" + unitLabel + "20".
     */
    public static void showMessage(String text, int amount) {
        if (stateIdE != Bootstrap.stateIds[4]) {
            return;
        }
        messageTicks = 2000;
        // A positive amount while seat A is all-in shows Assert.allInLabel instead and drops the
        // text. An amount of 0 skips this check.
        if (amount > 0 && Dealer.seatA.isAllIn()) {
            messageText = Assert.allInLabel;
            return;
        }

        messageText = text;
        if (amount != -1) {
            messageText = messageText + Assert.unitLabel + amount;
        }
    }

    /**
     * Advances the slide and then ticks the action menu and the banner countdown. Each delta is
     * the full idle-to-active distance scaled by timer / 500. It starts at the full distance and
     * shrinks to 0, so elements move from one end of their range to the other.
     */
    public static void updateAnimation(int elapsed) {
        if (stateIdA != Bootstrap.stateIds[0]) {
            return;
        }
        // A message still showing freezes the slide at its current point. The slide picks up again
        // once messageTicks reaches 0.
        if (animationTimer > 0 && messageTicks == 0) {
            animationTimer = Math.max(animationTimer - elapsed, 0);
            // For example, with seatPanelIdleX at -60 and 250 ms left, the delta is 60 * 250 / 500
            // = 30, so a slide toward active puts the panel at -30, halfway.
            int seatPanelDelta = (0 - seatPanelIdleX) * animationTimer / 500;
            int centerPanelDelta = (centerPanelActiveX - centerPanelIdleX) * animationTimer / 500;
            int noteDelta = (noteActiveX - noteIdleX) * animationTimer / 500;
            int actionBannerDelta = (actionBannerIdleX - actionBannerActiveX) * animationTimer / 500;
            int handPanelDelta = (handPanelActiveY - handPanelIdleY) * animationTimer / 500;
            int meterDelta = (meterActiveX - meterIdleX) * animationTimer / 500;
            int chipPileDelta = (chipPileActiveX - chipPileIdleX) * animationTimer / 500;
            int chipRowDelta = (chipRowActiveX - chipRowIdleX) * animationTimer / 500;
            int slotDelta = (slotActiveX - slotIdleX) * animationTimer / 500;
            int trackDelta = (0 - trackActiveX) * animationTimer / 500;
            int scoreStripDelta = (0 - scoreStripIdleX) * animationTimer / 500;
            int tableDelta = (0 - tableActiveX) * animationTimer / 500;
            // The board, the pot text and the down stack only move 7 px. Their active X is 7 px
            // from idle, so a fixed shift covers the same range.
            int shiftDelta = 7 * animationTimer / 500;
            // The same role-80, type-71 test as in resetRound, so the button moves along the range
            // that matches its sprite.
            boolean primaryButton = Dealer.getSeatByRole((byte) 80).type == 71;
            if (animating) {
                seatPanelX = 0 - seatPanelDelta;
                noteX = noteActiveX - noteDelta;
                actionBannerX = actionBannerActiveX + actionBannerDelta;
                handPanelY = handPanelActiveY - handPanelDelta;
                meterX = meterActiveX - meterDelta;
                chipPileX = chipPileActiveX - chipPileDelta;
                chipRowX = chipRowActiveX - chipRowDelta;
                slotOffset = slotActiveX - slotDelta;
                trackX = trackActiveX + trackDelta;
                scoreStripX = 0 - scoreStripDelta;
                centerPanelX = centerPanelActiveX - centerPanelDelta;
                tableX = tableActiveX + tableDelta;
                // Going active puts these at active + shift. At 500 ms left that equals the idle
                // X, and at 0 it is the active X.
                boardX = boardActiveX + shiftDelta;
                potTextX = potTextActiveX + shiftDelta;
                downStackX = downStackActiveX + shiftDelta;
                if (primaryButton) {
                    int buttonDelta = (buttonActiveX - buttonIdleX) * animationTimer / 500;
                    dealerButtonX = buttonActiveX - buttonDelta;
                } else {
                    int buttonDelta = (altButtonIdleX - altButtonActiveX) * animationTimer / 500;
                    dealerButtonX = altButtonActiveX + buttonDelta;
                }
            } else {
                seatPanelX = seatPanelIdleX + seatPanelDelta;
                noteX = noteIdleX + noteDelta;
                actionBannerX = actionBannerIdleX - actionBannerDelta;
                handPanelY = handPanelIdleY + handPanelDelta;
                meterX = meterIdleX + meterDelta;
                chipPileX = chipPileIdleX + chipPileDelta;
                chipRowX = chipRowIdleX + chipRowDelta;
                slotOffset = slotIdleX + slotDelta;
                trackX = 0 - trackDelta;
                scoreStripX = scoreStripIdleX + scoreStripDelta;
                centerPanelX = centerPanelIdleX + centerPanelDelta;
                tableX = 0 - tableDelta;
                boardX = boardIdleX - shiftDelta;
                potTextX = potTextIdleX - shiftDelta;
                downStackX = downStackIdleX - shiftDelta;
                if (primaryButton) {
                    int buttonDelta = (buttonActiveX - buttonIdleX) * animationTimer / 500;
                    dealerButtonX = buttonIdleX + buttonDelta;
                } else {
                    int buttonDelta = (altButtonIdleX - altButtonActiveX) * animationTimer / 500;
                    dealerButtonX = altButtonIdleX - buttonDelta;
                }
            }

            // Runs only on the call where the timer reaches 0, so the notice and the sound fire
            // once per slide.
            if (animationTimer == 0) {
                if (PlayerProfile.turnTipPending) {
                    PlayerProfile.turnTipPending = false;
                    GameStateMachine.popupTitle = Assert.turnTipTitle;
                    GameStateMachine.popupText = Assert.turnTipText;
                    GameStateMachine.setState(7);
                }

                if (animating & ActionMenu.enabled) {
                    Sound.play(184549853, 1);
                    Sound.vibrate(500);
                }
            }
        }

        // Runs every call, whether or not a slide is running.
        ActionMenu.tick(elapsed);
        messageTicks = Math.max(messageTicks - elapsed, 0);
    }

    /**
     * The first call while idle starts the slide and moves nothing. Later calls move downCardY
     * from the canvas height toward slideTargetY. The method returns true only on the call that
     * brings the timer to 0, and a call after that starts a new slide.
     */
    public static boolean updateCountdown(int elapsed) {
        if (stateIdG != Bootstrap.stateIds[6]) {
            return false;
        }
        if (slideTimer == 0) {
            slideTimer = slideDuration;
        } else {
            slideTimer = Math.max(slideTimer - elapsed, 0);
            // On a 320-px-tall canvas with slideTargetY at 293 and 250 ms left, the offset is 27 *
            // 250 / 500 = 13, so the cards' bottom sits at 306.
            int offset = (GameControl.canvasHeight - slideTargetY) * slideTimer / slideDuration;
            downStackX = downStackActiveX;
            downCardY = slideTargetY + offset;
        }

        if (slideTimer == 0) {
            downCardY = GameControl.canvasHeight + downCardSprites[0][2].height;
            // Only slots holding a card are moved into the previous arrays. A slot left empty this
            // time keeps drawing its older card at rest.
            for (int i = 0; i < downCards.length; ++i) {
                if (downCards[i] != 0) {
                    downCardsPrev[i] = downCards[i];
                    downKindsPrev[i] = downKinds[i];
                    downCards[i] = 0;
                }
            }
        }

        if (slideTimer == 0) {
            return true;
        }

        return false;
    }

    /**
     * Sets the chip count to ceil(amount * 8 / totalChips). totalChips must be non-zero, and an
     * amount of at most totalChips keeps the count within the 8 slots.
     */
    public static void setChipPile(int amount) {
        if (stateIdD != Bootstrap.stateIds[3]) {
            return;
        }
        int previous = chipPileCount;
        // For example, amount 30 and totalChips 100 give 240 / 100 = 2 with remainder 40, so the
        // count is 3.
        chipPileCount = (amount << 3) / Dealer.totalChips;
        if ((amount << 3) % Dealer.totalChips != 0) {
            ++chipPileCount;
        }

        // Only positions added since the last call get a new random sprite, so existing chips keep
        // their look. Shrinking the count leaves the ids alone, and growing again later picks new
        // ones.
        for (int i = previous; i < chipPileCount; ++i) {
            chipPileSpriteIds[i] = RandomUtil.nextInt(chipPileSprites.length);
        }
    }

    /**
     * Flips visibility once more than 250 ms has built up. The total is reset to 0 rather than
     * reduced, so with 100-ms frames each phase lasts 300 ms.
     */
    public static void tickBlink(long elapsed) {
        if (stateIdA != Bootstrap.stateIds[0]) {
            return;
        }
        blinkAccumulator += elapsed;
        if (blinkAccumulator > 250L) {
            blinkAccumulator = 0L;
            blinkVisible = !blinkVisible;
        }
    }

    public static void drawBlinkText(Graphics graphics) {
        if (stateIdA != Bootstrap.stateIds[0]) {
            return;
        }
        if (blinkVisible) {
            String text = Strings.getString(570360072);
            int width = GameControl.yellowFont.stringWidth(text);
            // The text is centered across the width; its top sits at half the canvas height.
            GameControl.yellowFont.drawString(graphics, text, GameControl.canvasWidth - width >> 1, GameControl.canvasHeight >> 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws a frame back to front: background, track, score strip, seats, chips, up stack, engine
     * sprites, chip pile, down stacks, the deal effect, board and pot, button, progress and
     * banner. It then adds either the hand panel, menu and meter, or the result lines, and finally
     * the debug text.
     */
    public static void paint(Graphics graphics) {
        if (stateIdA != Bootstrap.stateIds[0]) {
            return;
        }
        // Tiles one row of the table image starting at tableX. That value is 0 or lower during a
        // slide, so the left edge stays covered.
        for (int x = tableX; x < GameControl.canvasWidth; x += tableSprite.width) {
            tableSprite.draw(graphics, x, 0);
        }

        int trackHeight;
        // Narrower track images are tiled. Wider ones get a second copy, so a trackX of -11 still
        // leaves the right edge filled.
        if (trackSprite.width < GameControl.canvasWidth) {
            int x = trackX;
            trackHeight = trackSprite.height;
            for (; x < GameControl.canvasWidth; x += trackSprite.width) {
                trackSprite.draw(graphics, x, GameControl.canvasHeight - trackHeight);
            }
        } else {
            trackHeight = trackSprite.height;
            trackSprite.draw(graphics, trackX, GameControl.canvasHeight - trackHeight);
            trackSprite.draw(graphics, trackX + trackSprite.width, GameControl.canvasHeight - trackHeight);
        }

        // Two copies of the score strip sit directly on the track, starting at scoreStripX, which
        // is -35 at idle and 0 when active.
        scoreSprite.draw(graphics, scoreStripX, GameControl.canvasHeight - trackHeight - scoreSprite.height);
        scoreSprite.draw(graphics, scoreStripX + scoreSprite.width, GameControl.canvasHeight - trackHeight - scoreSprite.height);
        // Seat A starts at Y 2. Seat B starts one card height plus one panel height plus 4 px
        // down, which leaves a 2-px gap.
        drawPlayerHand(graphics, seatPanelX, 2, Dealer.seatA);
        drawPlayerHand(graphics, seatPanelX, 4 + hiddenCardSprite.height + seatPanelSprite.height, Dealer.seatB);
        int chipX = chipRowX;
        if (showFirstChip && !Dealer.seatA.folded) {
            // As elsewhere here, the last two numbers pick a frame index and the frame count of
            // the strip: frame 0 of 5.
            Assert.drawClipped(cardSprite, chipX, chipRowY, 0, 5, graphics);
        }

        if (showSecondChip && !Dealer.seatA.folded) {
            // The second chip sits CardDealAnimator.slotWidth - 33 px to the right of the first.
            int secondX = chipX + (CardDealAnimator.slotWidth - 33);
            Assert.drawClipped(cardSprite, secondX, chipRowY, 0, 5, graphics);
        }

        if (!Dealer.seatA.folded && !Dealer.seatB.folded) {
            for (int i = 0; i < upCards.length; ++i) {
                if (upCards[i] != 0) {
                    // The row comes from upKinds and the column from upCards minus 1. The height
                    // is always taken from row 0, so every kind lines up with its bottom at slotY.
                    upCardSprites[upKinds[i]][upCards[i] - 1].draw(graphics, slotOffset + upOffsets[i << 1], slotY - upCardSprites[0][upCards[i] - 1].height + upOffsets[(i << 1) + 1]);
                }
            }
        }

        // Engine sprites are drawn here, under the chip pile and the down stack.
        GameEngine.paintSprites(graphics);

        // chipPileCount must not exceed 8, the size of chipPileSpriteIds and the 16 entries of
        // chipPileOffsets.
        for (int i = 0; i < chipPileCount; ++i) {
            int index = i << 1;
            // For example, with 16-px chips and chipPileX 200, the third chip reads pair 4/5 and
            // lands at (208, chipPileY + 5).
            int x = chipPileX + chipPileOffsets[index];
            int y = chipPileY + chipPileOffsets[index + 1];
            chipPileSprites[chipPileSpriteIds[i]].draw(graphics, x, y);
        }

        if (!Dealer.seatA.folded && !Dealer.seatB.folded) {
            for (int i = 0; i < downCardsPrev.length; ++i) {
                // The resting card is drawn first and the sliding card for the same slot after it,
                // at the same X, so the new card covers the old one as it arrives.
                if (downCardsPrev[i] != 0) {
                    downCardSprites[downKindsPrev[i]][downCardsPrev[i] - 1].draw(graphics, downStackX + downOffsets[i << 1], slideTargetY - downCardSprites[0][downCardsPrev[i] - 1].height + downOffsets[(i << 1) + 1]);
                }

                if (downCards[i] != 0) {
                    downCardSprites[downKinds[i]][downCards[i] - 1].draw(graphics, downStackX + downOffsets[i << 1], downCardY - downCardSprites[0][downCards[i] - 1].height + downOffsets[(i << 1) + 1]);
                }
            }
        }

        // While CardDealAnimator.timer runs, the drop side draws a cardSprite frame picked by
        // shakeX. The other side draws a statusIcon frame picked by shakeY, centered on the lift
        // position.
        if (CardDealAnimator.timer > 0) {
            if (CardDealAnimator.leftSide) {
                Assert.drawClipped(cardSprite, CardDealAnimator.dropX, CardDealAnimator.dropY, CardDealAnimator.shakeX, 5, graphics);
            } else {
                int x = CardDealAnimator.liftX - (CardDealAnimator.slotHeight >> 1);
                int y = CardDealAnimator.liftY - (statusIcon.height >> 1);
                Assert.drawClipped(statusIcon, x, y, CardDealAnimator.shakeY, 4, graphics);
            }
        }

        int cardX = boardX;
        int cardY = CardDealAnimator.boardRowY;

        // Only the first reachedCount board slots are drawn. Of those, the first repeatCount show
        // their face and the rest show their back.
        for (int i = 0; i < CardDealAnimator.reachedCount; ++i) {
            if (CardDealAnimator.repeatCount > i) {
                Sprite face = boardFaceSprites[i];
                // Board slot i is compared as winning index i + 2. Only when both winning indexes
                // are set and neither names this slot is the dimmed variant used.
                if (Dealer.winningCards[0] != i + 2 && Dealer.winningCards[1] != i + 2 && Dealer.winningCards[0] != -1 && Dealer.winningCards[1] != -1) {
                    face = dimmedBoardFaceSprites[i];
                }

                face.draw(graphics, cardX, cardY);
                // A card value v uses v % 13 as the rank frame and v / 13 as the suit frame. Suit
                // frames 0 and 3 take black ranks and 1 and 2 take red, so card 27 gives rank
                // frame 1, suit frame 2 and red ranks.
                Assert.drawClipped(Board.cards[i] / 13 != 0 && Board.cards[i] / 13 != 3 ? redRanks : blackRanks, cardX + (boardFaceSprites[i].width - rankFrameWidth >> 1) + rankOffsets[i], cardY + 2, Board.cards[i] % 13, 13, graphics);
                Assert.drawClipped(suitSprite, cardX + (boardFaceSprites[i].width - suitFrameWidth >> 1) + suitOffsets[i], cardY + boardFaceSprites[i].height - 2 - suitSprite.height - 1, Board.cards[i] / 13, 4, graphics);
            } else {
                boardBackSprites[i].draw(graphics, cardX, cardY);
            }

            // Steps by the same width and gap that set boardIdleX, so the row spans exactly the
            // width centered there.
            cardX += boardFaceSprites[i].width + cardGaps[i];
        }

        if (CardDealAnimator.phaseTimer > 0) {
            // The card back being dealt is drawn on the board row at CardDealAnimator.currentPos.
            cardBack.draw(graphics, CardDealAnimator.currentPos, CardDealAnimator.boardRowY);
        }

        if (Board.potTotal() > 0) {
            // Rebuilds the pot chars and their white-font width only when the total changes.
            if (lastPotAmount != Board.potTotal()) {
                lastPotAmount = Board.potTotal();
                String text = Assert.unitLabel + lastPotAmount;
                potChars = text.toCharArray();
                potWidth = GameControl.whiteFont.charsWidth(potChars);
            }

            // Shifts left by half the amount's width from potTextX. The label is drawn there and
            // the amount right after the label's cached width, one text line's gap below the board
            // cards.
            int x = potTextX - (potWidth >> 1);
            GameControl.yellowFont.drawString(graphics, Assert.potLabel, x, CardDealAnimator.boardRowY + cardBack.height + 2, Graphics.TOP | Graphics.LEFT);
            GameControl.whiteFont.drawChars(graphics, potChars, x + Assert.potLabelWidth, CardDealAnimator.boardRowY + cardBack.height + 2, Graphics.TOP | Graphics.LEFT);
        }

        dealerButton.draw(graphics, dealerButtonX, dealerButtonY);
        LevelProgress.paint(graphics);
        drawStatus(graphics);
        if (Dealer.gameState != 42) {
            // The hand panel, menu and meter appear only when passCount plus missCount equals 4.
            if (CardDealAnimator.passCount + CardDealAnimator.missCount == 4) {
                drawHandPanel(graphics);
                ActionMenu.paint(graphics);
                if (pendingScoreUpdate) {
                    pendingScoreUpdate = false;
                    // Uses handStrength index 0 while the board is empty, and index 1 otherwise.
                    meterPercent = Dealer.seatB.handStrength[Board.cardCount == 0 ? 0 : 1];
                }

                meterFrameSprite.draw(graphics, meterX, GameControl.canvasHeight - meterFrameSprite.height);
                // Saves the clip and narrows it to fill width times percent / 100, so a 50-px fill
                // at 60% shows 30 px. It then restores the old clip so later drawing is not cut.
                int clipX = graphics.getClipX();
                int clipY = graphics.getClipY();
                int clipWidth = graphics.getClipWidth();
                int clipHeight = graphics.getClipHeight();
                graphics.setClip(meterX, GameControl.canvasHeight - meterFrameSprite.height, meterFillSprite.width * meterPercent / 100, meterFillSprite.height);
                meterFillSprite.draw(graphics, meterX, GameControl.canvasHeight - meterFrameSprite.height);
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                // The win label is centered over the meter frame and rises one font height above
                // it, overlapping by 2 px.
                GameControl.yellowFont.drawString(graphics, Assert.winLabel, meterX + (meterFrameSprite.width - Assert.winLabelWidth >> 1), GameControl.canvasHeight - meterFrameSprite.height - GameControl.yellowFont.height + 2, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            int titleWidth = GameControl.yellowFont.stringWidth(resultTitle);
            // On canvases 96 px tall or less, a black band is painted behind the two result lines
            // at the bottom.
            if (GameControl.canvasHeight <= 96) {
                graphics.setColor(0);
                graphics.fillRect(0, GameControl.canvasHeight - (GameControl.yellowFont.height << 1), GameControl.canvasWidth, GameControl.canvasHeight);
            }

            GameControl.yellowFont.drawString(graphics, resultTitle, GameControl.canvasWidth - titleWidth >> 1, GameControl.canvasHeight - (GameControl.yellowFont.height << 1), Graphics.TOP | Graphics.LEFT);
            int textWidth = GameControl.yellowFont.stringWidth(resultText);
            GameControl.yellowFont.drawString(graphics, resultText, GameControl.canvasWidth - textWidth >> 1, GameControl.canvasHeight - GameControl.yellowFont.height, Graphics.TOP | Graphics.LEFT);
            // Keeps the hand panel at its off-screen active Y while the result shows.
            handPanelY = handPanelActiveY;
        }

        if (debugMode) {
            graphics.setColor(255, 0, 0);
            // The debug lines are drawn in red at trackTopY, +12 and +36.
            graphics.drawString(GameEngine.debugLabel, 2, trackTopY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Dk:" + Integer.toString(Deck.remaining()), 2, trackTopY + 12, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(statusCode, 2, trackTopY + 36, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The banner grows with the text. It has textWidth / tile width + 3 middle tiles, so a 50-px
     * text with 8-px tiles gets 6 + 3 = 9 tiles, and never fewer than 3. The text is centered
     * across the caps and tiles, and vertically on the tile height.
     */
    private static void drawStatus(Graphics graphics) {
        if (stateIdH != Bootstrap.stateIds[7]) {
            return;
        }
        if (messageTicks > 0) {
            int textWidth = GameControl.yellowFont.stringWidth(messageText);
            capLeftSprite.draw(graphics, 3, 2);
            int x = 3 + capLeftSprite.width;
            int fillCount = textWidth / capMidSprite.width + 3;

            for (int i = 0; i < fillCount; ++i) {
                capMidSprite.draw(graphics, x, 2);
                x += capMidSprite.width;
            }

            capRightSprite.draw(graphics, x, 2);
            GameControl.whiteFont.drawString(graphics, messageText, 3 + (capLeftSprite.width
                    + capMidSprite.width * fillCount + capRightSprite.width - textWidth >> 1), 2 + (capMidSprite.height - GameControl.whiteFont.height >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws seat B's hole cards as rank and suit glyphs on the hand panel, which is centered
     * across the width. No card face sprite is drawn here. Each card steps by the hidden-card
     * width plus 9 px.
     */
    private static void drawHandPanel(Graphics graphics) {
        if (stateIdA != Bootstrap.stateIds[0]) {
            return;
        }
        Player seat = Dealer.seatB;
        int[] cards = seat.holeCards;
        int x = GameControl.canvasWidth - handPanelSprite.width >> 1;
        handPanelSprite.draw(graphics, x, handPanelY);

        for (int i = 0; i < seat.holeCardCount; ++i) {
            Assert.drawClipped(cards[i] / 13 != 0 && cards[i] / 13 != 3 ? redRanks : blackRanks, x + (cardFaceSprite.width - rankFrameWidth >> 1), handPanelY + 2, cards[i] % 13, 13, graphics);
            Assert.drawClipped(suitSprite, x + (cardFaceSprite.width - suitFrameWidth >> 1), handPanelY + cardFaceSprite.height - 2 - suitSprite.height, cards[i] / 13, 4, graphics);
            x += hiddenCardSprite.width + 9;
        }
    }

    /**
     * Draws the player's hole cards on a row that ends at the panel's right edge, starting two
     * hidden-card widths back from it. Below that come the panel with the name, marker, bankroll,
     * icon and optional debug numbers. An AI player gets seat A's cached name and bankroll text; a
     * human player gets seat B's.
     */
    private static void drawPlayerHand(Graphics graphics, int x, int y, Player player) {
        if (stateIdH != Bootstrap.stateIds[7]) {
            return;
        }
        int nameWidth = player.isAi() ? seatANameWidth : seatBNameWidth;
        int cardX = x + seatPanelSprite.width - (hiddenCardSprite.width << 1);

        for (int i = 0; i < player.holeCardCount; ++i) {
            // Cards stay hidden unless the player's type is 70 or revealCards is set.
            if (player.type != 70 && !revealCards) {
                hiddenCardSprite.draw(graphics, cardX, y);
            } else {
                Sprite face = cardFaceSprite;
                // During a split pot, with at least one winning index set, cards whose rank
                // differs from seat B's card in the same position follow the rules below. All
                // other cards follow the general rule at the else branch.
                if (resultText == Assert.splitPotText && (Dealer.winningCards[0] != -1 || Dealer.winningCards[1] != -1) && player.holeCards[i] % 13 != Dealer.seatB.holeCards[i] % 13) {
                    if (player == Dealer.seatB) {
                        // For seat B, a card is dimmed when both winning indexes are set, neither
                        // is this position, and the winner type is this player's type or -1. For
                        // example, with winners {1, 3}, card 0 dims.
                        if (Dealer.winningCards[0] != i && Dealer.winningCards[1] != i && Dealer.winningCards[0] != -1 && Dealer.winningCards[1] != -1 && (Dealer.winnerType == player.type || Dealer.winnerType == -1)) {
                            face = dimmedCardFaceSprite;
                        }
                    } else if (player.holeCards[i] % 13 == Dealer.seatB.holeCards[i == 0 ? 1 : 0] % 13 && Dealer.winningCards[0] != (i == 0 ? 1 : 0) && Dealer.winningCards[1] != (i == 0 ? 1 : 0)) {
                        face = dimmedCardFaceSprite;
                    }
                } else if (Dealer.winningCards[0] != i && Dealer.winningCards[1] != i && Dealer.winningCards[0] != -1 && Dealer.winningCards[1] != -1 && (Dealer.winnerType == player.type || Dealer.winnerType == -1)) {
                    face = dimmedCardFaceSprite;
                }

                face.draw(graphics, cardX, y);
                // Hole-card glyphs sit 1 px further right and 3 px lower than on the hand panel.
                Assert.drawClipped(player.holeCards[i] / 13 != 0 && player.holeCards[i] / 13 != 3 ? redRanks : blackRanks, cardX + (cardFaceSprite.width - rankFrameWidth >> 1) + 1, y + 3, player.holeCards[i] % 13, 13, graphics);
                Assert.drawClipped(suitSprite, cardX + (cardFaceSprite.width - suitFrameWidth >> 1), y + (cardFaceSprite.height - 2 - 1) - suitSprite.height, player.holeCards[i] / 13, 4, graphics);
            }

            cardX += hiddenCardSprite.width;
        }

        int panelY = y + hiddenCardSprite.height;
        seatPanelSprite.draw(graphics, x, panelY);
        // The name is right-aligned 2 px inside the panel's top edge, using the width cached in
        // startGame.
        GameControl.yellowFont.drawChars(graphics, player.isAi() ? seatANameChars : seatBNameChars, x + seatPanelSprite.width - nameWidth - 2, panelY + 1, Graphics.TOP | Graphics.LEFT);
        // && binds tighter than ||, so each marker flag is checked only against its own kind of
        // player.
        if (player.isAi() && showAiMarker || player.isHuman() && showHumanMarker) {
            turnMarkerSprite.draw(graphics, x + 2, panelY - turnMarkerSprite.height - 2);
        }

        if (debugMode) {
            int strength = player.handStrength[0];
            int equity = player.type == 71 ? Dealer.seatAEquity : Dealer.seatBEquity;
            // Debug strength switches to index 1 once gameState reaches 25. Equity is read from
            // seat A's value for type 71 and from seat B's otherwise.
            if (Dealer.gameState >= 25) {
                strength = player.handStrength[1];
            }

            GameControl.whiteFont.drawString(graphics, Integer.toString(strength) + "%", x, panelY - GameControl.whiteFont.height, Graphics.TOP | Graphics.LEFT);
            GameControl.whiteFont.drawString(graphics, Integer.toString(equity), x + 20, panelY, Graphics.TOP | Graphics.LEFT);
        }

        if (player.isAi()) {
            // Rebuilds the bankroll chars and width only when the bankroll changes. The text is
            // right-aligned 2 px inside the panel's bottom edge.
            if (seatAChipsCache != player.bankroll) {
                seatAChipsCache = player.bankroll;
                String text = Assert.unitLabel + player.bankroll;
                seatAChipsChars = text.toCharArray();
                seatAChipsWidth = GameControl.whiteFont.stringWidth(text);
            }

            GameControl.whiteFont.drawChars(graphics, seatAChipsChars, x + seatPanelSprite.width - seatAChipsWidth - 2, panelY + seatPanelSprite.height - GameControl.whiteFont.height - 1, Graphics.TOP | Graphics.LEFT);
        } else if (player.isHuman()) {
            if (seatBChipsCache != player.bankroll) {
                seatBChipsCache = player.bankroll;
                String text = Assert.unitLabel + player.bankroll;
                seatBChipsChars = text.toCharArray();
                seatBChipsWidth = GameControl.whiteFont.stringWidth(text);
            }

            GameControl.whiteFont.drawChars(graphics, seatBChipsChars, x + seatPanelSprite.width - seatBChipsWidth - 2, panelY + seatPanelSprite.height - GameControl.whiteFont.height - 1, Graphics.TOP | Graphics.LEFT);
        }

        // Centers the icon in the lower half of the panel, plus 1 px. For example, a 20-px panel
        // and a 6-px icon give 10 + ((10 - 6) >> 1) + 1 = 13.
        int iconY = panelY + ((seatPanelSprite.height >> 1) + ((seatPanelSprite.height >> 1) - seatIconSprite.height >> 1) + 1);
        seatIconSprite.draw(graphics, x + (seatIconSprite.width >> 1), iconY);
    }
}
