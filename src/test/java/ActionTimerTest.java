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
}
