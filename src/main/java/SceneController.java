/*
 * Runs the game's menu screens as a static state machine. handleCommand takes numbered commands
 * from outside: one creates the history stacks and a cache of boxed Integers, one paints, one
 * ticks, one resets to the profile-load step, and one queues a string group. changeState builds
 * the screen for a state number and stores that number in GameControl.pendingEvent. tickState then
 * reads pendingEvent on each tick, consumes input flags and picks the next state, or starts a hand
 * through TableSettings and Dealer. paintScene draws the per-state extras and the title. The init
 * command has to run before anything that touches sceneStack or cachedInts.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * All state is static and is shared by the menu code, the painter and the tick. The screen history
 * lives in two parallel stacks: scene numbers and the selected row of each screen.
 */
public final class SceneController {

    /**
     * Returns true only for the init command. Every other command, including an unknown one,
     * returns false, and a command with no case does nothing.
     */
    public static boolean handleCommand(int cmd, int arg, Object data) {
        boolean result = false;

        switch (cmd) {
            case -2000000004:
                // Init replaces both stacks, so any earlier history is dropped. cachedInts is
                // built only once and is reused on later inits.
                sceneStack = new Stack();
                selectionStack = new Stack();
                if (cachedInts == null) {
                    // Holds one boxed Integer for each value 0 to 49. pushSelection indexes this
                    // array with both a scene number and a row number, so any value pushed must
                    // fall in that range or the push throws.
                    cachedInts = new Integer[50];

                    for (int i = 0; i < cachedInts.length; ++i) {
                        cachedInts[i] = new Integer(i);
                    }
                }
                result = true;
                break;
            case -2000000010:
                paintScene((Graphics) data);
                break;
            case -2000000009:
                tickState();
                break;
            case -2000000007:
                sceneStack.removeAllElements();
                selectionStack.removeAllElements();
                changeState(2000000001);
                break;
            // The last case needs no break. Any other command value skips the switch.
            case -2000000005:
                // Loads the string group only until the menus are loaded.
                if (!menusLoaded) {
                    Strings.queue(621347295);
                }
        }

        return result;
    }

    /**
     * These values select what the profile-load step in tickState does after the profile is ready.
     */
    private static final int ACT_NONE = 0;
    private static final int ACT_SHOW_SCORES = 1;
    private static final int ACT_RESUME = 2;


    /**
     * The action is read once, in tickState's case 2000000001, and is then set back to ACT_NONE. A
     * value that matches no constant acts like ACT_NONE and opens the main menu.
     */
    public static void setPendingAction(int action) {
        pendingAction = action;
    }

