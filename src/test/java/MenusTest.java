/*
 * Drives the whole program through GameDriver from its start by pressing keys, choosing items and
 * tapping rows, then checks menus, selections and static state read by name with i, b and get.
 * Each test either starts a driver itself or calls mainMenu, and it keeps the driver in the game
 * field so the @After method can stop it. Screens are told apart by the numbers given to
 * waitScreen and waitMenu, and a test waits on them before it reads items or selectedItem.
 * Settings and the profile are saved, so one test restarts the driver to see what the next start
 * reads back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The menus from the program's own start, by the keys and taps of a phone user. */
public class MenusTest {

    GameDriver game;

    @After
    public void stop() {
        // A test that fails before it starts a driver leaves the field null.
        if (game != null) {
            game.stop();
        }
    }

    GameDriver mainMenu() throws Exception {
        // Assigns the field as well as returning the driver, so tests that begin with mainMenu()
        // are still stopped after they end.
        return game = new GameDriver().start().toMainMenu();
    }

    @Test
    public void introRunsToTheMainMenu() throws Exception {
        game = new GameDriver().start();
        game.waitScreen(0, 3);                                  // the sound prompt
        assertEquals(Arrays.asList("No", "Yes"), Arrays.asList(game.items()));
        game.choose("No");
        // Records each pending event from 4 to 9 that is seen while the state is 0, once each and
        // in the order it first appears; sub is boxed, so contains compares by value.
        final List seen = new ArrayList();
        game.waitFor("the main menu without keys", () -> {
            Integer sub = Integer.valueOf(game.i("GameControl.pendingEvent"));
            if (game.i("GameControl.state") == 0 && sub.intValue() > 3 && sub.intValue() < 10 && !seen.contains(sub)) {
                seen.add(sub);
            }
            // The wait ends once the state is 1 with no pending event left.
            return game.i("GameControl.state") == 1 && game.i("GameControl.pendingEvent") == 0;
        }, 20000);
        // The list must equal 4 to 9 in ascending order, so a step that was skipped or seen out of
        // order fails the test.
        assertEquals(Arrays.asList(4, 5, 6, 7, 8, 9), seen);   // logo, loading, splash
        assertEquals(Arrays.asList("Career", "Quick Game", "Settings", "Help", "Reset Career", "About", "Exit"),
                Arrays.asList(game.items()));
        assertEquals("Career", game.selectedItem());
        // Answering No at the prompt leaves sound off.
        assertFalse(game.b("Sound.enabled"));
    }

    @Test
    public void arrowsMoveAndBackReturnsWithTheItemHighlighted() throws Exception {
        mainMenu();
        game.key(GameDriver.DOWN);
        assertEquals("Quick Game", game.selectedItem());
        game.key(GameDriver.UP);
        game.key(GameDriver.UP);
        // From Career, one DOWN and then two UPs pass Career again and land on the last of the
        // seven items.
        assertEquals("Exit", game.selectedItem());              // wraps round
        // One more UP from Exit lands on About, the item that OK opens below.
        game.key(GameDriver.UP);
        assertEquals("OK", new String((char[]) game.get("GameControl.leftSoftLabel")).trim());
        game.key(GameDriver.LEFT_SOFT);                         // OK opens the item, as fire does
        game.waitMenu(17);                                      // About
        assertTrue(game.text().indexOf((String) game.call("Strings.getString", 570360088)) >= 0);
        assertEquals("Back", new String((char[]) game.get("GameControl.rightSoftLabel")).trim());
        game.key(GameDriver.RIGHT_SOFT);
        game.waitMenu(0);
        // Back restores the highlight to the item the submenu was opened from.
        assertEquals("About", game.selectedItem());
    }

    @Test
    public void soundSettingIsSavedAndReadBackByTheNextStart() throws Exception {
        mainMenu().choose("Settings");
        game.waitMenu(5);
        assertEquals(Arrays.asList("Sound Off", "Vibration Off"), Arrays.asList(game.items()));
        // FIRE on the first item switches its label from Off to On.
        game.key(GameDriver.FIRE);
        assertEquals("Sound On", game.items()[0]);
        game.key(GameDriver.RIGHT_SOFT);                        // back saves
        game.waitMenu(0);
        assertEquals("Settings", game.selectedItem());
        assertEquals(1, game.storeByte(0));                     // store 0 starts with the sound flag

        // restart returns a new driver; putting it in the field keeps @After stopping the one that
        // is running.
        game = game.restart();                                  // GameControl.loadSettings reads it
        game.waitScreen(0, 3);
        // Sound is already on before the prompt is answered, so the value comes from the saved
        // store and not from this run.
        assertTrue(game.b("Sound.enabled"));
    }

