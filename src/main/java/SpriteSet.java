/**
 * The animation being played for the opponent, with its sequence state.
 */
public final class SpriteSet {

    public StrategyTable animation;
    public int[][] sequenceState;
    public int direction;

    public void play(StrategyTable animation, int direction, boolean loop, int notify) {
        this.animation = animation;
        this.direction = direction;
        if (animation != null) {
            sequenceState = SequencePlayer.start(sequenceState, animation.frameDurations, 1, direction, loop, notify);
        }
    }
}
