import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

/** Blinds, bet limits per game type, the amount menu and the showdown text, driven as Dealer drives them. */
public class TableTest {

    @BeforeClass
    public static void loadGame() throws Exception {
        // The fonts and portraits need a MIDP device; this is the one the headless emulator builds.
        Field context = Headless.class.getDeclaredField("context");
        context.setAccessible(true);
        DeviceFactory.setDevice(DeviceImpl.create((EmulatorContext) context.get(new Headless()),
                TableTest.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        Assert.loadStrings();
    }

    /** A new hand at a 5/10 table with 500 chips each, seat B (the player) on the button. */
    static void newHand(int gameType) {
        TableSettings.setup((byte) 1, (byte) gameType, 5, 10, 500);   // as SceneController starts a game
        Dealer.reset();
        Dealer.seatA.bankroll = Dealer.seatB.bankroll = TableSettings.startingStack;
        Dealer.totalChips = 2 * TableSettings.startingStack;           // state 10
        GameEngine.startingBankroll = Dealer.seatA.bankroll;           // state 12
        Dealer.seatA.isDealer = false;
        Dealer.seatB.isDealer = true;
        Dealer.seatA.startHand();
        Dealer.seatB.startHand();
        ActionMenu.reset();
    }

    static void deal(int gameType) {
        newHand(gameType);
        step(14);   // small blind
        step(16);   // big blind
        step(21);   // preflop round
    }

    static void step(int state) {
        Dealer.gameState = (byte) state;
        Dealer.advanceState(16);
    }

    /** The active seat raises to a total, then the turn passes as in Dealer.runBettingTurn. */
    static void raiseTo(int total) {
        ActionController.setAction((byte) 96);
        ActionController.setAmount(total);
        Dealer.activeSeat.raise();
        ActionController.reset();
        BettingRound.setLastAction(Dealer.activeSeat.lastAction);
        Player acted = Dealer.activeSeat;
        Dealer.activeSeat = Dealer.otherSeat;
        Dealer.otherSeat = acted;
        ActionMenu.setActions(Assert.getActionMask());
    }

    @Test
    public void noLimitRaisesFromTwoBigBlindsToTheWholeStack() {
        deal(0);
        assertEquals(5, Dealer.seatB.bet);
        assertEquals(495, Dealer.seatB.bankroll);
        assertEquals(10, Dealer.seatA.bet);
        assertEquals(490, Dealer.seatA.bankroll);
        assertEquals(Dealer.seatB, Dealer.activeSeat);
        assertEquals(20, BettingRound.getTotalToCall());
        assertEquals(500, BettingRound.getMaxRaise());
        assertEquals(5, BettingRound.getBetAmount());
    }

    @Test
    public void blindsThatPutBothSeatsAllInOweTheShortBigBlindItsShortfall() {
        newHand(0);
        Dealer.seatB.bankroll = 5;   // the dealer posts the whole small blind
        Dealer.seatA.bankroll = 3;   // the big blind has only 3
        step(14);
        step(16);
        step(18);
        assertEquals(2, Dealer.seatA.shortfall);
        assertEquals(0, Dealer.seatB.shortfall);
    }

    @Test
    public void limitBetsAreFixedAndTheBigBlindCountsAsTheFirstOfFourRaises() {
        deal(1);
        assertEquals(20, BettingRound.getTotalToCall());
        assertEquals(20, BettingRound.getMaxRaise());
        raiseTo(20);
        raiseTo(30);
        raiseTo(BettingRound.getMaxRaise());
        assertEquals(40, Dealer.seatB.bet);
        assertArrayEquals(new byte[] {102, 94, 92}, Assert.getActionMask());   // no raise left
        Dealer.seatA.collectBets();
        Dealer.seatB.collectBets();
        step(31);   // turn round: the big bet
        assertEquals(20, BettingRound.getMaxBet());
    }

    @Test
    public void potLimitRaisesAndBetsUpToThePot() {
        deal(2);
        assertEquals(20, BettingRound.getTotalToCall());
        assertEquals(30, BettingRound.getMaxRaise());   // call 5 makes the pot 20; raise 20 more
        Dealer.seatA.collectBets();
        Dealer.seatB.collectBets();
        step(26);   // flop round, nothing bet yet
        assertEquals(15, BettingRound.getMaxBet());
    }

    @Test
    public void amountMenuNeverGoesBelowTheMinimumRaise() {
        deal(0);
        raiseTo(20);
        raiseTo(33);                       // a raise off the 5-chip grid; the minimum is now 46
        ActionMenu.moveLeft();
        ActionMenu.select();               // raise: the amount menu opens at the minimum
        assertArrayEquals(new byte[] {98, 99, 101}, ActionMenu.actions);   // all-in, amount, back
        ActionMenu.increaseBet();          // 51
        ActionMenu.decreaseBet();          // 50
        ActionMenu.decreaseBet();          // 45 is below the minimum
        ActionMenu.select();
        assertEquals(46, ActionController.amount);
    }

    /** Seat B holds the given cards against seat A's 3h 4h, and the hand is settled. */
    static String showdown(String holeB, String board) {
        newHand(0);
        int[] b = HandEvaluatorTest.cards(holeB);
        Dealer.seatB.addHoleCard(b[0]);
        Dealer.seatB.addHoleCard(b[1]);
        int[] a = HandEvaluatorTest.cards("3h 4h");
        Dealer.seatA.addHoleCard(a[0]);
        Dealer.seatA.addHoleCard(a[1]);
        System.arraycopy(HandEvaluatorTest.cards(board), 0, Board.cards, 0, 5);
        Board.cardCount = 5;
        Board.pot = 100;
        step(41);                          // arms the settle delay
        Dealer.advanceState(750);
        return CribbageGame.resultText;
    }

    @Test
    public void royalFlushIsNamedOnlyForTheFiveCardsThatPlay() {
        assertEquals(Assert.handCategoryNames[9], showdown("Ks As", "Ts Js Qs 5d 2c"));
        // A king-high straight flush stays one when the off-suit ace is a discarded card.
        assertEquals(Assert.handCategoryNames[8], showdown("Ks 9s", "Ts Js Qs Ad 2c"));
    }
}
