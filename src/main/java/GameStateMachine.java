/*
 * Runs the in-game event dispatcher and the pause, help, settings, quit and popup state machine.
 * handleEvent switches on event ids for painting, per-tick updates, loading, building the menu and
 * pausing. setState shows the matching menu, builds the soft-key hint bits, and records the
 * requested state in GameControl.pendingEvent, which routes the next tick. nextState holds where
 * the following transition goes, and 2_000_000_000 means none is pending. Event -2000000006 builds
 * the labels and menuItems, so it has to run before the pause menu can be shown.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameStateMachine {

    /**
     * popupTitle and popupText are the title and body shown by state 7.
     */
    public static String popupTitle;
    public static String popupText;
    private static String quitPrompt;

    /**
     * 2_000_000_000 is the no-pending-transition marker that the tick event and the HELP case test
     * against.
     */
    private static int  nextState    = 2_000_000_000;
    /**
     * Collects tick deltas so that tickCount drops once for every 250 units collected.
     */
    private static int  ticks        = 0;
    /**
     * Collects deltas under demo flag 2 until demoTimeLimit is reached.
     */
    private static int  idleTimer    = 0;
    /**
     * Compared for exact equality with GameControl.gameLimit in the demo check and set back to 0
     * when they match.
     */
    public  static int  idleCounter  = 0;

    private static String[] menuItems;
    private static String menuTitle;
    private static String resumeLabel;
    private static String settingsLabel;
    private static String quitLabel;

    /**
     * Kept apart from pendingEvent and read or written only through the synchronized accessors at
     * the end of the class.
     */
    private static byte   currentState;
    public  static String message;

    // ── state change constants ─────────────────────────────────────────────────
    static final int PAUSE_MENU   = 3;
    static final int HELP         = 4;
    static final int SETTINGS     = 5;
    static final int QUIT_CONFIRM = 6;

    // ── handleEvent ────────────────────────────────────────────────────────────

    public static boolean handleEvent(int eventId, int arg, Object arg2) {
        boolean handled = false;

        switch (eventId) {

            // ── game paint event ───────────────────────────────────────────────
            case -2000000010:
                Graphics g = (Graphics) arg2;

                // The board is painted only in currentState 2, once CribbageGame is initialized,
                // and while gameState is not 10.
                if (getCurrentState() == 2 && CribbageGame.initialized
                        && Dealer.gameState != 10) {
                    CribbageGame.paint(g);
                }

                if (GameControl.messageVisible && message != null
                        && GameControl.messageEnabled) {
                    g.setColor(0x000000);
                    int lh = GameControl.whiteFont.height;
                    // The message band is three line heights tall and starts one line above the
                    // centre. For example, with lh 10 and canvasHeight 200 it covers y 90 to 120,
                    // and the text is centred at y 100.
                    g.fillRect(0, (GameControl.canvasHeight >> 1) - lh,
                               GameControl.canvasWidth, (lh << 1) + lh);
                    GameControl.whiteFont.drawString(g, message,
                                      GameControl.canvasWidth  >> 1,
                                      GameControl.canvasHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;

            // ── tick / update event ────────────────────────────────────────────
            case -2000000009:
                // For this event, arg carries the elapsed time since the last tick.
                int delta = arg;

                // service pending state transition
                if (nextState != 2_000_000_000
                        && ScreenMenu.menuState != 3
                        && GameControl.consumeFlag(2097152)) {

                    // Leaving state 5 saves the settings before the switch.
                    if (GameControl.pendingEvent == 5)
                        GameControl.saveSettings();

                    GameControl.pressTimer = 0;
                    setState(nextState);
                }

                // route to proper update handler
                switch (GameControl.pendingEvent) {

                    // Case 0 is normal play, and the assertion requires currentState 2.
                    case 0:
                        Assert.check(getCurrentState() == 2, new StringBuffer().append("game started while resources loading state=").append(getCurrentState()).toString());
                        if (GameControl.demoEnabled) {
                            if ((GameControl.demoFlags & 2) != 0) {
                                // When the demo limit is reached, the timer restarts and the scene
                                // changes to 41 for the "push" wapType or to 40 otherwise.
                                idleTimer += delta;
                                if (idleTimer >= GameControl.demoTimeLimit) {
                                    idleTimer = 0;
                                    if (GameControl.wapType.equals("push"))
                                        SceneController.changeState(41);
                                    else
                                        SceneController.changeState(40);
                                    GameControl.state = 1;
                                }
                            }
                            // Fires only when idleCounter equals gameLimit exactly, then
                            // restarts it at 0.
                            if ((GameControl.demoFlags & 1) != 0 && idleCounter == GameControl.gameLimit) {
                                idleCounter = 0;
                                if (GameControl.wapType.equals("push"))
                                    SceneController.changeState(41);
                                else
                                    SceneController.changeState(40);
                                GameControl.state = 1;
                            }
                        }

                        // Confirming in gameState 42 makes HandController wait for an action and
                        // sets soft keys 8.
                        if (GameControl.consumeFlag(4194304) && Dealer.gameState == 42) {
                            HandController.awaitingAction = true;
                            GameControl.setSoftKeys(8);
                        }

                        // Either nav flag skips HandController input for this tick. It opens
                        // the pause menu unless the board is in state 2 with gameState 10.
                        boolean nav = GameControl.consumeFlag(2097152) || GameControl.consumeFlag(33554432);
                        if (nav) {
                            GameControl.pressTimer = 0;
                            if (getCurrentState() != 2 || Dealer.gameState != 10)
                                setState(PAUSE_MENU);
                        } else {
                            HandController.processInput(delta);
                        }
                        if (GameControl.tickCount > 0) {
                            // Gives at most one decrement per tick. For example, ticks 200 plus
                            // delta 100 makes 300, which is over 250, so ticks becomes 50 and
                            // tickCount drops by one.
                            if ((ticks += delta) > 250) {
                                ticks -= 250;
                                GameControl.tickCount--;
                            }
                        }
                        // When advanceHand returns true, play leaves for scene 21.
                        if (HandController.advanceHand(delta)) {
                            GameControl.state = 1;
                            SceneController.changeState(21);
                        }
                        break;

                    case PAUSE_MENU:
                        // Confirm and cancel both act on the highlighted item.
                        boolean confirm = GameControl.consumeFlag(4194304);
                        boolean cancel  = GameControl.consumeFlag(16);
                        if (confirm || cancel) {
                            String selected = TextMenu.getSelectedItem();
                            // A label matching none of the three, such as resumeLabel, leaves
                            // action 0, so setState(0) resumes the game.
                            int action = 0;
                            if (selected.equals(SceneController.helpLabel))
                                action = HELP;
                            else if (selected.equals(settingsLabel))
                                action = SETTINGS;
                            else if (selected.equals(quitLabel))
                                action = QUIT_CONFIRM;
                            setState(action);
                            // The menu selection restarts at the first item the next time the menu
                            // opens.
                            GameControl.menuIndex = 0;
                        }
                        break;

                    case HELP:
                        // Help closes only while the selected item equals cancelKey and a confirm
                        // or cancel press arrives. It then goes to nextState, which setState(HELP)
                        // set to PAUSE_MENU.
                        if (ScreenMenu.cancelKey.equals(TextMenu.getSelectedItem())) {
                            boolean press = GameControl.consumeFlag(4194304)
                                     || GameControl.consumeFlag(16);
                            if (press && nextState != 2_000_000_000)
                                setState(nextState);
                        }
                        break;

                    case QUIT_CONFIRM:
                        // menuState -2 backs out, -1 confirms quitting, and any other value waits.
                        switch (ScreenMenu.menuState) {
                            // nextState is PAUSE_MENU here, set when QUIT_CONFIRM was entered.
                            case -2:
                                setState(nextState);
                                break;
                            case -1:
                                // The player counts as broke when cash is under 1500 and flag bit
                                // 0 is clear. For example, cash 1000 with flags 0 goes to
                                // -2000000004, while cash 2000 saves the profile and goes to
                                // -2000000000.
                                boolean broke = PlayerProfile.cash < 1500
                                            && (PlayerProfile.flags & 0x1) != 1;
                                if (broke)
                                    setState(-2000000004);
                                else {
                                    PlayerProfile.save();
                                    setState(-2000000000);
                                }
                                break;
                        }
                        break;

                    case 7:
                        // Any confirm or cancel press closes the popup, and nextState 0, set by
                        // setState(7), resumes play.
                        boolean any = GameControl.consumeFlag(4194304)
                                || GameControl.consumeFlag(16);
                        if (any) {
                            GameControl.pressTimer = 0;
                            // A popup closed in gameState 41 moves the game on to 42.
                            if (Dealer.gameState == 41) Dealer.gameState = 42;
                            setState(nextState);
                        }
                        break;

                    case 2_000_000_001:
                        GameControl.pressTimer = 0;
                        // In the loading state the blink animation advances until currentState
                        // reaches 2, and then play starts through setState(0).
                        if (getCurrentState() != 2)
                            CribbageGame.tickBlink(delta);
                        else
                            setState(0);
                        break;
                }

                // Set after every tick, whichever branch ran.
                GameControl.backgroundDirty = true;
                break;

            // ── clear pending transition and enter the loading state ───────────
            case -2000000007:
                nextState = 2_000_000_000;
                // The loading state is the one value for which setState skips setSoftKeys.
                setState(2_000_000_001);
                break;

            // ── reset engine state and build the menu ──────────────────────────
            case -2000000006:
                GameEngine.animationReady = false;
                GameEngine.forcedAction = -1;
                GameEngine.forcedBetSize    = -1;
                GameEngine.debugLabel           = "AIa-?";
                // The menu and quit labels are looked up once here and reused by setState and the
                // pause-menu comparisons.
                menuTitle     = Strings.getString(570360100);
                resumeLabel   = Strings.getString(570360182);
                settingsLabel = Strings.getString(570360083);
                quitLabel     = Strings.getString(570360086);
                quitPrompt    = Strings.getString(570360087);

                // Menu order: resumeLabel, help, settingsLabel unless noSettings,
                // quitLabel.
                Vector items = new Vector(5);
                items.addElement(resumeLabel);
                items.addElement(SceneController.helpLabel);
                if (!GameControl.noSettings)
                    items.addElement(settingsLabel);
                items.addElement(quitLabel);
                // The array built here is what setState(PAUSE_MENU) displays.
                menuItems = ListConverter.toStringArray(items);

                // While currentState is 1, event -2000000002 does not open the pause menu.
                setCurrentState((byte) 1);
                GameEngine.releaseResources();
                GameControl.startLoading(3, null);
                break;

            case -2000000005:
                Strings.queue(621347297);
                break;

            case -2000000002:
                // The pause menu opens only during play (pendingEvent 0), outside currentState 1
                // and when no cards are being dealt, but the event is reported as handled in every
                // case.
                if (GameControl.pendingEvent == 0 && getCurrentState() != 1
                        && !Dealer.dealingCards)
                    setState(PAUSE_MENU);
                handled = true;
                break;

            case 200:
                int[][] table = (int[][]) arg2;
                int     idx   = arg;
                // The non-short-circuit & evaluates both tests. animationReady is cleared when
                // table[0][8] + 1 equals table[0][7] and arg is 1.
                if ((table[0][8] + 1 == table[0][7]) & (idx == 1))
                    GameEngine.animationReady = false;
                break;
        }

        // -2000000002 is the only event that returns true.
        return handled;
    }

    // ── setState ───────────────────────────────────────────────────────────────

    public static void setState(int state) {
        // The offset is one and a half header heights; for example, a header 20 high gives 30, and
        // the pause menu adds 5 more.
        int menuYOffset = 0;
        if (Overlay.headerSprite != null)
            menuYOffset = Overlay.headerSprite.height * 3 / 2;

        // Hint bits collected by the cases below and passed to setSoftKeys.
        int hint = 0;

        switch (state) {
            case 0:
                // Returning to play clears any pending transition and hides the text menu; hint
                // 0x8 is always set, and 0x1 is added in gameState 42.
                nextState = 2_000_000_000;
                TextMenu.visible = false;
                if (Dealer.gameState == 42) hint = 0x1;
                hint |= 0x8;
                break;

            case 1:
                hint = 0x1;
                break;

            case PAUSE_MENU:
                // nextState 0 makes backing out of the pause menu return to play.
                nextState = 0;
                TextMenu.showListWithIcon(menuItems, GameControl.whiteFont,
                                        GameControl.yellowFont,
                                        menuTitle, "",
                                        SceneController.menuPanel, 0);
                // The menu box is centred, 90% of the canvas wide and five font lines tall.
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2,
                                   GameControl.canvasWidth * 9 / 10,
                                   GameControl.whiteFont.height * 5,
                                   0xb0, menuYOffset + 5);
                hint = 0x1;
                break;

            case HELP:
                nextState = PAUSE_MENU;
                ScreenMenu.showMenu(0, SceneController.helpLabel, "");
                hint = 0x1;
                break;

            case SETTINGS:
                nextState = PAUSE_MENU;
                ScreenMenu.showMenu(1, settingsLabel, "");
                // Settings uses hint 0x4 where the other menus use 0x1.
                hint = 0x4;
                break;

            case QUIT_CONFIRM:
                nextState = PAUSE_MENU;
                ScreenMenu.showMenu(2, quitPrompt, "");
                hint = 0x1;
                break;

            case 7:
                nextState = 0;
                TextMenu.showSingle(popupText, GameControl.whiteFont, popupTitle, null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2,
                                   GameControl.canvasWidth * 9 / 10,
                                   GameControl.canvasHeight / 2,
                                   0xb0, menuYOffset);
                // State 7 returns early, so its soft keys stay at 0x1 without the 0x2 back bit.
                GameControl.setSoftKeys(0x1);
                GameControl.pendingEvent = state;
                return;
        }

        // Bit 0x2 is added whenever a transition target exists, except when returning to play in
        // gameState 42; for example, setState(HELP) ends with hint 0x3.
        if (nextState != 2_000_000_000 && (state != 0 || Dealer.gameState != 42))
            hint |= 0x2;
        if (state != 2_000_000_001)
            GameControl.setSoftKeys(hint);

        // pendingEvent records every requested state, including values with no case above.
        GameControl.pendingEvent = state;
    }

    /**
     * The accessors are synchronized so currentState can be read and written from different
     * threads.
     */
    public static synchronized void setCurrentState(byte s) {
        currentState = s;
    }

    public static synchronized byte getCurrentState() {
        return currentState;
    }
}
