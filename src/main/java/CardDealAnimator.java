/**
 * Drives two frame-timed animations whose state sits in public static fields. updateSlide moves a
 * card position from just left of x = 0 to slot nextIdx - 1 over 1000 ms, then plays ticks 750 ms
 * apart. updateDrop runs four 500 ms flights that alternate between two curved paths, then slides
 * the hand panel over 500 ms. Each takes the milliseconds elapsed since the last frame and returns
 * true only on its finishing frame. The static initializer runs reset, and layout must run before
 * updateDrop's coordinates mean anything.
 */
public final class CardDealAnimator
{
    static {
        reset();
    }

    /**
     * Returns both animations to their first frame: Integer.MIN_VALUE marks the four sprite
     * coordinates as unplaced, zero counts with timer 0 send the next updateDrop into its setup
     * branch, and phase -1 makes the next updateSlide start a new slide. repeatCount and
     * reachedCount are cleared only here.
     */
    public static void reset()
    {
        dropX = Integer.MIN_VALUE;
        dropY = Integer.MIN_VALUE;
        liftX = Integer.MIN_VALUE;
        liftY = Integer.MIN_VALUE;
        missCount = 0;
        timer = 0;
        phaseTimer = 0;
        passCount = 0;
        finished = false;
        dropEndX = CribbageGame.chipRowIdleX;
        // dropSpanX depends on dropStartX from layout; before layout has run, dropStartX is 0.
        dropSpanX = dropStartX - dropEndX;
        phase = -1;
        repeatCount = 0;
        reachedCount = 0;
    }

    /**
     * Each span is start minus end, so subtracting the full span in updateDrop lands on the end
     * point. Drop paths run from the right edge, halfway down the space below boardY, to the chip
     * row. Lift paths run from the right edge at 1.5 times boardY to mid-width, half an icon below
     * the canvas bottom. fromPos of minus one card width starts the slide just left of x = 0.
     */
    public static void layout()
    {
        slotWidth = CribbageGame.cardSprite.width / 5;
        slotHeight = CribbageGame.statusIcon.width / 4;
        dropStartX = GameControl.canvasWidth;
        dropEndX = CribbageGame.chipRowIdleX;
        dropSpanX = dropStartX - dropEndX;
        // Shift binds looser than subtraction, so this is boardY plus half of (canvasHeight -
        // boardY).
        dropStartY = CribbageGame.boardY + (GameControl.canvasHeight - CribbageGame.boardY >> 1);
        dropEndY = CribbageGame.chipRowY;
        dropSpanY = dropStartY - dropEndY;
        liftStartX = GameControl.canvasWidth;
        liftEndX = GameControl.canvasWidth >> 1;
        liftSpanX = liftStartX - liftEndX;
        liftStartY = CribbageGame.boardY + (CribbageGame.boardY >> 1);
        liftEndY = GameControl.canvasHeight + (CribbageGame.statusIcon.height >> 1);
        liftSpanY = liftStartY - liftEndY;
        fromPos = -CribbageGame.cardBack.width;
        boardRowY = CribbageGame.boardY + 25;
    }

