import javax.microedition.lcdui.Graphics;

public final class TextMenu
{
    public static char[] nameBuffer;
    public static int padding;
    private static Font2 font;
    private static Font2 selectedFont;
    private static String[] items;
    public static String[] itemHints;
    private static int[] itemValues;
    public static int mode;
    public static char[] title;
    public static char[] subtitle;
    private static int textAlign;
    private static Sprite icon;
    private static int iconYOffset;
    public static int x;
    public static int y;
    public static int width;
    public static int height;
    public static int layoutFlags;
    public static int anchor;
    public static boolean visible;
    private static int[] layoutResult;
    public static int selected;
    public static int cursorRow;
    private static char[][] wrappedText;
    private static int visibleRows;
    public static int pointerX;
    public static int pointerY;
    public static int lastDrawX;
    public static int lastDrawY;
    public static int textX;
    private static int maxScroll;
    private static int scrollOffset;
    private static int titleHeight;
    public static boolean dirty;
    public static int inputPos;
    private static char lastChar;

    static
    {
        TextMenu.nameBuffer = new char[15];
        TextMenu.padding = 2;
        TextMenu.icon = null;
        TextMenu.iconYOffset = 0;
        TextMenu.layoutResult = new int[2];
        TextMenu.pointerX = -1;
        TextMenu.pointerY = -1;
        TextMenu.dirty = true;
        TextMenu.inputPos = -1;
    }

    private static void reset(final int a) {
        TextMenu.mode = a;
        TextMenu.x = 0;
        TextMenu.y = 0;
        TextMenu.width = GameControl.canvasWidth;
        TextMenu.height = GameControl.canvasHeight;
        TextMenu.layoutFlags = 0;
        TextMenu.visible = true;
        TextMenu.icon = null;
        TextMenu.items = null;
        TextMenu.wrappedText = null;
        setTitles(null, null);
    }

    public static void showList(final String[] array, final Font2 font, final String s, final String s2) {
        reset(6);
        if (TextMenu.itemHints == null) {
            TextMenu.itemHints = new String[array.length];
            TextMenu.selected = 0;
        }
        TextMenu.items = array;
        setTitles(s, s2);
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        TextMenu.iconYOffset = 0;
        TextMenu.titleHeight = 0;
        repaintMode();
    }

    private static void updateCommands() {
        if (TextMenu.inputPos < 0) {
            GameControl.setSoftKeys(3);
        }
        else {
            GameControl.setSoftKeys(33);
        }
    }

    public static void showListWithIcon(final String[] items, final Font2 font, final Font2 selectedFont, final String s, final String s2, final Sprite icon, final int iconYOffset) {
        reset(0);
        TextMenu.items = items;
        TextMenu.selected = 0;
        TextMenu.cursorRow = 0;
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        if (selectedFont != null) {
            TextMenu.selectedFont = selectedFont;
        }
        if (icon != null) {
            TextMenu.icon = icon;
            TextMenu.titleHeight = TextMenu.font.height / 2;
            TextMenu.iconYOffset = iconYOffset;
        }
        else {
            TextMenu.iconYOffset = 0;
            TextMenu.titleHeight = 0;
        }
        setTitles(s, s2);
        repaintMode();
    }

    private static void setTitles(final String s, final String s2) {
        TextMenu.title = null;
        TextMenu.subtitle = null;
        if (s != null) {
            TextMenu.title = s.toCharArray();
        }
        if (s2 != null) {
            TextMenu.subtitle = s2.toCharArray();
        }
    }

    public static void showSingle(final String s, final Font2 font, final String s2, final String s3, final int textAlign) {
        reset(1);
        TextMenu.items = new String[] { s };
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        TextMenu.textAlign = textAlign;
        setTitles(s2, s3);
        repaintMode();
    }

    public static void showMessage(final String s, final String s2) {
        reset(2);
        TextMenu.itemValues = new int[] { 0, 1 };
        setTitles(s, s2);
        repaintMode();
        GameControl.setSoftKeys(0);
    }

