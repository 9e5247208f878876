import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn with a system font in one colour, or with a bitmap font: a strip image of glyphs
 * and a metrics resource "u16 n; n x {u16 char; u16 x; u8 width}".
 * A line starting with \u000b is centred and one starting with \f right-aligned; \u0002 is a
 * one-pixel pad and \n breaks the line.
 */
public final class Font2 {

    public int height;

    private Font font;
    private int color;
    private Image strip;
    private short[] glyphX;
    private byte[] glyphWidth;

    public Font2(Font font, int color, int unused) {
        this.font = font;
        this.color = color;
        height = font.getHeight();
    }

    public Font2(int imageId, int dataId) {
        byte[] data = Strings.getBytes(imageId);
        strip = Image.createImage(data, 0, data.length);
        height = strip.getHeight();
        glyphX = new short[256];
        glyphWidth = new byte[256];
        try {
            DataInputStream in = new DataInputStream(Strings.openStream(dataId));
            int glyphCount = in.readUnsignedShort();
            for (int i = 0; i < glyphCount; i++) {
                int c = in.readUnsignedShort();
                int x = in.readUnsignedShort();
                int w = in.readUnsignedByte();
                if (c < 256) {
                    glyphX[c] = (short) x;
                    glyphWidth[c] = (byte) w;
                }
            }
            in.close();
        } catch (IOException e) {
            Debug.log("font metrics: " + e.toString(), true);
        }
    }

    public static String buildText(String s) {
        return s;
    }

    public int charWidth(char c) {
        if (c == '\u0002') {
            return 1;
        }
        if (c == '\u000b' || c == '\f' || c == '\n') {
            return 0;
        }
        if (font != null) {
            return font.charWidth(c);
        }
        return c < 256 ? glyphWidth[c] : 0;
    }

    public int substringWidth(char[] chars, int offset, int length) {
        int w = 0;
        for (int i = offset; i < offset + length; i++) {
            w += charWidth(chars[i]);
        }
        return w;
    }

    public int charsWidth(char[] chars) {
        return substringWidth(chars, 0, chars.length);
    }

    public int stringWidth(String s) {
        return charsWidth(s.toCharArray());
    }

    // --- Word wrap: rows are [0] the chars, [1] line starts, [2] line lengths, [3] line widths ---
    public char[][] wrap(String s, int maxWidth) {
        char[] chars = s.toCharArray();
        char[] starts = new char[chars.length + 1];
        char[] lengths = new char[chars.length + 1];
        char[] widths = new char[chars.length + 1];
        int lines = 0;
        int start = 0;
        while (start < chars.length || lines == 0) {
            int end = start;
            int lineWidth = 0;
            int lastSpace = -1;
            while (end < chars.length && chars[end] != '\n') {
                int w = charWidth(chars[end]);
                if (lineWidth + w > maxWidth && end > start) {
                    break;
                }
                if (chars[end] == ' ') {
                    lastSpace = end;
                }
                lineWidth += w;
                end++;
            }
            int next = end + 1;
            if (end < chars.length && chars[end] != '\n' && lastSpace > start) {
                end = lastSpace;
                next = lastSpace + 1;
            } else if (end < chars.length && chars[end] != '\n') {
                next = end;
            }
            starts[lines] = (char) start;
            lengths[lines] = (char) (end - start);
            widths[lines] = (char) substringWidth(chars, start, end - start);
            lines++;
            if (end >= chars.length) {
                break;
            }
            start = next;
        }
        char[][] result = new char[4][];
        result[0] = chars;
        result[1] = new char[lines];
        result[2] = new char[lines];
        result[3] = new char[lines];
        System.arraycopy(starts, 0, result[1], 0, lines);
        System.arraycopy(lengths, 0, result[2], 0, lines);
        System.arraycopy(widths, 0, result[3], 0, lines);
        return result;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        drawChars(g, s.toCharArray(), x, y, anchor);
    }

    public void drawChars(Graphics g, char[] chars, int x, int y, int anchor) {
        drawLine(g, chars, 0, chars.length, x, y, anchor);
    }

    // --- Draws chars[offset..offset+length) clipped to (cx, cy, cw, ch) ---
    public void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y,
            int cx, int cy, int cw, int ch, int anchor) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(cx, cy, cw, ch);
        drawLine(g, chars, offset, length, x, y, anchor);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    private void drawLine(Graphics g, char[] chars, int offset, int length, int x, int y, int anchor) {
        int w = substringWidth(chars, offset, length);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= height;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        if (font != null) {
            g.setFont(font);
            g.setColor(color);
        }
        for (int i = offset; i < offset + length; i++) {
            char c = chars[i];
            int cw = charWidth(c);
            if (cw > 0 && c != ' ' && c != '\u0002') {
                if (font != null) {
                    g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.clipRect(x, y, cw, height);
                    g.drawImage(strip, x - glyphX[c], y, Graphics.TOP | Graphics.LEFT);
                    g.setClip(clipX, clipY, clipW, clipH);
                }
            }
            x += cw;
        }
    }
}
