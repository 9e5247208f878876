/*
 * Drives the running game end to end through GameDriver: menu choices by label, key presses, waits
 * on menu and screen ids, and reads and writes of static fields by name. Each test starts a fresh
 * game at the main menu, and the after-hook stops it, so no test inherits another's state. Money
 * checks start from the profile's 4500 cash, as the first test asserts, and subtract buy-ins taken
 * from LevelTable.buyIns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The career, its money, stats, unlocks and bonus chips, and the saved profile. */
public class CareerTest {

    GameDriver game;

    /**
     * Runs after every test, including failed ones; game stays null when construction threw, hence
     * the check.
     */
    @After
    public void stop() {
        if (game != null) {
            game.stop();
        }
    }

    int cash() {
        return game.i("PlayerProfile.cash");
    }

    /** Main menu, Career, Play: the game-type and level screen. */
    void toCareerPlay() {
        game.choose("Career");
        game.waitMenu(13);
        game.choose("Play");
        game.waitMenu(16);
    }

    @Test
    public void careerStartTakesTheBuyInAndRefusesALockedLevel() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.choose("Career");
        game.waitMenu(13);
        // Menu 13 is the Career menu, and its title shows the cash.
        assertEquals(Arrays.asList("Play", "Stats"), Arrays.asList(game.items()));
        assertEquals("Cash: $4500", new String((char[]) game.get("TextMenu.title")));
        game.choose("Play");
        game.waitMenu(16);
        // DOWN reaches the level row and RIGHT steps from Level 1 to Level 2, still locked in a
        // new profile.
        game.key(GameDriver.DOWN);
        game.key(GameDriver.RIGHT);
        assertEquals("< Level 2 >", game.selectedItem());
        game.key(GameDriver.FIRE);                                  // locked: refused
        game.waitMenu(16);
        assertEquals(4500, cash());
        game.key(GameDriver.LEFT);
        game.key(GameDriver.FIRE);                                  // level 1
        game.waitPlay();
        // Index 1 is career level 1, a 500 buy-in.
        int buyIn = ((int[]) game.get("LevelTable.buyIns"))[1];
        assertEquals(4500 - buyIn, cash());
        assertEquals(1, game.i("TableSettings.tableMode"));
        // seatB holds the player's stack: its bankroll plus any chips already bet add back up to
        // the buy-in.
        assertEquals(buyIn, ((Integer) game.seat("seatB", "bankroll")).intValue() + ((Integer) game.seat("seatB", "bet")).intValue());
        boolean inPool = false;
        // Level 1 draws its opponent from row 1, {0, 1, 2}.
        for (byte opponent : ((byte[][]) game.get("LevelTable.characters"))[1]) {      // the level's opponents
            inPool |= opponent == game.i("GameEngine.levelIndex");
        }
        assertTrue(inPool);
    }

    @Test
    public void tooLittleCashShowsItsScreen() throws Exception {
        game = new GameDriver().start().toMainMenu();
        // 100 is below level 1's 500 buy-in, so FIRE opens menu 20 instead of a table and no cash
        // is taken.
        game.set("PlayerProfile.cash", 100);
        toCareerPlay();
        game.key(GameDriver.FIRE);
        game.waitMenu(20);
        assertEquals(game.call("Strings.getString", 570360159), game.text());
        assertEquals(100, cash());
        // The right soft key leaves that screen for the level screen.
        game.key(GameDriver.RIGHT_SOFT);
        game.waitMenu(16);
    }

    @Test
    public void statsShowTheProfileCounts() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.set("PlayerProfile.wins", 3);
        game.set("PlayerProfile.losses", 1);
        game.set("PlayerProfile.roundsWon", 2);
        game.set("PlayerProfile.roundsLost", 1);
        game.call("PlayerProfile.save");
        game.choose("Career");
        game.waitMenu(13);
        game.choose("Stats");
        game.waitMenu(18);
        String text = game.text();
        // Games come from rounds and hands from wins and losses: 2 + 1 = 3 games with 2 won, 200 /
        // 3 = 66%; 3 + 1 = 4 hands with 3 won, 75%.
        assertTrue(text, text.startsWith("Cash: $4500\nGames played: 3\nGames won: 2 (66%)\nHands played: 4\nHands won: 3 (75%)"));
    }

    @Test
    public void profileIsBackAfterARestart() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.set("PlayerProfile.cash", 6789);
        game.set("PlayerProfile.rankLevel", 3);
        game.set("PlayerProfile.flags", 5);
        game.set("PlayerProfile.round3Wins", 2);
        game.set("PlayerProfile.lastOpponent", 4);
        game.set("PlayerProfile.firstHandTipPending", Boolean.FALSE);
        game.call("PlayerProfile.save");
        // The saved profile is record 1 of store 3, 65 bytes long.
        assertEquals(65, ((byte[]) game.call("RecordStorage.readRecord", 3, 1)).length);

        // Every field set above must come back unchanged after the restart.
        game = game.restart().toMainMenu();                        // SceneController loads store 3
        assertEquals(6789, cash());
        assertEquals(3, game.i("PlayerProfile.rankLevel"));
        assertEquals(5, game.i("PlayerProfile.flags"));
        assertEquals(2, game.i("PlayerProfile.round3Wins"));
        assertEquals(4, game.i("PlayerProfile.lastOpponent"));
        assertEquals(Boolean.FALSE, game.get("PlayerProfile.firstHandTipPending"));
    }

    @Test
    public void winningAMatchPaysAndUnlocksTheNextLevel() throws Exception {
        // The cheat property enables the rigging used by foldAndRigTheNextHand and the digit keys
        // below.
        game = new GameDriver().prop("Glu-Cheats-Enable", "true").start().toMainMenu();
        toCareerPlay();
        game.key(GameDriver.FIRE);
        game.waitPlay();
        game.foldAndRigTheNextHand();
        game.playUntil("the match result", false, () -> game.i("GameControl.state") == 1, 60000);
        game.waitMenu(21);
        int won = ((Integer) game.seat("seatB", "bankroll")).intValue();
        // Example: a final stack of 1000 gives 4500 - 500 + 1000 = 5000 cash, and lastChange is
        // half the stack, 500.
        assertEquals(4500 - 500 + won, cash());
        // Winning level 1 raises rankLevel from 1 to 2, which is why Level 2 is offered below.
        assertEquals(2, game.i("PlayerProfile.rankLevel"));
        assertEquals(1, game.i("PlayerProfile.roundsWon"));
        assertEquals(won >> 1, game.i("PlayerProfile.lastChange"));
        game.key(GameDriver.FIRE);
        game.waitMenu(16);
        assertEquals("< Level 2 >", game.items()[1]);               // the next level is offered
    }

    @Test
    public void tournamentRoundWonAsksForTheNextAndPaysItsPrize() throws Exception {
        game = new GameDriver().prop("Glu-Cheats-Enable", "true").start().toMainMenu();
        game.set("PlayerProfile.rankLevel", 4);                    // the tournament is unlocked
        toCareerPlay();
        game.key(GameDriver.DOWN);
        // LEFT from Level 1 wraps round to the tournament entry.
        game.key(GameDriver.LEFT);
        assertEquals("< Tournament >", game.selectedItem());
        game.key(GameDriver.FIRE);
        game.waitPlay();
        game.foldAndRigTheNextHand();
        game.playUntil("the round 1 result", false, () -> game.i("GameControl.state") == 1, 60000);
        game.waitMenu(21);
        // Flags 3 mark a pending round 2; they fall to 0 once the tournament ends.
        assertEquals(3, game.i("PlayerProfile.flags"));            // round 2 pending
        game.key(GameDriver.FIRE);
        game.waitMenu(16);                                          // the next-round prompt
        assertEquals(Arrays.asList("Yes", "No"), Arrays.asList(game.items()));
        game.choose("Yes");
        game.waitPlay();
        // Table mode 5 is tournament round 2.
        assertEquals(5, game.i("TableSettings.tableMode"));
        // Only round 1 took a buy-in, buyIns[4] = 1000.
        assertEquals(4500 - 1000, cash());                          // no second buy-in
        // Waits until the hand has ended after a fold with no action pending and the player not on
        // the button, when the cheat keys take effect.
        game.playUntil("a folded hand the player was dealt first", true, () -> game.i("Dealer.gameState") == 42
                && !game.b("HandController.awaitingAction") && game.seat("seatB", "isDealer") == Boolean.FALSE, 30000);
        game.key('9');                                              // the player down to 1 chip
        game.key('3');                                              // the next hand: the opponent's royal flush
        game.playUntil("the round 2 result", false, () -> game.i("GameControl.state") == 1, 60000);
        game.waitMenu(21);
        // Going out in round 2 pays roundBonuses[0]: 3500 + 2000 = 5500.
        assertEquals(4500 - 1000 + 2000, cash());                   // the buy-in, then the round 2 prize
        assertEquals(0, game.i("PlayerProfile.flags"));
    }

    @Test
    public void quittingWhileLowOnCashGivesTheBonusChips() throws Exception {
        game = new GameDriver().start().toMainMenu();
        game.set("PlayerProfile.cash", 600);
        toCareerPlay();
        // 600 - 500 leaves 100 cash.
        game.key(GameDriver.FIRE);                                  // buy-in 500: 100 left
        game.waitPlay();
        game.waitMyTurn();
        game.key(GameDriver.RIGHT_SOFT);
        game.waitScreen(2, 3);
        game.choose("Quit");
        game.waitScreen(2, 6);
        game.choose("Yes");
        game.waitMenu(46);
        // The bonus chips restore cash to 4500 and are counted once.
        assertEquals(4500, cash());
        assertEquals(1, game.i("PlayerProfile.bonusCount"));
        game.key(GameDriver.FIRE);
        game.waitMenu(0);
    }
}