    public static void showIcon(final Sprite icon, int n) {
        reset(3);
        TextMenu.icon = icon;
        if (n < 0) {
            n = Integer.MAX_VALUE;
        }
        TextMenu.itemValues = new int[] { n };
        GameControl.clearTriggered();
        GameControl.activeFlags = 0;
        repaintMode();
    }

    public static void showValues(final String[] items, final int[] itemValues, final Font2 font, final String s, final String s2) {
        reset(4);
        TextMenu.items = items;
        TextMenu.itemValues = itemValues;
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        setTitles(s, s2);
        repaintMode();
    }

    private static void repaintMode() {
        String text = null;
        switch (TextMenu.mode) {
            case 0: {
                text = buildItemText();
                break;
            }
            case 1: {
                text = TextMenu.items[0];
                break;
            }
            case 2: {
                layoutAndSize(TextMenu.width, TextMenu.height);
                break;
            }
            case 3: {
                layoutAndSize(TextMenu.icon.width, TextMenu.icon.height);
                break;
            }
            case 4: {
                text = buildValueText();
                break;
            }
        }
        if (text != null) {
            wrapText(text);
        }
    }

    private static String buildItemText() {
        final StringBuffer sb = new StringBuffer(500);
        for (int i = 0; i < TextMenu.items.length; ++i) {
            sb.append('\u000b').append(TextMenu.items[i]).append('\n');
        }
        return sb.toString();
    }

    private static String buildValueText() {
        final int a = TextMenu.font.charWidth(' ');
        final StringBuffer sb = new StringBuffer(500);
        final String[] array = new String[TextMenu.itemValues.length];
        int a2 = 0;
        for (int i = 0; i < TextMenu.itemValues.length; ++i) {
            array[i] = String.valueOf(i + 1);
            a2 = Math.max(a2, TextMenu.font.stringWidth(array[i]));
        }
        final int n = a2 + TextMenu.font.stringWidth(". ");
        for (int j = 0; j < TextMenu.itemValues.length; ++j) {
            final String value = String.valueOf(TextMenu.itemValues[j]);
            final int n2 = itemWidth() - 1 - n - TextMenu.font.stringWidth(TextMenu.items[j]) - TextMenu.font.stringWidth(value);
            int k = a2 - TextMenu.font.stringWidth(array[j]);
            while (--k >= 0) {
                sb.append('\u0002');
            }
            sb.append(array[j]).append(". ").append(TextMenu.items[j]);
            int n3 = n2 / a;
            int n4 = n2 - n3 * a;
            while (--n3 >= 0) {
                sb.append(' ');
            }
            while (--n4 >= 0) {
                sb.append('\u0002');
            }
            sb.append(value).append('\n');
        }
        return sb.toString();
    }

    private static void wrapText(final String s) {
        if (s == null) {
            return;
        }
        TextMenu.wrappedText = TextMenu.font.wrap(s, itemWidth());
        TextMenu.visibleRows = Math.min(TextMenu.wrappedText[1].length, visibleHeight() / lineHeight());
        TextMenu.maxScroll = TextMenu.wrappedText[1].length - TextMenu.visibleRows + 1;
        TextMenu.scrollOffset = 0;
        int n = 0;
        if ((TextMenu.layoutFlags & 0x40) != 0x0) {
            for (int i = 0; i < TextMenu.wrappedText[3].length; ++i) {
                n = Math.max(TextMenu.wrappedText[3][i], n);
            }
        }
        else {
            n = TextMenu.width;
        }
        final int n2 = TextMenu.visibleRows * lineHeight();
        layoutAndSize(n + 2 * TextMenu.padding + 4, n2 + 2 * TextMenu.padding);
    }

    public static int getSelected() {
        return TextMenu.selected;
    }

    public static String getSelectedItem() {
        String s = null;
        if (TextMenu.mode == 0) {
            s = TextMenu.items[TextMenu.selected];
        }
        return s;
    }

    public static void setSelected(final int selected) {
        if (TextMenu.mode == 0 || TextMenu.mode == 5) {
            TextMenu.selected = (selected + TextMenu.items.length) % TextMenu.items.length;
            TextMenu.cursorRow = TextMenu.selected - TextMenu.scrollOffset;
        }
    }

