import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sprite resource loading — reads tile ranges and builds frame tables
 * from packed resource streams.
 */
public final class ResourceLoader {

    public static int[][] tileIndex;
    public static short[] rowStart;
    public static short[] rowEnd;
    public static byte[] tileFlags;

    // --- Load the tile id range and the tile resource index ---
    public static void loadTileRanges() {
        // Only one id range is read, and every id from min to max is put in group 0. max must stay
        // below 126, the size of tileFlags, and an index outside it is not caught here.
        DataInputStream stream = new DataInputStream(Strings.openStream(50332267));
        try {
            final int typeCount = 126;
            tileFlags = new byte[typeCount];
            rowStart = new short[1];
            rowEnd = new short[1];
            for (int i = 0; i < 1; i++) {
                short min = stream.readShort();
                short max = stream.readShort();
                for (int j = min; j <= max; j++) {
                    tileFlags[j] = 0;
                }
                // rowStart[0] turns an id into an offset within group 0's index.
                rowStart[0] = min;
                rowEnd[0] = max;
            }
            stream.close();
        } catch (IOException e) {
            /* ignore */
        }
        tileIndex = new int[1][];
        for (int i = 0; i < 1; i++) {
            // A sprite id maps to tileIndex[group][id - rowStart[group]].
            tileIndex[0] = Strings.getIntArray(ResourceIds.keyIds[0]);
        }
    }

    // --- Load the frame tables of the given set; null on failure ---
    public static StrategyTable[] loadFrames(int frameSetIndex) {
        // The cache lives only for this call and is indexed by sprite id, so ids must be below
        // 126.
        Sprite[] sprites = new Sprite[126];
        StrategyTable[] frameTables = null;
        System.gc();
        try {
            int keyId;
            Strings.openPack(keyId = ResourceIds.optionIds[frameSetIndex]);
            // keys holds three resource ids, for the sprite list, the frame groups and the frame
            // tables, read in that order below.
            int[] keys = Strings.getIntArray(keyId);
            int sprKey = keys[0];
            int typeSetKeys = keys[1];
            int sidKey = keys[2];
            DataInputStream dis = new DataInputStream(Strings.openStream(sprKey));
            Strings.release(sprKey);
            int count = dis.readShort();
            short[] allSids = new short[count];
            byte[] allTypes = new byte[count];
            byte[] allSubTypes = new byte[count];
            Sprite[] sprList = new Sprite[count];
            short[] allFrameWidths = new short[count];
            short[] allFrameHeights = new short[count];
            // This pass only queues loads. The cache fills in the second pass, so an id listed
            // twice is queued twice.
            for (int i = 0; i < count; i++) {
                short id = dis.readShort();
                allSids[i] = id;
                allTypes[i] = dis.readByte();
                boolean notLoaded = sprites[id] == null;
                if (notLoaded) {
                    Strings.queue(tileIndex[tileFlags[id]][id - rowStart[tileFlags[id]]]);
                }
            }
            dis.close();
            // All queued loads are done here, before the second pass reads sprite bytes.
            Strings.loadQueued();
            for (int i = 0; i < count; i++) {
                short id = allSids[i];
                byte type = tileFlags[id];
                int idx = tileIndex[tileFlags[id]][id - rowStart[tileFlags[id]]];
                Sprite spr;
                if ((spr = sprites[id]) == null) {
                    byte[] data = Strings.getBytes(idx);
                    spr = new Sprite(data);
                    sprites[id] = spr;
                }
                sprList[i] = spr;
                if (spr != null) {
                    allFrameWidths[i] = (short) spr.width;
                    allFrameHeights[i] = (short) spr.height;
                }
                // The stored subtype is the sprite's group from tileFlags, not the type byte read
                // from the stream.
                allSubTypes[i] = (byte) type;
            }
            Strings.closePack();
            System.gc();
            dis = new DataInputStream(Strings.openStream(typeSetKeys));
            Strings.release(typeSetKeys);
            int count2;
            // Each group's size is a byte, so it lists at most 127 entries. Every entry is a
            // position in the sprite list plus an x and y offset.
            short[][] allFrameList = new short[count2 = dis.readShort()][];
            byte[][] allFrameTypes = new byte[count2][];
            byte[][] allFrameSubTypes = new byte[count2][];
            Sprite[][] allTileList = new Sprite[count2][];
            short[][] allTileWidths = new short[count2][];
            short[][] allTileHeights = new short[count2][];
            short[][] allOffsetTilesX = new short[count2][];
            short[][] allOffsetTilesY = new short[count2][];
            for (int i = 0; i < count2; i++) {
                byte count3 = dis.readByte();
                allFrameList[i] = new short[count3];
                allFrameTypes[i] = new byte[count3];
                allFrameSubTypes[i] = new byte[count3];
                allTileList[i] = new Sprite[count3];
                allTileWidths[i] = new short[count3];
                allTileHeights[i] = new short[count3];
                allOffsetTilesX[i] = new short[count3];
                allOffsetTilesY[i] = new short[count3];
                for (int k = 0; k < count3; k++) {
                    int dsid = dis.readShort();
                    allFrameList[i][k] = allSids[dsid];
                    allTileWidths[i][k] = allFrameWidths[dsid];
                    allTileHeights[i][k] = allFrameHeights[dsid];
                    allFrameTypes[i][k] = allTypes[dsid];
                    allFrameSubTypes[i][k] = allSubTypes[dsid];
                    allTileList[i][k] = sprList[dsid];
                    allOffsetTilesX[i][k] = dis.readShort();
                    allOffsetTilesY[i][k] = dis.readShort();
                }
            }
            dis.close();
            System.gc();
            dis = new DataInputStream(Strings.openStream(sidKey));
            Strings.release(sidKey);
            int count4;
            // Each table row points to a frame group by index and shares that group's arrays
            // instead of copying them.
            frameTables = new StrategyTable[count4 = dis.readShort()];
            for (int i = 0; i < count4; i++) {
                StrategyTable rd;
                frameTables[i] = (rd = new StrategyTable());
                int count5 = dis.readShort();
                rd.values = new short[count5][];
                rd.kinds = new byte[count5][];
                rd.flags = new byte[count5][];
                rd.cells = new Sprite[count5][];
                rd.ranges = new short[count5][];
                rd.limits = new short[count5][];
                rd.offsets = new short[count5][];
                rd.maxima = new short[count5][];
                rd.counts = new int[count5];
                for (int k = 0; k < count5; k++) {
                    int second = dis.readShort();
                    rd.values[k] = allFrameList[second];
                    rd.kinds[k] = allFrameTypes[second];
                    rd.flags[k] = allFrameSubTypes[second];
                    rd.cells[k] = allTileList[second];
                    rd.ranges[k] = allTileWidths[second];
                    rd.limits[k] = allTileHeights[second];
                    rd.offsets[k] = allOffsetTilesX[second];
                    rd.maxima[k] = allOffsetTilesY[second];
                    rd.counts[k] = dis.readShort();
                }
            }
            dis.close();
        } catch (Throwable e) {
            /* ignore */
        }
        return frameTables;
    }
}