    @Test
    public void helpOpensATopicScrollsItAndBackReturnsToTheList() throws Exception {
        mainMenu().choose("Help");
        game.waitMenu(6);
        assertEquals(Arrays.asList("Controls", "Rules", "Hand Ranks", "Betting", "Game Modes", "The Table", "Back"),
                Arrays.asList(game.items()));
        game.choose("Rules");
        game.waitFor("the topic", () -> game.i("ScreenMenu.menuState") == 3, 3000);
        assertEquals(game.call("Strings.getString", 570360194), game.text());
        game.key(GameDriver.DOWN);
        // DOWN scrolls the topic text instead of moving through the list.
        assertEquals(1, game.i("TextMenu.scrollOffset"));     // longer than the screen
        game.key(GameDriver.RIGHT_SOFT);
        // Back leaves the topic for the list at once, so state 0 is checked with no wait.
        assertEquals(0, game.i("ScreenMenu.menuState"));
        assertEquals("Rules", game.selectedItem());
        game.choose("Back");
        game.waitMenu(0);
        assertEquals("Help", game.selectedItem());
    }

    @Test
    public void resetCareerNoKeepsAndYesResetsTheSavedProfile() throws Exception {
        mainMenu();
        // Saves a cash value that is not the default, so the No branch can be checked against a
        // known number.
        game.set("PlayerProfile.cash", 1234);
        game.call("PlayerProfile.save");
        game.choose("Reset Career");
        game.waitMenu(15);
        game.choose("No");
        game.waitMenu(0);
        assertEquals("Reset Career", game.selectedItem());
        assertEquals(1234, game.i("PlayerProfile.cash"));
        // Reset Career is still highlighted after No, so FIRE reopens the same prompt.
        game.key(GameDriver.FIRE);
        game.waitMenu(15);
        game.choose("Yes");
        game.waitMenu(0);
        // Yes puts the cash back to 4500 in memory; the load below shows that the saved profile
        // holds the same value.
        assertEquals(4500, game.i("PlayerProfile.cash"));
        game.call("PlayerProfile.load");                        // what store 3 holds
        assertEquals(4500, game.i("PlayerProfile.cash"));
    }

    @Test
    public void exitPromptNoReturnsAndYesEndsTheMidlet() throws Exception {
        mainMenu().choose("Exit");
        game.waitMenu(47);
        // This prompt's labels are upper case, unlike the No and Yes on the screen that the back
        // key opens.
        game.choose("NO");
        game.waitMenu(0);
        assertFalse(game.destroyed);
        game.choose("Exit");
        game.waitMenu(47);
        game.choose("YES");
        game.waitFor("the MIDlet to end", () -> game.destroyed, 3000);
    }

    @Test
    public void backOnTheMainMenuLeadsToTheExitScreen() throws Exception {
        // RIGHT_SOFT on the main menu leads to screen 3, not to menu 47, which the Exit item
        // opens.
        mainMenu().key(GameDriver.RIGHT_SOFT);
        game.waitScreen(3, GameDriver.NONE);                    // ExitScreen
        game.choose("No");
        game.waitMenu(0);
        game.key(GameDriver.RIGHT_SOFT);
        game.waitScreen(3, GameDriver.NONE);
        game.choose("Yes");
        game.waitFor("the MIDlet to end", () -> game.destroyed, 3000);
    }

    @Test
    public void hidingTheCanvasPausesUnlessTheDescriptorSaysNot() throws Exception {
        mainMenu().hide();
        assertTrue(game.b("GameControl.paused"));
        // Gives the game loop time to end after the pause.
        GameDriver.pause(200);
        assertEquals(null, game.get("GameControl.gameThread"));  // the loop has stopped
        game.show();
        assertFalse(game.b("GameControl.paused"));
        game.key(GameDriver.DOWN);                              // and runs again
        assertEquals("Quick Game", game.selectedItem());

        // Stops the first driver by hand, since @After only stops the one left in the field.
        game.stop();
        // With Glu-Ignore-Notify set to true, hiding the canvas leaves the game unpaused.
        game = new GameDriver().prop("Glu-Ignore-Notify", "true").start().toMainMenu();
        game.hide();
        assertFalse(game.b("GameControl.paused"));
    }

    @Test
    public void aTapOnAListItemSelectsIt() throws Exception {
        // Row 5, counting from 0, is About in the seven-item main menu.
        mainMenu().tapRow(5);
        game.waitMenu(17);                                      // About
    }
}