    private static void moveSelection(final int n) {
        setSelected(TextMenu.selected + n);
    }

    public static void setItems(final String[] items) {
        TextMenu.items = items;
        repaintMode();
    }

    public static boolean handleEvent(final int n, final int n2, final Object o) {
        if (!TextMenu.visible) {
            return false;
        }
        boolean b = false;
        switch (n) {
            case -2000000013: {
                repaintMode();
                b = true;
                break;
            }
            case -2000000010: {
                paint((Graphics)o);
                break;
            }
            case -2000000009: {
                handleKey(n2);
                break;
            }
            case -2000000008:
            case -2000000007: {
                reset(2000000000);
                break;
            }
            case -2000000003: {
                if (TextMenu.mode == 2) {
                    TextMenu.itemValues = (int[])o;
                    b = true;
                    break;
                }
                break;
            }
        }
        return b;
    }

    private static void handleKey(final int n) {
        if (TextMenu.pointerX != -1 && TextMenu.pointerY != -1) {
            if (TextMenu.mode == 0) {
                for (int i = 0; i < TextMenu.items.length; ++i) {
                    final int lastDrawX = TextMenu.lastDrawX;
                    final int padding = TextMenu.padding;
                    final int lastDrawY = TextMenu.lastDrawY;
                    final int padding2 = TextMenu.padding;
                    final int n2 = TextMenu.titleHeight / 2 + i * lineHeight();
                    if (TextMenu.pointerX >= lastDrawX + padding && TextMenu.pointerX <= lastDrawX + padding + itemWidth() && TextMenu.pointerY >= lastDrawY + padding2 + n2 && TextMenu.pointerY <= lastDrawY + padding2 + n2 + TextMenu.selectedFont.height) {
                        TextMenu.selected = i;
                        TextMenu.cursorRow = i;
                        if (TextMenu.icon == SceneController.menuPanel) {
                            final int a = TextMenu.selectedFont.charsWidth(TextMenu.items[i].toCharArray());
                            final int n3 = TextMenu.textX - (a >> 1);
                            final int a2 = TextMenu.selectedFont.substringWidth(TextMenu.items[0].toCharArray(), 0, 1);
                            if (TextMenu.pointerX <= n3 + a2) {
                                GameMIDletWSOP2.canvas.keyPressed(52);
                            }
                            else if (TextMenu.pointerX >= n3 + a - a2) {
                                GameMIDletWSOP2.canvas.keyPressed(54);
                            }
                            else {
                                GameMIDletWSOP2.canvas.keyPressed(53);
                            }
                        }
                        if (TextMenu.items[TextMenu.selected].charAt(0) != '\u003c') {
                            GameMIDletWSOP2.canvas.keyPressed(53);
                            break;
                        }
                        break;
                    }
                }
            }
            if (TextMenu.mode == 1 && TextMenu.pointerX >= 0 && TextMenu.pointerX <= GameControl.canvasWidth) {
                GameMIDletWSOP2.canvas.keyPressed(53);
                if (TextMenu.pointerY < GameControl.canvasHeight >> 1) {
                    GameMIDletWSOP2.canvas.keyPressed(50);
                }
                else if (TextMenu.pointerY > GameControl.canvasHeight >> 1) {
                    GameMIDletWSOP2.canvas.keyPressed(56);
                }
            }
            TextMenu.pointerY = -1;
            TextMenu.pointerX = -1;
            return;
        }
        else {
            final int heldKeys = GameControl.triggeredFlags;
            final boolean upPressed = GameControl.consumeFlag(256);
            final boolean downPressed = GameControl.consumeFlag(128);
            switch (TextMenu.mode) {
                case 0: {
                    if (upPressed) {
                        moveSelection(-1);
                    }
                    else {
                        if (!downPressed) {
                            break;
                        }
                        moveSelection(1);
                    }
                    if (TextMenu.selected - TextMenu.scrollOffset < TextMenu.visibleRows && TextMenu.selected >= TextMenu.scrollOffset) {
                        return;
                    }
                    // selection left the visible rows: scroll as in the text modes
                }
                case 1:
                case 4: {
                    if (upPressed) {
                        TextMenu.scrollOffset = Math.max(0, TextMenu.scrollOffset - 1);
                        return;
                    }
                    if (downPressed) {
                        TextMenu.scrollOffset = Math.min(TextMenu.scrollOffset + 1, TextMenu.maxScroll - 1);
                        return;
                    }
                    break;
                }
                case 3: {
                    if (!TimerBank.isActive(0)) {
                        TimerBank.start(0, TextMenu.itemValues[0]);
                        return;
                    }
                    if (TimerBank.tick(0, n) || heldKeys != 0) {
                        TextMenu.mode = -2000000000;
                        return;
                    }
                    break;
                }
                case 6: {
                    final int n2 = GameControl.activeFlags;
                    boolean b = false;
                    updateCommands();
                    if (n2 != 0) {
                        GameControl.activeFlags = 0;
                        TextMenu.lastChar = keyToChar(n2);
                        if (TextMenu.lastChar != ' ') {
                            if (++TextMenu.inputPos > 9) {
                                TextMenu.inputPos = 9;
                            }
                            TextMenu.nameBuffer[TextMenu.inputPos] = TextMenu.lastChar;
                        }
                        b = true;
                    }
                    if (SceneController.isExitRequested()) {
                        if (String.valueOf(GameControl.rightSoftLabel).trim().equals("DELETE".trim()) && TextMenu.inputPos >= 0) {
                            TextMenu.nameBuffer[TextMenu.inputPos] = ' ';
                            --TextMenu.inputPos;
                            updateCommands();
                        }
                        else {
                            SceneController.changeState(8);
                        }
                    }
                    if (b) {
                        updateCommands();
                        break;
                    }
                    break;
                }
            }
            return;
        }
    }