    /**
     * Builds the screen for a state, then updates the selection, soft keys and
     * GameControl.pendingEvent. States 21, 22 and 46 set soft keys to 1 and return early. They
     * skip setSelected and the back-key rule.
     */
    public static void changeState(int state) {
        // Stays 0 unless the state is 8, where it takes the row that was saved with the popped
        // scene.
        int selection = 0;
        // Clears the title on every call, so a screen that sets no label draws an empty title.
        currentText = "";
        int mode = 0;
        // Centres the menu in the space left after the status bar and header. With a canvas 320
        // high, a status bar 30 high and a header 50 high, (320 + 30 - 50) >> 1 = 150.
        int menuY = (GameControl.canvasHeight + statusBar.height - Overlay.headerSprite.height) >> 1;

        TextMenu.dirty = true;
        showPrizeIcon = false;
        String cashText;
        String[] gameInfo;
        String text;

        // Both stacks are popped together, because pushSelection always pushes one value onto
        // each. Popping an empty Stack throws EmptyStackException, so state 8 needs at least one
        // history entry.
        if (state == 8) {
            // going back: restore the previous scene and its selection
            state = popSceneIndex();
            selection = popOptionIndex();
        }

        // Built before the switch so that states 13, 16 and 18 can share it.
        cashText = cashLabel + new Integer(PlayerProfile.cash).toString();


        // A state with no case here builds no screen. It still runs the common tail with mode 0,
        // which is how -1 and 2000000001 pass through.
        switch (state) {
            // The main menu uses the status bar sprite as its list icon and gets mode 3 directly,
            // so the back-key rule below never changes it.
            case 0:
                TextMenu.showListWithIcon(mainMenuItems, GameControl.whiteFont, GameControl.yellowFont, "", "", statusBar, 7);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, 0, GameControl.canvasHeight, 432, 0);
                mode = 3;
                break;
            case 2:
                showHighScores(HighScores.getNames(), HighScores.getScores());
                break;
            case 5:
                currentText = settingsLabel;
                ScreenMenu.showMenu(1, null, null);
                mode = 4;
                break;
            case 6:
                currentText = helpLabel;
                ScreenMenu.showMenu(0, null, "");
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 1;
                break;
            case 13:
                currentText = careerLabel;
                TextMenu.showListWithIcon(careerItems, GameControl.whiteFont, GameControl.yellowFont, cashText, "", menuPanel, 0);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 1;
                break;
            case 14:
                currentText = quickGameLabel;
                // Moves the list down by half the opponent sprite plus 15, which leaves room for
                // the icon that paintScene draws in case 14. A sprite 60 high gives (60 + 15) >> 1
                // = 37.
                menuY += (CribbageGame.characterSprites[0].height + 15) >> 1;
                // Entering this screen always starts from the first opponent and the first game
                // type option.
                opponentIndex = 0;
                gameTypeIndex = 0;
                tableOptions[1] = gameTypeOptions[gameTypeIndex];
                // Matches opponentIndex 0. The angle brackets mark a value that left and right
                // cycle in tickState.
                tableOptions[0] = "< " + LevelTable.levelNames[LevelTable.characters[0][0]] + " >";
                TextMenu.showListWithIcon(tableOptions, GameControl.whiteFont, GameControl.yellowFont, null, null, menuPanel, 0);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 1;
                break;
            case 15:
                currentText = resetTitle;
                ScreenMenu.showMenu(2, null, null);
                mode = 1;
                break;
            case 16:
                // With flag bit 1 clear, this is the normal stake screen. With it set,
                // confirmation menu 4 is shown instead, titled with the player label, or with the
                // alternate text when bit 4 is also set.
                if ((PlayerProfile.flags & 1) != 1) {
                    currentText = playLabel;
                    // Only the game-type item is refreshed here. betOptions[1] keeps the last
                    // level text written by tickState or by case 21.
                    betOptions[0] = gameTypeOptions[gameTypeIndex];
                    TextMenu.showListWithIcon(betOptions, GameControl.whiteFont, GameControl.yellowFont, cashText, "", menuPanel, 0);
                    TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                    mode = 1;
                } else {
                    ScreenMenu.showMenu(4, null, null);
                    mode = 1;
                    currentText = playerNameLabel;
                    if ((PlayerProfile.flags & 4) == 4) {
                        currentText = alternateText;
                    }
                }
                break;
            case 17:
                String text1 = Strings.getString(570360088);
                String text2 = Strings.getString(570360089);
                String text3 = Strings.getString(570360090);
                // Joins the version and three loaded strings into one block, with blank lines
                // between them.
                text = "WSOP Pro Challenge Poker\nv" + GameControl.version + "\n" + "Example Games" + "\n\n" + text1 + "\n\n" + text3 + "\n\n" + text2 + "\n\n" + "$Name: WSOP2_20080903-1152_J $";
                currentText = aboutLabel;
                TextMenu.showSingle(text, GameControl.whiteFont, null, null, Graphics.TOP | Graphics.LEFT);
                // Placed at one sixth of the height, in a box nine tenths of the width and three
                // quarters of the height.
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 6, GameControl.canvasWidth * 9 / 10, GameControl.canvasHeight * 3 / 4, 20, 0);
                break;
            case 18:
                // The position of each value in this array decides which placeholder it fills in
                // resultFormat.
                gameInfo = new String[]{cashText, new Integer(PlayerProfile.gamesPlayed).toString(), new Integer(PlayerProfile.gamesWon).toString(), new Integer(PlayerProfile.handsPlayed).toString(), new Integer(PlayerProfile.handsWon).toString(), new Integer(PlayerProfile.biggestPot).toString(), new Integer(PlayerProfile.handsPlayed).toString(), new Integer(PlayerProfile.winPercent()).toString(), new Integer(PlayerProfile.handPercent()).toString(), new Integer(PlayerProfile.round3Wins).toString(), new Integer(PlayerProfile.bonusCount).toString()};
                text = ListConverter.formatArgs(resultFormat, gameInfo);
                currentText = scoresLabel;
                TextMenu.showSingle(text, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 6, GameControl.canvasWidth * 9 / 10, GameControl.canvasHeight * 3 / 4, 20, 0);
                break;
            case 20:
                // Reached from tickState when cash is below the buy-in. Mode stays 0, so a back
                // key is added whenever there is history.
                text = Strings.getString(570360159);
                TextMenu.showSingle(text, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, GameControl.canvasWidth * 2 / 3, 0, 176, 0);
                break;
            case 21:
                String resultText;
                // The top of sceneStack is the screen that started the hand. A quick game (14)
                // takes the first branch. lastElement throws if the history is empty.
                if (((Integer) sceneStack.lastElement()).intValue() == 14) {
                    currentText = gameOverLabel;
                    // canContinue chooses between the continue text and the end-of-game text.
                    resultText = !PlayerProfile.canContinue ? endGameText : continueText;
                    TextMenu.showSingle(resultText, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.HCENTER);
                } else if ((PlayerProfile.flags & 1) == 1) {
                    resultText = playerNameLabel;
                    if ((PlayerProfile.flags & 4) == 4) {
                        resultText = alternateText;
                    }
                    resultText = ListConverter.replaceAll(bestHandFormat, "%0s", resultText);
                    TextMenu.showSingle(resultText, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.HCENTER);
                    currentText = continueLabel;
                } else {
                    // flags above 1 with bit 1 clear means a higher bit is set. The prize is shown
                    // once, and then the flags and both remembered opponents are cleared and
                    // saved, so the next result takes another branch.
                    if (PlayerProfile.flags > 1) {
                        text = ListConverter.formatArgs(scoreFormat, new String[]{new Integer(PlayerProfile.lastChange).toString()});
                        if ((PlayerProfile.flags & 4) == 4) {
                            resultText = ListConverter.formatArgs(prizeFormat, new String[]{text, alterPrizeText});
                        } else if ((PlayerProfile.flags & 2) == 2) {
                            resultText = ListConverter.formatArgs(prizeFormat, new String[]{text, cashFormat});
                        } else {
                            // Reached when neither bit 4 nor bit 2 is set, for example flags 8.
                            // This branch alone turns on the prize icon and moves the text down by
                            // half the icon's height.
                            resultText = ListConverter.formatArgs(cashoutFormat, new String[]{text, gameTypeNames[gameTypeIndex]});
                            showPrizeIcon = true;
                            menuY += Overlay.prizeIcon.height >> 1;
                        }
                        PlayerProfile.flags = 0;
                        PlayerProfile.lastOpponent = -1;
                        PlayerProfile.previousOpponent = -1;
                        PlayerProfile.save();
                        currentText = continueLabel;
                    } else if (PlayerProfile.lastChange > 0) {
                        String pointsText = ListConverter.formatArgs(pointsFormat, new String[]{new Integer(PlayerProfile.lastChange).toString()});
                        // Moves to the next level option without wrapping. levelIndex must
                        // therefore be below levelOptions.length - 1 at this point, or the array
                        // read throws.
                        levelIndex++;
                        betOptions[1] = levelOptions[levelIndex];
                        resultText = pointsText + continueText;
                        currentText = gameOverLabel;
                    } else {
                        // Covers a result that is zero or negative. Zero shows the prize format
                        // with zeroPrizeText under the continue title. A negative change keeps the
                        // game-over title and the end text.
                        text = ListConverter.formatArgs(scoreFormat, new String[]{"0"});
                        currentText = gameOverLabel;
                        resultText = text + endGameText;
                        if (PlayerProfile.lastChange == 0) {
                            currentText = continueLabel;
                            resultText = ListConverter.formatArgs(prizeFormat, new String[]{text, zeroPrizeText});
                        }
                    }
                    TextMenu.showSingle(resultText, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.HCENTER);
                }
                // Besides skipping setSelected and the back-key rule, this early return also skips
                // clearActiveFlags and the reset of triggeredFlags done at the end of the method.
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                GameControl.setSoftKeys(1);
                GameControl.pendingEvent = state;
                GameControl.backgroundDirty = true;
                return;
            case 22:
                currentText = bonusCoinsLabel;
                // Sets cash to exactly 4500 rather than adding to it, counts the bonus, and saves
                // at once so the refill is kept. tickState sends players here when cash falls
                // below 1500.
                PlayerProfile.cash = 4500;
                ++PlayerProfile.bonusCount;
                PlayerProfile.save();
                resultText = ListConverter.replaceAll(bonusFormat, "%0s", new Integer(4500).toString());
                TextMenu.showSingle(resultText, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.LEFT);
                GameControl.setSoftKeys(1);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                GameControl.pendingEvent = state;
                GameControl.backgroundDirty = true;
                return;
            case 24:
                if (GameControl.demoEnabled && GameControl.mrcEnabled) {
                    ScreenMenu.showMenu(8, "Upgrade", null);
                    mode = 3;
                    break;
                }
                // without an upgrade offer this falls through to the next screens
            case 25:
                // Repeats the test from case 24. When case 24 falls through, the test is already
                // false, so without demo and mrc both states end on the error screen of case 26.
                if (GameControl.demoEnabled && GameControl.mrcEnabled) {
                    String[] items = new String[1];
                    items[0] = "Your phone number";
                    // A one-item list for entering a phone number. tickState case 25 later reads
                    // TextMenu.inputPos and TextMenu.nameBuffer from it.
                    TextMenu.showList(items, GameControl.whiteFont, "Upgrade", "");
                    TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, GameControl.canvasWidth * 9 / 10, GameControl.canvasHeight / 2, 20, 0);
                    mode = 3;
                    break;
                }
            case 26:
                TextMenu.showSingle(GameControl.demoPhoneError, GameControl.whiteFont, "Error", null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, GameControl.canvasWidth * 2 / 3, 0, 176, 0);
                // Error and result screens use mode 2.
                mode = 2;
                break;
            case 27:
                TextMenu.showSingle(GameControl.demoPhoneSucceed, GameControl.whiteFont, "Upgrade", null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, GameControl.canvasWidth * 2 / 3, 0, 176, 0);
                mode = 2;
                break;
            case 28:
                TextMenu.showSingle(GameControl.demoPhoneFail, GameControl.whiteFont, "Error", null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, GameControl.canvasWidth * 2 / 3, 0, 176, 0);
                mode = 2;
                break;
            case 35:
                TextMenu.showSingle(GameControl.demoDenyAccessText, GameControl.whiteFont, "CAREER", "DEMO", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 0;
                break;
            case 36:
                TextMenu.showSingle(GameControl.demoPlayExpiredText, GameControl.whiteFont, "Demo", "Demo Complete", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, 0, GameControl.canvasHeight, 432, 0);
                mode = 3;
                break;
            case 37:
                TextMenu.showSingle(GameControl.demoUpgradePromptText, GameControl.whiteFont, "Demo", "", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 3;
                break;
            case 38:
                // Demo flag bit 4 means plays are counted, so the remaining count is filled into
                // the activation text. Otherwise the time-limit text is shown.
                if ((GameControl.demoFlags & 4) != 0) {
                    String trialsText = String.valueOf(GameControl.playsLeft);
                    trialsText = ListConverter.formatArgs(GameControl.demoActivationCountText, new String[]{trialsText});
                    TextMenu.showSingle(trialsText, GameControl.whiteFont, "Demo", "", Graphics.TOP | Graphics.LEFT);
                } else {
                    TextMenu.showSingle(GameControl.demoTimeLimitText, GameControl.whiteFont, "Demo", "", Graphics.TOP | Graphics.LEFT);
                }
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 3;
                break;
            case 39:
                TextMenu.showSingle(GameControl.demoUpgradeUrlText, GameControl.whiteFont, "Demo", "", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                // Mode stays 0 here and for state 44. That lets the back-key rule add bit 2 when
                // there is history.
                break;
            case 40:
                TextMenu.showSingle(GameControl.demoTimeExpiredUrlText, GameControl.whiteFont, "Demo", "Demo Complete", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, 0, GameControl.canvasHeight, 432, 0);
                // Modes 16 and 17 both share bit 16 with 0xba, so the back-key rule leaves them
                // alone. These states are excluded by number as well.
                mode = 16;
                break;
            case 41:
                TextMenu.showSingle(GameControl.demoTimeExpiredPromptText, GameControl.whiteFont, "Demo", "", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 17;
                break;
            case 44:
                TextMenu.showSingle(Font2.buildText(GameControl.wapText), GameControl.whiteFont, "More Games", "", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                break;
            case 45:
                TextMenu.showSingle(Font2.buildText(GameControl.wapText), GameControl.whiteFont, "More Games", "", Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                mode = 1;
                break;
            case 46:
                // Same refill as state 22, but no title is set, so currentText stays empty.
                // tickState enters this state when pendingEvent holds -2000000004.
                PlayerProfile.cash = 4500;
                ++PlayerProfile.bonusCount;
                PlayerProfile.save();
                resultText = ListConverter.replaceAll(bonusFormat, "%0s", new Integer(4500).toString());
                TextMenu.showSingle(resultText, GameControl.yellowFont, null, null, Graphics.TOP | Graphics.LEFT);
                TextMenu.show(GameControl.canvasWidth / 2, menuY, 0, 0, 432, 0);
                GameControl.setSoftKeys(1);
                GameControl.pendingEvent = state;
                GameControl.backgroundDirty = true;
                return;
            case 47:
                System.out.println("at ST_EXIT_CONFIRM");
                // NO is row 0 and YES is row 1. tickState exits the game when row 1 is chosen
                // here.
                TextMenu.showListWithIcon(new String[]{"NO", "YES"}, GameControl.whiteFont, GameControl.yellowFont, "Exit Game?", "", statusBar, 7);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, 0, GameControl.canvasHeight, 432, 0);
                mode = 3;
                break;
        }
        // Restores the row popped for state 8, or highlights the first row otherwise.
        TextMenu.setSelected(selection);
        // Adds back key bit 2 only when the mode has none of the bits in 0xba (2, 8, 16, 32, 128)
        // and history exists. For example, state 13 with mode 1 gives 1 & 0xba = 0, so it becomes
        // 3. The main menu's mode 3 already has bit 2.
        if ((mode & 0xba) == 0 && hasSceneHistory() && state != 40 && state != 41 && state != 46 && state != -1) {
            mode |= 2;
        }
        // The profile-load state and -2000000000 keep whatever soft keys were set before.
        if (state != 2000000001 && state != -2000000000) {
            GameControl.setSoftKeys(mode);
        }

        // tickState and paintScene both branch on this value from the next frame on.
        GameControl.pendingEvent = state;
        GameControl.clearActiveFlags();
        // triggeredFlags is zeroed right after clearActiveFlags, so input flags are reset every
        // time a screen is built through this tail.
        GameControl.triggeredFlags = 0;
        // Forces the background to be redrawn for the new screen.
        GameControl.backgroundDirty = true;
    }


    /**
     * Becomes true only when back is pressed while TextMenu.mode is 6. Any tick without back
     * resets it to false.
     */
    public static boolean isExitRequested() {
        return exitRequested;
    }

    /**
     * Handles one frame of input for the current screen. The chosen next state is stored in next,
     * and changeState is called once at the end. Some branches call changeState themselves and
     * return at once.
     */
    private static void tickState() {
        int state = GameControl.pendingEvent;
        // 2000000000 means no change of state. Any other value is passed to changeState at the
        // end.
        int next = 2000000000;
        if (state == -2000000004) {
            changeState(46);
            return;
        } else {
            boolean backPressed = false;
            byte type = 0;
            // This default opponent is the one a quick game plays, because state 14 goes to the
            // hand setup without picking a random opponent.
            byte opponent = LevelTable.characters[0][opponentIndex];
            byte difficulty = 0;
            // The rules screen waits while ScreenMenu.menuState is 3. After that it reacts only to
            // key mask 2097152 or to choosing the back item.
            if (state == 6) {
                if (ScreenMenu.menuState == 3) return;

                backPressed = GameControl.consumeFlag(2097152);
                if (!backPressed && !TextMenu.getSelectedItem().equals(ScreenMenu.cancelKey)) {
                    return;
                }
            } else {
                // The result screen ignores back, so it can only be left by confirming.
                backPressed = state != 21 ? GameControl.consumeFlag(2097152) : false;
            }
            // Left and right are consumed on every tick, so presses on screens that cycle nothing
            // are discarded.
            boolean keyLeft = GameControl.consumeFlag(64);
            boolean keyRight = GameControl.consumeFlag(32);
            if (backPressed) {
                // Mode 6 is set by state 24 before phone entry. In that mode back flags an exit
                // instead of changing the screen.
                if (TextMenu.mode == 6) {
                    exitRequested = true;
                    return;
                }
                // Settings are saved only when state 5 is left with back.
                if (state == 5) {
                    GameControl.saveSettings();
                }
                if (state == -2000000003) {
                    next = 0;
                } else if (state == 0) {
                    next = -2000000000;
                } else if (state == 46) {
                    // The bonus screen without a title ignores back.
                    return;
                } else if (state != 39 && state != 37) {
                    // Back on states 40, 41, 27 or 28 ends the MIDlet. Back on 39 or 37 goes
                    // straight to the main menu.
                    if (state != 40 && state != 41 && state != 27 && state != 28) {
                        // State 16 can sit several times in a row on the stack, so pops repeat
                        // until another screen appears. Each changeState(8) pops one pair. If the
                        // history runs out first, the pop throws.
                        if (state == 16) {
                            changeState(8);
                            while (GameControl.pendingEvent == 16) {
                                changeState(8);
                            }
                            return;
                        }
                        // Other states go back only when history exists. Otherwise they stay where
                        // they are.
                        if (!sceneStack.empty()) {
                            next = 8;
                        }
                    } else {
                        ((MIDlet) GameControl.midlet).notifyDestroyed();
                    }
                } else {
                    changeState(0);
                }
            } else {
                exitRequested = false;
                stateSwitch:
                switch (state) {
                    case 0:
                    case 6:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 24:
                    case 25:
                    case 27:
                    case 28:
                    case 36:
                    case 37:
                    case 38:
                    case 41:
                    case 45:
                    case 46:
                    case 47: {
                        // Either of two key flags counts as select. The second one is consumed
                        // only when the first is not set.
                        boolean select = GameControl.consumeFlag(16) || GameControl.consumeFlag(4194304);
                        // On this group of screens this applies to state 37. A recorded pointer
                        // position counts as select and is then cleared, so one tap selects only
                        // once.
                        if (TextMenu.pointerX != -1 && (state == 37 || state == 39)) {
                            select = true;
                            TextMenu.pointerX = -1;
                            TextMenu.pointerY = -1;
                        }
                        // Left and right change values only on states 14 and 16, and only on the
                        // row that is highlighted.
                        if (keyLeft | keyRight) {
                            int selected = TextMenu.getSelected();
                            int dir = -1;
                            if (keyRight) {
                                dir = 1;
                            }
                            switch (state) {
                                case 14:
                                    switch (selected) {
                                        case 0:
                                            opponentIndex += dir;
                                            // Adding the count before the modulo lets -1 wrap to
                                            // the end. With 4 unlocked, index 0 and dir -1 give
                                            // (-1 + 4) % 4 = 3. unlockedCount must be positive, or
                                            // the modulo throws ArithmeticException.
                                            opponentIndex = (opponentIndex + PlayerProfile.unlockedCount()) % PlayerProfile.unlockedCount();
                                            tableOptions[0] = "< " + LevelTable.levelNames[LevelTable.characters[0][opponentIndex]] + " >";
                                            break;
                                        case 1:
                                            gameTypeIndex += dir;
                                            gameTypeIndex = (gameTypeIndex + gameTypeOptions.length) % gameTypeOptions.length;
                                            tableOptions[1] = gameTypeOptions[gameTypeIndex];
                                    }
                                    // Hands the changed array back to TextMenu so the new text is
                                    // shown.
                                    TextMenu.setItems(tableOptions);
                                    break;
                                case 16:
                                    // The flagged confirmation menu has nothing to cycle, so left
                                    // and right are ignored while flag bit 1 is set.
                                    if ((PlayerProfile.flags & 1) != 1) {
                                        switch (selected) {
                                            case 0:
                                                gameTypeIndex += dir;
                                                gameTypeIndex = (gameTypeIndex + gameTypeOptions.length) % gameTypeOptions.length;
                                                betOptions[0] = gameTypeOptions[gameTypeIndex];
                                                break;
                                            case 1:
                                                levelIndex += dir;
                                                levelIndex = (levelIndex + levelOptions.length) % levelOptions.length;
                                                betOptions[1] = levelOptions[levelIndex];
                                        }
                                        TextMenu.setItems(betOptions);
                                    }
                            }
                        }
                        if (select) {
                            String hoveredItem = TextMenu.getSelectedItem();
                            // The cancel item goes back without pushing history.
                            if (ScreenMenu.cancelKey.equals(hoveredItem)) {
                                next = 8;
                                break stateSwitch;
                            }
                            // Saves the current screen and row before going forward, so state 8
                            // later returns here with the same row highlighted. Both values must
                            // be below 50.
                            pushSelection(state, TextMenu.getSelected());

                            // break startHand goes to the hand setup after this block. break
                            // checkNumber goes to the phone check. break stateSwitch skips both.
                            startHand:
                            {
                                checkNumber:
                                {
                                    switch (state) {
                                        case 0:
                                            if (hoveredItem.equals(careerLabel)) {
                                                // In demo mode career is refused with screen 35.
                                                next = GameControl.demoEnabled ? 35 : 13;
                                            } else if (hoveredItem.equals(quickGameLabel)) {
                                                next = 14;
                                                // With counted plays, some left gives 38 and none
                                                // left gives 36. A time-limited demo always shows 38
                                                // first.
                                                if (GameControl.demoEnabled) {
                                                    if ((GameControl.demoFlags & 4) != 0) {
                                                        if (GameControl.playsLeft > 0) {
                                                            next = 38;
                                                        } else {
                                                            next = 36;
                                                        }
                                                    } else {
                                                        next = 38;
                                                    }
                                                }
                                            } else if (hoveredItem.equals(GameControl.demoUpgrade)) {
                                                if (GameControl.demoEnabled && GameControl.mrcEnabled) {
                                                    next = 37;
                                                } else {
                                                    if (GameControl.wapType.equals("push")) {
                                                        next = 37;
                                                    } else {
                                                        next = 39;
                                                    }
                                                }
                                            } else if (hoveredItem.equals(resetLabel)) {
                                                next = 15;
                                            } else if (hoveredItem.equals(aboutLabel)) {
                                                next = 17;
                                            } else if (hoveredItem.equals(settingsLabel)) {
                                                next = 5;
                                            } else if (hoveredItem.equals(helpLabel)) {
                                                next = 6;
                                            } else if (hoveredItem.equals(moreGamesLabel)) {
                                                if (GameControl.wapType.equals("push")) {
                                                    // The row is remembered so that ACT_RESUME can
                                                    // highlight More Games when the menu is rebuilt.
                                                    mainMenuSelection = TextMenu.getSelected();
                                                    next = 45;
                                                } else {
                                                    next = 44;
                                                }
                                            } else {
                                                // Any item that matches no label opens the exit
                                                // confirmation.
                                                next = 47;
                                            }
                                            break stateSwitch;
                                        case 13:
                                            if (hoveredItem.equals(playLabel)) {
                                                next = 16;
                                            } else if (hoveredItem.equals(scoresLabel)) {
                                                next = 18;
                                            }
                                            break stateSwitch;
                                        case 14:
                                            // A quick game starts with type 0, difficulty 0 and
                                            // the opponent picked on screen 14.
                                            break startHand;
                                        case 15:
                                            if (hoveredItem.equals(GameControl.yesLabel)) {
                                                PlayerProfile.reset();
                                            }
                                            popSceneIndex();
                                            popOptionIndex();
                                            next = 8;
                                            break stateSwitch;
                                        case 16:
                                            // Flag value 4 adds 2 and flag value 2 adds 1, so
                                            // flags 6 give a bonus of 3. The resulting type
                                            // indexes every LevelTable array, so it must stay within
                                            // their length.
                                            int tableBonus = (PlayerProfile.flags & 4) >> 1;
                                            tableBonus += (PlayerProfile.flags & 2) >> 1;
                                            if ((PlayerProfile.flags & 1) == 1) {
                                                // A pending flagged game always plays at extra level
                                                // 3, whatever was chosen. The level item follows,
                                                // so the play screen shows Tournament after it.
                                                levelIndex = 3;
                                                betOptions[1] = levelOptions[levelIndex];
                                            } else if (levelIndex >= PlayerProfile.rankLevel) {
                                                next = 8;
                                                break stateSwitch;
                                            }
                                            final int MAX_DIFFICULTY = 2;
                                            // The difficulty is capped at 2. levelIndex 3 gives
                                            // min(3, 2) = 2.
                                            difficulty = (byte) Math.min(levelIndex, MAX_DIFFICULTY);
                                            // For example, levelIndex 1 with flags 2 gives 1 + 1 +
                                            // 1 = 3.
                                            type = (byte) (levelIndex + 1 + tableBonus);
                                            if ((PlayerProfile.flags & 1) == 1) {
                                                // Declining a flagged game clears the flags and the
                                                // remembered opponents and rebuilds screen 16 as the
                                                // normal stake screen. If cash is below 1500, the
                                                // refill screen comes first.
                                                if (hoveredItem.equals(GameControl.noLabel)) {
                                                    PlayerProfile.flags = 0;
                                                    PlayerProfile.lastOpponent = -1;
                                                    PlayerProfile.previousOpponent = -1;
                                                    next = 16;
                                                    PlayerProfile.save();
                                                    if (PlayerProfile.cash < 1500) {
                                                        next = 22;
                                                    }
                                                    break stateSwitch;
                                                }
                                            } else if ((PlayerProfile.flags & 1) != 1) {
                                                // The buy-in is taken before the hand starts. If
                                                // cash is short, the not-enough-cash screen is shown
                                                // and nothing is taken.
                                                int debit = LevelTable.buyIns[type];
                                                if (PlayerProfile.cash < debit) {
                                                    next = 20;
                                                    break stateSwitch;
                                                }
                                                PlayerProfile.cash -= debit;
                                            }

                                            // pick an opponent that differs from the last two
                                            do {
                                                // The inner loop rerolls until the pick differs from
                                                // lastOpponent, and the outer loop repeats that
                                                // until it also differs from previousOpponent.
                                                // characters[type] must hold a value different from
                                                // both, or the loops never end.
                                                do {
                                                    opponent = LevelTable.characters[type][RandomUtil.nextInt(LevelTable.characters[type].length)];
                                                } while (opponent == PlayerProfile.lastOpponent);
                                            } while (opponent == PlayerProfile.previousOpponent);
                                            break startHand;
                                        case 24:
                                            if (GameControl.demoEnabled && GameControl.mrcEnabled) {
                                                // The chosen item sets mrcMode, which decides the
                                                // type value in buildProfileUrl.
                                                if (hoveredItem.equals(GameControl.demoSubscribe)) {
                                                    mrcMode = true;
                                                } else if (hoveredItem.equals(GameControl.demoUnlimited)) {
                                                    mrcMode = false;
                                                }
                                                // Without push delivery, phone entry opens in mode
                                                // 6. With push, the URL without a number is
                                                // launched, and the number check below then runs on
                                                // the current input.
                                                if (!GameControl.wapType.equals("push")) {
                                                    TextMenu.mode = 6;
                                                    next = 25;
                                                    break stateSwitch;
                                                }
                                                GameCanvas.launchUrl(GameControl.midlet, buildProfileUrl(""));
                                            }
                                            break checkNumber;
                                        case 25:
                                            // Confirming phone entry goes straight to the number
                                            // check.
                                            break checkNumber;
                                        case 36:
                                            if (GameControl.wapType.equals("push")) {
                                                GameCanvas.launchUrl(GameControl.midlet, GameControl.demoUrl);
                                                break;
                                            }
                                            next = 39;
                                            break stateSwitch;
                                        case 37:
                                        case 41:
                                            // Without demo and mrc this leaves next unchanged, so
                                            // the screen stays.
                                            if (GameControl.demoEnabled && GameControl.mrcEnabled) {
                                                next = 24;
                                            }
                                            break stateSwitch;
                                        case 38:
                                            next = 14;
                                            break stateSwitch;
                                        case 45:
                                            // Launches the external page and stays on the same
                                            // screen.
                                            GameCanvas.launchUrl(GameControl.midlet, GameControl.wapUrl);
                                            break stateSwitch;
                                        case 46:
                                            // Opens the main menu directly and returns, which
                                            // skips the final changeState.
                                            changeState(0);
                                            return;
                                        case 47:
                                            break;
                                        default:
                                            break stateSwitch;
                                    }
                                    // state 47, and state 36 with push delivery, end here: the second item exits, anything else returns to the main menu
                                    if (TextMenu.getSelected() == 1) {
                                        GameControl.exit();
                                        break stateSwitch;
                                    }
                                    next = 0;
                                    break stateSwitch;
                                }
                                // phone number entered: validate it against the profile server
                                if (TextMenu.inputPos < 9) {
                                    next = 26;
                                    break stateSwitch;
                                }
                                // The trimmed input is sent as the number. This call blocks the
                                // tick until the server replies or all three attempts fail.
                                if (isUrlReachable(buildProfileUrl(String.valueOf(TextMenu.nameBuffer).trim()))) {
                                    next = 27;
                                    break stateSwitch;
                                }
                                next = 28;
                                break stateSwitch;
                            }
                            // -1 leaves the menu screens, and Dealer.gameState then moves to
                            // play.
                            next = -1;
                            // A counted-play demo spends one play for each hand started.
                            if ((GameControl.demoFlags & 4) != 0) {
                                GameControl.consumePlay();
                            }
                            // Bets and buy-in come from the LevelTable rows for type, and both
                            // seats start with the same stack.
                            TableSettings.setup(type, (byte) gameTypeIndex, LevelTable.minBets[type], LevelTable.maxBets[type], LevelTable.buyIns[type]);
                            GameEngine.levelIndex = opponent;
                            GameEngine.difficulty = difficulty;
                            Dealer.seatA.bankroll = TableSettings.startingStack;
                            Dealer.seatB.name = LevelTable.levelTitle;
                            Dealer.seatB.bankroll = TableSettings.startingStack;
                            Dealer.gameState = 10;
                        }
                        break;
                    }

                    case 21: {
                        // Any recorded pointer position confirms here, unlike the screens above,
                        // where a tap counts only on state 37.
                        boolean confirm = GameControl.consumeFlag(16) || GameControl.consumeFlag(4194304);
                        if (TextMenu.pointerX != -1 && TextMenu.pointerY != -1) {
                            confirm = true;
                            TextMenu.pointerX = -1;
                            TextMenu.pointerY = -1;
                        }
                        if (!confirm) {
                            break;
                        }
                        // Saves before leaving, whichever state comes next.
                        PlayerProfile.save();
                        // A counted-play demo returns to the main menu. Otherwise the result goes
                        // back to the screen that started the hand.
                        next = (GameControl.demoFlags & 0x4) != 0 ? 0 : 8;
                        // Career results lead to the next flagged game, or to the refill when cash
                        // is below 1500. Quick games skip both checks.
                        if (((Integer) sceneStack.lastElement()).intValue() != 14) {
                            if ((PlayerProfile.flags & 1) == 1) {
                                next = 16;
                                break;
                            }
                            if (PlayerProfile.cash < 1500) {
                                next = 22;
                            }
                        }
                        break;
                    }

                    case 22:
                        if (GameControl.consumeFlag(16) || GameControl.consumeFlag(4194304)) {
                            // Confirming the refill goes to the stake screen.
                            next = 16;
                        }
                        break;

                    case 2000000001:
                        // If record store 3 has data, the profile is loaded. Otherwise a fresh
                        // profile is made. A load IOException is only printed, and the flow
                        // carries on.
                        if (RecordStorage.hasRecords(3)) {
                            try {
                                PlayerProfile.load();
                            } catch (IOException e) {
                                System.out.println("Problems loading profile in SceneSchell.tick() " + e.getMessage());
                            }
                        } else {
                            PlayerProfile.reset();
                        }
                        switch (pendingAction) {
                            case ACT_SHOW_SCORES:
                                // Putting the main menu with row 0 under the scores screen makes
                                // back from scores return to the main menu.
                                pushSelection(0, 0);
                                next = 2;
                                break;
                            case ACT_RESUME:
                                // The pair is pushed only to be popped at once by state 8. The
                                // result is the main menu with mainMenuSelection highlighted and
                                // one history entry fewer.
                                pushSelection(0, mainMenuSelection);
                                next = 8;
                                break;
                            default:
                                next = 0;
                        }
                        pendingAction = ACT_NONE;
                        break;
                }

            }
            if (next != 2000000000) {
                changeState(next);
            }
        }
    }

    /**
     * Draws the background sprite, or clears to colour 0 when there is none, then the extras of
     * the current state. Only the states listed here get the title bar. Every other state returns
     * before it.
     */
    private static void paintScene(Graphics g) {
        if (background != null) {
            background.draw(g, 0, 0);
        } else {
            Background.clear(g, 0);
        }

        switch (GameControl.pendingEvent) {
            // These states draw only the status bar and the title.
            case 5:
            case 6:
            case 7:
            case 13:
            case 17:
            case 18:
            case 22:
                break;
            case 14: // character icon on the left or right edge
                byte characterIndex = LevelTable.characters[0][opponentIndex];
                Sprite icon = CribbageGame.characterSprites[characterIndex];
                int anchor = Graphics.TOP | Graphics.LEFT;
                // The icon is placed inside the clip rectangle, with y just below the status bar
                // plus 15 pixels.
                int x = g.getClipX();
                int y = 2 + (statusBar.height + 15);
                // Even seats draw the icon against the right edge and odd seats against the left.
                if (opponentIndex % 2 == 0) {
                    anchor = Graphics.TOP | Graphics.RIGHT;
                    x += g.getClipWidth();
                }
                icon.draw(g, x, y, anchor);
                break;
            case 15:
                // wrap breaks the text to three quarters of the width. lines[1] and lines[2] hold
                // one entry per wrapped line, passed with lines[0] to drawChars. With a canvas 320
                // high and a font 16 high, lines start at y 64, 80 and 96.
                char[][] lines = GameControl.whiteFont.wrap(resetText, GameControl.canvasWidth * 3 / 4);

                for (int i = 0; i < lines[1].length; ++i) {
                    GameControl.whiteFont.drawChars(g, lines[0], lines[1][i], lines[2][i], GameControl.canvasWidth / 2, GameControl.canvasHeight / 5 + GameControl.whiteFont.height * i, 0, 0, GameControl.canvasWidth, GameControl.canvasHeight, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 16:
                if ((PlayerProfile.flags & 1) != 1) {
                    String infoLine = hintText;
                    // Computed the same way as tickState's type, but without the flag bonus, which
                    // does not apply while flag bit 1 is clear.
                    byte type = (byte) (1 + levelIndex);
                    // A locked level shows only the hint line, in the second row.
                    if (type <= PlayerProfile.rankLevel) {
                        Integer maxBet = new Integer(LevelTable.maxBets[type]);
                        Integer minBet = new Integer(LevelTable.minBets[type]);
                        Integer buyIn = new Integer(LevelTable.buyIns[type]);
                        // Types up to 3 use betText, and higher types use betTextAlt.
                        String betFormat = type <= 3 ? betText : betTextAlt;
                        String betLine = ListConverter.formatArgs(betFormat, new String[]{minBet.toString(), maxBet.toString(), gameTypeNames[gameTypeIndex]});
                        infoLine = ListConverter.formatArgs(buyInFormat, new String[]{buyIn.toString()});
                        // The line sits at two thirds of the height. A screen 320 high gives 213.
                        GameControl.whiteFont.drawString(g, betLine, GameControl.canvasWidth / 2, GameControl.canvasHeight * 2 / 3, Graphics.TOP | Graphics.HCENTER);
                    }
                    // The buy-in line sits one font height below the bet line.
                    GameControl.whiteFont.drawString(g, infoLine, GameControl.canvasWidth / 2, GameControl.canvasHeight * 2 / 3 + GameControl.whiteFont.height, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                // The flagged confirmation screen shows the rules in two wrapped blocks, starting
                // at one sixth and at four sixths of the height.
                char[][] lines1 = GameControl.whiteFont.wrap(rulesText, GameControl.canvasWidth * 3 / 4);
                for (int i = 0; i < lines1[1].length; ++i) {
                    GameControl.whiteFont.drawChars(g, lines1[0], lines1[1][i], lines1[2][i], GameControl.canvasWidth / 2, GameControl.canvasHeight / 6 + GameControl.whiteFont.height * i, 0, 0, GameControl.canvasWidth, GameControl.canvasHeight, Graphics.TOP | Graphics.HCENTER);
                }
                char[][] lines2 = GameControl.whiteFont.wrap(rulesTextPart2, GameControl.canvasWidth * 3 / 4);
                for (int i = 0; i < lines2[1].length; ++i) {
                    GameControl.whiteFont.drawChars(g, lines2[0], lines2[1][i], lines2[2][i], GameControl.canvasWidth / 2, GameControl.canvasHeight * 4 / 6 + GameControl.whiteFont.height * i, 0, 0, GameControl.canvasWidth, GameControl.canvasHeight, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 21:
                // Only the cashout branch of changeState case 21 sets this, and every changeState
                // call clears it again.
                if (showPrizeIcon) {
                    Overlay.prizeIcon.draw(g, GameControl.canvasWidth / 2, GameControl.canvasHeight / 6, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            default:
                return; // other states draw no title bar
        }
        // The status bar is centred across the clip width at y 2. The title is centred in it plus
        // 7. A bar 30 high and a font 16 high give 2 + (14 / 2 + 7) = 16.
        statusBar.draw(g, (g.getClipWidth() - statusBar.width) / 2, 2);
        int textY = 2 + ((statusBar.height - GameControl.whiteFont.height) / 2 + 7);
        GameControl.yellowFont.drawString(g, currentText, g.getClipWidth() / 2, textY, Graphics.TOP | Graphics.HCENTER);
    }

    private static void showHighScores(String[] names, int[] scores) {
        // Names and scores are shown as a value list in a box three quarters of the width, centred
        // on the screen.
        TextMenu.showValues(names, scores, GameControl.yellowFont, null, null);
        TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, GameControl.canvasWidth * 3 / 4, 0, 176, 0);
    }


    /**
     * Pushing both stacks together keeps entry n of one matched with entry n of the other. Both
     * values index cachedInts, so they must be 0 to 49.
     */
    private static void pushSelection(int menu, int option) {
        sceneStack.push(cachedInts[menu]);
        selectionStack.push(cachedInts[option]);
    }

    /**
     * Must be called together with popOptionIndex so the stacks stay in step. Throws when the
     * history is empty.
     */
    private static int popSceneIndex() {
        return ((Integer) sceneStack.pop()).intValue();
    }

    private static int popOptionIndex() {
        return ((Integer) selectionStack.pop()).intValue();
    }

    /**
     * Checks only sceneStack, which is enough because the two stacks change together.
     */
    private static boolean hasSceneHistory() {
        return !sceneStack.empty();
    }

    /**
     * mrcServer is used directly as the prefix, so it must already end where a parameter can
     * follow. In mrc mode with game id 7 and number 123456789 the query becomes
     * "type=mrc&gid=7&phNo=123456789&placeHolder=null".
     */
    private static String buildProfileUrl(String phoneNumber) {
        String str0;
        String url;

        // The two branches differ only in the type value, "mrc" or "non_mrc".
        if (mrcMode) {
            str0 = "type=";
            String str1 = "mrc";
            String str2 = "&gid=";
            str0 = GameControl.mrcServer + str0 + str1 + str2 + String.valueOf(GameControl.mrcGameId);
            url = str0;
        } else {
            str0 = "type=";
            String str3 = "non_mrc";
            String str4 = "&gid=";
            str0 = GameControl.mrcServer + str0 + str3 + str4 + String.valueOf(GameControl.mrcGameId);
            url = str0;
        }
        if (phoneNumber != "") {
            str0 = "&phNo=";
            url += str0 + phoneNumber;
        }
        // The placeHolder pair is always added last.
        str0 = "&placeHolder=";
        String param = "null";
        url += str0 + param;
        return url;
    }

    // asks the server up to three times; a reply starting with '0' means success
    private static boolean isUrlReachable(String adUrl) {
        HttpConnection conn = null;
        InputStream in = null;
        // Counts failed attempts. A non-200 response, an exception or an unexpected first byte
        // each count one, and the third failure returns false.
        int timeOut = 0;
        do {
            try {
                conn = (HttpConnection) Connector.open(adUrl);
                conn.setRequestMethod(HttpConnection.GET);
                conn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                int res = conn.getResponseCode();
                // Up to 6 bytes are read, but only the first is checked. '1' returns false at
                // once, with no retry.
                if (res == HttpConnection.HTTP_OK) {
                    in = conn.openInputStream();
                    byte[] buff = new byte[6];
                    in.read(buff);
                    byte check = buff[0];
                    switch (check) {
                        case '0':
                            return true;
                        case '1':
                            return false;
                        default:
                            timeOut++;
                            if (timeOut > 2) {
                                return false;
                            }
                            break;
                    }
                } else {
                    timeOut++;
                    if (timeOut > 2) {
                        return false;
                    }
                }
            } catch (Exception e) {
                timeOut++;
                if (timeOut > 2) {
                    return false;
                }
            } finally {
                // Each attempt's connection and stream are closed before the next retry or the
                // return. A close error returns false, and a return in finally replaces even a
                // true from the try.
                try {
                    if (conn != null) {
                        conn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        } while (true);
    }

    /**
     * The labels in the main menu are compared with equals in tickState case 0, so each item must
     * equal one of the label fields to lead anywhere other than the exit prompt.
     */
    public static String[] mainMenuItems;
    public static String[] careerItems;
    /**
     * Row 0 is the opponent text and row 1 is the game type. changeState case 14 and the left and
     * right keys both write to it.
     */
    public static String[] tableOptions;
    /**
     * Row 0 is the game type and row 1 is the level text on the stake screen.
     */
    public static String[] betOptions;
    /**
     * Cycled by gameTypeIndex. The same index reads gameTypeNames, so that array must be at least
     * as long.
     */
    public static String[] gameTypeOptions;

    /**
     * When null, paintScene clears the screen instead of drawing a sprite.
     */
    public static Sprite background;
    public static Sprite statusBar;
    public static Sprite menuPanel;

    /**
     * Set false by the static initializer. While it stays false, command -2000000005 queues the
     * string group.
     */
    public static boolean menusLoaded;

    /**
     * Indexes LevelTable.characters[0]. It wraps within PlayerProfile.unlockedCount().
     */
    public static int opponentIndex;
    /**
     * Shared by states 14 and 16 and passed to TableSettings.setup as a byte.
     */
    public static int gameTypeIndex;
    /**
     * Indexes levelOptions and sets both the table type and the difficulty for a hand.
     */
    public static int levelIndex;

    /**
     * The title that paintScene draws over the status bar.
     */
    public static String currentText;

    /**
     * Holds boxed scene numbers taken from cachedInts, matched entry by entry with the rows in
     * selectionStack.
     */
    public static Stack sceneStack;
    public static Stack selectionStack;
    /**
     * Saved when More Games is chosen with push delivery, and highlighted again through
     * ACT_RESUME.
     */
    public static int mainMenuSelection;

    public static Integer[] cachedInts;

    /**
     * Read through isExitRequested.
     */
    public static boolean exitRequested;

    /**
     * Chosen on the upgrade screen. It sets the type value in the profile URL.
     */
    public static boolean mrcMode = false;

    /**
     * Level texts cycled on the stake screen. Case 21 and the flagged path also index it.
     */
    public static String[] levelOptions;
    /**
     * One of the ACT_ constants, used once at profile load.
     */
    public static int pendingAction;
    public static String moreGamesLabel;
    public static String careerLabel;
    public static String quickGameLabel;
    public static String settingsLabel;

    public static String resetLabel;
    public static String aboutLabel;

    public static String gameTypeNames[];

    static {
        String[] rankNames = {"10. The Best", "9. Outstanding", "8. Excellent", "7. Great", "6. Good", "5. Average",
                "4. Disappointing", "3. Awful", "2. Garbage", "1. Root Canal"};
        // The static initializer sets the action, the flags and all three indexes to their
        // starting values.
        pendingAction = ACT_NONE;

        menusLoaded = false;
        opponentIndex = 0;
        gameTypeIndex = 0;
        levelIndex = 0;
        exitRequested = false;
    }

    /**
     * Tells paintScene to draw the prize icon on the result screen.
     */
    public static boolean showPrizeIcon = false;


    public static String playLabel;
    public static String scoresLabel;
    public static String helpLabel;
    public static String limitOption;
    public static String noLimitOption;
    public static String potLimitOption;
    public static String exitLabel;
    public static String resetTitle;

    public static String cashLabel;
    /**
     * The first of the two rule blocks drawn on the flagged confirmation screen.
     */
    public static String rulesText;
    public static String rulesTextPart2;
    public static String betText;
    public static String betTextAlt;
    /**
     * Filled with the buy-in of the highlighted level on the stake screen.
     */
    public static String buyInFormat;
    public static String resetText;
    public static String hintText;
    /**
     * Filled with the eleven profile values of the stats screen.
     */
    public static String resultFormat;
    public static String continueLabel;
    public static String gameOverLabel;
    public static String scoreFormat;
    public static String prizeFormat;
    public static String zeroPrizeText;
    public static String cashFormat;
    public static String alterPrizeText;
    /**
     * Its "%0s" is replaced with the player label or the alternate text.
     */
    public static String bestHandFormat;
    public static String playerNameLabel;
    public static String alternateText;
    public static String cashoutFormat;
    public static String pointsFormat;
    public static String continueText;
    public static String endGameText;
    public static String bonusCoinsLabel;
    /**
     * Its "%0s" is replaced with the refill amount of 4500.
     */
    public static String bonusFormat;

}
