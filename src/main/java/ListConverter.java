import java.util.Vector;

/**
 * String utilities: template formatting with argument substitution,
 * vector to array conversion, etc.
 */
public final class ListConverter {

    // --- Format template with %Ns placeholders ---
    public static String formatArgs(String template, String[] args) {
        // Placeholders are numbered from 0, so with args {"A", "5"}, "%0s has %1s" becomes "A has
        // 5". The pattern needs the trailing s, so "%1s" never matches inside "%10s".
        String result = template;
        for (int i = 0; i < args.length; i++) {
            result = replaceAll(result, "%" + i + "s", args[i]);
        }
        // Any bare "%s" left after the numbered substitution turns into a plain "s".
        return replaceAll(result, "%s", "s");
    }

    // --- Replace all occurrences of a pattern within a string ---
    public static String replaceAll(String source, String pattern, String replacement) {
        int index = 0;
        // The search goes on after each inserted replacement, so a pattern inside a replacement is
        // kept. The pattern must be non-empty, or the loop never ends.
        while ((index = source.indexOf(pattern, index)) != -1) {
            source = source.substring(0, index) + replacement + source.substring(index + pattern.length());
            index += replacement.length();
        }
        return source;
    }

    // --- Extract big-endian 32-bit int from the char pair at the given position ---
    public static int charPairAt(String source, int charIndex) {
        // Position i reads chars 2i and 2i+1, and the first gives the high 16 bits. For i = 3,
        // chars 6 and 7 are combined.
        return source.charAt(charIndex << 1) << 16 | source.charAt((charIndex << 1) + 1);
    }

    // --- Convert Vector (containing Strings) to String[] ---
    public static String[] toStringArray(Vector vec) {
        String[] arr = new String[vec.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (String) vec.elementAt(i);
        }
        return arr;
    }

    // --- Parse boolean from string ---
    public static boolean parseBoolean(String s) {
        // Null gives false. "TRUE" and "True" also give true.
        return s != null && s.toLowerCase().equals("true");
    }
}