    // Maps the numeric key bits to their digit, or a space when no digit key is set.
    private static char keyToChar(final int n) {
        char c;
        if ((n & 0x100000) != 0x0) {
            c = '0';
        }
        else if ((n & 0x80000) != 0x0) {
            c = '1';
        }
        else if ((n & 0x40000) != 0x0) {
            c = '2';
        }
        else if ((n & 0x20000) != 0x0) {
            c = '3';
        }
        else if ((n & 0x10000) != 0x0) {
            c = '4';
        }
        else if ((n & 0x8000) != 0x0) {
            c = '5';
        }
        else if ((n & 0x4000) != 0x0) {
            c = '6';
        }
        else if ((n & 0x2000) != 0x0) {
            c = '7';
        }
        else if ((n & 0x1000) != 0x0) {
            c = '8';
        }
        else if ((n & 0x800) != 0x0) {
            c = '9';
        }
        else {
            c = ' ';
        }
        return c;
    }

    private static void paint(final Graphics graphics) {
        if (!TextMenu.dirty) {
            RandomUtil.sleep(85L);
        }
        else {
            final int x = TextMenu.x;
            final int y = TextMenu.y;
            final int width = TextMenu.width;
            final int height = TextMenu.height;
            final int n = height + TextMenu.anchor;
            int y2 = y;
            int y3 = y;
            if (TextMenu.font == null) {
                TextMenu.font = GameControl.whiteFont;
            }
            final int n2 = TextMenu.font.height + 2;
            int max = width;
            if (TextMenu.subtitle != null && TextMenu.subtitle.length > 0) {
                y3 -= n2;
                max = Math.max(max, TextMenu.font.charsWidth(TextMenu.subtitle));
            }
            if (TextMenu.title != null) {
                y2 = y3 - n2;
                max = Math.max(max, TextMenu.font.charsWidth(TextMenu.title));
            }
            final int n3 = max - width;
            if (GameControl.state == 2 || TextMenu.mode == 2) {
                graphics.setClip(x - n3 / 2, y2 - 2, width + n3, n + (y - y2) + 2);
            }
            if (GameControl.state != 1) {
                if (TextMenu.mode != 2 && GameStateMachine.getCurrentState() == 1) {
                    GameControl.setSoftKeys(0);
                    CribbageGame.drawBlinkText(graphics);
                }
                else if (GameControl.pendingEvent != 2000000001 && TextMenu.mode != 2 && SceneController.background != null) {
                    SceneController.background.draw(graphics, 0, 0);
                }
                else if (GameControl.state != 3 || SceneController.background == null) {
                    Background.clear(graphics, 0);
                }
            }
            if (GameControl.pendingEvent != 2000000001 && GameControl.state == 2 && GameStateMachine.getCurrentState() != 1) {
                graphics.setColor(15906560);
                graphics.drawRect(x - n3 / 2, y2 - 2, width + n3 - 1, n + (y - y2) - 1 + 2);
                graphics.setColor(16777215);
            }
            paintTitles(graphics, y2, y3);
            switch (TextMenu.mode) {
                case 0: {
                    paintItem(graphics, x, y, width);
                    TextMenu.lastDrawX = x;
                    TextMenu.lastDrawY = y;
                    paintWrapped(graphics, x, y, width, n);
                    break;
                }
                case 1:
                case 4: {
                    paintWrapped(graphics, x, y, width, n);
                    break;
                }
                case 2: {
                    graphics.setColor(15906560);
                    graphics.drawRect(x, y, width - 1, n - 1);
                    graphics.fillRect(x + 2, y + 2, (width - 4) * TextMenu.itemValues[0] / TextMenu.itemValues[1], n - 4);
                    TextMenu.dirty = true;
                    break;
                }
                case 3: {
                    Background.resetClip(graphics);
                    Background.clear(graphics, 16777215);
                    TextMenu.icon.draw(graphics, x, y, 20);
                    break;
                }
                case 5: {
                    paintItems(graphics, x, y, width);
                    break;
                }
                case 6: {
                    paintSingle(graphics, x, y);
                    break;
                }
            }
        }
        if (GameControl.state != 2) {
            Background.resetClip(graphics);
        }
    }

