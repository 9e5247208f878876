/*
 * Checks that a stream opened from Strings still gives the same bytes after the resource is
 * released and the cache cleared, and that a stream opened afterwards does too.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StringsTest {

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until -1 and leaves the stream open.
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        return out.toByteArray();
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
