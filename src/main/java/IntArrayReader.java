/*
 * Reads count big-endian ints from the stream into a new array, in stream order; a count of zero
 * gives an empty array.
 */
import java.io.DataInput;
import java.io.IOException;

public final class IntArrayReader {

    public static int[] readIntArray(final DataInput stream,
            int count) throws IOException {
        final int[] values = new int[count];
        for (int i = 0; i < count; i += 1) {
            values[i] = stream.readInt();
        }
        return values;
    }

}
