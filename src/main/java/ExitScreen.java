/**
 * GameControl state 3: asks whether to quit. "No" or Back returns to the menus (-1), "Yes" quits.
 */
public final class ExitScreen {

    public static String title = "Exit Game?";
    public static String message = "";

    public static boolean handleEvent(int event, int param, Object data) {
        switch (event) {
            // Lays out the question as a two-item list with No at index 0 and Yes at index 1,
            // centred on the canvas, and enables both soft keys.
            case -2000000007:
                TextMenu.showListWithIcon(new String[]{GameControl.noLabel, GameControl.yesLabel}, GameControl.whiteFont,
                        GameControl.yellowFont, title, message, SceneController.statusBar, 7);
                TextMenu.show(GameControl.canvasWidth / 2, GameControl.canvasHeight / 2, 0, GameControl.canvasHeight, 432, 0);
                GameControl.setSoftKeys(1 | 2);
                GameControl.pendingEvent = 2000000000;
                return true;
            case -2000000009:
                // Confirm flags are tested before the cancel flag, so when both are set the
                // highlighted item decides: index 0 (No) gives -1 and any other index gives -2.
                if (GameControl.consumeFlag(16) || GameControl.consumeFlag(0x400000)) {
                    GameControl.pendingEvent = TextMenu.getSelected() == 0 ? -1 : -2;
                } else if (GameControl.consumeFlag(0x200000)) {
                    GameControl.pendingEvent = -1;
                }
                break;
        }
        // Only the layout case reports the event as handled; update ticks and every other event
        // return false.
        return false;
    }

    // --- Keeps the texts; the screen is laid out when state 3 starts ---
    public static void show(String title, String message) {
        // Only stores the texts; they appear the next time the layout event runs.
        ExitScreen.title = title;
        ExitScreen.message = message;
    }
}
