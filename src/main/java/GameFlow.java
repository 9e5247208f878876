/*
 * Runs an intro sequence as a state machine held in GameControl.pendingEvent: setup, a sound
 * prompt, a sprite that slides and bounces in, a short frame animation, a loading wait on a
 * background thread, a banded wipe, then a banner until TextMenu reports it is done. handleEvent
 * receives update, paint, reset, release and load events, and setState does each state's setup
 * before storing the new state. The states share static fields: the background sprite, progress as
 * a timer or frame index, and the origin and target coordinates that the update writes and the
 * paint reads. Event -2000000006 must load background before state 4, 7 or 8 is reached.
 */
import javax.microedition.lcdui.Graphics;

public final class GameFlow {
    public static String soundPrompt;
    private static Sprite background;
    private static int originX;
    private static int originY;
    private static int slideDistance;
    private static int startY;
    private static int progress;
    private static int spriteX;
    private static int spriteY;
    private static Sprite[] frames;
    private static Sprite currentFrame;
    private static Thread loaderThread;
    public static String loadingText;
    private static int loopCount;
    private static Sprite[] banners;

    static {
        String[] labels = {"ENGLISH", "FRAN\u00c7AIS", "DEUTSCH", "ITALIANO", "ESPA\u00d1OL", "PORTUGU\u00caS",
                "PORTUGU\u00caS BR"};
        String[] codes = {"en", "fr", "de", "it", "es", "pt", "ptbr"};
        // banners starts as one null slot; state 7 replaces it with the loaded banner sprite,
        // which state 9 indexes by loopCount.
        banners = new Sprite[]{null};
    }