    private static void paintTitles(final Graphics graphics, final int n, final int n2) {
        if (TextMenu.title != null) {
            TextMenu.font.drawChars(graphics, TextMenu.title, GameControl.canvasWidth / 2, n, 17);
        }
        if (TextMenu.subtitle != null && TextMenu.subtitle.length > 0) {
            TextMenu.font.drawChars(graphics, TextMenu.subtitle, GameControl.canvasWidth / 2, n2, 17);
        }
    }

    private static void paintItem(final Graphics graphics, final int n, final int n2, final int n3) {
        graphics.setColor(180, 0, 0);
        if (TextMenu.icon == null) {
            graphics.fillRect(((TextMenu.maxScroll <= 1) ? n + 2 : n) + TextMenu.padding, n2 + TextMenu.padding + TextMenu.titleHeight / 2 + TextMenu.cursorRow * lineHeight(), itemWidth(), TextMenu.selectedFont.height);
        }
        else {
            TextMenu.icon.draw(graphics, n + (n3 - TextMenu.icon.width) / 2, n2 + TextMenu.padding + TextMenu.titleHeight / 2 + TextMenu.cursorRow * lineHeight() - ((TextMenu.icon.height - TextMenu.font.height) / 2 + TextMenu.iconYOffset));
        }
    }

