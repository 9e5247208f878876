/*
 * Builds layered frame tables from packed resources in two stages. loadTileRanges reads the range
 * of sprite ids and the table that maps each id to its resource, filling the static lookup arrays
 * that loadFrames indexes, so it must run first. loadFrames then reads three streams in turn: a
 * list of sprites with type bytes, groups that place those sprites at offsets, and tables whose
 * rows point at groups and carry a duration. Each stage indexes the arrays built by the stage
 * before it, so a bad index in one stream surfaces as an exception in the catch.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sprite resource loading — reads tile ranges and builds frame tables
 * from packed resource streams.
 */
public final class ResourceLoader {

    public static int[][] groupResourceIds;
    public static short[] groupFirstId;
    public static short[] groupLastId;
    public static byte[] spriteGroup;

    // --- Load the tile id range and the tile resource index ---
    public static void loadTileRanges() {
        // Only one id range is read, and every id from min to max is put in group 0. max must stay
        // below 126, the size of spriteGroup, and an index outside it is not caught here.
        DataInputStream stream = new DataInputStream(Strings.openStream(50332267));
        // A read failure is swallowed. Arrays already created stay in place, and the id range may
        // be left unset.
        try {
            final int typeCount = 126;
            spriteGroup = new byte[typeCount];
            groupFirstId = new short[1];
            groupLastId = new short[1];
            for (int i = 0; i < 1; i++) {
                short min = stream.readShort();
                short max = stream.readShort();
                // The range is inclusive. When min is greater than max, no entry is touched.
                for (int j = min; j <= max; j++) {
                    spriteGroup[j] = 0;
                }
                // groupFirstId[0] turns an id into an offset within group 0's index.
                groupFirstId[0] = min;
                groupLastId[0] = max;
            }
            stream.close();
        } catch (IOException e) {
            /* ignore */
        }
        // This runs even when reading the range failed.
        groupResourceIds = new int[1][];
        for (int i = 0; i < 1; i++) {
            // A sprite id maps to groupResourceIds[group][id - groupFirstId[group]].
            groupResourceIds[0] = Strings.getIntArray(ResourceIds.keyIds[0]);
        }
    }

