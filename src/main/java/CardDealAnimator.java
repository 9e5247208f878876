/**
 * All state is static. layout must run before the animations, since it computes the offsets and
 * targets they use.
 */
public final class CardDealAnimator
{
    static {
        reset();
    }

    public static void reset()
    {
        // Integer.MIN_VALUE is written to the drop and lift positions whenever they are cleared.
        dropX = 0x80000000;
        dropY = 0x80000000;
        liftX = 0x80000000;
        liftY = 0x80000000;
        missCount = 0;
        timer = 0;
        phaseTimer = 0;
        passCount = 0;
        finished = false;
        startX = CribbageGame.slideStartX;
        // offsetX depends on baseX from layout; before layout has run, baseX is 0.
        offsetX = baseX - startX;
        phase = -1;
        repeatCount = 0;
        reachedCount = 0;
    }

    public static void layout()
    {
        slotWidth = CribbageGame.cardSprite.width / 5;
        slotHeight = CribbageGame.boardSprite.width / 4;
        baseX = GameControl.screenWidth;
        startX = CribbageGame.slideStartX;
        offsetX = baseX - startX;
        // Shift binds looser than subtraction, so this is boardY plus half of (screenHeight -
        // boardY).
        midX = CribbageGame.boardY + (GameControl.screenHeight - CribbageGame.boardY >> 1);
        targetX = CribbageGame.cribX;
        deltaX = midX - targetX;
        endX = GameControl.screenWidth;
        halfEndX = GameControl.screenWidth >> 1;
        spanX = endX - halfEndX;
        rightX = CribbageGame.boardY + (CribbageGame.boardY >> 1);
        rightOffset = GameControl.screenHeight + (CribbageGame.boardSprite.height >> 1);
        rightSpan = rightX - rightOffset;
        // A negative width starts the slide fully past the left edge.
        fromPos = -CribbageGame.slideSprite.width;
        labelY = CribbageGame.boardY + 25;
    }

    public static boolean updateSlide(int elapsed, int nextIdx)
    {
        boolean done = false;
        // Nothing advances and no phase changes while Dealer.dealingCards is set.
        if (Dealer.dealingCards) {
            return false;
        }
        switch (phase) {
        case -1:
            startPos = CribbageGame.isAnimating() ? CribbageGame.animStartX : CribbageGame.restStartX;
            // The target is slot nextIdx - 1, each slot being one card width plus 1 pixel. Width
            // 30 and nextIdx 3 give startPos + 62.
            toPos = startPos + CribbageGame.handCard.width * (nextIdx - 1) + 1 * (nextIdx - 1);
            for (int i = 0; i < CribbageGame.handCounts.length; i++) {
                if (CribbageGame.handCounts[i] > 0 || CribbageGame.pegCounts[i] > 0) {
                    Analytics.track(184549852, 1);
                    break;
                }
            }
            currentPos = fromPos;
            phaseTimer = 1000;
            phase++;
            break;

        case 0:
            phaseTimer = Math.max(phaseTimer - elapsed, 0);
            // phaseTimer counts 1000 down to 0, moving currentPos linearly from fromPos to toPos
            // over one second.
            currentPos = toPos - ((toPos - fromPos) * phaseTimer) / 1000;
            for (int i = 0; i < nextIdx; i++) {
                int animStart = startPos + CribbageGame.handCard.width * i + 1 * i;
                // reachedCount ends as the number of slots whose start the moving position has
                // passed.
                if (currentPos >= animStart && reachedCount < i + 1) {
                    reachedCount = i + 1;
                }
            }

            int handAnimDelta = ((CribbageGame.handOffsetX + CribbageGame.highlightSprites[0].width) * phaseTimer) / 1000;
            int pegAnimDelta = ((CribbageGame.highlightOffsetY + CribbageGame.bannerSprites[0].width) * phaseTimer) / 1000;
            // Both deltas shrink to 0 with phaseTimer, so handX and handY end at minus twice their
            // sprite widths.
            CribbageGame.handX = -(CribbageGame.highlightSprites[0].width << 1) + handAnimDelta;
            CribbageGame.handY = -(CribbageGame.bannerSprites[0].width << 1) + pegAnimDelta;
            if (phaseTimer == 0) {
                CribbageGame.syncPositions();
                phase += 1;
                pauseTimer = 750;
            }
            break;

        case 1:
            // There is one 750 ms pause per reached slot, and the slide finishes once repeatCount
            // reaches reachedCount. repeatCount is cleared only by reset, so it carries across
            // slides.
            pauseTimer = Math.max(pauseTimer - elapsed, 0);
            if (pauseTimer == 0) {
                repeatCount++;
                Analytics.track(184549851, 1);
                if (repeatCount < reachedCount) {
                    pauseTimer = 750;
                } else {
                    phase = -1;
                    done = true;
                    CribbageGame.pendingScoreUpdate = true;
                }
            }
            break;
        }
        return done;
    }

