import javax.microedition.lcdui.Graphics;

public final class OptionListScreen {
	public static char inputChars[] = new char[15];
	private static ResourceNames font, selectedFont;
	private static String[] items;
	private static int[] itemTypes;
	public static String[] itemValues;
	private static int[] itemIndices;
	public static int mode;
	private static char titleChars[], subtitleChars[];
	private static int flags;
	private static Sprite cursorImage = null;
	private static int iconOffsetY = 0;
	private static int areaX;
	private static int areaY;
	private static int areaWidth;
	private static int areaHeight;
	private static int layoutFlags;
	private static int clipOffset;
	public static boolean visible;
	private static int[] layoutResult = new int[2];
	public static int selectedIndex;
	private static int selectedOffset;
	public static int savedSelectedIndex;
	private static char[][] wrappedLines;
	private static int visibleLineCount;
	private static int pageCount;
	private static int scrollTop;
	private static int lineOffset;
	public static boolean dirty = true;
	private static int idleTicks = 0;
	private static int lastKey;
	private static int charIndex = -1;
	private static int charGroup;
	private static final char[][] keyChars = { { '0' }, { '1' }, { 'a', 'b', 'c', '2' }, { 'd', 'e', 'f', '3' },
			{ 'g', 'h', 'i', '4' }, { 'j', 'k', 'l', '5' }, { 'm', 'n', 'o', '6' }, { 'p', 'q', 'r', 's', '7' },
			{ 't', 'u', 'v', '8' }, { 'w', 'x', 'y', 'z', '9' } };
	private static int caretPos = -1;
	public static int guardKeyA = 0xBD9B;
	public static int guardKeyB = 0x8D8E;