    private static void paintItems(final Graphics graphics, final int n, int n2, final int n3) {
        graphics.setColor(180, 0, 0);
        for (int i = 0; i < TextMenu.items.length; ++i) {
            if (TextMenu.selected == i) {
                TextMenu.selectedFont.drawString(graphics, TextMenu.items[i], n + 25, n2, 20);
                int n4;
                if (TextMenu.icon != null) {
                    n4 = n2 + TextMenu.icon.height / 2;
                    TextMenu.icon.draw(graphics, n, n4 + 2 - TextMenu.icon.height / 2);
                }
                else {
                    n4 = n2 + (TextMenu.selectedFont.height + 5);
                    graphics.fillRect(n, n4 - 2, n3, TextMenu.selectedFont.height + 5);
                }
                if (TextMenu.nameBuffer.length > 0) {
                    TextMenu.selectedFont.drawString(graphics, String.valueOf(TextMenu.nameBuffer), n + 25, n4, 20);
                }
                int n5;
                if (TextMenu.inputPos >= 0) {
                    n5 = TextMenu.selectedFont.stringWidth(String.valueOf(TextMenu.nameBuffer).trim()) + 2 + n + 25;
                }
                else {
                    n5 = n + 25 + 2;
                }
                graphics.setColor(16777215);
                graphics.drawLine(n5, n4, n5, n4 + TextMenu.selectedFont.height);
                if (TextMenu.icon != null) {
                    n2 = n4 + TextMenu.icon.height / 2;
                }
                else {
                    n2 = n4 + (TextMenu.selectedFont.height + 5);
                }
            }
            else {
                TextMenu.font.drawString(graphics, TextMenu.items[i], n + 25, n2, 20);
                int n6;
                if (TextMenu.icon != null) {
                    n6 = n2 + TextMenu.icon.height / 2;
                }
                else {
                    n6 = n2 + (TextMenu.font.height + 5);
                }
                if (TextMenu.itemHints[i] != null) {
                    TextMenu.font.drawString(graphics, TextMenu.itemHints[i], n + 25, n6, 20);
                }
                if (TextMenu.icon != null) {
                    n2 = n6 + TextMenu.icon.height / 2;
                }
                else {
                    n2 = n6 + (TextMenu.font.height + 5);
                }
            }
        }
    }

    private static void paintSingle(final Graphics graphics, final int n, final int n2) {
        graphics.setColor(180, 0, 0);
        TextMenu.selectedFont.drawString(graphics, TextMenu.items[0], n + 25, n2, 20);
        final int n3 = n2 + (TextMenu.selectedFont.height + 5);
        if (TextMenu.nameBuffer.length > 0) {
            TextMenu.selectedFont.drawString(graphics, String.valueOf(TextMenu.nameBuffer), n + 25, n3, 20);
        }
        int n4;
        if (TextMenu.inputPos >= 0) {
            n4 = TextMenu.selectedFont.stringWidth(String.valueOf(TextMenu.nameBuffer).trim()) + 2 + n + 25;
        }
        else {
            n4 = n + 25 + 2;
        }
        graphics.setColor(16777215);
        graphics.drawLine(n4, n3, n4, n3 + TextMenu.selectedFont.height);
    }

    private static void paintWrapped(final Graphics graphics, int n, final int n2, final int n3, final int n4) {
        if (TextMenu.wrappedText == null) {
            return;
        }
        if (TextMenu.maxScroll > 1) {
            final int n5 = 0;
            final int visibleHeight = visibleHeight();
            final int max = Math.max(10, visibleHeight / TextMenu.maxScroll);
            final int n6 = n + n3 - TextMenu.padding - 4 + 1;
            final int n7 = n2 + TextMenu.padding + (visibleHeight - max) * 100 * TextMenu.scrollOffset / (TextMenu.maxScroll - 1) / 100;
            final int color = graphics.getColor();
            graphics.setColor(150, 150, 150);
            graphics.fillRect(n6, n2 + TextMenu.padding, 3, visibleHeight);
            graphics.setColor(16777215);
            graphics.fillRect(n6, n7, 3, max);
            graphics.setColor(0);
            graphics.drawRect(n6, n7, 3, max);
            graphics.setColor(color);
        }
        else {
            n += 2;
        }
        int n8 = n2 + TextMenu.padding;
        for (int i = TextMenu.scrollOffset; i < TextMenu.scrollOffset + TextMenu.visibleRows; ++i) {
            Font2 font2 = TextMenu.font;
            int textAlign = TextMenu.textAlign;
            int n9 = 0;
            int n10 = n + TextMenu.padding;
            if ((TextMenu.textAlign & 0x1) == 0x1) {
                n10 = n + n3 / 2 - 2 * (n3 % 2);
            }
            else if ((TextMenu.textAlign & 0x8) == 0x8) {
                n10 += itemWidth();
            }
            // a leading control character selects centered or right-aligned drawing for the line
            switch (TextMenu.wrappedText[0][TextMenu.wrappedText[1][i]]) {
                case '\u000b': {
                    textAlign = 17;
                    n10 = n + n3 / 2 - 2 * (n3 % 2);
                    n9 = 1;
                    break;
                }
                case '\f': {
                    textAlign = 24;
                    n10 += itemWidth();
                    n9 = 1;
                    break;
                }
            }
            if (TextMenu.selected == i) {
                font2 = TextMenu.selectedFont;
            }
            font2.drawChars(graphics, TextMenu.wrappedText[0], TextMenu.wrappedText[1][i] + n9, TextMenu.wrappedText[2][i] - n9, n10, n8 + TextMenu.titleHeight / 2, n, n2, n3, n4, textAlign);
            TextMenu.textX = n10;
            n8 += lineHeight();
        }
    }