    public static boolean updateDrop(int elapsed)
    {
        boolean done = false;
        // The first call after reset only starts a step; the side comes from whether Dealer.seatA
        // is hidden.
        if (missCount + passCount == 0 && timer == 0) {
            leftSide = !Dealer.seatA.hidden;
            timer = 500;
            CribbageGame.sliderY = CribbageGame.sliderTopY;
        } else {
            if ((timer = Math.max(timer - elapsed, 0)) > 0) {
                // The angle goes 0..89 over the 500 ms step, and lookup(angle + 90) serves as the
                // cosine term.
                int fR90 = 90 * (500 - timer) / 500;
                int fR_0 = fR90;
                int fSpeed = fR90;
                int cos_F = Angles.lookup(fR90 + 90);
                int sin_F = Angles.lookup(fR_0);
                // Positions are kept shifted left by 10 bits, lookup results are used as factors
                // on that same scale, and the sums are shifted back by 10.
                int wN90X = baseX << 10;
                int midYwN90 = midX << 10;
                int deltaLinear = deltaX << 10;
                int w90XwN90 = endX << 10;
                int wN90XW90YwN90 = rightX << 10;
                int f100 = rightSpan << 10;
                int t = 100 - timer * 100 / 500;
                if (leftSide) {
                    int fT100 = wN90X - offsetX * sin_F;
                    deltaLinear -= deltaX * cos_F;
                    int dropPosY = midYwN90 - deltaLinear;
                    dropX = fT100 >> 10;
                    dropY = dropPosY >> 10;
                    // t reaches 100 once timer drops below 5, so shakeX runs 4 down to -1 and
                    // shakeY 0 up to 4.
                    shakeX = (byte) (4 - (t * 5) / 100);
                } else {
                    int liftPosX = w90XwN90 - spanX * sin_F;
                    f100 -= rightSpan * cos_F;
                    int liftPosY = wN90XW90YwN90 - f100;
                    liftX = liftPosX >> 10;
                    liftY = liftPosY >> 10;
                    shakeY = (byte) ((t * 4) / 100);
                }
            } else {
                // There are four steps in all, shared between passes and misses. This guard stops
                // further counting while the closing slide runs.
                if (passCount + missCount < 4) {
                    if (leftSide) {
                        passCount++;
                        Analytics.track(184549851, 1);
                        if (passCount == 1) {
                            startX += slotWidth - 33;
                            offsetX = baseX - startX;
                            dropX = 0x80000000;
                            dropY = 0x80000000;
                            CribbageGame.moveDone = true;
                        }
                        if (passCount == 2) {
                            CribbageGame.pegsDone = true;
                        }
                    } else {
                        if (++missCount == 1) {
                            liftX = 0x80000000;
                            liftY = 0x80000000;
                        }
                        Analytics.track(184549851, 1);
                    }
                }
                if (passCount + missCount >= 4) {
                    CribbageGame.pendingScoreUpdate = true;
                    // The first frame only arms lockTimer. Later frames slide sliderY from
                    // screenHeight (at 500) down to sliderBottomY (at 0).
                    if (lockTimer == 0) {
                        lockTimer = 500;
                    } else {
                        lockTimer = Math.max(lockTimer - elapsed, 0);
                        CribbageGame.sliderY = CribbageGame.sliderBottomY + ((GameControl.screenHeight - CribbageGame.sliderBottomY) * lockTimer) / 500;
                        if (lockTimer == 0) {
                            done = true;
                            finished = true;
                        }
                    }
                } else {
                    // Sides alternate, and each new step lasts 500 ms.
                    leftSide = !leftSide;
                    timer = 500;
                }
            }
        }
        return done;
    }

    public static int slotWidth;
    public static int slotHeight;
    private static int baseX;
    private static int startX;
    private static int offsetX;
    private static int midX;
    private static int targetX;
    private static int deltaX;
    private static int endX;
    private static int halfEndX;
    private static int spanX;
    private static int rightX;
    private static int rightOffset;
    private static int rightSpan;
    public static int timer;
    public static int dropX;
    public static int dropY;
    public static int liftX;
    public static int liftY;
    public static byte shakeX;
    public static byte shakeY;
    public static int missCount;
    public static int passCount;
    public static boolean leftSide;
    public static boolean finished;
    private static int lockTimer;
    public static int reachedCount;
    public static int repeatCount;
    private static byte phase;
    private static int startPos;
    public static int currentPos;
    private static int fromPos;
    private static int toPos;
    public static int labelY;
    public static int phaseTimer;
    private static int pauseTimer;

}
