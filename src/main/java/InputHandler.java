/**
 * Turns key events and per-frame input into changes to GameState.state, Overlay and Actions.
 * handleKey feeds the shared keypad, forwards the key to GameState and Overlay, then lets
 * updateState advance the state machine, and it returns true once the state is -1. processInput
 * takes elapsed milliseconds and reads GameControl masks and the touch pointer to drive Actions,
 * Command and the overlay. In state 42, processInput sets okPending and updateState acts on it;
 * state 13 clears both OK flags.
 */
public final class InputHandler {
	public static int holdTicks = 0;

	public static boolean okPending;
	/**
	 * Set once the result keypad state has been applied in state 42.
	 */
	private static boolean okConsumed;
	
	public static Keypad keypad = new Keypad();

	public static boolean handleKey(int key) {
		// In state 42 a touch acts as a key press: 53 goes to the midlet and the pointer is
		// cleared. processInput then runs with the keypad, Overlay and updateState skipped for
		// this call.
		if (GameState.state == 42 && TouchInput.pointerX != -1 && TouchInput.pointerY != -1) {
	
			GameMIDletWSOP2.midlet.keyPressed(53);
			TouchInput.pointerX = -1;
			TouchInput.pointerY = -1;
			processInput(1);
			return false;
		}
		if (GameState.state != -1) {
			keypad.update(key);
			// GameState receives the key only when the keypad has no locks and reports done;
			// Overlay and updateState receive it every time.
			if (keypad.lockCount == 0 && keypad.isDone()) {
				GameState.handleKey(key);
			}

			Overlay.handleKey(key);

			updateState(key);
		}
		if (GameState.state == -1) return true;
		return false;
	}

	public static void renderGrid(int gameState, int[][] args) {
		RoundState.render(gameState, args);
	}

