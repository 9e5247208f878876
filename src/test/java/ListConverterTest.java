import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListConverterTest {

    @Test
    public void formatArgsFillsEveryNumberedPlaceholder() {
        assertEquals("A has 5, A!", ListConverter.formatArgs("%0s has %1s, %0s!", new String[] {"A", "5"}));
        String[] eleven = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k"};
        assertEquals("b/k", ListConverter.formatArgs("%1s/%10s", eleven));
    }

    @Test
    public void replaceAllReplacesEveryOccurrence() {
        assertEquals("x+y+z", ListConverter.replaceAll("x--y--z", "--", "+"));
        assertEquals("xyz", ListConverter.replaceAll("xyz", "-", "+"));
    }
}
