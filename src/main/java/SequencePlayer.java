/**
 * Moves a position along a run of segments whose lengths are given by offsets, stepping forward or
 * backward and optionally looping. The state is an int[2][]: state[1] holds the offsets and
 * state[0] holds the working values. These include speed, loop flag, mode, direction, position,
 * current segment bounds and index, total length, offset into the segment and segment length.
 * start fills the state; advance moves the position, crosses segment boundaries and reports them
 * through GameControl.handleEvent(200, ...) according to mode; both recompute the derived values.
 */
public final class SequencePlayer {
  public static int[][] createState() {
    // state[1] stays null until start assigns the offsets.
    final int[][] state = new int[2][];
    state[0] = new int[12];
    return state;
  }
  
  public static int[][] start(int[][] state, int[] offsets, int tickIncrement,
      final int direction, final boolean looping, final int mode) {
    if (state == null) {
      state = createState();
    }
    
    final int[] m = state[0];
    
    state[1] = offsets;
    // m[7] holds the segment count and m[11] the total length, which is the sum of the offsets.
    m[7] = offsets.length;
    m[11] = 0;
    
    for (int i = 0; i < m[7]; i++) {
      m[11] += offsets[i];
    }
    
    m[1] = looping ? 1 : 0;
    m[0] = tickIncrement;
    m[2] = mode;
    setPosition(state, direction);
    m[4] = m[5];
    m[3] = direction;
    updateDerived(state);
    return state;
  }
  
  public static void advance(final int[][] state, final int ticks) {
    final int[] m = state[0];
    final int direction = m[3];
    // The distance moved is ticks times direction times m[0]; when a non-looping run ends, m[0] is
    // set to 0, so later calls return here.
    final int moved = ticks * (direction * m[0]);
    if (moved == 0) {
      return;
    }
    
    m[4] += moved;
    // Each pass handles one boundary, m[6]. Example: offsets {3, 5}, moving forward with m[0] = 1,
    // advance 4. Position 4 passes 3, so segment 1 becomes current with bounds 3 and 8, and the
    // loop ends; m[9] is then 1 and m[10] is 5.
    while (((direction > 0)
        && (m[4] >= m[6]))
        || ((direction < 0) && (m[4] <= m[6]))) {
      final boolean atEnd = m[8] == ((direction > 0) ? (m[7] - 1) : 0);
      
      if ((m[2] == 2)
          || ((m[2] == 1) && atEnd)) {
        // Mode 2 reports every boundary crossing with 1; mode 1 reports only the end of the last
        // segment.
        GameControl.handleEvent(200, 1, state);
      }
      
      if (!atEnd) {
        m[8] += direction;
        m[5] = m[6];
        m[6] += direction * state[1][m[8]];
        
        if (m[2] == 2) {
          GameControl.handleEvent(200, 0, state);
        }
        continue;
      }
      
      if (m[1] != 1) {
        // Without looping, the position is clamped to the end reached and movement stops.
        m[4] = ((direction > 0) ? m[11] : 0);
        m[0] = 0;
        break;
      }
      
      // With looping, the overshoot carries into the next lap, starting again from the starting
      // end.
      m[4] -= direction * m[11];
      setPosition(state, direction);
      
      if (m[2] == 2) {
        GameControl.handleEvent(200, 0, state);
      }
    }
    updateDerived(state);
  }
  
  private static void setPosition(final int[][] state, final int direction) {
    final int[] m = state[0];
    // Only 1 counts as forward; any other direction starts from the last segment at the total
    // length.
    if (direction == 1) {
      m[8] = 0;
      m[5] = 0;
      m[6] = state[1][0];
    } else {
      m[8] = m[7] - 1;
      m[5] = m[11];
      m[6] = m[11] - state[1][m[7] - 1];
    }
  }
  
  private static void updateDerived(final int[][] state) {
    final int[] m = state[0];
    // Offset within the current segment, measured from its lower bound: m[5] when moving forward,
    // m[6] when moving backward.
    m[9] = (m[3] > 0) ? (m[4] - m[5]) : (m[4] - m[6]);
    m[10] = state[1][m[8]];
  }
}
