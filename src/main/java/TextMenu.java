import javax.microedition.lcdui.Canvas;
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
    public static int extraHeight;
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
    public static int lastLineX;
    private static int maxScroll;
    private static int scrollOffset;
    private static int rowSpacing;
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

    private static void reset(final int mode) {
        TextMenu.mode = mode;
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

    public static void showList(final String[] items, final Font2 font, final String title, final String subtitle) {
        reset(6);
        if (TextMenu.itemHints == null) {
            TextMenu.itemHints = new String[items.length];
            TextMenu.selected = 0;
        }
        TextMenu.items = items;
        setTitles(title, subtitle);
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        TextMenu.iconYOffset = 0;
        TextMenu.rowSpacing = 0;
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

    public static void showListWithIcon(final String[] items, final Font2 font, final Font2 selectedFont, final String title, final String subtitle, final Sprite icon, final int iconYOffset) {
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
            TextMenu.rowSpacing = TextMenu.font.height / 2;
            TextMenu.iconYOffset = iconYOffset;
        }
        else {
            TextMenu.iconYOffset = 0;
            TextMenu.rowSpacing = 0;
        }
        setTitles(title, subtitle);
        repaintMode();
    }

    private static void setTitles(final String title, final String subtitle) {
        TextMenu.title = null;
        TextMenu.subtitle = null;
        if (title != null) {
            TextMenu.title = title.toCharArray();
        }
        if (subtitle != null) {
            TextMenu.subtitle = subtitle.toCharArray();
        }
    }

    public static void showSingle(final String text, final Font2 font, final String title, final String subtitle, final int textAlign) {
        reset(1);
        TextMenu.items = new String[] { text };
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        TextMenu.textAlign = textAlign;
        setTitles(title, subtitle);
        repaintMode();
    }

    public static void showMessage(final String title, final String subtitle) {
        reset(2);
        TextMenu.itemValues = new int[] { 0, 1 };
        setTitles(title, subtitle);
        repaintMode();
        GameControl.setSoftKeys(0);
    }

    public static void showIcon(final Sprite icon, int duration) {
        reset(3);
        TextMenu.icon = icon;
        if (duration < 0) {
            duration = Integer.MAX_VALUE;
        }
        TextMenu.itemValues = new int[] { duration };
        GameControl.clearTriggered();
        GameControl.activeFlags = 0;
        repaintMode();
    }

    public static void showValues(final String[] items, final int[] itemValues, final Font2 font, final String title, final String subtitle) {
        reset(4);
        TextMenu.items = items;
        TextMenu.itemValues = itemValues;
        TextMenu.font = font;
        TextMenu.selectedFont = TextMenu.font;
        setTitles(title, subtitle);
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
        final int spaceWidth = TextMenu.font.charWidth(' ');
        final StringBuffer sb = new StringBuffer(500);
        final String[] numbers = new String[TextMenu.itemValues.length];
        int numberWidth = 0;
        for (int i = 0; i < TextMenu.itemValues.length; ++i) {
            numbers[i] = String.valueOf(i + 1);
            numberWidth = Math.max(numberWidth, TextMenu.font.stringWidth(numbers[i]));
        }
        final int prefixWidth = numberWidth + TextMenu.font.stringWidth(". ");
        for (int j = 0; j < TextMenu.itemValues.length; ++j) {
            final String value = String.valueOf(TextMenu.itemValues[j]);
            final int gapWidth = itemWidth() - 1 - prefixWidth - TextMenu.font.stringWidth(TextMenu.items[j]) - TextMenu.font.stringWidth(value);
            int k = numberWidth - TextMenu.font.stringWidth(numbers[j]);
            while (--k >= 0) {
                sb.append('\u0002');
            }
            sb.append(numbers[j]).append(". ").append(TextMenu.items[j]);
            int spaces = gapWidth / spaceWidth;
            int extraPixels = gapWidth - spaces * spaceWidth;
            while (--spaces >= 0) {
                sb.append(' ');
            }
            while (--extraPixels >= 0) {
                sb.append('\u0002');
            }
            sb.append(value).append('\n');
        }
        return sb.toString();
    }

    private static void wrapText(final String text) {
        if (text == null) {
            return;
        }
        TextMenu.wrappedText = TextMenu.font.wrap(text, itemWidth());
        TextMenu.visibleRows = Math.min(TextMenu.wrappedText[1].length, visibleHeight() / lineHeight());
        TextMenu.maxScroll = TextMenu.wrappedText[1].length - TextMenu.visibleRows + 1;
        TextMenu.scrollOffset = 0;
        int textWidth = 0;
        if ((TextMenu.layoutFlags & 0x40) != 0x0) {
            for (int i = 0; i < TextMenu.wrappedText[3].length; ++i) {
                textWidth = Math.max(TextMenu.wrappedText[3][i], textWidth);
            }
        }
        else {
            textWidth = TextMenu.width;
        }
        final int textHeight = TextMenu.visibleRows * lineHeight();
        layoutAndSize(textWidth + 2 * TextMenu.padding + 4, textHeight + 2 * TextMenu.padding);
    }

    public static int getSelected() {
        return TextMenu.selected;
    }

    public static String getSelectedItem() {
        String item = null;
        if (TextMenu.mode == 0) {
            item = TextMenu.items[TextMenu.selected];
        }
        return item;
    }

    public static void setSelected(final int selected) {
        if (TextMenu.mode == 0 || TextMenu.mode == 5) {
            TextMenu.selected = (selected + TextMenu.items.length) % TextMenu.items.length;
            TextMenu.cursorRow = TextMenu.selected - TextMenu.scrollOffset;
        }
    }

    private static void moveSelection(final int step) {
        setSelected(TextMenu.selected + step);
    }

    public static void setItems(final String[] items) {
        TextMenu.items = items;
        repaintMode();
    }

    public static boolean handleEvent(final int event, final int param, final Object data) {
        if (!TextMenu.visible) {
            return false;
        }
        boolean consumed = false;
        switch (event) {
            case -2000000013: {
                repaintMode();
                consumed = true;
                break;
            }
            case -2000000010: {
                paint((Graphics)data);
                break;
            }
            case -2000000009: {
                handleKey(param);
                break;
            }
            case -2000000008:
            case -2000000007: {
                reset(2000000000);
                break;
            }
            case -2000000003: {
                if (TextMenu.mode == 2) {
                    TextMenu.itemValues = (int[])data;
                    consumed = true;
                    break;
                }
                break;
            }
        }
        return consumed;
    }

    private static void handleKey(final int elapsed) {
        if (TextMenu.pointerX != -1 && TextMenu.pointerY != -1) {
            if (TextMenu.mode == 0) {
                for (int i = 0; i < TextMenu.items.length; ++i) {
                    final int lastDrawX = TextMenu.lastDrawX;
                    final int padding = TextMenu.padding;
                    final int lastDrawY = TextMenu.lastDrawY;
                    final int padding2 = TextMenu.padding;
                    final int rowTop = TextMenu.rowSpacing / 2 + i * lineHeight();
                    if (TextMenu.pointerX >= lastDrawX + padding && TextMenu.pointerX <= lastDrawX + padding + itemWidth() && TextMenu.pointerY >= lastDrawY + padding2 + rowTop && TextMenu.pointerY <= lastDrawY + padding2 + rowTop + TextMenu.selectedFont.height) {
                        TextMenu.selected = i;
                        TextMenu.cursorRow = i;
                        if (TextMenu.icon == SceneController.menuPanel) {
                            final int textWidth = TextMenu.selectedFont.charsWidth(TextMenu.items[i].toCharArray());
                            final int textLeft = TextMenu.lastLineX - (textWidth >> 1);
                            final int arrowWidth = TextMenu.selectedFont.substringWidth(TextMenu.items[0].toCharArray(), 0, 1);
                            if (TextMenu.pointerX <= textLeft + arrowWidth) {
                                GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM4);
                            }
                            else if (TextMenu.pointerX >= textLeft + textWidth - arrowWidth) {
                                GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM6);
                            }
                            else {
                                GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM5);
                            }
                        }
                        if (TextMenu.items[TextMenu.selected].charAt(0) != '<') {
                            GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM5);
                            break;
                        }
                        break;
                    }
                }
            }
            if (TextMenu.mode == 1 && TextMenu.pointerX >= 0 && TextMenu.pointerX <= GameControl.canvasWidth) {
                GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM5);
                if (TextMenu.pointerY < GameControl.canvasHeight >> 1) {
                    GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM2);
                }
                else if (TextMenu.pointerY > GameControl.canvasHeight >> 1) {
                    GameMIDletWSOP2.canvas.keyPressed(Canvas.KEY_NUM8);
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
                    if (TimerBank.tick(0, elapsed) || heldKeys != 0) {
                        TextMenu.mode = -2000000000;
                        return;
                    }
                    break;
                }
                case 6: {
                    final int keys = GameControl.activeFlags;
                    boolean typed = false;
                    updateCommands();
                    if (keys != 0) {
                        GameControl.activeFlags = 0;
                        TextMenu.lastChar = keyToChar(keys);
                        if (TextMenu.lastChar != ' ') {
                            if (++TextMenu.inputPos > 9) {
                                TextMenu.inputPos = 9;
                            }
                            TextMenu.nameBuffer[TextMenu.inputPos] = TextMenu.lastChar;
                        }
                        typed = true;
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
                    if (typed) {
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
    private static char keyToChar(final int keys) {
        char c;
        if ((keys & 0x100000) != 0x0) {
            c = '0';
        }
        else if ((keys & 0x80000) != 0x0) {
            c = '1';
        }
        else if ((keys & 0x40000) != 0x0) {
            c = '2';
        }
        else if ((keys & 0x20000) != 0x0) {
            c = '3';
        }
        else if ((keys & 0x10000) != 0x0) {
            c = '4';
        }
        else if ((keys & 0x8000) != 0x0) {
            c = '5';
        }
        else if ((keys & 0x4000) != 0x0) {
            c = '6';
        }
        else if ((keys & 0x2000) != 0x0) {
            c = '7';
        }
        else if ((keys & 0x1000) != 0x0) {
            c = '8';
        }
        else if ((keys & 0x800) != 0x0) {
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
            final int frameHeight = height + TextMenu.extraHeight;
            int titleY = y;
            int subtitleY = y;
            if (TextMenu.font == null) {
                TextMenu.font = GameControl.whiteFont;
            }
            final int titleLineHeight = TextMenu.font.height + 2;
            int widest = width;
            if (TextMenu.subtitle != null && TextMenu.subtitle.length > 0) {
                subtitleY -= titleLineHeight;
                widest = Math.max(widest, TextMenu.font.charsWidth(TextMenu.subtitle));
            }
            if (TextMenu.title != null) {
                titleY = subtitleY - titleLineHeight;
                widest = Math.max(widest, TextMenu.font.charsWidth(TextMenu.title));
            }
            final int extraWidth = widest - width;
            if (GameControl.state == 2 || TextMenu.mode == 2) {
                graphics.setClip(x - extraWidth / 2, titleY - 2, width + extraWidth, frameHeight + (y - titleY) + 2);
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
                graphics.drawRect(x - extraWidth / 2, titleY - 2, width + extraWidth - 1, frameHeight + (y - titleY) - 1 + 2);
                graphics.setColor(16777215);
            }
            paintTitles(graphics, titleY, subtitleY);
            switch (TextMenu.mode) {
                case 0: {
                    paintItem(graphics, x, y, width);
                    TextMenu.lastDrawX = x;
                    TextMenu.lastDrawY = y;
                    paintWrapped(graphics, x, y, width, frameHeight);
                    break;
                }
                case 1:
                case 4: {
                    paintWrapped(graphics, x, y, width, frameHeight);
                    break;
                }
                case 2: {
                    graphics.setColor(15906560);
                    graphics.drawRect(x, y, width - 1, frameHeight - 1);
                    graphics.fillRect(x + 2, y + 2, (width - 4) * TextMenu.itemValues[0] / TextMenu.itemValues[1], frameHeight - 4);
                    TextMenu.dirty = true;
                    break;
                }
                case 3: {
                    Background.resetClip(graphics);
                    Background.clear(graphics, 16777215);
                    TextMenu.icon.draw(graphics, x, y, Graphics.TOP | Graphics.LEFT);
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

    private static void paintTitles(final Graphics graphics, final int titleY, final int subtitleY) {
        if (TextMenu.title != null) {
            TextMenu.font.drawChars(graphics, TextMenu.title, GameControl.canvasWidth / 2, titleY, Graphics.TOP | Graphics.HCENTER);
        }
        if (TextMenu.subtitle != null && TextMenu.subtitle.length > 0) {
            TextMenu.font.drawChars(graphics, TextMenu.subtitle, GameControl.canvasWidth / 2, subtitleY, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void paintItem(final Graphics graphics, final int x, final int y, final int width) {
        graphics.setColor(180, 0, 0);
        if (TextMenu.icon == null) {
            graphics.fillRect(((TextMenu.maxScroll <= 1) ? x + 2 : x) + TextMenu.padding, y + TextMenu.padding + TextMenu.rowSpacing / 2 + TextMenu.cursorRow * lineHeight(), itemWidth(), TextMenu.selectedFont.height);
        }
        else {
            TextMenu.icon.draw(graphics, x + (width - TextMenu.icon.width) / 2, y + TextMenu.padding + TextMenu.rowSpacing / 2 + TextMenu.cursorRow * lineHeight() - ((TextMenu.icon.height - TextMenu.font.height) / 2 + TextMenu.iconYOffset));
        }
    }

    private static void paintItems(final Graphics graphics, final int x, int y, final int width) {
        graphics.setColor(180, 0, 0);
        for (int i = 0; i < TextMenu.items.length; ++i) {
            if (TextMenu.selected == i) {
                TextMenu.selectedFont.drawString(graphics, TextMenu.items[i], x + 25, y, Graphics.TOP | Graphics.LEFT);
                int inputY;
                if (TextMenu.icon != null) {
                    inputY = y + TextMenu.icon.height / 2;
                    TextMenu.icon.draw(graphics, x, inputY + 2 - TextMenu.icon.height / 2);
                }
                else {
                    inputY = y + (TextMenu.selectedFont.height + 5);
                    graphics.fillRect(x, inputY - 2, width, TextMenu.selectedFont.height + 5);
                }
                if (TextMenu.nameBuffer.length > 0) {
                    TextMenu.selectedFont.drawString(graphics, String.valueOf(TextMenu.nameBuffer), x + 25, inputY, Graphics.TOP | Graphics.LEFT);
                }
                int cursorX;
                if (TextMenu.inputPos >= 0) {
                    cursorX = TextMenu.selectedFont.stringWidth(String.valueOf(TextMenu.nameBuffer).trim()) + 2 + x + 25;
                }
                else {
                    cursorX = x + 25 + 2;
                }
                graphics.setColor(16777215);
                graphics.drawLine(cursorX, inputY, cursorX, inputY + TextMenu.selectedFont.height);
                if (TextMenu.icon != null) {
                    y = inputY + TextMenu.icon.height / 2;
                }
                else {
                    y = inputY + (TextMenu.selectedFont.height + 5);
                }
            }
            else {
                TextMenu.font.drawString(graphics, TextMenu.items[i], x + 25, y, Graphics.TOP | Graphics.LEFT);
                int hintY;
                if (TextMenu.icon != null) {
                    hintY = y + TextMenu.icon.height / 2;
                }
                else {
                    hintY = y + (TextMenu.font.height + 5);
                }
                if (TextMenu.itemHints[i] != null) {
                    TextMenu.font.drawString(graphics, TextMenu.itemHints[i], x + 25, hintY, Graphics.TOP | Graphics.LEFT);
                }
                if (TextMenu.icon != null) {
                    y = hintY + TextMenu.icon.height / 2;
                }
                else {
                    y = hintY + (TextMenu.font.height + 5);
                }
            }
        }
    }

    private static void paintSingle(final Graphics graphics, final int x, final int y) {
        graphics.setColor(180, 0, 0);
        TextMenu.selectedFont.drawString(graphics, TextMenu.items[0], x + 25, y, Graphics.TOP | Graphics.LEFT);
        final int inputY = y + (TextMenu.selectedFont.height + 5);
        if (TextMenu.nameBuffer.length > 0) {
            TextMenu.selectedFont.drawString(graphics, String.valueOf(TextMenu.nameBuffer), x + 25, inputY, Graphics.TOP | Graphics.LEFT);
        }
        int cursorX;
        if (TextMenu.inputPos >= 0) {
            cursorX = TextMenu.selectedFont.stringWidth(String.valueOf(TextMenu.nameBuffer).trim()) + 2 + x + 25;
        }
        else {
            cursorX = x + 25 + 2;
        }
        graphics.setColor(16777215);
        graphics.drawLine(cursorX, inputY, cursorX, inputY + TextMenu.selectedFont.height);
    }

    private static void paintWrapped(final Graphics graphics, int x, final int y, final int width, final int height) {
        if (TextMenu.wrappedText == null) {
            return;
        }
        if (TextMenu.maxScroll > 1) {
            final int visibleHeight = visibleHeight();
            final int thumbHeight = Math.max(10, visibleHeight / TextMenu.maxScroll);
            final int barX = x + width - TextMenu.padding - 4 + 1;
            final int thumbY = y + TextMenu.padding + (visibleHeight - thumbHeight) * 100 * TextMenu.scrollOffset / (TextMenu.maxScroll - 1) / 100;
            final int color = graphics.getColor();
            graphics.setColor(150, 150, 150);
            graphics.fillRect(barX, y + TextMenu.padding, 3, visibleHeight);
            graphics.setColor(16777215);
            graphics.fillRect(barX, thumbY, 3, thumbHeight);
            graphics.setColor(0);
            graphics.drawRect(barX, thumbY, 3, thumbHeight);
            graphics.setColor(color);
        }
        else {
            x += 2;
        }
        int lineY = y + TextMenu.padding;
        for (int i = TextMenu.scrollOffset; i < TextMenu.scrollOffset + TextMenu.visibleRows; ++i) {
            Font2 lineFont = TextMenu.font;
            int textAlign = TextMenu.textAlign;
            int skip = 0;
            int lineX = x + TextMenu.padding;
            if ((TextMenu.textAlign & 0x1) == 0x1) {
                lineX = x + width / 2 - 2 * (width % 2);
            }
            else if ((TextMenu.textAlign & 0x8) == 0x8) {
                lineX += itemWidth();
            }
            // a leading control character selects centered or right-aligned drawing for the line
            switch (TextMenu.wrappedText[0][TextMenu.wrappedText[1][i]]) {
                case '\u000b': {
                    textAlign = Graphics.TOP | Graphics.HCENTER;
                    lineX = x + width / 2 - 2 * (width % 2);
                    skip = 1;
                    break;
                }
                case '\f': {
                    textAlign = Graphics.TOP | Graphics.RIGHT;
                    lineX += itemWidth();
                    skip = 1;
                    break;
                }
            }
            if (TextMenu.selected == i) {
                lineFont = TextMenu.selectedFont;
            }
            lineFont.drawChars(graphics, TextMenu.wrappedText[0], TextMenu.wrappedText[1][i] + skip, TextMenu.wrappedText[2][i] - skip, lineX, lineY + TextMenu.rowSpacing / 2, x, y, width, height, textAlign);
            TextMenu.lastLineX = lineX;
            lineY += lineHeight();
        }
    }

    private static int itemWidth() {
        return TextMenu.width - 2 * TextMenu.padding - 4;
    }

    private static int visibleHeight() {
        return TextMenu.height - 2 * TextMenu.padding;
    }

    private static int lineHeight() {
        return TextMenu.font.height + TextMenu.rowSpacing;
    }

    public static void show(final int x, final int y, final int width, final int height, final int layoutFlags, final int extraHeight) {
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
        TextMenu.extraHeight = extraHeight;
        handleEvent(-2000000013, 0, null);
    }

    private static void layoutAndSize(final int contentWidth, final int contentHeight) {
        layoutSize(TextMenu.x, TextMenu.width, contentWidth, (TextMenu.layoutFlags & 0x10) != 0x0, (TextMenu.layoutFlags & 0x2) != 0x0, (TextMenu.layoutFlags & 0x40) != 0x0);
        TextMenu.x = TextMenu.layoutResult[0];
        TextMenu.width = TextMenu.layoutResult[1];
        layoutSize(TextMenu.y, TextMenu.height, contentHeight, (TextMenu.layoutFlags & 0x20) != 0x0, (TextMenu.layoutFlags & 0x8) != 0x0, (TextMenu.layoutFlags & 0x80) != 0x0);
        TextMenu.y = TextMenu.layoutResult[0];
        TextMenu.height = TextMenu.layoutResult[1];
        TextMenu.layoutFlags = 0;
    }

    private static void layoutAxis(final int pos, int size, final int screenSize, final boolean centered, final boolean fromEnd, final boolean fill, final boolean fitContent) {
        int start = pos;
        int length = size;
        if (fill || fitContent) {
            if (centered) {
                length = screenSize;
            }
            else if (fromEnd) {
                length = start;
            }
            else {
                length = screenSize - start;
            }
        }
        if (centered) {
            start -= length / 2;
        }
        else if (fromEnd) {
            start -= length;
        }
        TextMenu.layoutResult[0] = start;
        TextMenu.layoutResult[1] = length;
    }

    private static void layoutSize(final int pos, final int size, final int contentSize, final boolean centered, final boolean fromEnd, final boolean fitContent) {
        int start = pos;
        int length = size;
        if (fitContent) {
            if (centered) {
                start += (size - contentSize) / 2;
            }
            else if (fromEnd) {
                start += size - contentSize;
            }
            length = contentSize;
        }
        TextMenu.layoutResult[0] = start;
        TextMenu.layoutResult[1] = length;
    }
}
