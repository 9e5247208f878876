import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screens: the main item list with its descriptions, the sound and
 * vibration toggles, two-choice prompts and the upgrade choice.
 */
public final class ScreenMenu {

    /** Text shown on the description screens. */
    public static String topicText;
    public static String defaultLabel;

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
        int iconYOffset;
        int barSpace;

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

        iconYOffset = 0;
        // Space kept for the soft-key bar, 1.4 times its height (a 20-pixel bar gives 28); 0 when
        // there is no bar.
        barSpace = Overlay.headerSprite != null? (Overlay.headerSprite.height * 14) / 10 : 0;
        switch (sceneId) {
            case 0:
                TextMenu.showListWithIcon(menuItems, GameControl.whiteFont, GameControl.yellowFont, label, text, SceneController.menuPanel, iconYOffset);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, (GameControl.canvasWidth * 9) / 10, 0, 176, barSpace);
                GameControl.setSoftKeys(3);
                break;
            case 4:
                items = secondaryOptions;
                // FALL THROUGH
            case 2:
                TextMenu.showListWithIcon(items, GameControl.whiteFont, GameControl.yellowFont, label, text, SceneController.menuPanel, iconYOffset);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, (GameControl.canvasWidth * 9) / 10, 0, 176, barSpace);
                break;
            case 3:
                TextMenu.showSingle(topicText, GameControl.whiteFont, label, text, Graphics.TOP | Graphics.LEFT);
                // Description text starts a sixth of the way down and takes two thirds of the
                // screen height.
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 6, (GameControl.canvasWidth * 9) / 10, (GameControl.canvasHeight << 1) / 3, 20, barSpace);
                GameControl.setSoftKeys(2);
                break;
            case 1:
                TextMenu.showListWithIcon(buildOptionLabels(), GameControl.whiteFont, GameControl.yellowFont, label, text, SceneController.menuPanel, iconYOffset);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, (GameControl.canvasWidth * 9) / 10, 0, 176, barSpace);
                break;
            case 8:
                // The upgrade choice of SceneController state 24, laid out as scene 2; SceneController
                // compares the selected item with these two labels.
                items = new String[]{GameControl.demoSubscribe, GameControl.demoUnlimited};
                TextMenu.showListWithIcon(items, GameControl.whiteFont, GameControl.yellowFont, label, text, SceneController.menuPanel, iconYOffset);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, (GameControl.canvasWidth * 9) / 10, 0, 176, barSpace);
                break;
        }
        // Set only after layout; handleCommand dispatches on this value.
        menuState = sceneId;
    }

    /**
     * Handles an event within the menu and applies navigation side effects.
     *
     * @param event event code
     * @return always false
     */
    public static boolean handleCommand(int event) {
        // A negative state means the menu has finished, so every event is ignored.
        if (menuState >= 0) {
            switch (event) {
                case -2000000009:
                    // Confirm is flag 16 (FIRE or keypad 5) or 4194304; back is flag 2097152.
                    boolean confirm = GameControl.consumeFlag(16) || (GameControl.consumeFlag(4194304));
                    boolean back = GameControl.consumeFlag(2097152);
                    String itemName;

                    if (confirm) {
                        // The text scene has no selected list item, so it goes on with a null
                        // name; in states 0, 1, 2 and 8 itemName is non-null past here.
                        if ((itemName = TextMenu.getSelectedItem()) != null || menuState == 3) {
                            switch (menuState) {
                                case 0:
                                    // Saved before any match so that backing out of the
                                    // description returns to the same row.
                                    savedSelection = TextMenu.selected;
                                    if (keyOne != null && keyOne.equals(itemName)) {
                                        topicText = valueOne;
                                    }
                                    else if (keyTwo != null && keyTwo.equals(itemName)) {
                                        topicText = valueTwo;
                                    }
                                    else if (keyThree != null && keyThree.equals(itemName)) {
                                        topicText = valueThree;
                                    }
                                    else if (keyFour != null && keyFour.equals(itemName)) {
                                        topicText = valueFour;
                                    }
                                    else if (keyFive != null && keyFive.equals(itemName)) {
                                        topicText = valueFive;
                                    }
                                    else if (keySix != null && keySix.equals(itemName)) {
                                        topicText = valueSix;
                                    }
                                    else if (cancelKey.equals(itemName)) {
                                        break;
                                    }
                                    // An item matching no key shows whatever topicText already
                                    // held.
                                    String title = null;
                                    // State 2 shows the item name as the screen title; other
                                    // states pass it through SceneController.
                                    if (GameControl.state == 2) {
                                        title = itemName;
                                    }
                                    else {
                                        SceneController.currentText = itemName;
                                    }
                                    showMenu(3, title, null);
                                    GameControl.setSoftKeys(2);
                                    break;
                                case 1:
                                    // Sound and vibration are exclusive: turning either on turns
                                    // the other off, but turning one off does not restore the
                                    // other.
                                    if (itemName.startsWith(soundOptionPrefix)) {
                                        boolean soundEnabled = !Sound.enabled;
                                        Sound.enabled = soundEnabled;
                                        if (soundEnabled) {
                                            Sound.vibrationEnabled = false;
                                            Sound.play(184549853, 1);
                                        } else {
                                            Sound.stop();
                                        }
                                    }
                                    else if (itemName.startsWith(vibrationOptionPrefix)) {
                                        boolean vibrationEnabled = !Sound.vibrationEnabled;
                                        Sound.vibrationEnabled = vibrationEnabled;
                                        if (vibrationEnabled) {
                                            Sound.enabled = false;
                                            Sound.stop();
                                            Sound.vibrate(500);
                                        }
                                    }
                                    // Rebuilt so the on/off text updates in place without leaving
                                    // the list.
                                    TextMenu.setItems(buildOptionLabels());
                                    break;
                                case 2:
                                    // Only the "no" label gives -2; any other choice gives -1.
                                    menuState = GameControl.noLabel.equals(itemName) ? -2 : -1;
                                    break;
                            } // switch
                        }
                        break;
                    } // if (confirm)

                    if (back) {
                        switch (menuState) {
                            case 3:
                                // Empty rather than null, so states other than 2 still get a
                                // non-null caption.
                                String caption = "";
                                if (GameControl.state == 2) {
                                    caption = SceneController.helpLabel;
                                } else {
                                    SceneController.currentText = SceneController.helpLabel;
                                }
                                // Returning to the main list counts as activity.
                                GameControl.idleTicks = 0;
                                showMenu(0, caption, "");
                                // Puts the selection back on the row whose description was open.
                                TextMenu.setSelected(savedSelection);
                                GameControl.backgroundDirty = true;
                                break;
                        }
                    }
                    break;
                // Strings resolve once, on the first such event; menuItems stays null until then,
                // so scene 0 needs this event to come first.
                case -2000000006:
                    if (!stringsLoaded) {
                        cancelKey = Strings.getString(570360068);
                        keyOne = Strings.getString(570360187);
                        keyTwo = Strings.getString(570360188);
                        keyThree = Strings.getString(570360192);
                        keyFour = Strings.getString(570360189);
                        keyFive = Strings.getString(570360190);
                        keySix = Strings.getString(570360191);

                        valueOne = Strings.getString(570360193);
                        valueTwo = Strings.getString(570360194);
                        valueFour = Strings.getString(570360196);
                        valueFive = Strings.getString(570360197);
                        valueThree = Strings.getString(570360195);
                        valueSix = Strings.getString(570360198);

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
        if (!GameControl.noSoundSetting) {
            // Each label is the prefix, a space, then the on or off text; disabled options are
            // left out, so the list may be empty.
            optionList.addElement(soundOptionPrefix + " " + ((Sound.enabled ? onLabel : offLabel)));
        }
        if (!GameControl.noVibration) {
            optionList.addElement(vibrationOptionPrefix + " " + ((Sound.vibrationEnabled ? onLabel : offLabel)));
        }
        return ListConverter.toStringArray(optionList);
    }
}
