import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StringsTest {

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void stringIdGivesItsTextWithPlaceholdersAndEscapes() {
        String stats = Strings.getString(570360104);
        String[] args = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
        assertTrue(ListConverter.formatArgs(stats, args).startsWith("1\nGames played: 2\nGames won: 3 (8%)\n"));
        assertNull(Strings.getString(0));
    }

    @Test
    public void intArrayResourceIsReadAsCountThenInts() {
        int[] keys = Strings.getIntArray(621347439);   // sprite list, groups, tables of level 0
        assertEquals(3, keys.length);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(3, keys[i] >>> 24);            // data ids
        }
        assertNull(Strings.getIntArray(0));
    }

    @Test
    public void streamsDoNotDependOnTheCache() throws IOException {
        byte[] cached = Strings.getBytes(50332060);
        InputStream before = Strings.openStream(50332060);
        Strings.release(50332060);
        Strings.clearCache();
        assertArrayEquals(cached, readAll(before));
        assertArrayEquals(cached, readAll(Strings.openStream(50332060)));
    }
}
