/*
 * Plays quick games against the computer through GameDriver, from the table-options menu through a
 * folded hand and a finished match to the in-game pause menu. Seat B is the player's seat and seat
 * A the opponent's; seat reads one field of a seat by name, and bankroll unboxes that field as an
 * Integer. Each test starts its own driver in the game field, which the @After method stops. One
 * test sets Glu-Cheats-Enable before it starts, so that it can rig a hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** A quick game against the computer, from the table-options screen to its result. */
public class QuickGameTest {

    GameDriver game;

    @After
    public void stop() {
        // A test that fails before it starts a driver leaves the field null.
        if (game != null) {
            game.stop();
        }
    }

    int bankroll(String seat) {
        return ((Integer) game.seat(seat, "bankroll")).intValue();
    }

    @Test
    public void quickGameStartsWithTheChosenOpponentAndGameTypeAndDeals() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.choose("Quick Game");
        game.waitMenu(14);
        // The menu shows an opponent by its name, found by using an entry of the first characters
        // row as an index into levelNames.
        String[] names = (String[]) game.get("LevelTable.levelNames");
        byte[][] characters = (byte[][]) game.get("LevelTable.characters");
        assertEquals("< " + names[characters[0][0]] + " >", game.selectedItem());
        // RIGHT moves from characters[0][0] to characters[0][1], and that choice becomes
        // GameEngine.levelIndex once play starts.
        game.key(GameDriver.RIGHT);                                 // the next opponent
        assertEquals("< " + names[characters[0][1]] + " >", game.selectedItem());
        game.key(GameDriver.DOWN);
        // DOWN first moves to the game-type row.
        game.key(GameDriver.RIGHT);                                 // No Limit -> Limit
        assertEquals("< Limit >", game.selectedItem());
        game.choose("Play");
        game.waitPlay();
        // Type 1 is Limit, the type chosen above.
        assertEquals(1, game.i("TableSettings.gameType"));
        assertEquals(characters[0][1], game.i("GameEngine.levelIndex"));
        game.waitMyTurn();
        // First hand: the player has the button and posts the small blind, the opponent the big one.
        assertEquals(Boolean.TRUE, game.seat("seatB", "isDealer"));
        assertEquals(10, game.seat("seatB", "bet"));
        assertEquals(20, game.seat("seatA", "bet"));
        // Taking the 10-chip blind from 1000 leaves 990 in seat B's bankroll.
        assertEquals(1000 - 10, bankroll("seatB"));
        assertEquals(2, game.seat("seatB", "holeCardCount"));
        assertEquals(2, game.seat("seatA", "holeCardCount"));
    }

    @Test
    public void foldingWithKey3GivesThePotToTheOpponentAndTheButtonMoves() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.startQuickGame();
        game.waitMyTurn();
        // Key 3 folds for the player, whose turn waitMyTurn waited for.
        game.key('3');
        game.waitFor("the hand to be settled", () -> game.i("Dealer.gameState") == 42, 10000);
        assertEquals(Boolean.TRUE, game.seat("seatB", "folded"));
        // Seat A gets its 20 back and wins seat B's 10, so it has 1000 + 10 and seat B keeps 990.
        assertEquals(1000 + 10, bankroll("seatA"));
        assertEquals(1000 - 10, bankroll("seatB"));
        // The result line is the folding seat's name followed by the folded text.
        assertEquals(game.seat("seatB", "name") + (String) game.get("Assert.foldedText"), game.get("CribbageGame.resultText"));
        game.key(GameDriver.FIRE);                                  // on: the first tip
        game.waitFor("the tip", () -> game.i("GameControl.pendingEvent") == 7, 5000);
        game.key(GameDriver.FIRE);
        // A hand count of 2 and a state past 17 mark the second hand as under way.
        game.waitFor("the second hand", () -> game.i("Dealer.handCount") == 2 && game.i("Dealer.gameState") > 17, 10000);
        // The button has moved to seat A, so seat B now posts the 20 big blind.
        assertEquals(Boolean.TRUE, game.seat("seatA", "isDealer"));
        assertEquals(20, game.seat("seatB", "bet"));
    }

    @Test
    public void playingOnToTheEndReachesTheResultScreen() throws Exception {
        // The rigging step below leaves seat A with one chip and the deck stack index at 0.
        game = new GameDriver().prop("Glu-Cheats-Enable", "true").start().toMainMenu();
        game.startQuickGame();
        game.foldAndRigTheNextHand();
        assertEquals(1, bankroll("seatA"));
        assertEquals(0, game.i("Deck.stackIndex"));
        // Keeps playing until GameControl.state is 1, for up to 60000 ms.
        game.playUntil("the match result", false, () -> game.i("GameControl.state") == 1, 60000);
        game.waitMenu(21);                                          // the next hand's royal flush ends it
        assertEquals(0, bankroll("seatA"));
        // The scene shows the game-over label, and the menu text is the continue prompt.
        assertEquals(game.get("SceneController.gameOverLabel"), game.get("SceneController.currentText"));
        assertEquals(game.get("SceneController.continueText"), game.text());
        game.key(GameDriver.FIRE);
        game.waitMenu(14);                                          // back to the table options
    }

    @Test
    public void pauseMenuOpensOnResumeAndQuitsToTheMenus() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.startQuickGame();
        game.waitMyTurn();
        // Hiding and then showing the canvas in the middle of a turn is what brings the pause menu
        // up when the game returns.
        game.hide();
        game.show();
        game.waitScreen(2, 3);                                      // the pause menu
        assertEquals("Resume", game.selectedItem());
        game.key(GameDriver.FIRE);
        game.waitScreen(2, 0);
        assertTrue(game.b("ActionMenu.enabled"));                   // still the player's turn
        // RIGHT_SOFT during play opens the pause menu again.
        game.key(GameDriver.RIGHT_SOFT);
        game.waitScreen(2, 3);
        game.choose("Quit");
        // Quit asks for confirmation first, on screen 2 at 6.
        game.waitScreen(2, 6);
        assertEquals("Quit this game?", new String((char[]) game.get("TextMenu.title")));
        game.choose("Yes");
        // Yes ends the game and lands on the main menu.
        game.waitMenu(0);
    }
}
