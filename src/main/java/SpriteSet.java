/**
 * The animation being played for the opponent, with its sequence state.
 */
public final class SpriteSet {

    public StrategyTable animation;
    public int[][] frameIndices;
    public int direction;

    public void play(StrategyTable animation, int direction, boolean loop, int notify) {
        this.animation = animation;
        this.direction = direction;
        if (animation != null) {
            frameIndices = SequencePlayer.start(frameIndices, animation.frameDurations, 1, direction, loop, notify);
        }
    }
}
