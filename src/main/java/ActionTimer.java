/**
 * Counts down a delay for an AnimData owner and, when the delay runs out, sets an action on that
 * owner according to mode. attach must be called first: it binds the owner, draws the duration
 * from limits and decides whether counting starts at once. Mode 0 starts immediately and
 * re-attaches after setting action 19, so it repeats. Modes 1 and 2 wait until the owner reaches
 * its first or last index while GameEngine.animationReady is false, then set action 20 or 21 and
 * stop until that trigger is seen again; any other mode counts down but sets no action.
 */
public final class ActionTimer {
  public int mode = 3;
  
  /**
   * Duration bounds, where -1 means unset; if limits[0] is 0 or less, the duration is zero.
   */
  public int[] limits = new int[2];
  
  private boolean running;
  
  private AnimData owner;
  
  private int remaining;
  
  public ActionTimer() {
    super();
    this.running = false;
    this.limits[1] = this.limits[0] = -1;
    this.owner = null;
    this.remaining = 0;
  }
  
  public final void update(int elapsed) {
    if (this.owner == null) { return; }

    if (this.mode == 2) {
      if (!this.running && !GameEngine.animationReady
          && (this.owner.currentIndex == this.owner.itemCount - 1)) {
        this.running = true;
        // Marks the owner as changed while the countdown runs; the flag is cleared again when the
        // action fires.
        this.owner.changed = true;
      }
    } else if ((this.mode == 1) && !this.running
        && !GameEngine.animationReady && (this.owner.currentIndex == 0)) {
      this.running = true;
      this.owner.changed = true;
    }

    if (this.running) {
      this.remaining -= elapsed;
      if (this.remaining <= 0) {
        this.remaining = 0;
        switch (this.mode) {
          case 0: {
            this.owner.setAction((byte) 19);
            attach(this.owner);
            break;
          }

          case 1: {
            this.owner.setAction((byte) 20);
            this.running = false;
            this.owner.changed = false;
            break;
          }

          case 2: {
            this.owner.setAction((byte) 21);
            this.running = false;
            this.owner.changed = false;
            break;
          }

          default:
            break;
        }
      }
    }
  }
  
  public final void attach(AnimData entity) {
    this.owner = entity;

    if ((this.limits[0] > 0) && (this.limits[1] > 0)
        && (this.limits[0] != this.limits[1])) {
      // When both bounds are positive and differ, the duration is limits[0] plus a random offset
      // from RandomUtil.nextInt over their difference; equal bounds fall to the fixed case below.
      this.remaining = this.limits[0]
          + RandomUtil.nextInt(this.limits[1] - this.limits[0]);
    } else if (this.limits[0] > 0) {
      this.remaining = this.limits[0];
    } else {
      this.remaining = 0;
    }

    if ((this.mode == 1) || (this.mode == 2)) {
      this.running = false;
    } else {
      this.running = true;
    }
  }
}
