import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Core gameplay engine for the AI opponent: level loading, sprite animation,
 * level progress adaptation and AI betting decisions.
 */
public final class GameEngine {

	/** Animations loaded for the current level. */
	private static StrategyTable[] animations;

	/** Set once a level animation has been started. */
	public static boolean animationReady;
	/** Sprite set used to display the level animations. */
	private static SpriteSet spriteSet = new SpriteSet();

	/** Action the debug keys make the AI take, or -1. */
	public static byte forcedAction;

	/** Bet size the debug keys make the AI use: 3 small, 4 medium, 5 large, or -1. */
	public static byte forcedBetSize;

	public static String debugLabel;

	/** Starting and current aggression values. */
	private static final int[] initialAggression = {25, 45};
	private static final int[] aggression = new int[2];

	/** Action weights per profile. */
	private static int[][] actionWeights = {
		{100, 80, 20, 0, 0, 30, 10, 60, 40, 30, 30, 0, 90, 60, 10},
		{100, 80, 20, 0, 0, 70, 25, 65, 20, 10, 50, 0, 90, 40, 10},
		{100, 90, 10, 0, 0, 70, 15, 75, 20, 10, 50, 0, 90, 40, 10}};

	/** Progress steps per difficulty. */
	private static final int[][] progressSteps = {
		{25, 28, 35, 60, 80, 100},
		{15, 18, 25, 40, 50, 70},
		{10, 12, 18, 30, 40, 60},
	};

	/** Action weights of the current profile. */
	private static int[] weights;
	private static int profileIndex;

	public static int difficulty = 0;
	public static byte levelIndex;

	private static int aiStreak;
	private static int handCounter;
	
	public static int startingBankroll;

	/**
	 * Resets all AI-related control flags.
	 */
	public static void resetAi() {
		aiStreak = 0;
		handCounter = 0;
		startingBankroll = 0;
		aggression[0] = initialAggression[0];
		aggression[1] = initialAggression[1];
	}

	/**
	 * Adjusts AI aggression towards the hand strength of seat B.
	 */ 
	public static void adaptAi() {
		// Moves each value halfway to seat B's strength: 25 and 65 give 45. An uncomputed strength
		// of -1 pulls it down: 25 gives 12.
		aggression[0] = (aggression[0] + Dealer.seatB.handStrength[0]) / 2;
		aggression[1] = (aggression[1] + Dealer.seatB.handStrength[1]) / 2;
	}

	/**
	 * Returns the current level of aggression for the dealer for the two possible
	 * hand strength values
	 * @return  aggression level
	 */
	public static int getAggression(int level) {
		return aggression[level];
	}
	
	/**
	 * Updates the level progress depending on the last hand winner.
	 */
	public static void updateAiProfile() {
		switch (Dealer.winnerType) {
		case 70:
			// handCounter counts consecutive 70 results and restarts on 71; aiStreak counts
			// consecutive 71 results.
			handCounter++;
			aiStreak = 0;
			// startingBankroll must be nonzero here, and resetAi sets it to 0. Example: starting
			// 1000 with seat A at 400 gives 60, so the step at index 2 is used.
			int lossPercent = ((startingBankroll - Dealer.seatA.bankroll) * 100) / startingBankroll;
			// Later conditions overwrite earlier ones, so the last match decides: heavy loss, then
			// every fifth hand, then the hand code, then a lead with five board cards.
			int adjustment = progressSteps[difficulty][0];
			if (lossPercent >= 60) {
				adjustment = progressSteps[difficulty][2];
			}
			// force progress every 5 hands
			if (handCounter == 5) {
				adjustment = progressSteps[difficulty][3];
				handCounter = 0;
			}
			// strong hand of seat A
			if (Dealer.seatA.evaluateHand() >= 2227759) {
				adjustment = progressSteps[difficulty][4];
			}
			if (Dealer.seatA.handStrength[1] > 75 & Dealer.seatAAhead & Board.cardCount == 5) {
				adjustment = progressSteps[difficulty][5];
			}
			LevelProgress.setProgress(LevelProgress.progress + adjustment);
			break;
		case 71:
			aiStreak++;
			handCounter = 0;
			int gainPercent = ((Dealer.seatA.bankroll - startingBankroll) * 100) / startingBankroll;
			if (Dealer.seatA.handStrength[1] > 75 & Dealer.seatB.folded) {
				// adjustment is declared in the case 70 branch; both cases share the switch scope,
				// so it is assigned here before use.
				adjustment = progressSteps[difficulty][1];
				LevelProgress.setProgress(LevelProgress.progress + adjustment);
			}

			// reset progress once it is complete
			if (LevelProgress.progress == 100 && (aiStreak == 4 || gainPercent >= 65)) {
				// Only an exact 100 resets, and only with four 71 results in a row or seat A up 65
				// percent on startingBankroll.
				LevelProgress.setProgress(0);
				aiStreak = 0;
			}
			break;
		}
	}