    /**
     * Returns true only for event -2000000004; every other event, including unknown ones, returns
     * false.
     */
    public static boolean handleEvent(int event, int param, Object data) {
        boolean consumed = false;
        switch (event) {
            // per-frame update, param is the elapsed time
            case -2000000009:
                int i;
                int bounce;
                int dt = param;
                // Any nonzero activeFlags counts as a key press, which lets states 4, 5, 6 and 8
                // skip ahead.
                int keyDown = GameControl.activeFlags != 0 ? 1 : 0;
                int menuMode = TextMenu.mode;
                // Resets the draw origin to the resting position each update, so states that leave
                // it alone paint the sprite centred.
                originX = spriteX;
                originY = spriteY;
                
                switch (GameControl.pendingEvent) {
                    case 1:
                        GameControl.yesLabel = Strings.getString(570360064);
                        GameControl.noLabel = Strings.getString(570360067);
                        soundPrompt = Strings.getString(570360071);
                        loadingText = Strings.getString(570360072);
                        setState(2);
                        break;
                    case 2:
                        // When sound is disabled in settings, the prompt in state 3 is skipped.
                        if (GameControl.noSoundSetting) {
                            Sound.enabled = false;
                            setState(4);
                        } else {
                            setState(3);
                        }
                        break;
                    case 3:
                        // A negative menuState means the prompt was answered; -1 turns sound on
                        // and any other negative value turns it off.
                        i = ScreenMenu.menuState;
                        if (i < 0) {
                            Sound.enabled = i == -1;
                            if (Sound.enabled) {
                                Sound.notified = false;
                            }
                            setState(4);
                        }
                        break;
                    case 4:
                        // Capping each step at 200 ms keeps a long stall from jumping the slide
                        // forward; a 900 ms gap adds only 200.
                        progress += Math.min(dt, 200);
                        if (keyDown != 0) {
                            setState(7);
                        } else if (progress > 1500) {
                            setState(5);
                        } else {
                            // bounce vertically while sliding in horizontally
                            bounce = progress % 500 - 250;
                            // bounce runs from -250 to 249, so bounce squared over 62500 runs
                            // from 0 to 1. At progress 125 that is 15625/62500, giving startY/4;
                            // at 250 the sprite touches the top.
                            originY = (startY * (bounce * bounce)) / 62500;
                            // With canvasWidth 240 and width 100, slideDistance is 170, so originX
                            // goes from 240 at progress 0 to 70 (spriteX) at 1500.
                            originX = GameControl.canvasWidth - slideDistance + (slideDistance * (1500 - progress)) / 1500;
                            currentFrame = frames[0];
                        }
                        break;
                    case 5:
                        if (keyDown != 0) {
                            setState(7);
                        } else {
                            // progress is reused here as a frame index, starting at 0 from
                            // setState(5), and moves on one frame per timer tick.
                            if (TimerBank.tick(1, dt)) {
                                progress++;
                            }
                            if (progress < frames.length) {
                                currentFrame = frames[progress];
                            } else {
                                // After the last of the three frames, the full sprite is held in
                                // state 6.
                                setState(6);
                            }
                        }
                        break;
                    case 6:
                        if (keyDown != 0 || TimerBank.tick(1, dt)) {
                            setState(7);
                        }
                        break;
                    case 7:
                        // Waits until the loader thread started in setState(7) has ended; while it
                        // is null or alive, the state stays at 7.
                        if (loaderThread != null && !loaderThread.isAlive()) {
                            banners = new Sprite[]{SpriteFactory.fromId(33554910)};
                            Strings.release(33554910);
                            setState(8);
                        }
                        break;
                    case 8:
                        // progress counts elapsed milliseconds here, which widens the wipe bands
                        // drawn by the paint event.
                        if (keyDown != 0 || TimerBank.tick(1, dt)) {
                            setState(9);
                        } else {
                            progress += dt;
                        }
                        break;
                    case 9:
                        // Leaves only once TextMenu reports mode -2000000000.
                        if (menuMode == -2000000000) {
                            // loopCount moves to the next banner slot for a later pass through
                            // state 9.
                            loopCount++;
                            setState(-2000000000);
                        }
                        break;
                    case 2000000001:
                        if (GameControl.demoEnabled && GameControl.playLimit > 0) {
                            if (RecordStorage.hasRecords(2)) {
                                // The first byte of record 1 in store 2 wins over playLimit.
                                GameControl.playsLeft = RecordStorage.readRecord(2, 1)[0];
                            } else {
                                GameControl.playsLeft = GameControl.playLimit;
                            }
                            if (GameControl.playsLeft > 0) {
                            }
                        }
                        // Whatever the demo check finds, the sequence always goes on to state 1.
                        setState(1);
                        break;
                    default:
                        break;
                }
                break;

            case -2000000007:
                // Restarts the sequence from the first banner and the demo check.
                loopCount = 0;
                setState(2000000001);
                break;

            // release all sprites
            case -2000000008:
                // After this, frames and banners are null; frames is rebuilt on entering state 4
                // and banners in state 7.
                for (i = 0; frames != null && i < frames.length; i++) {
                    frames[i] = null;
                }
                for (i = 0; banners != null && i < banners.length; i++) {
                    banners[i] = null;
                }
                frames = null;
                banners = null;
                background = null;
                currentFrame = null;
                break;

            // paint, data is the Graphics
            case -2000000010:
                Graphics graphics = (Graphics) data;
                // backgroundDirty is set before the switch, so every paint marks it, including
                // states not listed.
                GameControl.backgroundDirty = true;
                switch (GameControl.pendingEvent) {
                    case 0:
                    case 10:
                    case 14:
                    case 11:
                    case 3:
                        GameControl.backgroundDirty = true;
                        break;
                    case 4:
                    case 5:
                    case 6:
                        GameControl.backgroundDirty = true;
                        if (currentFrame != null) {
                            // originX and originY come from the update event: moving in state 4
                            // and at rest in states 5 and 6.
                            currentFrame.draw(graphics, originX, originY);
                            Debug.paint(graphics);
                        }
                        break;
                    case 7:
                        GameControl.backgroundDirty = true;
                        background.draw(graphics, spriteX, spriteY, 0);
                        break;
                    case 8:
                        GameControl.backgroundDirty = true;
                        graphics.setColor(0);
                        background.draw(graphics, spriteX, spriteY, 0);
                        // horizontal bands that thicken as time passes
                        int spacing = (background.height * progress << 2) / 1000 / 10 / 3 + 1;
                        for (int band = 0; band < 10; band++) {
                            int width = background.width;
                            // Bands start at the sprite's top, which originY holds here because
                            // state 8 leaves it at spriteY.
                            int y = originY + background.height * band / 10;
                            for (int line = 0; line < spacing; line++) {
                                graphics.drawLine(originX, y + line, originX + width, y + line);
                            }
                        }
                        break;
                }
                break;

            case -2000000006:
                // Must run before state 4, which reads background's size to build the frames and
                // layout.
                background = SpriteFactory.fromId(33554916);
                break;

            case -2000000004:
                consumed = true;
                break;
        }

        return consumed;
    }

