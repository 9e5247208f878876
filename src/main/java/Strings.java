import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The resource manager. Strings come from the UTF-8 table /strings.txt, one "NNN=text" line per
 * string id 570360000 + NNN; every other id is the file /res/&lt;id&gt;. Id 0 has no resource.
 */
public final class Strings {

    public static boolean testLocalisation;

    private static Hashtable strings;
    private static Hashtable cache = new Hashtable();
    private static final Vector queued = new Vector();

    // --- The text of a string id; null for id 0 or an id with no entry ---
    public static String getString(int id) {
        if (strings == null) {
            strings = readStrings();
        }
        return (String) strings.get(new Integer(id));
    }

    // --- The bytes of a resource, from the cache when it was queued or read before ---
    public static byte[] getBytes(int id) {
        if (id == 0) {
            return null;
        }
        byte[] data = (byte[]) cache.get(new Integer(id));
        if (data == null) {
            data = readAll(openStream(id));
            if (data != null) {
                cache.put(new Integer(id), data);
            }
        }
        return data;
    }

    // --- A resource read as "int n; n x int" ---
    public static int[] getIntArray(int id) {
        InputStream in = openStream(id);
        if (in == null) {
            return null;
        }
        try {
            DataInputStream stream = new DataInputStream(in);
            int[] values = IntArrayReader.readIntArray(stream, stream.readInt());
            stream.close();
            return values;
        } catch (IOException e) {
            return null;
        }
    }

    // --- A fresh stream over the file, independent of the cache ---
    public static InputStream openStream(int id) {
        return id == 0 ? null : Strings.class.getResourceAsStream("/res/" + id);
    }

    public static void release(int id) {
        cache.remove(new Integer(id));
    }

    public static void clearCache() {
        cache.clear();
    }

    // --- Queue a resource for the next loadQueued(); groups (kind 5) and id 0 are ignored ---
    public static void queue(int id) {
        if (id != 0 && ((id >>> 24) & 0x1F) != 5) {
            queued.addElement(new Integer(id));
        }
    }

    public static void loadQueued() {
        for (int i = 0; i < queued.size(); i++) {
            getBytes(((Integer) queued.elementAt(i)).intValue());
        }
    }

    // --- Drop every cached resource that was not queued since the last unload ---
    public static void unloadUnused() {
        Hashtable kept = new Hashtable();
        for (int i = 0; i < queued.size(); i++) {
            Object key = queued.elementAt(i);
            Object data = cache.get(key);
            if (data != null) {
                kept.put(key, data);
            }
        }
        cache = kept;
        queued.removeAllElements();
    }

    // Resources are single files here, so packs, pausing and the language need no work.
    public static void openPack(int id) {
    }

    public static void closePack() {
    }

    public static void setPaused(boolean paused) {
    }

    public static void setLanguage(int id) {
    }

    private static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // --- Parse the string table; "\n", "\v", "\f" and "\\" are escapes ---
    private static Hashtable readStrings() {
        Hashtable table = new Hashtable();
        try {
            String text = new String(readAll(Strings.class.getResourceAsStream("/strings.txt")), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                int eq = line.indexOf('=');
                if (eq > 0) {
                    table.put(new Integer(570360000 + Integer.parseInt(line.substring(0, eq).trim())),
                            unescape(line.substring(eq + 1)));
                }
                start = end + 1;
            }
        } catch (Exception e) {
            Debug.log("string table: " + e.toString(), true);
        }
        return table;
    }

    private static String unescape(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\r') {
                continue;
            }
            if (c == '\\' && i + 1 < s.length()) {
                char escaped = s.charAt(++i);
                c = escaped == 'n' ? '\n' : escaped == 'v' ? '\u000b' : escaped == 'f' ? '\f' : escaped;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