	private static void updateState(int key) {
		switch (GameState.state) {
		case 11:
			GameState.state = 12;
			break;
		// This reset repeats on every key until Overlay.countdown reaches zero, and only then does
		// the state move to 14.
		case 13:
			Overlay.pending = true;
			okPending = false;
			okConsumed = false;
			Overlay.topText = "";
			Overlay.bottomText = "";

			Overlay.setVisible(false);
			if (Overlay.countdown == 0) {
				GameState.state = 14;
			}
			break;
		// A human player moves to 16 immediately, while a non-human one stays in 15 until
		// Overlay.processKey reports done. Case 17 does the same with the human test reversed.
		case 15:
			if (GameState.player.isHuman) {
				keypad.reset(0);

				Overlay.stepsA[0] = 1;
				Overlay.stepsA[1] = 0;
				Overlay.stepsA[2] = 0;
				Overlay.stepsB[0] = 0;
				Overlay.stepsB[1] = -1;
				Overlay.stepsB[2] = -1;
				GameState.state = 16;
			} else {
				Overlay.stepsC[0] = 1;
				Overlay.stepsC[1] = 0;
				Overlay.stepsC[2] = 0;
				Overlay.stepsD[0] = 0;
				Overlay.stepsD[1] = -1;
				Overlay.stepsD[2] = -1;
				boolean done = Overlay.processKey(key);
				if (done) {
					GameState.state = 16;
				}
			}
			break;
		case 17:
			if (!GameState.player.isHuman) {
				keypad.reset(0);

				Overlay.stepsA[0] = 1;
				Overlay.stepsA[1] = 1;
				Overlay.stepsA[2] = 0;
				Overlay.stepsB[0] = 0;
				Overlay.stepsB[1] = 0;
				Overlay.stepsB[2] = -1;
				GameState.state = 18;
			} else {
				Overlay.stepsC[0] = 1;
				Overlay.stepsC[1] = 1;
				Overlay.stepsC[2] = 0;
				Overlay.stepsD[0] = 0;
				Overlay.stepsD[1] = 0;
				Overlay.stepsD[2] = -1;
				boolean done = Overlay.processKey(key);
				if (done) {
					GameState.state = 18;
				}
			}
			break;
		case 20:
			Overlay.ready = true;
			Overlay.done = true;
			if (GameState.player.isHuman) keypad.setState((byte)0);
			Timeout dim = GameState.timeout((byte)80);
			Timeout shift = GameState.timeout((byte)81);
			// If timeout 81 falls after timeout 80, the state goes straight to 21. Otherwise
			// switchState decides, and both timeouts are cancelled if it picks a different state.
			if (shift.time - dim.time > 0) {
				GameState.state = 21;
			} else {
				GameState.state = GameState.switchState((byte)21);
				if (GameState.state != 21) {
					shift.cancel();
					dim.cancel();
				}
			}
			break;
		case 22:
		case 27:
		case 32:
		case 37:
			switch (PlayerState.stage) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				PlayerState.stage = 7;
				break;
			}
			break;
		case 23:
			GameState.state = GameState.switchState((byte)24);
			break;
		case 25:
			// code is scoped to the whole switch, so cases 30 and 35 assign it and reuse it. On a
			// hit, a GameState.code() of 108 skips ahead: from 25 that is 29 instead of 26.
			boolean code = Joystick.hit(key, 3);
			if (code) GameState.state = GameState.code() == 108 ? (byte)29 : (byte)(26);
			break;
		case 28:
			GameState.state = GameState.switchState((byte)29);
			break;
		case 30:
			code = Joystick.hit(key, 4);
			if (code) GameState.state = GameState.code() == 108 ? (byte)34 : (byte)(31);
			break;
		case 33:
			GameState.state = GameState.switchState((byte)34);
			break;
		case 35:
			code = Joystick.hit(key, 5);
			if (code) GameState.state = GameState.code() == 108 ? (byte)41 : (byte)(36);
			break;
		case 38:
			GameState.state = GameState.switchState((byte)39);
			break;
		case 40:
			Overlay.close();
			// In any mode other than 2, the state stays at 40 with the overlay closed.
			if (GameState.player.mode == 2) {
				keypad.setState((byte)5);
				GameState.state = GameState.nextState();
			}
			break;
		case 42:
			// Sets the keypad state once per visit: 7 when the last key was 71, otherwise 8.
			if (!okConsumed) {
				keypad.setState(GameState.lastKey == 71 ? (byte)7 : (byte)8);
				okConsumed = true;
			}
			if (okConsumed && okPending) {
				// The non-short-circuit & and | evaluate both sides, so both isDone calls always
				// run. Clearing each profile flag shows its message only once.
				if (GameState.result == 1 & PlayerProfile.firstPending) {
					PlayerProfile.firstPending = false;
					Platform.title = GameText.startLabel;
					Platform.text = GameText.soundLabel;
					Platform.show(7);
				} else if (GameState.result == 2 & PlayerProfile.secondPending) {
					PlayerProfile.secondPending = false;
					Platform.title = GameText.loadLabel;
					Platform.text = GameText.aboutLabel;
					Platform.show(7);
				}
				GameState.state = 12;

				if (GameState.player.isDone() | GameState.opponent.isDone())  {
					GameState.state = 43;
				}
			}
			break;
		case 44:
			GameState.reset();
			GameState.state = -1;
			Overlay.pending = false;
			break;
		default:
		}
		if (GameState.state == 34 || GameState.state == 29 || GameState.state == 24 || GameState.state == 19) {
			GameControl.pausedEnabled = true;
		}
	}

	public static void processInput(int elapsedMillis) {
		if (Overlay.visible) {
			// The else-if chain handles at most one mask per call. With three sequence entries the
			// index runs 0, 1, 2, -1.
			if (GameControl.pressed(0x80000)) {
				advanceStage();
			} else if (GameControl.pressed(0x40000)) {
				if (Brightness.level < 100) {
					Brightness.setLevel(100);
				} else if (Brightness.level == 100) {
					Brightness.setLevel(0);
				}
			} else if (GameControl.pressed(0x20000)) {
				if (++Sequence.index >= Sequence.entries.length) {
					Sequence.index = -1;
				}
			} else if (GameControl.pressed(0x10000)) {
				Overlay.toggled = !Overlay.toggled;
			} else if (GameControl.pressed(0x2000)) {
				GameState.player.advance();
			} else if (GameControl.pressed(0x800)) {
				GameState.opponent.advance();
			}
		}
		if (GameControl.held(0x100000)) {
			Overlay.setVisible(false);
		}
		if (GameControl.pressed(0x100000)) {
			if (GameState.state == 42 || GameState.state == 44) {
				Overlay.setVisible(!Overlay.isVisible());
			}
		}
		
		if (GameControl.pressed(0x80000)) {
			boolean notVisible = !Overlay.visible;
			// The loop does not stop at a match; every matching Actions.keys entry is sent.
			if (notVisible && Actions.ready && Command.pending == -1) {
				for (int i = 0; i < Actions.keys.length; i++) {
					if (Actions.keys[i] == 0x5D || Actions.keys[i] == 0x5E) Command.send(Actions.keys[i]);
				}
			}
		}
		if (GameControl.pressed(0x20000)) {
			boolean notVisible = !Overlay.visible;
			if (notVisible && Actions.ready && Command.pending == -1) {
				for (int i = 0; i < Actions.keys.length; i++) {
				if (Actions.keys[i] == 0x5c) Command.send((byte)0x5c);
				}
			}
		}
		
		if (GameControl.pressed(0x100)) {
			Actions.rotate();
		}
		if (GameControl.pressed(0x80)) {
			Actions.drop();
		}
		if (TouchInput.pointerX != -1 && TouchInput.pointerY != -1) {
			// The panel ends at GameControl.top. For a height of 90 and a top of 300, the rows are
			// 210–239, 240–269 and 270–300.
			int x = Overlay.left;
			int y = GameControl.top - Overlay.panel.height;
	
			if (TouchInput.pointerX >= x && TouchInput.pointerX <= GameControl.bottom) {
	
				// The panel is split into three rows; the middle row's edges step left/right.
				if (TouchInput.pointerY >= y && TouchInput.pointerY < y + Overlay.panel.height / 3) {
					Actions.moveTo(0);
				} else if (TouchInput.pointerY >= y + Overlay.panel.height / 3 && TouchInput.pointerY < y + (Overlay.panel.height * 2 / 3)) {
					if (TouchInput.pointerX >= x && TouchInput.pointerX <= x + 25) {
						Actions.left();
					} else if (TouchInput.pointerX <= GameControl.bottom && TouchInput.pointerX >= GameControl.bottom - 25) {
						Actions.right();
					} else {
						Actions.moveTo(1);
					}
				} else if (TouchInput.pointerY >= y + Overlay.panel.height * 2 / 3 && TouchInput.pointerY <= GameControl.top) {
	
					Actions.moveTo(2);
				}
				// State 42 keeps the pointer so that handleKey can use it. The return fires for
				// any pointer in the horizontal range, even outside the rows, so no keys are read
				// on that call.
				if (GameState.state != 42) {
					TouchInput.pointerX = -1;
					TouchInput.pointerY = -1;
				}
				return;
			}
		}
	
		if (GameControl.held(0x40) || GameControl.held(0x20)) {
			holdTicks += elapsedMillis;
		} else {
			holdTicks = 0;
		}
		boolean leftPressed = GameControl.pressed(0x40);
		boolean rightPressed = GameControl.pressed(0x20);
		if (leftPressed || rightPressed || GameControl.held(0x40) || GameControl.held(0x20)) {
			// Held keys repeat once they have been down for more than 750 ms.
			if (leftPressed || GameControl.held(0x40) && holdTicks > 750) {
				Actions.left();
			} else if (rightPressed || GameControl.held(0x20) && holdTicks > 750) {
				Actions.right();
			}
		}
		if (GameControl.pressed(0x10)) {
			// OK here only raises okPending for updateState and returns before Actions are
			// touched.
			if (GameState.state == 42) {
				okPending = true;
				GameControl.consume(0x8);
				TouchInput.pointerX = -1;
				TouchInput.pointerY = -1;
				return;
			}
			if (Actions.ready) {
				Actions.confirm();
			} else {
				System.out.println("ignoring ok key press");
			}
		}
	}

	/**
	 * The stage cycles -1, 92, 93, then 95 with sub-stages 3, 4 and 5, and back to -1. Stage 94
	 * joins at 95/3 and 96 behaves as 95; any other combination is left unchanged.
	 */
	private static void advanceStage() {
		switch (RoundState.stage) {
		case -1:
			RoundState.stage = 92;
			RoundState.subStage = -1;
			RoundState.label = "AIa-F";
			break;
		case 92:
			RoundState.stage = 93;
			RoundState.subStage = -1;
			RoundState.label = "AIa-C/C";
			break;
		case 93:
		case 94:
			RoundState.stage = 95;
			RoundState.subStage = 3;
			RoundState.label = "AIa-B/R-S";
			break;
		case 95:
		case 96:
			if (RoundState.subStage == 3) {
				RoundState.stage = 95;
				RoundState.subStage = 4;
				RoundState.label = "AIa-B/R-M";
			} else if (RoundState.subStage == 4) {
				RoundState.stage = 95;
				RoundState.subStage = 5;
				RoundState.label = "AIa-B/R-L";
			} else if (RoundState.subStage == 5) {
				RoundState.stage = -1;
				RoundState.subStage = -1;
				RoundState.label = "AIa-?";
			}
			break;
		default:
		}
	}
}
