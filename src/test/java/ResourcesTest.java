/*
 * Cross-checks the resource ids written in the main sources against what Strings returns for them.
 * idsInBuiltCode collects each 8- to 10-digit literal that fits an int and is not in NOT_IDS. The
 * kind held in bits 24 to 28 of an id picks the check: text, a PNG header, non-empty bytes, a RIFF
 * header or a listed overlay. Further tests follow the int arrays to the ids they list, and they
 * check each palette overlay's CRC and length against the PLTE chunk of its bases.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.junit.Test;

/** Every resource id the built code names can be read through Strings, in the form its reader needs. */
public class ResourcesTest {

    /** Numbers in the code that are no resource ids: the clear-key flag, the string base, the kind-6 mask. */
    static final String NOT_IDS = " 33554432 570360000 100663296 ";

    /** Palette overlays, each with the bases CribbageGame.loadSprites lays it over. */
    static final int[][] OVERLAYS = {
        {67109278, 33554862},
        {67109279, 33554881, 33554882, 33554883, 33554884},
        {67109280, 33554881, 33554882, 33554883, 33554884},
        {67109281, 33554885, 33554886, 33554887},
        {67109282, 33554885, 33554886, 33554887},
        {67109283, 33554867},
        {67109284, 33554870, 33554871, 33554872, 33554873, 33554874},
    };

    static Set<Integer> idsInBuiltCode() throws Exception {
        Set<Integer> ids = new TreeSet<Integer>();
        // The word boundaries keep the pattern from matching digits inside a longer number.
        Pattern number = Pattern.compile("\\b\\d{8,10}\\b");
        for (File f : new File("src/main/java").listFiles()) {
            if (f.getName().matches("(InputHandler|GameText|OptionListScreen)\\.java")) {
                continue;   // out of the build
            }
            Matcher m = number.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                long n = Long.parseLong(m.group());
                // Values above Integer.MAX_VALUE cannot be int ids; the surrounding spaces make
                // NOT_IDS match whole numbers only, so 33554432 is skipped but a longer number
                // that contains it is not.
                if (n <= Integer.MAX_VALUE && !NOT_IDS.contains(" " + n + " ")) {
                    ids.add((int) n);
                }
            }
        }
        return ids;
    }

    static int intAt(byte[] b, int i) {
        // Reads four bytes at i as a big-endian int; masking each byte with 255 stops negative
        // bytes from sign-extending.
        return (b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | (b[i + 3] & 255);
    }

    /**
     * Fails unless Strings has bytes for the id that begin with a PNG header, and returns the
     * bytes for further checks.
     */
    static byte[] png(int id) {
        byte[] b = Strings.getBytes(id);
        assertNotNull("no image " + id, b);
        // The first 16 bytes must be the 8-byte PNG signature, then the length 13 and the type of
        // the IHDR chunk that has to come first.
        assertArrayEquals("not a PNG: " + id, new byte[] {-119, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'},
                Arrays.copyOf(b, 16));
        return b;
    }

    @Test
    public void everyIdTheCodeNamesIsReadable() throws Exception {
        Set<Integer> overlays = new TreeSet<Integer>();
        for (int[] row : OVERLAYS) {
            overlays.add(row[0]);
        }
        Set<Integer> ids = idsInBuiltCode();
        // A count over 200 shows that the scan found the sources at all, since an empty set would
        // pass the loop.
        assertTrue(ids.size() > 200);
        for (int id : ids) {
            // The kind is bits 24 to 28: 67109278 >>> 24 is 4, an overlay, and 33554862 >>> 24 is
            // 2, a PNG.
            switch ((id >>> 24) & 0x1F) {
                case 1:
                    // The message subtracts the string base to print a short string number.
                    assertNotNull("no text for string " + (id - 570360000), Strings.getString(id));
                    break;
                case 2: case 6:
                    png(id);
                    break;
                case 3:
                    assertTrue("no data " + id, Strings.getBytes(id).length > 0);
                    break;
                case 4:
                    // Here an overlay is only checked for being listed in OVERLAYS; its bytes are
                    // checked by overlaysReplaceTheWholePaletteOfTheirBases.
                    assertTrue("overlay without a base " + id, overlays.contains(id));
                    break;
                case 11:
                    assertEquals("no sound " + id, "RIFF", new String(Strings.getBytes(id), 0, 4, "US-ASCII"));
                    break;
                default:   // kind 5 groups are only queued; int arrays are checked below
            }
        }
    }

    @Test
    public void intArraysReferToImagesAndData() {
        // The first key id lists image ids, and each of them must be a PNG.
        int[] images = Strings.getIntArray(ResourceIds.keyIds[0]);
        for (int i = 0; i < images.length; i++) {
            png(images[i]);
        }
        for (int k = 0; k < ResourceIds.optionIds.length; k++) {
            int[] data = Strings.getIntArray(ResourceIds.optionIds[k]);
            // Each option array names exactly three data resources, and each of them must be
            // non-empty.
            assertEquals(3, data.length);
            for (int i = 0; i < 3; i++) {
                assertTrue("no data " + data[i], Strings.getBytes(data[i]).length > 0);
            }
        }
    }

    @Test
    public void overlaysReplaceTheWholePaletteOfTheirBases() {
        for (int[] row : OVERLAYS) {
            byte[] overlay = Strings.getBytes(row[0]);
            CRC32 crc = new CRC32();
            // A PNG chunk's CRC covers its type and its data, so PLTE goes in first and then the
            // overlay without its last four bytes, which hold the stored CRC.
            crc.update("PLTE".getBytes(StandardCharsets.US_ASCII));
            crc.update(overlay, 0, overlay.length - 4);
            // Both sides are masked to unsigned 32 bits, because getValue returns a long and intAt
            // returns a signed int.
            assertEquals("bad CRC in overlay " + row[0], crc.getValue() & 0xFFFFFFFFL, intAt(overlay, overlay.length - 4) & 0xFFFFFFFFL);
            for (int i = 1; i < row.length; i++) {
                byte[] base = png(row[i]);
                // The signature (8 bytes) and the IHDR chunk (4 + 4 + 13 + 4) end at byte 33, so
                // the next chunk's length is at 33 and its type at 37.
                assertEquals("PLTE must follow IHDR in " + row[i], "PLTE", new String(base, 37, 4, StandardCharsets.US_ASCII));
                // An overlay is the palette data plus its 4-byte CRC, so its length must be the
                // base's PLTE length plus 4.
                assertEquals("palette size of " + row[i] + " vs " + row[0], intAt(base, 33) + 4, overlay.length);
            }
        }
    }
}