    /**
     * Clears activeFlags so the key that caused a change is not read again by the next state.
     */
    private static void setState(int state) {
        // Each state-specific step runs before pendingEvent changes, so the update and paint
        // events never see a new state without its setup.
        TextMenu.dirty = true;
        boolean showMenu = false;
        switch (state) {
            case 3:
                // Only state 3 shows a menu, and it is the only state that sets soft key mode 1.
                ScreenMenu.showMenu(2, soundPrompt, null);
                showMenu = true;
                break;
            case 4:
                GameControl.backgroundDirty = true;
                TextMenu.visible = false;
                int frameHeight = background.height;
                // Three frames for state 5 to show in turn: two new Sprites over background, given
                // widths 60 and 79 and the full height, then background itself.
                frames = new Sprite[3];
                frames[0] = new Sprite(background, 0, 0, 60, frameHeight);
                frames[1] = new Sprite(background, 0, 0, 79, frameHeight);
                frames[2] = background;
                progress = 0;
                slideDistance = (GameControl.canvasWidth + background.width) >> 1;
                // startY centres the sprite vertically and is also the largest bounce height in
                // state 4.
                startY = (GameControl.canvasHeight - frameHeight) / 2;
                // spriteX centres the sprite horizontally; the slide in state 4 ends at this
                // value.
                spriteX = (GameControl.canvasWidth - background.width) / 2;
                spriteY = startY;
                // The update event's state-4 step fills currentFrame; this setup only prepares
                // frames and positions.
                Sound.play(184549846, 1);
                break;
            case 5:
                progress = 0;
                // Pins the sprite at its resting place in case the slide was skipped partway.
                originX = spriteX;
                originY = spriteY;
                TimerBank.startDefaultTimer(1, 250);
                break;
            case 6:
                currentFrame = background;
                TimerBank.start(1, 800);
                break;
            case 7:
                // Shows loadingText from state 1 under the sprite while the loader thread runs.
                TextMenu.showMessage(loadingText, null);
                // Places the label 10 pixels below the sprite.
                TextMenu.show(GameControl.canvasWidth / 2, spriteY + background.height + 10, background.width + 10, 10, 16, 0);
                loaderThread = GameControl.startLoading(0, null);
                break;
            case 8:
                progress = 0;
                TextMenu.visible = false;
                TimerBank.start(1, 1000);
                break;
            case 9:
                // The banner comes from banners[loopCount], filled in state 7 before this state is
                // reached.
                TextMenu.showIcon(banners[loopCount], 3000);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, 0, 0, 240, 0);
                Sound.play(184549847, 1);
                break;
        }

        // The entry state 2000000001 leaves the soft keys unchanged; every other state sets them
        // from showMenu.
        if (state != 2000000001) {
            GameControl.setSoftKeys(showMenu ? 1 : 0);
        }

        GameControl.pendingEvent = state;
        GameControl.activeFlags = 0;
    }
}