    // --- Load the frame tables of the given set; null on failure ---
    public static StrategyTable[] loadFrames(int frameSetIndex) {
        // The sprite cache is local to the call, so nothing is shared between calls. Within one
        // call, a sprite id that repeats in the list gets one Sprite, which later entries reuse in
        // the second pass.
        Sprite[] sprites = new Sprite[126];
        StrategyTable[] frameTables = null;
        // Garbage collection is requested before and between the large reads, so memory from the
        // previous stage can be freed.
        System.gc();
        try {
            int keyId = ResourceIds.optionIds[frameSetIndex];
            Strings.openPack(keyId);
            int[] keys = Strings.getIntArray(keyId);
            // The first three entries of the key array name the sprite list, frame group and frame
            // table streams, which are read in that order.
            int spriteListId = keys[0];
            int frameGroupsId = keys[1];
            int frameTablesId = keys[2];
            DataInputStream dis = new DataInputStream(Strings.openStream(spriteListId));
            Strings.release(spriteListId);
            int count = dis.readShort();
            short[] allSids = new short[count];
            byte[] allTypes = new byte[count];
            byte[] allSubTypes = new byte[count];
            Sprite[] sprList = new Sprite[count];
            short[] allFrameWidths = new short[count];
            short[] allFrameHeights = new short[count];
            for (int i = 0; i < count; i++) {
                short id = dis.readShort();
                allSids[i] = id;
                allTypes[i] = dis.readByte();
                // The cache is still empty during this pass, so every entry queues its resource, a
                // repeated id included.
                boolean notLoaded = sprites[id] == null;
                if (notLoaded) {
                    // Example: id 40 with groupFirstId[0] at 10 reads groupResourceIds[0][30].
                    Strings.queue(groupResourceIds[spriteGroup[id]][id - groupFirstId[spriteGroup[id]]]);
                }
            }
            dis.close();
            // All queued resources are loaded here, before the second pass calls getBytes on them.
            Strings.loadQueued();
            for (int i = 0; i < count; i++) {
                short id = allSids[i];
                byte group = spriteGroup[id];
                int resourceId = groupResourceIds[spriteGroup[id]][id - groupFirstId[spriteGroup[id]]];
                Sprite spr = sprites[id];
                if (spr == null) {
                    byte[] data = Strings.getBytes(resourceId);
                    spr = new Sprite(data);
                    sprites[id] = spr;
                }
                sprList[i] = spr;
                if (spr != null) {
                    allFrameWidths[i] = (short) spr.width;
                    allFrameHeights[i] = (short) spr.height;
                }
                // The stored subtype is the sprite's group from spriteGroup, not the type byte read
                // from the stream.
                allSubTypes[i] = group;
            }
            Strings.closePack();
            System.gc();
            dis = new DataInputStream(Strings.openStream(frameGroupsId));
            Strings.release(frameGroupsId);
            int groupCount = dis.readShort();
            short[][] allFrameList = new short[groupCount][];
            byte[][] allFrameTypes = new byte[groupCount][];
            byte[][] allFrameSubTypes = new byte[groupCount][];
            Sprite[][] allTileList = new Sprite[groupCount][];
            short[][] allTileWidths = new short[groupCount][];
            short[][] allTileHeights = new short[groupCount][];
            short[][] allOffsetTilesX = new short[groupCount][];
            short[][] allOffsetTilesY = new short[groupCount][];
            for (int i = 0; i < groupCount; i++) {
                // A byte size caps a group at 127 parts. A negative size throws
                // NegativeArraySizeException, which the catch below swallows.
                byte groupSize = dis.readByte();
                allFrameList[i] = new short[groupSize];
                allFrameTypes[i] = new byte[groupSize];
                allFrameSubTypes[i] = new byte[groupSize];
                allTileList[i] = new Sprite[groupSize];
                allTileWidths[i] = new short[groupSize];
                allTileHeights[i] = new short[groupSize];
                allOffsetTilesX[i] = new short[groupSize];
                allOffsetTilesY[i] = new short[groupSize];
                for (int k = 0; k < groupSize; k++) {
                    // The stream gives a position in the sprite list, not a sprite id. The id and
                    // the other per-sprite data are copied from that position.
                    int spriteIndex = dis.readShort();
                    allFrameList[i][k] = allSids[spriteIndex];
                    allTileWidths[i][k] = allFrameWidths[spriteIndex];
                    allTileHeights[i][k] = allFrameHeights[spriteIndex];
                    allFrameTypes[i][k] = allTypes[spriteIndex];
                    allFrameSubTypes[i][k] = allSubTypes[spriteIndex];
                    allTileList[i][k] = sprList[spriteIndex];
                    allOffsetTilesX[i][k] = dis.readShort();
                    allOffsetTilesY[i][k] = dis.readShort();
                }
            }
            dis.close();
            System.gc();
            dis = new DataInputStream(Strings.openStream(frameTablesId));
            Strings.release(frameTablesId);
            int tableCount = dis.readShort();
            // frameTables is assigned before its rows are read. A failure inside this loop returns
            // the array with its later entries null, while a failure before this line returns
            // null.
            frameTables = new StrategyTable[tableCount];
            for (int i = 0; i < tableCount; i++) {
                StrategyTable table = new StrategyTable();
                frameTables[i] = table;
                int rowCount = dis.readShort();
                table.partSpriteIds = new short[rowCount][];
                table.partTypes = new byte[rowCount][];
                table.partFlags = new byte[rowCount][];
                table.partSprites = new Sprite[rowCount][];
                table.partWidths = new short[rowCount][];
                table.partHeights = new short[rowCount][];
                table.partOffsetsX = new short[rowCount][];
                table.partOffsetsY = new short[rowCount][];
                table.frameDurations = new int[rowCount];
                for (int k = 0; k < rowCount; k++) {
                    int groupIndex = dis.readShort();
                    // Rows reference the group arrays rather than copying them. Rows that name the
                    // same group share arrays, so a change made through one is seen by all of
                    // them.
                    table.partSpriteIds[k] = allFrameList[groupIndex];
                    table.partTypes[k] = allFrameTypes[groupIndex];
                    table.partFlags[k] = allFrameSubTypes[groupIndex];
                    table.partSprites[k] = allTileList[groupIndex];
                    table.partWidths[k] = allTileWidths[groupIndex];
                    table.partHeights[k] = allTileHeights[groupIndex];
                    table.partOffsetsX[k] = allOffsetTilesX[groupIndex];
                    table.partOffsetsY[k] = allOffsetTilesY[groupIndex];
                    // Durations are read as signed shorts and widened to int, so stream values
                    // above 32767 come out negative.
                    table.frameDurations[k] = dis.readShort();
                }
            }
            dis.close();
        } catch (Throwable e) {
            /* ignore */
        }
        return frameTables;
    }
}
