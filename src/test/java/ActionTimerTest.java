import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class ActionTimerTest {

    @Test
    public void endTimerFiresWhenTheLastItemPlays() {
        AnimData state = new AnimData();
        state.load(new DataInputStream(new ByteArrayInputStream(new byte[] {
            3, 1, 1, 0, 0, 0,   // three items, one entry, one timer
            34, 34, 34,         // the items' animations
            21, 100, 0, 0,      // entry for action 21 (end of list), no conditions
            2, 0, 0,            // timer mode 2 (end of list), no delay
        })));
        ActionTimer timer = state.subEntries[0];
        timer.attach(state);
        GameEngine.animationReady = false;   // the item's animation has finished
        state.currentIndex = 2;
        timer.update(16);
        assertEquals(21, state.currentAction);
    }

    @Test
    public void aKindThreeConditionReadsThePreflopStrengthInEveryRound() {
        AnimData from = new AnimData();
        from.load(new DataInputStream(new ByteArrayInputStream(new byte[] {
            1, 1, 0, 0, 0, 0,   // one item, one entry
            34,
            0, 100, 1, 1,       // entry for action 0, always rolled, to state 1, one condition
            3, 2, 1, '1',       // kind 3 (preflop strength above the aggression) == 1
        })));
        AnimData to = new AnimData();
        to.load(new DataInputStream(new ByteArrayInputStream(new byte[6])));
        ActionScheduler scheduler = new ActionScheduler();
        scheduler.states = new AnimData[] {from, to};
        BettingRound.reset((byte) 61);   // the flop round
        Dealer.seatA.handStrength[0] = GameEngine.getAggression(0) + 1;
        Dealer.seatA.handStrength[1] = GameEngine.getAggression(1);
        scheduler.applyAction((byte) 0);
        scheduler.update(16);
        assertEquals(1, scheduler.currentState);
    }
}