    /**
     * phase -1 sets up, 0 slides and 1 ticks. Returns true only on the frame of the final tick,
     * and returns false without advancing while Dealer.dealingCards is set.
     */
    public static boolean updateSlide(int elapsed, int nextIdx)
    {
        boolean done = false;
        if (Dealer.dealingCards) {
            return false;
        }
        switch (phase) {
        case -1:
            startPos = CribbageGame.isAnimating() ? CribbageGame.boardActiveX : CribbageGame.boardIdleX;
            // Slots sit one card width plus one pixel apart; with width 40 and nextIdx 3, toPos is
            // startPos + 82, the start of slot 2.
            toPos = startPos + CribbageGame.cardBack.width * (nextIdx - 1) + 1 * (nextIdx - 1);
            for (int i = 0; i < CribbageGame.upCards.length; i++) {
                if (CribbageGame.upCards[i] > 0 || CribbageGame.downCardsPrev[i] > 0) {
                    Sound.play(184549852, 1);
                    break;
                }
            }
            currentPos = fromPos;
            phaseTimer = 1000;
            phase++;
            break;

        case 0:
            phaseTimer = Math.max(phaseTimer - elapsed, 0);
            // Linear from fromPos at phaseTimer 1000 to toPos at 0; phaseTimer 500 gives the
            // midpoint.
            currentPos = toPos - ((toPos - fromPos) * phaseTimer) / 1000;
            // reachedCount only grows. When phaseTimer hits 0, currentPos equals toPos, the start
            // of slot nextIdx - 1, so reachedCount ends at nextIdx or more.
            for (int i = 0; i < nextIdx; i++) {
                int animStart = startPos + CribbageGame.cardBack.width * i + 1 * i;
                if (currentPos >= animStart && reachedCount < i + 1) {
                    reachedCount = i + 1;
                }
            }

            int slotDelta = ((CribbageGame.slotIdleX + CribbageGame.chipHighlightRed[0].width) * phaseTimer) / 1000;
            int downStackDelta = ((CribbageGame.downStackActiveX + CribbageGame.chipHighlightBlack[0].width) * phaseTimer) / 1000;
            // Both deltas shrink to 0 with phaseTimer, so slotOffset and downStackX end at minus
            // twice their sprite widths.
            CribbageGame.slotOffset = -(CribbageGame.chipHighlightRed[0].width << 1) + slotDelta;
            CribbageGame.downStackX = -(CribbageGame.chipHighlightBlack[0].width << 1) + downStackDelta;
            if (phaseTimer == 0) {
                CribbageGame.syncPositions();
                phase += 1;
                pauseTimer = 750;
            }
            break;

        case 1:
            pauseTimer = Math.max(pauseTimer - elapsed, 0);
            if (pauseTimer == 0) {
                repeatCount++;
                Sound.play(184549851, 1);
                // With both counters starting at 0 and reachedCount 3, three ticks play over 2250
                // ms before the slide ends.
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

    /**
     * Each flight lasts 500 ms. The frame on which timer reaches 0 counts that flight and, while
     * fewer than four are done, starts the other side.
     */
    public static boolean updateDrop(int elapsed)
    {
        boolean done = false;
        // A fresh run, as left by reset: this frame only picks the first side from seatA's dealer
        // flag, starts the timer and sets handPanelY to the active value.
        if (missCount + passCount == 0 && timer == 0) {
            leftSide = !Dealer.seatA.isDealer;
            timer = 500;
            CribbageGame.handPanelY = CribbageGame.handPanelActiveY;
        } else {
            if ((timer = Math.max(timer - elapsed, 0)) > 0) {
                // angle sweeps 0 to 90 over the flight: timer 250 gives angle 45 and progress 50.
                int angle = 90 * (500 - timer) / 500;
                int cosine = TrigTable.sineScaled(angle + 90);
                int sine = TrigTable.sineScaled(angle);
                // Fixed point shifted by 10. With sine and cosine on the matching 1024 scale,
                // angle 0 gives the start point and angle 90 gives start minus span, the end
                // point, with x following the sine and y the cosine.
                int dropStartXFixed = dropStartX << 10;
                int dropStartYFixed = dropStartY << 10;
                int dropTravelY = dropSpanY << 10;
                int liftStartXFixed = liftStartX << 10;
                int liftStartYFixed = liftStartY << 10;
                int liftTravelY = liftSpanY << 10;
                int progress = 100 - timer * 100 / 500;
                if (leftSide) {
                    int dropPosX = dropStartXFixed - dropSpanX * sine;
                    dropTravelY -= dropSpanY * cosine;
                    int dropPosY = dropStartYFixed - dropTravelY;
                    dropX = dropPosX >> 10;
                    dropY = dropPosY >> 10;
                    // progress reaches 100 once timer drops below 5, so both frames are clamped to
                    // their strips: shakeX runs 4 down to 0 and shakeY 0 up to 3.
                    shakeX = (byte) Math.max(4 - (progress * 5) / 100, 0);
                } else {
                    int liftPosX = liftStartXFixed - liftSpanX * sine;
                    liftTravelY -= liftSpanY * cosine;
                    int liftPosY = liftStartYFixed - liftTravelY;
                    liftX = liftPosX >> 10;
                    liftY = liftPosY >> 10;
                    shakeY = (byte) Math.min((progress * 4) / 100, 3);
                }
            } else {
                // Left flights count on passCount and the others on missCount, so alternating
                // sides make four flights two of each. The guard stops counting once four are
                // done.
                if (passCount + missCount < 4) {
                    if (leftSide) {
                        passCount++;
                        Sound.play(184549851, 1);
                        if (passCount == 1) {
                            // Only after the first left flight: the next left flight lands
                            // slotWidth - 33 further right, and dropX and dropY return to the
                            // unplaced marker until that flight's first frame.
                            dropEndX += slotWidth - 33;
                            dropSpanX = dropStartX - dropEndX;
                            dropX = Integer.MIN_VALUE;
                            dropY = Integer.MIN_VALUE;
                            CribbageGame.showFirstChip = true;
                        }
                        if (passCount == 2) {
                            CribbageGame.showSecondChip = true;
                        }
                    } else {
                        if (++missCount == 1) {
                            liftX = Integer.MIN_VALUE;
                            liftY = Integer.MIN_VALUE;
                        }
                        Sound.play(184549851, 1);
                    }
                }
                // timer stays 0 after the fourth flight, so each later frame lands here and sets
                // pendingScoreUpdate again until lockTimer runs out.
                if (passCount + missCount >= 4) {
                    CribbageGame.pendingScoreUpdate = true;
                    // The first frame only arms lockTimer. Later frames slide handPanelY from
                    // canvasHeight (at 500) down to handPanelIdleY (at 0).
                    if (lockTimer == 0) {
                        lockTimer = 500;
                    } else {
                        lockTimer = Math.max(lockTimer - elapsed, 0);
                        CribbageGame.handPanelY = CribbageGame.handPanelIdleY + ((GameControl.canvasHeight - CribbageGame.handPanelIdleY) * lockTimer) / 500;
                        if (lockTimer == 0) {
                            done = true;
                            finished = true;
                        }
                    }
                } else {
                    leftSide = !leftSide;
                    timer = 500;
                }
            }
        }
        return done;
    }

    public static int slotWidth;
    public static int slotHeight;
    private static int dropStartX;
    private static int dropEndX;
    private static int dropSpanX;
    private static int dropStartY;
    private static int dropEndY;
    private static int dropSpanY;
    private static int liftStartX;
    private static int liftEndX;
    private static int liftSpanX;
    private static int liftStartY;
    private static int liftEndY;
    private static int liftSpanY;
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
    public static int boardRowY;
    public static int phaseTimer;
    private static int pauseTimer;

}
