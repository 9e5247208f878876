import java.util.Vector;

/**
 * Menu screens: the main item list with its descriptions, the sound and
 * vibration toggles, two-choice prompts and text input.
 */
public final class ScreenMenu {

    /** Text shown on the description screens. */
    public static String currentLabel;

    /** Label prefix of the sound option. */
    public static String soundOptionPrefix;

    /** Label prefix of the vibration option. */
    public static String vibrationOptionPrefix;

    /** Two-choice labels in their usual order. */
    private static String[] primaryOptions;

    /** Two-choice labels in reversed order. */
    private static String[] secondaryOptions;

    /** Reused list for building the sound/vibration labels. */
    private static Vector optionList = new Vector(3);

    /** Label shown for an enabled option. */
    public static String onLabel;

    /** Label shown for a disabled option. */
    public static String offLabel;

    /** Current menu state; negative once the menu has finished. */
    public static int menuState;

    /** True after the two-choice label sets have been built. */
    private static boolean optionsInitialized;

    /** Main menu item labels. */
    private static String[] menuItems;

    // Main menu item labels, matched against the selected item.
    private static String keyOne;
    private static String keyTwo;
    private static String keyThree;
    private static String keyFour;
    private static String keyFive;
    private static String keySix;

    // Texts shown for the matching main menu items.
    private static String valueOne;
    private static String valueTwo;
    private static String valueThree;
    private static String valueFour;
    private static String valueFive;
    private static String valueSix;

    /** Label of the main menu item that leaves the menu. */
    public static String cancelKey;

    /** True after resource strings have been resolved once. */
    private static boolean stringsLoaded = false;

    /** Index to restore after a sub-screen returns to the main list. */
    private static int savedSelection;

    /**
     * Shows the given menu scene.
     *
     * @param sceneId scene constant
     * @param label   primary description label
     * @param text    secondary description text
     */
    public static void showMenu(int sceneId, String label, String text) {
        int style;
        int flags;

        // Build the two-choice label sets once.
        if (!optionsInitialized) {
            // Built lazily on the first call, so GameControl's yes/no labels must be set before
            // any menu is shown.
            primaryOptions = (new String[]{GameControl.noLabel, GameControl.yesLabel});
            secondaryOptions = (new String[]{GameControl.yesLabel, GameControl.noLabel});
            optionsInitialized = true;
        }

        // Scene 2 lists "no" first; scene 4 replaces this with the reversed set and then shares
        // scene 2's layout.
        String[] items = primaryOptions;

        style = 0;
        // Space kept for the soft-key bar, 1.4 times its height (a 20-pixel bar gives 28); 0 when
        // there is no bar.
        flags = CribbageGame.softkeyBar != null? (CribbageGame.softkeyBar.height * 14) / 10 : 0;
        switch (sceneId) {
            case 0:
                OptionListScreen.showList(menuItems, GameControl.font, GameControl.selectedFont, label, text, SceneController.listBackground, style);
                OptionListScreen.setBounds(GameControl.screenWidth / 2, GameControl.screenHeight / 2, (GameControl.screenWidth * 9) / 10, 0, 176, flags);
                GameControl.setSoftkeyMode(3);
                break;
            case 4:
                items = secondaryOptions;
                // FALL THROUGH
            case 2:
                OptionListScreen.showList(items, GameControl.font, GameControl.selectedFont, label, text, SceneController.listBackground, style);
                OptionListScreen.setBounds(GameControl.screenWidth / 2, GameControl.screenHeight / 2, (GameControl.screenWidth * 9) / 10, 0, 176, flags);
                break;
            case 3:
                OptionListScreen.showText(currentLabel, GameControl.font, label, text, 20);
                // Description text starts a sixth of the way down and takes two thirds of the
                // screen height.
                OptionListScreen.setBounds(GameControl.screenWidth / 2, GameControl.screenHeight / 6, (GameControl.screenWidth * 9) / 10, (GameControl.screenHeight << 1) / 3, 20, flags);
                GameControl.setSoftkeyMode(2);
                break;
            case 1:
                OptionListScreen.showList(buildOptionLabels(), GameControl.font, GameControl.selectedFont, label, text, SceneController.listBackground, style);
                OptionListScreen.setBounds(GameControl.screenWidth / 2, GameControl.screenWidth / 2, (GameControl.screenWidth * 9) / 10, 0, 176, flags);
                break;
            case 5:
                OptionListScreen.showList(null, GameControl.font, GameControl.selectedFont, label, text, SceneController.listBackground, style);
                OptionListScreen.setBounds(GameControl.screenWidth / 2, GameControl.screenHeight / 2, (GameControl.screenWidth * 9) / 10, 0, 176, flags);
                GameControl.setSoftkeyMode(3);
                break;
            case 6: {
                // Header height is 1.5 font heights per non-null label or text, but at least a
                // sixth of the screen: font 12 with both set gives 36, and on a 320-pixel screen
                // the 53 minimum wins.
                int height = Math.max(GameControl.screenHeight / 6, ((label != null? 1 : 0) + ((text != null? 1 : 0))) * (GameControl.font.height + (GameControl.font.height >> 1)));
                OptionListScreen.showInput(null, (new int[]{0, 1}), GameControl.font, GameControl.selectedFont, label, text, null, 3);
                // The input field fills from below the header to the bottom edge, with no soft-key
                // allowance.
                OptionListScreen.setBounds(GameControl.screenWidth / 2, height, (GameControl.screenWidth * 9) / 10, GameControl.screenHeight - height, 20, 0);
                break;
            }
            case 7: {
                int height = Math.max(GameControl.screenHeight / 6, ((label != null? 1 : 0) + ((text != null? 1 : 0))) * (GameControl.font.height + (GameControl.font.height >> 1)));
                OptionListScreen.showText(currentLabel, GameControl.font, label, text, 20);
                OptionListScreen.setBounds(GameControl.screenWidth / 2, height, (GameControl.screenWidth * 9) / 10, (GameControl.screenHeight) - height, 20, flags);
                GameControl.setSoftkeyMode(2);
                break;
            }
        }
        // Set only after layout; handleCommand dispatches on this value.
        menuState = sceneId;
    }

