/**
 * Holds frame durations and parallel arrays of per-part data: type, height, width, sprite id and
 * sprite, x and y offsets, and flags.
 */
public final class StrategyTable {

    public int[] frameDurations;
    public byte[][] partTypes;
    public short[][] partHeights;
    public short[][] partSpriteIds;
    public Sprite[][] partSprites;
    public short[][] partOffsetsX;
    public short[][] partOffsetsY;
    public byte[][] partFlags;
    public short[][] partWidths;

}
