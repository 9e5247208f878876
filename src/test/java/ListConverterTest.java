/*
 * Checks ListConverter's text helpers: formatArgs filling numbered %Ns placeholders from an
 * argument array, and replaceAll swapping each occurrence of a substring.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListConverterTest {

    @Test(timeout = 5000)
    public void formatArgsFillsEveryNumberedPlaceholder() {
        assertEquals("A has 5, A!", ListConverter.formatArgs("%0s has %1s, %0s!", new String[] {"A", "5"}));
        String[] eleven = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k"};
        // %10s is read as index 10, giving k, the eleventh argument, rather than as index 1
        // followed by text.
        assertEquals("b/k", ListConverter.formatArgs("%1s/%10s", eleven));
        // An argument holding its own placeholder is put in once.
        assertEquals("[%0s]", ListConverter.formatArgs("[%0s]", new String[] {"%0s"}));
    }

    @Test
    public void replaceAllReplacesEveryOccurrence() {
        assertEquals("x+y+z", ListConverter.replaceAll("x--y--z", "--", "+"));
        assertEquals("xyz", ListConverter.replaceAll("xyz", "-", "+"));
    }
}
