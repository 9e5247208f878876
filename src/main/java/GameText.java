/*
 * Loads localized strings once into static fields and into the BetTable and Overlay label tables,
 * then releases the resource ids it has read. pickPattern and selectPattern read round, bet and
 * player state and return one of the shared three-byte arrays below, or emptyPattern when no case
 * applies. drawClipped draws one frame of a horizontal sprite strip inside the current clip and
 * then restores that clip. The string fields stay null until init has run.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Graphics;

public final class GameText {

	/**
	 * Makes second and later init calls return at once, so resources are fetched only on the first
	 * call.
	 */
	private static boolean initialized = false;
	
	/**
	 * final fixes only the array reference; other code can still change the thirteen elements.
	 */
	public static final int counters[] = { 0x0, 0x0, 0x0, 0x0,
		0x0, 0x0, 0x0, 0x0,
		0x0, 0x0, 0x0, 0x0,
		0x0 };

	public static final byte flags[] = { 0x0, 0x0, 0x0, 0x0,
		0x0, 0x0, 0x0, 0x0,
		0x0, 0x0, 0x0, 0x0,
		0x0 };
	
	public static String menuTitle;
	public static String helpText;
	public static String backText;
	public static String saveText;
	public static String exitText;
	public static String continueText;
	
	public static String defaultText;
	public static String fallbackText;
	public static String pauseText;
	public static String resumeText;
	public static String quitText;
	
	public static char[] lettersA;
	public static int letterCountA;
	
	public static char[] lettersB;
	public static int letterCountB;
	
	public static String[] levelNames;
	public static char[][] gridChars;
	public static int[] scores;
	public static String[] optionNames;
	public static String[] hintNames;
	
	public static String okLabel;
	public static String startLabel;
	public static String loadLabel;
	public static String optionsLabel;
	public static String helpLabel;
	public static String soundLabel;
	public static String aboutLabel;
	public static String scoreLabel;

	/**
	 * The pattern methods return these arrays by reference, so writing into a returned array
	 * changes what later calls return.
	 */
	private static final byte[] leftPattern = { 0x60, 0x5E, 0x5C };
	private static final byte[] rightPattern = { 0x60, 0x5D, 0x5C };
	private static final byte[] hiddenPattern = { 0x5F, 0x5D, 0x5C };
	private static final byte[] upPattern = { 0x66, 0x5E, 0x5C };
	private static final byte[] downPattern = { 0x62, 0x63, 0x65 };
	private static final byte[] fastDownPattern = { 0x62, 0x66, 0x65 };
	private static final byte[]	fastLeftPattern = { 0x61, 0x63, 0x65 };
	private static final byte[] stopPattern = { 0x66, 0x63, 0x5C };
	private static final byte[] idlePattern = { 0x64, 0x66, 0x5C };

	public static final byte[] emptyPattern = { -1 };

	public static void init() {
		if (initialized) return;
		initialized = true;
		
		okLabel = ResourceStrings.get(570360199);
		startLabel = ResourceStrings.get(570360200);
		loadLabel = ResourceStrings.get(570360201);
		optionsLabel = ResourceStrings.get(570360202);
		helpLabel = ResourceStrings.get(570360203);
		soundLabel = ResourceStrings.get(570360204);
		aboutLabel = ResourceStrings.get(570360205);
		scoreLabel = ResourceStrings.get(570360206);
		
		BetTable.labels[0] = ResourceStrings.get(570360114);
		BetTable.labels[1] = ResourceStrings.get(570360116);
		BetTable.labels[2] = ResourceStrings.get(570360113);
		BetTable.labels[3] = ResourceStrings.get(570360115);
		BetTable.labels[4] = ResourceStrings.get(570360111);
		BetTable.labels[5] = ResourceStrings.get(570360112);
		BetTable.label = ResourceStrings.get(570360117);
		
		menuTitle = ResourceStrings.get(570360160);
		helpText = ResourceStrings.get(570360161);
		backText = ResourceStrings.get(570360162);
		saveText = ResourceStrings.get(570360163);
		exitText = ResourceStrings.get(570360164);
		continueText = ResourceStrings.get(570360126);
		
		pauseText = ResourceStrings.get(570360155);
		resumeText = ResourceStrings.get(570360157);
		quitText = ResourceStrings.get(570360154);
		
		lettersA = (ResourceStrings.get(570360156)).toCharArray();
		lettersB = (ResourceStrings.get(570360153)).toCharArray();
		
		defaultText = ResourceStrings.get(570360158);
		fallbackText = defaultText;
		
		levelNames = new String[13];
		levelNames[0] = ResourceStrings.get(570360118);
		levelNames[1] = ResourceStrings.get(570360119);
		levelNames[2] = ResourceStrings.get(570360120);
		levelNames[3] = ResourceStrings.get(570360121);
		levelNames[4] = ResourceStrings.get(570360122);
		levelNames[5] = ResourceStrings.get(570360123);
		levelNames[6] = ResourceStrings.get(570360124);
		levelNames[7] = ResourceStrings.get(570360125);
		levelNames[8] = ResourceStrings.get(570360126);
		levelNames[9] = ResourceStrings.get(570360127);
		levelNames[10] = ResourceStrings.get(570360126);
		levelNames[11] = ResourceStrings.get(570360128);
		levelNames[12] = ResourceStrings.get(570360129);
		
		optionNames = new String[10];
		optionNames[0] = ResourceStrings.get(570360130);
		optionNames[1] = ResourceStrings.get(570360131);
		optionNames[2] = ResourceStrings.get(570360132);
		optionNames[3] = ResourceStrings.get(570360133);
		optionNames[4] = ResourceStrings.get(570360134);
		optionNames[5] = ResourceStrings.get(570360135);
		optionNames[6] = ResourceStrings.get(570360136);
		optionNames[7] = ResourceStrings.get(570360137);
		optionNames[8] = ResourceStrings.get(570360138);
		optionNames[9] = ResourceStrings.get(570360139);
		
		hintNames = new String[13];
		hintNames[0] = ResourceStrings.get(570360140);
		hintNames[1] = ResourceStrings.get(570360141);
		hintNames[2] = ResourceStrings.get(570360142);
		hintNames[3] = ResourceStrings.get(570360143);
		hintNames[4] = ResourceStrings.get(570360144);
		hintNames[5] = ResourceStrings.get(570360145);
		hintNames[6] = ResourceStrings.get(570360146);
		hintNames[7] = ResourceStrings.get(570360147);
		hintNames[8] = ResourceStrings.get(570360148);
		hintNames[9] = ResourceStrings.get(570360149);
		hintNames[10] = ResourceStrings.get(570360150);
		hintNames[11] = ResourceStrings.get(570360151);
		hintNames[12] = ResourceStrings.get(570360152);
		
		// Release begins only after every get for the three arrays above, so each string is
		// already stored when its id is released.
		ResourceStrings.release(570360118);
		ResourceStrings.release(570360119);
		ResourceStrings.release(570360120);
		ResourceStrings.release(570360121);
		ResourceStrings.release(570360122);
		ResourceStrings.release(570360123);
		ResourceStrings.release(570360124);
		ResourceStrings.release(570360125);
		ResourceStrings.release(570360126);
		ResourceStrings.release(570360127);
		ResourceStrings.release(570360126);
		ResourceStrings.release(570360128);
		ResourceStrings.release(570360129);
		
		ResourceStrings.release(570360130);
		ResourceStrings.release(570360131);
		ResourceStrings.release(570360132);
		ResourceStrings.release(570360133);
		ResourceStrings.release(570360134);
		ResourceStrings.release(570360135);
		ResourceStrings.release(570360136);
		ResourceStrings.release(570360137);
		ResourceStrings.release(570360138);
		ResourceStrings.release(570360139);
		
		ResourceStrings.release(570360140);
		ResourceStrings.release(570360141);
		ResourceStrings.release(570360142);
		ResourceStrings.release(570360143);
		ResourceStrings.release(570360144);
		ResourceStrings.release(570360145);
		ResourceStrings.release(570360146);
		ResourceStrings.release(570360147);
		ResourceStrings.release(570360148);
		ResourceStrings.release(570360149);
		ResourceStrings.release(570360150);
		ResourceStrings.release(570360151);
		ResourceStrings.release(570360152);
		
		// Written in index order 1,0,3,2,4,5, leaving the values 0,2,2,1,1,0 at indexes 0 to 5.
		BetTable.values[1] = (byte)2;
		BetTable.values[0] = 0;
		BetTable.values[3] = 1;
		BetTable.values[2] = (byte)2;
		BetTable.values[4] = 1;
		BetTable.values[5] = 0;

		// Each raw entry is decoded before it is stored, and the six ids are released only after
		// all six decodes.
		Overlay.codes[4] = Codec.decode(ResourceStrings.raw(33554837));
		Overlay.codes[5] = Codec.decode(ResourceStrings.raw(33554838));
		Overlay.codes[2] = Codec.decode(ResourceStrings.raw(33554839));
		Overlay.codes[0] = Codec.decode(ResourceStrings.raw(33554840));
		Overlay.codes[3] = Codec.decode(ResourceStrings.raw(33554841));
		Overlay.codes[1] = Codec.decode(ResourceStrings.raw(33554842));
		ResourceStrings.release(33554837);
		ResourceStrings.release(33554838);
		ResourceStrings.release(33554839);
		ResourceStrings.release(33554840);
		ResourceStrings.release(33554841);
		ResourceStrings.release(33554842);
	}

	/**
	 * HandState.kind 2 replaces stopPattern, and an active round overrides both. With chips 100
	 * and bet 20, a level of 150 exceeds 120 and gives fastDownPattern; exactly 120 fails the
	 * strict test and gives downPattern.
	 */
	public static byte[] pickPattern() {
		byte[] result = stopPattern;
		if (HandState.kind == 2) result = fastLeftPattern;
		if (GameState.round.isActive()) {
			if (PlayerState.level() > GameState.round.chips + GameState.round.bet) {
				result = fastDownPattern;
			} else {
				result = downPattern;
			}
		}
		return result;
	}

	/**
	 * Kinds without a case, and cases whose conditions fail, return emptyPattern.
	 */
	public static byte[] selectPattern() {
		byte[] result = emptyPattern;
		
		switch (PlayerState.kind) {
		case 90:
		case 95:
		case 96:
		case 91:
			{
			// With bets.bet 50, round.bet 20 and chips 100, extra is 30 and required 70; with
			// chips 25, required is -5.
			int extra = GameState.bets.bet - GameState.round.bet;
			int required = GameState.round.chips - extra;
			boolean half = GameState.bets.isAllIn();
			// upPattern is a default for the pending branch to override: leftPattern when required
			// is positive and bets is not all-in, idlePattern whenever required is zero or below.
			if (half || extra > 0) result = upPattern;
			if (PlayerState.pending()) {
				if (required > 0) {
					if (!half) result = leftPattern;
				} else {
					result = idlePattern;
				}
			}
			}
			break;
		case 93:
			if (GameState.round.isHuman) {
				if (PlayerState.lastAction != 60) result = hiddenPattern;
			}
			break;
		case 94:
			if (!GameState.round.isHuman) {
				if (PlayerState.active) {
					// rightPattern needs a non-human round, an active player and neither side
					// all-in.
					if (!GameState.bets.isAllIn() && !GameState.round.isAllIn()) result = rightPattern;
				}
			}
			break;
		case -1:
			result = hiddenPattern;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Returns the first matching index, so a duplicate name yields its earliest position. equals
	 * is called on each element, so the elements must be non-null.
	 */
	public static int indexOfName(String name) {
		for (int i = 0; i < BetTable.names.length; i++) {
			if (BetTable.names[i].equals(name)) return i;
		}
		return -1;
	}

	/**
	 * The bet difference capped at round.chips: a difference of 30 with 25 chips gives 25. A
	 * negative difference passes through unchanged.
	 */
	public static int clampedCount() {
		return Math.min(GameState.bets.bet - GameState.round.bet, GameState.round.chips);
	}

	/** Draws frame {@code index} of a horizontal strip of {@code length} frames, clipped to the current clip. */
	public static void drawClipped(Sprite image, int x, int y, int index, int length, Graphics g) {
		// Integer division gives one frame's width; any remainder pixels belong to no frame.
		int width = image.width / length;
		// Shifts the strip so that frame index lands at x. For a 120-pixel strip of 4 frames,
		// frame 2 at x 50 puts the strip at -10, and the frame covers 50 to 80.
		int dx = x - index * width;
		int dy = y;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int right = width + x;
		int bottom = image.height + y;
		// Intersects the frame with the current clip. If they do not overlap, the width or height
		// comes out zero or negative, so nothing is drawn and the clip is left untouched.
		x = Math.max(clipX, x);
		y = Math.max(clipY, y);
		width = Math.min(clipX + clipW, right) - x;
		int height = Math.min(clipY + clipH, bottom) - y;
		if (width > 0 && height > 0) {
			g.setClip(x, y, width, height);
			image.draw(g, dx, dy);
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}

	/**
	 * Null streams are skipped and close failures are discarded, so the caller never learns that
	 * closing failed.
	 */
	public static void closeQuietly(InputStream in) {
		if (in != null) try {
			in.close();
		} catch (IOException e) {}
	}

	public static void closeQuietly(OutputStream out) {
		if (out != null) try {
			out.close();
		} catch (IOException e) {}
	}
}
