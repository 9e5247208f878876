/**
 * Plain data holder with no behaviour of its own.
 */
public final class StrategyTable {

    public int[] counts;
    public byte[][] kinds;
    public short[][] limits;
    public short[][] values;
    public Sprite[][] cells;
    public short[][] offsets;
    public short[][] maxima;
    public byte[][] flags;
    public short[][] ranges;

}