	private static void setMode(final int mode) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return;
		}

		OptionListScreen.mode = mode;
		areaX = 0;
		areaY = 0;
		areaWidth = GameControl.canvasWidth;
		areaHeight = GameControl.canvasHeight;
		layoutFlags = 0;
		visible = true;
		cursorImage = null;
		items = null;
		wrappedLines = null;
		setTitles(null, null);
	}

	public static void initWithIndices(final String[] items, final int[] itemTypes, final ResourceNames font,
			final ResourceNames selectedFont, final String title, final String subtitle, final Sprite cursorImage,
			final int iconOffsetY) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		setMode(5);
		OptionListScreen.itemTypes = itemTypes;
		if (itemValues == null) {
			itemValues = new String[items.length];
			selectedIndex = 0;
		} else {
			selectedIndex = savedSelectedIndex;
		}
		OptionListScreen.items = items;
		setTitles(title, subtitle);
		OptionListScreen.font = font;
		OptionListScreen.selectedFont = font;
		if (selectedFont != null) {
			OptionListScreen.selectedFont = selectedFont;
		}

		if (cursorImage != null) {
			OptionListScreen.cursorImage = cursorImage;
			lineOffset = OptionListScreen.font.lineHeight / 2;
			OptionListScreen.iconOffsetY = 3;
		} else {
			OptionListScreen.iconOffsetY = 0;
			lineOffset = 0;
		}
		updateContent();
	}

	public static void initWithOffset(final String[] items, final ResourceNames font, final ResourceNames selectedFont,
			final String title, final String subtitle, final Sprite cursorImage, final int iconOffsetY) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return;
		}

		setMode(0);
		OptionListScreen.items = items;
		selectedIndex = 0;
		selectedOffset = 0;
		OptionListScreen.font = font;
		OptionListScreen.selectedFont = font;
		if (selectedFont != null) {
			OptionListScreen.selectedFont = selectedFont;
		}
		if (cursorImage != null) {
			OptionListScreen.cursorImage = cursorImage;
			lineOffset = OptionListScreen.font.lineHeight / 2;
			OptionListScreen.iconOffsetY = iconOffsetY;
		} else {
			OptionListScreen.iconOffsetY = 0;
			lineOffset = 0;
		}
		setTitles(title, subtitle);
		updateContent();
	}

	private static void setTitles(final String title, final String subtitle) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		titleChars = null;
		subtitleChars = null;
		if (title != null) {
			titleChars = title.toCharArray();
		}
		if (subtitle != null) {
			subtitleChars = subtitle.toCharArray();
		}
	}

	public static void initSingle(final String item, final ResourceNames font, final String title,
			final String subtitle, final int flags) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		setMode(1);
		items = new String[] { item };
		OptionListScreen.font = font;
		selectedFont = font;
		OptionListScreen.flags = flags;
		setTitles(title, subtitle);
		updateContent();
	}

	public static void initWithLabel(final String title, final String label) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		setMode(2);
		itemIndices = new int[] { 0, 1 };
		setTitles(title, null);
		updateContent();
		GameControl.showPleaseWait(0);
	}

	public static void initWithImage(final Sprite image, final int duration) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		setMode(3);
		cursorImage = image;
		itemIndices = new int[] { duration < 0 ? Integer.MAX_VALUE : duration };
		GameControl.pressedKeys = 0;
		GameControl.heldKeys = 0;
		updateContent();
	}

	public static void initNumbered(final String[] items, final int[] indices, final ResourceNames font,
			final String title, final String subtitle) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		setMode(4);
		OptionListScreen.items = items;
		itemIndices = indices;
		OptionListScreen.font = font;
		selectedFont = font;
		setTitles(title, subtitle);
		updateContent();
	}

	private static void updateContent() {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		String text = null;
		switch (mode) {
		case 0:
			final StringBuffer sb = new StringBuffer(500);
			for (int i = 0; i < items.length; i++) {
				sb.append('\u000b').append(items[i]).append('\n');
			}
			text = sb.toString();
			break;

		case 1:
			text = items[0];
			break;

		case 2:
			updateLayout(areaWidth, areaHeight);
			break;

		case 3:
			updateLayout(cursorImage.width, cursorImage.height);
			break;

		case 4:
			text = buildNumberedText();
			break;
		}
		if (text != null) {
			layoutText(text);
		}
	}

	private static String buildNumberedText() {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return null;
		}

		final int space = font.charWidth(' ');
		final StringBuffer sb = new StringBuffer(500);
		int maxWidth = 0;
		final String[] numbers = new String[itemIndices.length];
		for (int i = 0; i < itemIndices.length; i++) {
			numbers[i] = String.valueOf(i + 1);
			maxWidth = Math.max(maxWidth, font.stringWidth(numbers[i]));
		}
		final int prefixWidth = maxWidth + font.stringWidth(". ");
		for (int i = 0; i < itemIndices.length; i++) {
			final String index = String.valueOf(itemIndices[i]);
			int width = areaWidth - 4 - 4;
			width -= 1;
			width -= prefixWidth;
			width -= font.stringWidth(items[i]);
			width -= font.stringWidth(index);
			int numberPadding = maxWidth - font.stringWidth(numbers[i]);
			while (--numberPadding >= 0) {
				sb.append('\u0002');
			}
			sb.append(numbers[i]).append(". ").append(items[i]);
			final int spaces = width / space;
			final int remainder = width - spaces * space;
			int fullSpaces = spaces;
			while (--fullSpaces >= 0) {
				sb.append(' ');
			}
			int remainderSpaces = remainder;
			while (--remainderSpaces >= 0) {
				sb.append('\u0002');
			}
			sb.append(index).append('\n');
		}
		return sb.toString();
	}

	private static void layoutText(final String text) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		if (text != null) {
			wrappedLines = font.wrapText(text, areaWidth - 4 - 4);
			final int totalLines = wrappedLines[1].length;
			visibleLineCount = Math.min(totalLines, (areaHeight - 4) / getLineHeight());
			pageCount = totalLines - visibleLineCount + 1;
			scrollTop = 0;
			int height = 0;
			if ((layoutFlags & 0x40) != 0) {
				for (int i = 0; i < wrappedLines[3].length; i++) {
					height = Math.max(wrappedLines[3][i], height);
				}
			} else {
				height = areaWidth;
			}
			int width = 0;

			height += 4 + 4;
			width = visibleLineCount * getLineHeight() + 4;
			updateLayout(height, width);
		}
	}

	public static String getSelectedItem() {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return null;
		}

		String selected = null;
		if (mode == 0) {
			selected = items[selectedIndex];
		}
		return selected;
	}

	public static void moveSelection(int index) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		if (mode == 0 || mode == 5) {
			index += items.length;
			index %= items.length;
			selectedIndex = index;
			selectedOffset = selectedIndex - scrollTop;
		}
	}

	private static void scrollBy(final int delta) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return;
		}

		moveSelection(selectedIndex + delta);
	}

	public static void setItems(final String[] items) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return;
		}

		OptionListScreen.items = items;
		updateContent();
	}

	public static boolean handleEvent(final int eventType, final int param, final Object data) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return false;
		}

		if (!visible) {
			return false;
		}
		boolean handled = false;

		switch (eventType) {
		case -2000000003:
			if (mode == 2) {
				itemIndices = (int[]) (int[]) data;
				handled = true;
			}
			break;

		case -2000000013:
			updateContent();
			handled = true;
			break;

		case -2000000009:
			final int elapsed = param;
			final int keys = GameControl.pressedKeys;
			final boolean up = GameControl.isKeyPressed(256);
			final boolean down = GameControl.isKeyPressed(128);
			switch (mode) {
			case 0:
				if (up) {
					scrollBy(-1);
				} else if (down) {
					scrollBy(1);
				} else {
					break;
				}
				if (selectedIndex - scrollTop < visibleLineCount && selectedIndex >= scrollTop) {
					break;
				}
				// the selection left the visible lines, so the text scrolls
			case 1:
			case 4:
				if (up) {
					scrollTop = Math.max(0, scrollTop - 1);
				} else if (down) {
					scrollTop = Math.min(scrollTop + 1, pageCount - 1);
				}
				break;
			case 3:
				if (!TimerBank.isActive(0)) {
					TimerBank.start(0, itemIndices[0]);
					break;
				}
				if (TimerBank.tick(0, elapsed) || keys != 0) {
					mode = -2000000000;
					break;
				}
				break;
			case 5:

				boolean resetCounters = false, refreshDisplay = false;
				switch (GameControl.heldKeys) {
				case 256:
					GameControl.heldKeys = 0;
					itemValues[selectedIndex] = String.valueOf(inputChars).trim();
					scrollBy(-1);

					if (itemValues[selectedIndex] != null) {
						inputChars = new char[15];
						for (int i = 0; i < itemValues[selectedIndex].length(); i++) {
							inputChars[i] = itemValues[selectedIndex].charAt(i);
						}
						caretPos = itemValues[selectedIndex].trim().length() - 1;
					} else {
						inputChars = new char[15];
						caretPos = -1;
					}
					refreshDisplay = true;
					resetCounters = true;
					break;

				case 128:
					GameControl.heldKeys = 0;
					itemValues[selectedIndex] = String.valueOf(inputChars).trim();
					scrollBy(+1);

					if (itemValues[selectedIndex] != null) {
						inputChars = new char[15];
						for (int i = 0; i < itemValues[selectedIndex].length(); i++) {
							inputChars[i] = itemValues[selectedIndex].charAt(i);
						}
						caretPos = itemValues[selectedIndex].trim().length() - 1;
					} else {
						inputChars = new char[15];
						caretPos = -1;
					}

					refreshDisplay = true;
					resetCounters = true;
					break;

				default:
					if ((idleTicks += elapsed) >= 1000 && itemTypes[selectedIndex] != 1) {
						resetCounters = true;
						break;
					}

					if (GameControl.heldKeys != 0) {
						final int held = GameControl.heldKeys;
						GameControl.heldKeys = 0;

						if ((held & 0x2000000) != 0) {
							resetCounters = true;
							if (caretPos >= 0) {
								inputChars[caretPos] = ' ';
								caretPos--;
							}
						}

						charGroup = (held & 0x100000) != 0 ? 0
								: (held & 0x80000) != 0 ? 1
										: (held & 0x40000) != 0 ? 2
												: (held & 0x20000) != 0 ? 3
														: (held & 0x10000) != 0 ? 4
																: (held & 0x8000) != 0 ? 5
																		: (held & 0x4000) != 0 ? 6
																				: (held & 0x2000) != 0 ? 7
																						: (held & 0x1000) != 0 ? 8
																								: (held & 0x800) != 0
																										? 9
																										: -1;
						if (charGroup > -1) {
							if (lastKey == held && itemTypes[selectedIndex] != 1) {
								charIndex++;
								charIndex %= keyChars[charGroup].length;
								inputChars[caretPos] = keyChars[charGroup][charIndex];
								idleTicks = 0;
							} else {
								if (itemTypes[selectedIndex] == 1) {
									charIndex = keyChars[charGroup].length - 1;
									caretPos++;
									if (caretPos > 9) {
										caretPos = 9;
									}
								} else {
									charIndex = 0;
									caretPos++;
									if (caretPos > 14) {
										caretPos = 14;
									}
								}

								lastKey = held;
								inputChars[caretPos] = keyChars[charGroup][charIndex];
								idleTicks = 0;
							}
						}

						refreshDisplay = true;
					}
					break;
				}

				if (resetCounters) {
					charIndex = -1;
					lastKey = -1;
					idleTicks = 0;
				}

				if (refreshDisplay) {
					if (caretPos < 0) {
						GameControl.showPleaseWait(3);
					} else {
						GameControl.showPleaseWait(33);
					}
				}
				break;
			}
			break;
		case -2000000008:
		case -2000000007:
			setMode(2000000000);
			break;

		case -2000000010:
			final Graphics g = (Graphics) data;
			if (!dirty) {
				Util.sleep(85L);
			} else {
				int x = areaX;
				final int y = areaY;
				final int width = areaWidth;
				int height = areaHeight;
				height += clipOffset;
				int subtitleY = y;
				int titleY = y;
				int subtitleX = x;
				final int linespacing = 2 + font.lineHeight;
				int newWidth = width;
				if (subtitleChars != null) {
					subtitleY -= linespacing;
					newWidth = Math.max(newWidth, font.stringWidth(subtitleChars));
				}
				if (titleChars != null) {
					titleY = subtitleY - linespacing;
					newWidth = Math.max(newWidth, font.stringWidth(titleChars));
				}
				subtitleX += (width - newWidth) / 2;
				if (GameControl.state == 2 || mode == 2) {
					g.setClip(subtitleX, titleY - 2, width + (newWidth - width), height + (y - titleY) + 2);
				}

				if (GameControl.state != 1) {
					if (mode != 2 && GameStateMachine.getCurrentState() == 1) {
						GameControl.showPleaseWait(0);
						CribbageGame.drawBlinkText(g);
					} else if (GameControl.pendingState != 2000000001
							&& (mode != 2 && SceneController.background != null)) {
						SceneController.background.draw(g, 0, 0);
					} else if (GameControl.state != 3 || SceneController.background == null) {
						Hud.render(g, 0);
					}
				}
				if (GameControl.pendingState != 2000000001) {
					if (GameControl.state == 2 && GameStateMachine.getCurrentState() != 1) {
						g.setColor(15906560);
						g.drawRect(subtitleX, titleY - 2, (width + (newWidth - width) - 1),
								height + (y - titleY) - 1 + 2);
						g.setColor(16777215);
					}
				}
				if (titleChars != null) {
					font.drawChars(g, titleChars, GameControl.canvasWidth / 2, titleY, 17);
				}
				if (subtitleChars != null) {
					font.drawChars(g, subtitleChars, GameControl.canvasWidth / 2, subtitleY, 17);
				}
				switch (mode) {
				case 3:
					Hud.render(g);
					Hud.render(g, 16777215);
					cursorImage.draw(g, x, y, 20);
					break;

				case 2:
					g.setColor(15906560);
					g.drawRect(x, y, width - 1, height - 1);
					g.fillRect(x + 2, y + 2, (width - 4) * itemIndices[0] / itemIndices[1], height - 4);
					dirty = true;
					break;

				case 0:
					// highlight of the selected line, drawn below the text
					g.setColor(180, 0, 0);
					if (cursorImage == null) {
						int highlightX = x;
						if (pageCount <= 1) {
							highlightX += 2;
						}
						g.fillRect(highlightX + 2, y + 2 + lineOffset / 2 + selectedOffset * getLineHeight(),
								areaWidth - 4 - 4, selectedFont.lineHeight);
					} else {
						cursorImage.draw(g, x + (width - cursorImage.width) / 2,
								y + 2 + lineOffset / 2 + selectedOffset * getLineHeight()
										- ((cursorImage.height - font.lineHeight) / 2 + iconOffsetY));
					}
				case 1:
				case 4:
					if (wrappedLines != null) {
						if (pageCount > 1) {
							int highlightHeight = 0;
							{
								final int scrollbarHeight = areaHeight - 4;
								final int scrollThumbHeight = Math.max(10, scrollbarHeight / pageCount);
								final int barX = x + width - 2 - 4 + 1;
								final int offsetY = scrollbarHeight - scrollThumbHeight;
								final int topAdjust = offsetY * 100 * scrollTop / (pageCount - 1) / 100;
								final int y0 = y + 2 + topAdjust;
								final int color = g.getColor();

								g.setColor(150, 150, 150);
								g.fillRect(barX, y + 2, 3, scrollbarHeight);
								g.setColor(16777215);
								g.fillRect(barX, y0, 3, scrollThumbHeight);
								g.setColor(0);
								g.drawRect(barX, y0, 3, scrollThumbHeight);
								g.setColor(color);
							}
						} else {
							x += 2;
						}

						final int subtitleSubOffset = y + 2;
						int lineY = subtitleSubOffset;
						for (int i = scrollTop; i < scrollTop + visibleLineCount; i++) {
							int textY = lineY;
							ResourceNames lineFont = font;
							int textFlags = OptionListScreen.flags;
							int subLead = 0;
							int lineX = x + 2;
							if ((OptionListScreen.flags & 0x1) == 1) {
								lineX = x + width / 2 - 2 * (width % 2);
							} else if ((OptionListScreen.flags & 0x8) == 8) {
								lineX += areaWidth - 4 - 4;
							}
							switch (wrappedLines[0][wrappedLines[1][i]]) {
							case '\u000b':
								textFlags = 0x10 | 0x1;
								lineX = x + width / 2 - 2 * (width % 2);
								subLead = 1;
								break;

							case '\f':
								textFlags = 0x10 | 0x8;
								lineX += areaWidth - 4 - 4;
								subLead = 1;
								break;
							}

							if (selectedIndex == i) {
								lineFont = selectedFont;
							}
							lineFont.drawSegment(g, wrappedLines[0], wrappedLines[1][i] + subLead,
									wrappedLines[2][i] - subLead, lineX, textY + lineOffset / 2, x, y, width, height,
									textFlags);
							lineY += getLineHeight();
						}
					}
					break;

				case 5:
					int lineY = y;
					final int subtitleSubOffset2 = x;
					g.setColor(180, 0, 0);
					for (int i = 0; i < items.length; i++) {
						if (selectedIndex == i) {
							selectedFont.drawString(g, items[i], subtitleSubOffset2 + 25, lineY);

							final int newOffset = lineY += ((cursorImage != null) ? cursorImage.height / 2
									: (selectedFont.lineHeight + 5));

							if (cursorImage != null) {
								cursorImage.draw(g, subtitleSubOffset2, lineY + 2 - cursorImage.height / 2);
								lineY += cursorImage.height / 2;
							} else {
								g.fillRect(subtitleSubOffset2, newOffset - 2, width,
										selectedFont.lineHeight + 5);
								lineY += (selectedFont.lineHeight + 5);
							}

							if (inputChars.length > 0) {
								selectedFont.drawString(g, String.valueOf(inputChars), subtitleSubOffset2 + 25, newOffset, 20);
							}

							int newTag = subtitleSubOffset2;
							if (caretPos >= 0) {
								final String strVal = String.valueOf(inputChars).trim();
								newTag += 25;
								newTag += selectedFont.stringWidth(strVal) + 2;
							} else {
								newTag += 25 + 2;
							}
							g.setColor(16777215);
							g.drawLine(newTag, newOffset, newTag, newOffset + selectedFont.lineHeight);
						} else {
							font.drawString(g, items[i], subtitleSubOffset2 + 25, lineY);
							final int newOffset = lineY
									+ ((cursorImage != null) ? cursorImage.height / 2 : (font.lineHeight + 5));
							if (cursorImage != null) {
								if (itemValues[i] != null) {
									font.drawString(g, itemValues[i], subtitleSubOffset2 + 25, newOffset);
								}
								lineY = newOffset + cursorImage.height / 2;
							} else {
								if (itemValues[i] != null) {
									font.drawString(g, itemValues[i], subtitleSubOffset2 + 25, newOffset);
								}
								lineY = newOffset + (font.lineHeight + 5);
							}
						}
					}
					break;
				}
			}
			if (GameControl.state != 2) {
				Hud.render(g);
			}
			break;
		}
		return handled;
	}

	private static int getLineHeight() {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return 0;
		}

		return font.lineHeight + lineOffset;
	}

	public static void setBounds(int x, int y, int width, int height, int layoutFlags, final int clipOffset) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		areaX = x;
		areaY = y;
		areaWidth = width;
		areaHeight = height;
		OptionListScreen.layoutFlags = layoutFlags;
		computeLayout(areaX, areaWidth, GameControl.canvasWidth, (OptionListScreen.layoutFlags & 0x10) != 0,
				(OptionListScreen.layoutFlags & 0x2) != 0, (OptionListScreen.layoutFlags & 0x100) != 0,
				(OptionListScreen.layoutFlags & 0x40) != 0);
		areaX = layoutResult[0];
		areaWidth = layoutResult[1];
		computeLayout(areaY, areaHeight, GameControl.canvasHeight, (OptionListScreen.layoutFlags & 0x20) != 0,
				(OptionListScreen.layoutFlags & 0x8) != 0, (OptionListScreen.layoutFlags & 0x200) != 0,
				(OptionListScreen.layoutFlags & 0x80) != 0);
		areaY = layoutResult[0];
		areaHeight = layoutResult[1];
		OptionListScreen.clipOffset = clipOffset;
		handleEvent(-2000000013, 0, null);
	}

	private static void updateLayout(int width, int height) {
		if (guardKeyA != Bootstrap.guardKeys[18]) {
			return;
		}

		computeLayoutAxis(areaX, areaWidth, width, (layoutFlags & 0x10) != 0, (layoutFlags & 0x2) != 0,
				(layoutFlags & 0x40) != 0);
		areaX = layoutResult[0];
		areaWidth = layoutResult[1];
		computeLayoutAxis(areaY, areaHeight, height, (layoutFlags & 0x20) != 0, (layoutFlags & 0x8) != 0,
				(layoutFlags & 0x80) != 0);
		areaY = layoutResult[0];
		areaHeight = layoutResult[1];
		layoutFlags = 0;
	}

	private static void computeLayout(int offset, int inSize, final int parentSize, final boolean centerHorizontal,
			final boolean alignRight, final boolean expand, final boolean matchParent) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return;
		}

		int outSize = inSize;
		if (expand || matchParent) {
			if (centerHorizontal) {
				outSize = parentSize;
			} else if (alignRight) {
				outSize = offset;
			} else {
				outSize = parentSize - offset;
			}
		}
		if (centerHorizontal) {
			offset -= outSize / 2;
		} else if (alignRight) {
			offset -= outSize;
		}
		layoutResult[0] = offset;
		layoutResult[1] = outSize;
	}

	private static void computeLayoutAxis(int offset, int outSize, final int dimension, final boolean centerVertical,
			final boolean alignBottom, final boolean matchParentVertical) {
		if (guardKeyB != Bootstrap.guardKeys[19]) {
			return;
		}

		if (matchParentVertical) {
			if (centerVertical) {
				offset += (outSize - dimension) / 2;
			} else if (alignBottom) {
				offset = outSize - dimension;
			}
			outSize = dimension;
		}
		layoutResult[0] = offset;
		layoutResult[1] = outSize;
	}
}