    private static int itemWidth() {
        return TextMenu.width - 2 * TextMenu.padding - 4;
    }

    private static int visibleHeight() {
        final int n = TextMenu.height - 2 * TextMenu.padding;
        return n;
    }

    private static int lineHeight() {
        return TextMenu.font.height + TextMenu.titleHeight - 0;
    }

    public static void show(final int x, final int y, final int width, final int height, final int layoutFlags, final int anchor) {
        TextMenu.x = x;
        TextMenu.y = y;
        TextMenu.width = width;
        TextMenu.height = height;
        TextMenu.layoutFlags = layoutFlags;
        layoutAxis(TextMenu.x, TextMenu.width, GameControl.canvasWidth, (layoutFlags & 0x10) != 0x0, (layoutFlags & 0x2) != 0x0, (layoutFlags & 0x100) != 0x0, (layoutFlags & 0x40) != 0x0);
        TextMenu.x = TextMenu.layoutResult[0];
        TextMenu.width = TextMenu.layoutResult[1];
        layoutAxis(TextMenu.y, TextMenu.height, GameControl.canvasHeight, (layoutFlags & 0x20) != 0x0, (layoutFlags & 0x8) != 0x0, (layoutFlags & 0x200) != 0x0, (layoutFlags & 0x80) != 0x0);
        TextMenu.y = TextMenu.layoutResult[0];
        TextMenu.height = TextMenu.layoutResult[1];
        TextMenu.anchor = anchor;
        handleEvent(-2000000013, 0, null);
    }

    private static void layoutAndSize(final int n, final int n2) {
        layoutSize(TextMenu.x, TextMenu.width, n, (TextMenu.layoutFlags & 0x10) != 0x0, (TextMenu.layoutFlags & 0x2) != 0x0, (TextMenu.layoutFlags & 0x40) != 0x0);
        TextMenu.x = TextMenu.layoutResult[0];
        TextMenu.width = TextMenu.layoutResult[1];
        layoutSize(TextMenu.y, TextMenu.height, n2, (TextMenu.layoutFlags & 0x20) != 0x0, (TextMenu.layoutFlags & 0x8) != 0x0, (TextMenu.layoutFlags & 0x80) != 0x0);
        TextMenu.y = TextMenu.layoutResult[0];
        TextMenu.height = TextMenu.layoutResult[1];
        TextMenu.layoutFlags = 0;
    }

    private static void layoutAxis(final int n, int n2, final int n3, final boolean b, final boolean b2, final boolean b3, final boolean b4) {
        int n4 = n;
        int n5 = n2;
        if (b3 || b4) {
            if (b) {
                n5 = n3;
            }
            else if (b2) {
                n5 = n4;
            }
            else {
                n5 = n3 - n4;
            }
        }
        if (b) {
            n4 -= n5 / 2;
        }
        else if (b2) {
            n4 -= n5;
        }
        TextMenu.layoutResult[0] = n4;
        TextMenu.layoutResult[1] = n5;
    }

    private static void layoutSize(final int n, final int n2, final int n3, final boolean b, final boolean b2, final boolean b3) {
        int n4 = n;
        int n5 = n2;
        if (b3) {
            if (b) {
                n4 += (n2 - n3) / 2;
            }
            else if (b2) {
                n4 += n2 - n3;
            }
            n5 = n3;
        }
        TextMenu.layoutResult[0] = n4;
        TextMenu.layoutResult[1] = n5;
    }
}