    /**
     * Handles an event within the menu and applies navigation side effects.
     *
     * @param key event code
     * @return always false
     */
    public static boolean handleCommand(int key) {
        // A negative state means the menu has finished, so every event is ignored.
        if (menuState >= 0) {
            switch (key) {
                case -2000000009:
                    // Confirm is flag 16 (FIRE or keypad 5) or 4194304; mask is the back flag.
                    boolean c = GameControl.isKeyDown(16) || (GameControl.isKeyDown(4194304));
                    boolean mask = GameControl.isKeyDown(2097152);
                    String itemName;

                    if (c) {
                        // Text and input scenes have no selected list item, so they go on with a
                        // null name; in states 0, 1, 2 and 5 itemName is non-null past here.
                        if ((itemName = OptionListScreen.getSelectedItem()) != null || menuState == 3 || menuState == 6 || menuState == 7) {
                            switch (menuState) {
                                case 0:
                                    // Saved before any match so that backing out of the
                                    // description returns to the same row.
                                    savedSelection = OptionListScreen.selectedIndex;
                                    if (keyOne != null && keyOne.equals(itemName)) {
                                        currentLabel = valueOne;
                                    }
                                    else if (keyTwo != null && keyTwo.equals(itemName)) {
                                        currentLabel = valueTwo;
                                    }
                                    else if (keyThree != null && keyThree.equals(itemName)) {
                                        currentLabel = valueThree;
                                    }
                                    else if (keyFour != null && keyFour.equals(itemName)) {
                                        currentLabel = valueFour;
                                    }
                                    else if (keyFive != null && keyFive.equals(itemName)) {
                                        currentLabel = valueFive;
                                    }
                                    else if (keySix != null && keySix.equals(itemName)) {
                                        currentLabel = valueSix;
                                    }
                                    else if (cancelKey.equals(itemName)) {
                                        break;
                                    }
                                    // An item matching no key shows whatever currentLabel already
                                    // held.
                                    String title = null;
                                    // Layout mode 2 shows the item name as the screen title; other
                                    // modes pass it through SceneController.
                                    if (GameControl.layoutMode == 2) {
                                        title = itemName;
                                    }
                                    else {
                                        SceneController.currentText = itemName;
                                    }
                                    showMenu(3, title, null);
                                    GameControl.setSoftkeyMode(2);
                                    break;
                                case 1:
                                    // Sound and vibration are exclusive: turning either on turns
                                    // the other off, but turning one off does not restore the
                                    // other.
                                    if (itemName.startsWith(soundOptionPrefix)) {
                                        boolean soundEnabled = !Analytics.soundEnabled;
                                        Analytics.soundEnabled = soundEnabled;
                                        if (soundEnabled) {
                                            Analytics.vibrationEnabled = false;
                                            Analytics.playSound(184549853, 1);
                                        } else {
                                            Analytics.stopSound();
                                        }
                                    }
                                    else if (itemName.startsWith(vibrationOptionPrefix)) {
                                        boolean vibrationEnabled = !Analytics.vibrationEnabled;
                                        Analytics.vibrationEnabled = vibrationEnabled;
                                        if (vibrationEnabled) {
                                            Analytics.soundEnabled = false;
                                            Analytics.stopSound();
                                            Analytics.vibrate(500);
                                        }
                                    }
                                    // Rebuilt so the on/off text updates in place without leaving
                                    // the list.
                                    OptionListScreen.setItems(buildOptionLabels());
                                    break;
                                case 2:
                                    // Only the "no" label gives -2; any other choice gives -1.
                                    menuState = GameControl.noLabel.equals(itemName) ? -2 : -1;
                                    break;
                                case 5:
                                    // -4 reports a confirmed choice; the index is kept for the
                                    // caller.
                                    menuState = -4;
                                    savedSelection = OptionListScreen.selectedIndex;
                                    break;
                                case 6:
                                    // Confirm stores the typed text in the selected row's value
                                    // and ends with -4.
                                    OptionListScreen.itemValues[OptionListScreen.selectedIndex] = String.valueOf(OptionListScreen.inputChars);
                                    OptionListScreen.savedSelectedIndex = OptionListScreen.selectedIndex;
                                    menuState = -4;
                                    break;
                                case 7:
                                    menuState = -4;
                                    break;
                            } // switch
                        }
                        break;
                    } // if (c)

                    if (mask) {
                        switch (menuState) {
                            case 3:
                                // Empty rather than null, so layouts other than mode 2 still get a
                                // non-null caption.
                                String caption = "";
                                if (GameControl.layoutMode == 2) {
                                    caption = SceneController.newGameLabel;
                                } else {
                                    SceneController.currentText = SceneController.newGameLabel;
                                }
                                // Returning to the main list counts as activity.
                                GameControl.idleTicks = 0;
                                showMenu(0, caption, "");
                                // Puts the selection back on the row whose description was open.
                                OptionListScreen.moveSelection(savedSelection);
                                GameControl.needsRepaint = true;
                                break;
                            case 6:
                                // Typing "DELETE" fires the clear-key flag instead of leaving the
                                // screen.
                                if (String.valueOf(GameControl.inputText).trim().equals("DELETE".trim())) {
                                    GameControl.setKeyState(33554432);
                                    GameControl.handleKey(33554432);
                                } else {
                                    // Back also commits the typed text, but ends with -2 instead
                                    // of -4.
                                    OptionListScreen.itemValues[OptionListScreen.selectedIndex] = String.valueOf(OptionListScreen.inputChars);
                                    OptionListScreen.savedSelectedIndex = OptionListScreen.selectedIndex;
                                    menuState = -2;
                                }
                                break;
                            case 7:
                                menuState = -2;
                                break;
                        }
                    }
                    break;
                // Strings resolve once, on the first such event; menuItems stays null until then,
                // so scene 0 needs this event to come first.
                case -2000000006:
                    if (!stringsLoaded) {
                        cancelKey = Strings.get(570360068);
                        keyOne = Strings.get(570360187);
                        keyTwo = Strings.get(570360188);
                        keyThree = Strings.get(570360192);
                        keyFour = Strings.get(570360189);
                        keyFive = Strings.get(570360190);
                        keySix = Strings.get(570360191);

                        valueOne = Strings.get(570360193);
                        valueTwo = Strings.get(570360194);
                        valueFour = Strings.get(570360196);
                        valueFive = Strings.get(570360197);
                        valueThree = Strings.get(570360195);
                        valueSix = Strings.get(570360198);

                        // The cancel item always comes last, after the six described items.
                        menuItems = (new String[]{keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, cancelKey});
                        stringsLoaded = true;
                    }
                    break;
            } // switch
        }
        return false;
    }

    /**
     * Builds the current sound/vibration option labels based on platform support.
     *
     * @return the option labels
     */
    private static String[] buildOptionLabels() {
        // The shared Vector is cleared each time, so labels do not pile up across rebuilds.
        optionList.removeAllElements();
        if (!GameControl.soundDisabled) {
            // Each label is the prefix, a space, then the on or off text; disabled options are
            // left out, so the list may be empty.
            optionList.addElement(soundOptionPrefix + " " + ((Analytics.soundEnabled ? onLabel : offLabel)));
        }
        if (!GameControl.vibrationDisabled) {
            optionList.addElement(vibrationOptionPrefix + " " + ((Analytics.vibrationEnabled ? onLabel : offLabel)));
        }
        return ListConverter.toArray(optionList);
    }
}