	/**
	 * Renders all currently visible sprites on the screen during gameplay.
	 *
	 *@param g - the graphical <code>Graphics</code> context.
	 */
	public static void paintSprites(Graphics g) {
		SpriteSet spriteSet = GameEngine.spriteSet;
		Sprite sprite;
		int sourceWidth;
		int sourceHeight,
				 destX, destY;
		final int xPos = CribbageGame.centerPanelX;
		final int yPos = CribbageGame.trackTopY - 5;
		final int frame;
		final int partCount;
		if (spriteSet.animation == null) {
			return;
		}

		frame = spriteSet.sequenceState[0][8];
		partCount = spriteSet.animation.partFlags[frame].length;

		for (int j = 0; j < partCount; j++) {
			final int direction = spriteSet.direction;
			// When direction is not 1 the offset is mirrored around the anchor: offset 3 and width
			// 10 give -12, covering -12..-3 instead of 3..12.
			final int partX = (direction == 1) ? spriteSet.animation.partOffsetsX[frame][j]
					: -(spriteSet.animation.partOffsetsX[frame][j] + (spriteSet.animation.partWidths[frame][j] - 1));

			destY = yPos + spriteSet.animation.partOffsetsY[frame][j];
			destX = xPos + partX;
			// Flag bit 2 flips the part and facing -1 flips it again, so both together draw it
			// unmirrored.
			final boolean mirrored = (((spriteSet.animation.partFlags[frame][j] & 2) != 0) ^ (direction == -1));

			sourceWidth = spriteSet.animation.partWidths[frame][j];
			sourceHeight = spriteSet.animation.partHeights[frame][j];
			sprite = spriteSet.animation.partSprites[frame][j];
			if (sprite != null) {
				sprite.setMirrored(mirrored);
				sprite.draw(g, 0, 0, sourceWidth, sourceHeight, 
						destX, destY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Advances the sprite animation with the given value.
	 */
	public static void advanceAnimation(int ticks) {
		SpriteSet sprites = GameEngine.spriteSet; 
		if (sprites.animation != null) {
			SequencePlayer.advance(sprites.sequenceState, ticks);
		}
	}

	/**
	 * Releases level-specific animation/resource references so they can
	 * be garbage-collected for the next level.
	 */
	public static void releaseResources() {
		spriteSet.play(null, 0, false, 0);
		animations = null;

		HandController.actionQueue.states = null;

		// hint at GC cleanup
		Runtime.getRuntime().gc();
		// References are cleared above first so the collector can reclaim them; the pause gives it
		// time, and an interrupt just ends the pause early.
		System.gc();
		try {
			Thread.sleep(300L);
		} catch (InterruptedException ie) { }

	}

	/**
	 * Loads all resources needed for the new level.
	 * This includes animation files, AI profile and animation state data.
	 */
	public static void loadLevel() {
		Dealer.seatA.name = LevelTable.levelNames[levelIndex];
		profileIndex = LevelTable.levelProfiles[levelIndex];
		weights = actionWeights[profileIndex];
		// reset the progress counter for the new level
		LevelProgress.setProgress(0);
		// level-specific pre-loaded game animation
		animations = ResourceLoader.loadFrames(levelIndex);
		// animations must be loaded first, since loadAnimation indexes it with 34.
		loadAnimation(34);
		ActionScheduler scheduler = HandController.actionQueue;
		int dataId = LevelTable.levelDataIds[levelIndex];
		byte[] dataArray = Strings.getBytes(dataId);
		InputStream byteStream = new ByteArrayInputStream(dataArray);
		DataInputStream dataStream = new DataInputStream(byteStream);
		// Layout: a count byte and that many skipped bytes, a state count, the states, then one
		// start index byte.
		try {
			// read and discard a counted list of bytes
			byte skipCount = dataStream.readByte();
			for (int i = 0; i < skipCount; i++) {
				dataStream.readByte();
			}
			// read the number of animation states
			scheduler.stateCount = dataStream.readByte();
			if (scheduler.stateCount != 0) {
				scheduler.states = new AnimData[scheduler.stateCount];
				for (int i = 0; i < scheduler.stateCount; i++) {
					scheduler.states[i] = new AnimData();
					scheduler.states[i].load(dataStream);
				}
			}
			// read the initial animation index
			for (int i = 0; i < 1; i++) {
				scheduler.startIndices[0] = dataStream.readByte();
			}
		} catch (IOException ioe) {
			System.out.println(ioe);
			// A read failure ends the application.
			System.exit(0);
		} finally {
			try {
				dataStream.close();
			} catch (IOException ioe) { }
			try {
				byteStream.close();
			} catch (IOException ioe) { }

			// Close failures are ignored and the data slot is released either way.
			Strings.release(dataId);
		}
	}

	/**
	 * Loads an animation for a specific game state.
	 *
	 *@param dataIndex animation index to load
	 */
	public static void loadAnimation(int dataIndex) {
		spriteSet.play(animations[dataIndex], 1, false, 1);
		animationReady = true;
	}

	/**
	 * Chooses and performs the AI action from the actions offered to it.
	 *@param offeredActions the action codes offered for this turn
	 */
	public static void decideAiAction(byte[] offeredActions) {
		int strengthIndex;
		byte action;
		action = -1;
		// when several offered actions fit the forced action, take the last one
		for (int i = 0; i < offeredActions.length; i++) {
			switch (offeredActions[i]) {
			case 92: // fold
				if (forcedAction == 92) {
					action = offeredActions[i];
				}
				break;
			case 93: // check, fall through
			case 94: // call, fall through
			case 100:
				// An offered action is taken only when it is in the same group as forcedAction;
				// 100 is taken as a call.
				if (forcedAction == 93 || forcedAction == 94) {
					action = (offeredActions[i] != 100) ? offeredActions[i] : 94;
				}
				break;
			case 95: // bet, fall through
			case 96: // raise
				if (forcedAction == 95 || forcedAction == 96) {
					action = offeredActions[i];
				}
				break;
			}
		}
		// without a fitting offered action, choose from the action weights
		if (action == -1) {
			// Stage 60 uses the first hand strength and aggression value, every other stage the
			// second.
			strengthIndex = (BettingRound.bettingRound == 60) ? 0 : 1;
			int handValue = Dealer.seatA.handStrength[strengthIndex];
			int aggressionLevel = aggression[strengthIndex];
			int choice;

			int betProb;
			int foldProb;
			int callProb;

			// hand strength not computed
			if (handValue == -1) {
				// 102 marks an uncomputed hand strength and fails the check below.
				choice = 102;
			} else {
				if (LevelProgress.progress == 100) {
					CribbageGame.statusCode = "AIhs-T";
				} else if (handValue > aggressionLevel) {
					CribbageGame.statusCode = "AIhs-B";
				} else {
					CribbageGame.statusCode = "AIhs-W/T";
				}

				// blockOffset picks one of three blocks of five weights (bet, raise, call after a
				// raise, check, fold). Within a block bet + check + fold and raise + call + fold
				// are each 100: profile 0 at offset 5 gives 30 + 40 + 30 and 10 + 60 + 30.
				int blockOffset = 0;
				if (LevelProgress.progress == 100) {
					blockOffset = 10;
				} else if (handValue > aggressionLevel) {
					blockOffset = 0;
				} else {
					blockOffset = 5;
				}
				betProb = foldProb = -1;
				callProb = foldProb;
				boolean canCheck = false;
				boolean canBet = false;
				for (int i = 0; i < offeredActions.length; i++) {
					switch (offeredActions[i]) {
					case 92:
						foldProb = weights[4 + blockOffset];
						break;
					case 93:
						if (offeredActions[0] == 96) {
							callProb = weights[2 + blockOffset];
						} else {
							callProb = weights[3 + blockOffset];
						}
						canCheck = true;
						break;
					case 94: // fall through
					case 100:
						callProb = weights[2 + blockOffset];
						canCheck = false;
						break;
					case 95:
						canBet = true;
						betProb = weights[0 + blockOffset];
						break;
					case 96:
						canBet = false;
						betProb = weights[1 + blockOffset];
						break;
					}
				}

				// betting not possible
				if (betProb == -1) {
					betProb = 0;
					// Without a bet or raise option the call share takes the rest, so the total
					// stays 100; with no fold entry foldProb is -1 and callProb becomes 101, so
					// folding cannot be drawn.
					callProb += (100 - callProb - foldProb);
				}
				
				Assert.check((betProb + callProb + foldProb) == 100, "AI action percentages do not sum to 100%");
				int percent = RandomUtil.nextInt(100);
				if (percent < foldProb) {
					choice = 92;
				} else if (percent < foldProb + callProb) {
					choice = canCheck ? 93 : 94;
				} else {
					choice = canBet ? 95 : 96;
				}
				
				int toCall = Dealer.seatB.bet - Dealer.seatA.bet;
				// Cost to call scaled by 1024 against the pot plus that cost: 10 to call with
				// a pot of 40 gives 10240 / 50 = 204. The divisor must not be zero.
				int potOdds = (toCall << 10) / (Board.potTotal() + toCall);
				// with a large bankroll, fold a call when the hand is weak relative to the amount
				if (Dealer.seatA.bankroll >= 7 * TableSettings.bigBet
						&& (LevelProgress.progress < 100 || BettingRound.bettingRound == 63)
						&& choice == 94 && toCall > 0
						&& handValue < 30 + 30 * (toCall * 100 / Dealer.seatA.bankroll) / 100) {
					// Example: bankroll 1000 and 200 to call is 20 percent, so the limit is 30 + 6
					// = 36 and a hand value under 36 folds.
					choice = 92;
				}
				// don't fold a reasonable hand with good pot odds
				if (choice == 92 && handValue > 40 && potOdds < 19) {
					choice = (canCheck) ? 93 : 94;
				}
				// don't fold when checking is possible
				if (choice == 92 && canCheck) {
					// These overrides run in order and the last one wins, so folding is never
					// chosen while a check is possible.
					choice = 93;
				}
			}
			action = (byte) choice;
			Assert.check(choice != 102, "AI selected invalid action!");
		}

		int amount;
		switch (action) {
		case 92:
			ActionController.setAction((byte) 92);
			Dealer.seatA.fold();
			BettingRound.turnStatus = 1;
			ActionController.reset();
			CribbageGame.showMessage(Assert.foldLabel, -1);
			HandController.actionQueue.applyAction((byte) 6);
			break;
		case 93:
			ActionController.setAction((byte) 93);
			Dealer.seatA.check();
			BettingRound.turnStatus = 2;
			ActionController.reset();
			CribbageGame.showMessage(Assert.checkLabel, -1);
			HandController.actionQueue.applyAction((byte) 1);
			break;
		case 94:
			ActionController.setAction((byte) 94);
			amount = Dealer.seatA.call();
			BettingRound.turnStatus = 3;
			ActionController.reset();
			CribbageGame.showMessage(Assert.callLabel, amount);
			HandController.actionQueue.applyAction((byte) 2);
			updateAiPiles();
			break;
		case 95:
			amount = -2;
			switch (forcedBetSize) {
			case 3:
				amount = BettingRound.getRoundBet();
				break;
			case 4:
				amount = BettingRound.getRoundBet() + BettingRound.getBetAmount();
				break;
			case 5:
				amount = BettingRound.getMaxBet();
				break;
			default:
				break;
			}
			amount = amount == -2 ? chooseRaiseAmount(BettingRound.getRoundBet(), BettingRound.getMaxBet()) : amount;
			// Player.bet rejects an amount above the bankroll, so the bet is capped here; a raise
			// is cut inside Player.raise instead.
			amount = Math.min(amount, Dealer.seatA.bankroll);

			// The amount must be set before seatA.bet() reads it, and reset only afterwards.
			ActionController.setAction((byte) 95);
			ActionController.setAmount(amount);
			Dealer.seatA.bet();
			BettingRound.turnStatus = 4;
			ActionController.reset();
			CribbageGame.showMessage(Assert.betLabel, amount);
			HandController.actionQueue.applyAction((byte) 2);
			updateAiPiles();
			break;
		case 96:
			amount = -2;
			switch (forcedBetSize) {
			case 3:
				amount = BettingRound.getTotalToCall();
				break;
			case 4:
				amount = BettingRound.getTotalToCall() + BettingRound.getBetAmount();
				break;
			case 5:
				amount = BettingRound.getMaxRaise();
				break;
			default:
				break;
			}
			amount = amount == -2 ? chooseRaiseAmount(BettingRound.getTotalToCall(), BettingRound.getMaxRaise()) : amount;

			ActionController.setAction((byte) 96);
			ActionController.setAmount(amount);
			Dealer.seatA.raise();
			BettingRound.turnStatus = 5;
			ActionController.reset();

			CribbageGame.showMessage(Assert.raiseLabel, amount);
			HandController.actionQueue.applyAction((byte) 3);
			updateAiPiles();
			break;

		default:
			// AI doesn't handle an action
			Assert.reportError("AI doesn't know how to do action " + Assert.actionName(action));
			break;
		}
	}

	private static void updateAiPiles() {
		// Only a type 71 active seat with a positive last amount changes the AI piles; the loop
		// needs upKinds and the previous player piles at least as long as upCards.
		if (Dealer.activeSeat.type == 71 & Dealer.activeSeat.lastActionAmount > 0) switch (Dealer.activeSeat.lastAction) {
		case 94:
		case 96:
		case 100:
			for (int i=0; i<CribbageGame.upCards.length; i++) {
				CribbageGame.upCards[i] = CribbageGame.downCardsPrev[i];
				CribbageGame.upKinds[i] = CribbageGame.downKindsPrev[i];
			}

			if (Dealer.activeSeat.lastAction == 96) {
				int raiseCount = BettingRound.raiseCount;
				// In game state 22 the count is taken as one lower.
				if (Dealer.gameState == 22) raiseCount--;
				if (raiseCount == 1) {
					CribbageGame.upCards[1] = 0;
					CribbageGame.upCards[0] = 2;
					CribbageGame.upKinds[0] = RandomUtil.nextInt(1,2);
				} else if (raiseCount == 2) {
					CribbageGame.upCards[1] = 2;
					CribbageGame.upKinds[1] = RandomUtil.nextInt(1,2);
				} else if (raiseCount == 3) {
					CribbageGame.upCards[0] = 3;
					CribbageGame.upKinds[0] = RandomUtil.nextInt(1,2);
				} else if (raiseCount == 4) {
					CribbageGame.upCards[1] = 3;
					CribbageGame.upKinds[1] = RandomUtil.nextInt(1,2);
				} else {
					CribbageGame.upCards[2] = 3;
					CribbageGame.upKinds[2] = RandomUtil.nextInt(1,2);
				}
			}

			break;
		case 95:
			CribbageGame.upCards[0] = 2;
			CribbageGame.upCards[1] = 0;
			CribbageGame.upCards[2] = 0;
			CribbageGame.upKinds[0] = RandomUtil.nextInt(1,2);
			CribbageGame.upKinds[1] = -1;
			CribbageGame.upKinds[2] = -1;
			break;
		}
	}

	/**
	 * Chooses an appropriate raise amount for the AI depending on hand strength and bankroll.
	 *
	 * @param minRaise minimum allowable raise
	 * @param maxRaise maximum allowable raise
	 * @return raise amount
	 */
	private static int chooseRaiseAmount(int minRaise, int maxRaise) {
		// Always reads the first hand strength, whatever the betting round.
		int handStrength = Dealer.seatA.handStrength[0];
		int pot = Board.potTotal();
		int bigBlind = TableSettings.bigBlind;
		int rand, scale;
		int raiseAmount;
		// The 10 percent chance of a maximum raise exists only when the bankroll is within both 10
		// times bigBlind and 4 times the pot.
		if (Dealer.seatA.bankroll <= 10 * bigBlind & Dealer.seatA.bankroll <= pot << 2) {
			rand = RandomUtil.nextInt(100);
			if (rand < 10) {
				scale = 0;
				raiseAmount = maxRaise;
			} else {
				scale = 2 + RandomUtil.nextInt(3);
				raiseAmount = scale * bigBlind;
			}
		} else {
			scale = 2 + RandomUtil.nextInt(3);
			raiseAmount = scale * bigBlind;
		}

		// Stronger hands get a higher floor: over 90 the full pot, over 75 half, otherwise a
		// quarter.
		if (handStrength > 90) {
			raiseAmount = Math.max(pot, raiseAmount);
		} else if (handStrength > 75) {
			raiseAmount = Math.max(pot>>1, raiseAmount);
		} else {
			raiseAmount = Math.max(pot>>2, raiseAmount);
		}

		// getBetAmount must be nonzero. Rounds down to a multiple: 70 with a unit of 20 becomes
		// 60.
		int betUnit = BettingRound.getBetAmount();
		if (raiseAmount % betUnit != 0) {
			raiseAmount -= raiseAmount % betUnit;
		}
		// The maximum is applied first, so minRaise wins when it exceeds maxRaise.
		return Math.max(minRaise, Math.min(maxRaise, raiseAmount));
	}
}
