import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameControl
{

	public static boolean pausedEnabled = false;
	

	public static String carrierDeviceId = null;
	public static String carrierId = null;
	public static String mrcServer = null;

	public static String version = "1.0";

	public static boolean loaded = false;


	public static boolean showPleaseWait = false;
	public static GameCanvas canvas;
	public static int state = -1;
	public static GameMIDletWSOP2 midlet;


	public static int idleThreshold = 0;

	public static int pendingEvent = 2000000000;

	public static int loadingType;
	private static boolean repaintPending = false;
	public static boolean paused = false;

	public static Display display;
    public static int canvasHeight;
    public static int canvasWidth;
	public static Image backBuffer = null;
	
	private static String exitUrl = null;

	public static Font2 whiteFont = new Font2(Font.getDefaultFont(), 0xffffff, 0);


	public static Font2 yellowFont = new Font2(Font.getDefaultFont(), 0xf2b700, 0);

	private static long lastTime;
	private static boolean connecting;
	public static int boxDrawn = 0;

	public static int frozen = 0;
	public static Thread gameThread;
	public static Thread runningThread;

    public static void setDemoEnabled(boolean i){demoEnabled=i;}
	public static String demoUrl;
	public static String demoPlayExpiredText;
	public static String demoUpgradePromptText;
	public static String demoTimeExpiredUrlText;
	public static String demoTimeExpiredPromptText;
	public static String demoActivationCountText;
	public static String demoTimeLimitText;

	public static int demoTimeLimit;
	public static int demoFlags;
	public static boolean demoEnabled = false;

	public static String demoUpgrade;
	public static String demoUpgradeUrlText;
	public static String demoDenyAccessText;
	public static String demoSubscribe;
	public static String demoUnlimited;
	public static String demoPurchaseUrl;
	public static String demoPhoneError;
	public static String demoPhoneSucceed;
	public static String demoPhoneFail;

	public static int playLimit;
	public static int gameLimit;

	public static int canvasVariance;

	public static String wapType;
	public static String wapMenu;
	public static String wapUrl;
	public static String wapText;

	public static boolean noVibration = false;
	public static boolean noSettings = false;
	public static boolean useDoubleBuffer = false;
	public static boolean ignoreNotify = false;
	public static boolean mrcEnabled = false;
	public static boolean noSoundSetting = false;
	public static int mrcGameId;

	public static String midletVersion;

	public static int leftKeyCode;
	public static int rightKeyCode;
	public static int backKeyCode;

	public static int activeFlags;
	public static int triggeredFlags;

	private static Command plusCommand;

	private static Command minusCommand;
       

	public static char[] leftSoftLabel;
	public static char[] rightSoftLabel;
	public static int plusPriority;
	public static int minusPriority;
	private static final char[] blankLabel = " ".toCharArray();

	public static String yesLabel;
	public static String noLabel;

	public static String defaultName;

	public static char[] leftLabel2;
	public static char[] rightLabel1;
	public static char[] rightLabel2;
	public static char[] rightLabel3;
	public static char[] okLabel = "OK".toCharArray();
	public static char[] deleteLabel = "DELETE".toCharArray();
	public static char[] buyNowLabel = "BUY NOW!".toCharArray();
	public static char[] noThanksLabel = "NO THANKS".toCharArray();


	private static int[] cachedImageIds;



	public static int pauseTicks = 0;
	public static boolean backgroundDirty = true;
	public static boolean tickReady = false;
	public static boolean flushPending = false;
	public static int softKeyX = -999;
	public static int softKeyY = -999;
	public static boolean leftVisible = false;
	public static boolean rightVisible = false;
	public static int playsLeft = 0;
	public static boolean messageVisible = false;
	public static boolean messageEnabled = false;
	public static int tickCount = 0;
	public static boolean busy = false;
	public static boolean refreshRequested = false;
	public static int pressTimer = 0;
	public static int menuIndex = 0;
	public static int idleTicks = 0;

	public static GameCanvas start()
	{

		readAppProperties();
		loadStrings();
		createCommands();


		canvas = new GameCanvas();
		state = -2;

	    paused = false;

		GameFlow.handleEvent(-2000000004, 0, null);

		SceneController.handleCommand(-2000000004, 0, null);

		GameStateMachine.handleEvent(-2000000004, 0, null);

		ExitScreen.handleEvent(-2000000004, 0, null);

		RecordStorage.openAll(5);

		loadSettings();

		setSize(canvas.getWidth(), canvas.getHeight() + canvasVariance);

		handleStateEvent(0);

		startThread();

		return canvas;
	}

	public static void setSize(int newWidth, int newHeight)
	{

		if (useDoubleBuffer && ((newHeight != canvasHeight) || (newWidth != canvasWidth)))
		{
			backBuffer = null;

			if (newWidth > 0x140)
			{
				backBuffer = Image.createImage(newWidth, newHeight);
			}
			else
			{
				backBuffer = Image.createImage(newWidth, newHeight);
			}
		}

		canvasWidth = newWidth;
		canvasHeight = newHeight;

	}

	private static void startThread()
	{
		lastTime = System.currentTimeMillis();
		gameThread = new Thread(canvas);
		gameThread.start();
	}



	private static void createCommands()
	{
		if (!GameCanvas.softKeysReversed)
		{
			plusPriority = 1;
			minusPriority = 2;
		}
		else
		{
			plusPriority = 2;
			minusPriority = 1;
		}

		plusCommand = new Command("+", Command.SCREEN, plusPriority);
		minusCommand = new Command("-", Command.SCREEN, minusPriority);
	}

	private static void readAppProperties()
	{
		midletVersion = RandomUtil.getAppProperty(midlet, "MIDlet-Version");

		if (midletVersion == null)
		{
			midletVersion = "0.0.0";
		}

		String temp;

		temp = RandomUtil.getAppProperty(midlet, "Glu-Left-Key-Code");
		leftKeyCode = (temp == null) ? -6 : Integer.parseInt(temp);

		temp = RandomUtil.getAppProperty(midlet, "Glu-Right-Key-Code");
		rightKeyCode = (temp == null) ? -7 : Integer.parseInt(temp);

		temp = RandomUtil.getAppProperty(midlet, "Glu-Back-Key-Code");
		backKeyCode = (temp == null) ? -8 : Integer.parseInt(temp);

		temp = RandomUtil.getAppProperty(midlet, "Glu-Softkey-Reverse");
		GameCanvas.softKeysReversed = ListConverter.parseBoolean(temp);

		demoEnabled = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Demo-Enabled"));

		if (demoEnabled)
		{
			demoUrl = RandomUtil.getAppProperty(midlet, "Glu-Demo-URL");

			demoPlayExpiredText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Play-Expired-Text");

			demoTimeExpiredUrlText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Time-Expired-URL-Text");

			demoTimeExpiredUrlText = ListConverter.formatArgs(demoTimeExpiredUrlText, new String[]
			{
				demoUrl
			});

			demoTimeExpiredPromptText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Time-Expired-Prompt-Text");

			demoUpgradePromptText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Upgrade-Prompt-Text");

			demoUpgradeUrlText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Upgrade-URL-Text");

			demoUpgradeUrlText = ListConverter.formatArgs(demoUpgradeUrlText, new String[]
			{
				demoUrl
			});

			demoActivationCountText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Info-Activation-Count-Text");

			demoTimeLimitText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Info-Time-Limit-Text");

			demoUpgrade = RandomUtil.getAppProperty(midlet, "Glu-Demo-Upgrade");

			demoDenyAccessText = RandomUtil.getAppProperty(midlet, "Glu-Demo-Deny-Access-Text");

			String rts = RandomUtil.getAppProperty(midlet, "Glu-Demo-Time-Limit");

			if (null != rts)
			{
				demoFlags |= 0x2;
				demoTimeLimit = Integer.parseInt(rts);
			}

			rts = RandomUtil.getAppProperty(midlet, "Glu-Demo-Play-Limit");

			if (null != rts)
			{
				demoFlags |= 0x4;
				playLimit = Integer.parseInt(rts);
			}

			rts = RandomUtil.getAppProperty(midlet, "Glu-Demo-Game-Limit");

			if (null != rts)
			{
				demoFlags |= 0x1;
				gameLimit = rts == null ? 0x5 : Integer.parseInt(rts);
			}

			demoSubscribe = RandomUtil.getAppProperty(midlet, "Glu-Demo-Activation-Purchase-Subscribe");

			demoUnlimited = RandomUtil.getAppProperty(midlet, "Glu-Demo-Activation-Purchase-Unlimited");

			RandomUtil.getAppProperty(midlet, "Glu-Demo-Activation-Purchase-Subscribe-URL");

			RandomUtil.getAppProperty(midlet, "Glu-Demo-Activation-Purchase-Unlimited-URL");

			demoPurchaseUrl = RandomUtil.getAppProperty(midlet, "Glu-Demo-Activation-Purchase-URL");

			demoPhoneError = RandomUtil.getAppProperty(midlet, "Glu-Demo-Upgrade-Phone-Number-Error");
			demoPhoneSucceed = RandomUtil.getAppProperty(midlet, "Glu-Demo-Upgrade-Phone-Number-Succeed");
			GameControl.demoPhoneFail = RandomUtil.getAppProperty(midlet, "Glu-Demo-Upgrade-Phone-Number-Fail");


		}

		temp = RandomUtil.getAppProperty(midlet, "Glu-Canvas-Variance");

		canvasVariance = (temp == null) ? 0 : Integer.parseInt(temp);

		wapType = RandomUtil.getAppProperty(midlet, "Glu-Wap-Type");

		wapMenu = RandomUtil.getAppProperty(midlet, "Glu-Wap-Menu");

		wapUrl = RandomUtil.getAppProperty(midlet, "Glu-Wap-URL");

		wapText = RandomUtil.getAppProperty(midlet, "Glu-Wap-Text");

		RandomUtil.getAppProperty(midlet, "Glu-Wap-Confirm");

		noVibration = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-No-Vibration"));

		noSettings = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-No-Settings"));

		useDoubleBuffer = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Use-Double-Buffer"));

		ignoreNotify = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Ignore-Notify"));


		Strings.testLocalisation = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Test-Localisation"));

		CribbageGame.debugMode = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Cheats-Enable"));


		temp = RandomUtil.getAppProperty(midlet, "Glu-Idle-Threshold");

		if (temp != null)
		{
			idleThreshold = Integer.parseInt(temp);
		}

		mrcEnabled = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Mrc-Enabled"));
		carrierDeviceId = RandomUtil.getAppProperty(midlet, "CarrierDeviceId");
		carrierId = RandomUtil.getAppProperty(midlet, "CarrierId");
		mrcServer = RandomUtil.getAppProperty(midlet, "MRC-Server");

		temp = RandomUtil.getAppProperty(midlet, "Glu-Mrc-Game-Id");

		mrcGameId = (temp == null) ? 0 : Integer.parseInt(temp);

		RandomUtil.getAppProperty(midlet, "Glu-Sound-Type");

		setLocale(RandomUtil.getAppProperty(midlet, "Glu-Locale"));

		showPleaseWait = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-Show-Please-Wait"));

		noSoundSetting = ListConverter.parseBoolean(RandomUtil.getAppProperty(midlet, "Glu-No-Sound-Setting"));

	}

	public static void loadPrimaryStrings()
	{
		yesLabel = Strings.getString(570360064);


		noLabel = Strings.getString(570360067);

		GameFlow.soundPrompt = Strings.getString(570360071);

		GameFlow.loadingText = Strings.getString(570360072);
	}

	public static void loadStrings()
	{
		Strings.queue(621347460);

		Strings.queue(621347298);

		Strings.loadQueued();

		okLabel = Strings.getString(570360065).toCharArray();

		leftLabel2 = Strings.getString(570360066).toCharArray();

		rightLabel1 = Strings.getString(570360068).toCharArray();

		rightLabel2 = Strings.getString(570360070).toCharArray();

		rightLabel3 = Strings.getString(570360085).toCharArray();

		defaultName = Strings.getString(570360069);

		cachedImageIds = Strings.getIntArray(0);

		Strings.getString(0);
		ScreenMenu.soundOptionPrefix = Strings.getString(570360185);
		ScreenMenu.vibrationOptionPrefix = Strings.getString(570360186);
		ScreenMenu.onLabel = Strings.getString(570360183);
		ScreenMenu.offLabel = Strings.getString(570360184);

		Strings.unloadUnused();
	}

	private static void loadSettings()
	{
		boolean settingsLoaded = false;

		if (RecordStorage.hasRecords(0))
		{
			try
			{
				byte[] data = RecordStorage.readRecord(0, 1);

				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));

				Sound.enabled = stream.readBoolean();

				SceneController.gameTypeIndex = stream.readInt();

				SceneController.levelIndex = stream.readInt();

				stream.close();

				settingsLoaded = true;
			}
			catch (IOException e)
			{
				RecordStorage.resetStore(0);
				throw new RuntimeException();
			}
		}

		if (!settingsLoaded)
		{
			Sound.enabled = false;
			HighScores.resetNames(defaultName);
		}
	}

	public static void saveSettings()
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(out);

			stream.writeBoolean(Sound.enabled);
			stream.writeInt(SceneController.gameTypeIndex);
			stream.writeInt(SceneController.levelIndex);

			byte[] data = out.toByteArray();

			RecordStorage.writeRecord(0, 1, data);
		}
		catch (IOException e)
		{
			throw new RuntimeException();
		}
	}

	private static void setLocale(String localeList)
	{
		if ("multi".equals(localeList))
		{
			return;
		}

		// position of the locale in the '\0'-separated list, 0 if it is not listed
		int localeIndex = 0;
		int start = 0;
		int end;

		while ((end = "en\0".indexOf(0, start)) != -1)
		{
			if ("en\0".substring(start, end).equals(localeList))
			{
				break;
			}

			start = end + 1;
			localeIndex++;
		}

		if (end == -1)
		{
			localeIndex = 0;
		}

		Strings.setLanguage(ListConverter.charPairAt("\u0800\b", localeIndex));
		ListConverter.charPairAt("\0\u0001", localeIndex);
	}

	public static void runLoop()
	{
		Thread thread = Thread.currentThread();

		// wait until a previous loop thread has finished
		while (runningThread != null)
		{
			RandomUtil.sleep(50L);

			if (gameThread != thread)
			{
				return;
			}
		}

		runningThread = thread;

		while (gameThread == runningThread)
		{
			try
			{
				long startTime = System.currentTimeMillis();
				long delta = startTime - lastTime + 1L;
				lastTime = startTime;

				if ((idleThreshold > 0) && (delta > idleThreshold))
				{
					pause();
					resume();
				}

				if (!paused && !connecting)
				{
					synchronized (canvas)
					{
						handleEvent(-2000000009, (int) delta, null);

						tickReady = true;

						if (flushPending)
						{
							clearTriggered();
						}

						if (pendingEvent < 0)
						{
							handleStateEvent(pendingEvent);
						}

					}

				}
				else
				{
					RandomUtil.sleep(50L);
				}

				repaintPending = true;
				canvas.repaint();

				canvas.serviceRepaints();

				long waitTime = 100L;

				if (frozen == 0)
				{
					waitTime = Math.max(0L - (System.currentTimeMillis() - startTime), 15L);
				}

				if (waitTime > 0L)
				{
					RandomUtil.sleep(waitTime);
				}

			}
			catch (Exception e)
			{
				Debug.log("Ex in Control.run() (trace=\"" + Debug.trace + "\"): " + e.toString(), true);

				gameThread = null;
			}
		}

		runningThread = null;
	}

	public static synchronized boolean handleEvent(int event, int param, Object data)
	{
		boolean consumed = false;

		try
		{
			switch (state)
			{
				case 0:
					consumed = GameFlow.handleEvent(event, param, data);
					break;

				case 1:
					consumed = SceneController.handleCommand(event, param, data);
					break;

				case 2:
					consumed = GameStateMachine.handleEvent(event, param, data);
					break;

				case 3:
					consumed = ExitScreen.handleEvent(event, param, data);
			}

			if (!consumed)
			{
				consumed |= (ScreenMenu.handleCommand(event) | TextMenu.handleEvent(event, param, data));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();

			Debug.log("Ex in Control.event() [" + Debug.getContext() + "] (trace=\"" + Debug.getTrace() + "\"): " + e.toString(),
					true);

			gameThread = null;
		}

		return consumed;
	}

	private static void handleStateEvent(int event)
	{
		int newState = -1;

		switch (state)
		{
			case -2:
				newState = 0;
				break;

			case 0:
				newState = 1;
				break;

			case 1:
				if (event == -1)
				{
					clearActiveFlags();
					triggeredFlags = 0;

					Sound.stop();
					Sound.play(184549845);
					newState = 2;
					break;
				}

				if (event != 45)
				{

					ExitScreen.show(ExitScreen.title, ExitScreen.message);

					if (SceneController.background != null)
					{
						backgroundDirty = false;
					}
				}

				newState = 3;

				break;

			case 2:
				if (event == -1)
				{
					saveSettings();

					SceneController.setPendingAction(1);
				}
				else if (event != -2000000004)
				{
					if (event != -2000000000)
					{
						break;
					}

					newState = 1;
					break;
				}

				pendingEvent = -2000000004;

				state = 1;
				break;

			case 3:
				if (event == -1)
				{
					exitUrl = null;
					newState = 1;
				}
				else
				{
					newState = -3;
				}
		}

		// -3 quits the application
		if (newState == -3)
		{
			gameThread = null;
			exit();
		}
		else if (newState != -1)
		{
			handleEvent(-2000000008, 0, null);
			System.gc();
			state = newState;
			clearActiveFlags();
			triggeredFlags = 0;
			finishState(false);
		}

	}

	private static void finishState(boolean inBackground)
	{
		if (inBackground)
		{
			setConnecting(true);

			startLoading(2, null);
		}
		else
		{
			handleEvent(-2000000005, 0, null);
			Strings.loadQueued();
			handleEvent(-2000000006, 0, null);
			Strings.unloadUnused();
			handleEvent(-2000000007, 0, null);

			setConnecting(false);
		}
	}

	private static void unloadResources()
	{
		SceneController.handleCommand(-2000000005, 0, null);

		Strings.queue(50332060);

		Strings.queue(50332060);

		if (cachedImageIds != null)
		{
			for (int i = 0; i < cachedImageIds.length; i++)
			{
				Strings.queue(cachedImageIds[i]);
			}

		}

		Strings.queue(0);

		Strings.queue(0);

		cachedImageIds = null;
	}

	private static void loadResources()
	{
		SceneController.handleCommand(-2000000006, 0, null);

		whiteFont = new Font2(33554853, 50332060);

		yellowFont = new Font2(654180353, 50332060);

		if (demoPlayExpiredText == null)
		{
			demoPlayExpiredText = Strings.getString(0);
		}

		if (wapText == null)
		{
			wapText = Strings.getString(0);
		}

		Overlay.headerSprite = SpriteFactory.fromBytes(Strings.getBytes(33554843));

		Overlay.confirmIcon = SpriteFactory.fromBytes(Strings.getBytes(33554836));

		Overlay.cancelIcon = SpriteFactory.fromBytes(Strings.getBytes(33554834));

		Overlay.deleteIcon = SpriteFactory.fromBytes(Strings.getBytes(33554835));

		Overlay.prizeIcon = SpriteFactory.fromBytes(Strings.getBytes(33554920));
	}

	public static void exit()
	{
		Sound.stop();

		if (exitUrl != null)
		{
			GameCanvas.launchUrl(midlet, exitUrl);

		}
		else
		{
			midlet.notifyDestroyed();
		}
	}

	public static boolean handleSoftKey(int code)
	{
		Command command = null;

		if ((code == leftKeyCode) || (code == -leftKeyCode))
		{
			command = GameCanvas.softKeysReversed ? minusCommand : plusCommand;
		}
		else if ((code == rightKeyCode) || (code == -rightKeyCode))
		{
			command = GameCanvas.softKeysReversed ? plusCommand : minusCommand;
		}
		else if (code == backKeyCode)
		{
			command = minusCommand;
		}
		else
		{
			return false;
		}

		if (((command == minusCommand) &&
				(!String.valueOf(rightSoftLabel).trim().equals(" ".trim()))) ||
				((command == plusCommand) &&
				(!String.valueOf(leftSoftLabel).trim().equals(" ".trim()))))
		{


			handleCommand(command);
			return true;
		}

		if (code == backKeyCode)
		{
			return false;
		}

		return true;
	}

	public static void paint(Graphics realG)
	{
		if (!repaintPending)
		{
			return;
		}

		synchronized (canvas)
		{
			Graphics g = backBuffer != null ? backBuffer.getGraphics() : realG;

			if (paused)
			{
				Background.clear(g, 0);
				g.setColor(0xffffff);
				g.drawString("PAUSED", canvasWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);

			}
			else if (connecting)
			{
				String connectingMessage = null;

				switch (loadingType)
				{
					case 0:
					default:
						connectingMessage = "Processing";
						break;

					case 1:
						connectingMessage = "Connecting";
						break;

					case 2:
						connectingMessage = Strings.getString(570360072);

				}

				int rectW = 100;
				int rectH = 30;
				int rectX = (canvasWidth - rectW) / 2;
				int rectY = (canvasHeight - rectH) / 2;

				if (boxDrawn == 0)
				{
					g.setColor(0);
					g.fillRoundRect(rectX, rectY, rectW, rectH, 5, 5);
					g.setColor(0xf2b700);

					g.drawRoundRect(rectX, rectY, rectW, rectH, 5, 5);
					g.drawRoundRect(rectX + 1, rectY + 1, rectW - 2, rectH - 2, 5, 5);

					boxDrawn += 1;
				}

				g.setColor(RandomUtil.nextInt(0xffffff));
				g.drawString(connectingMessage, rectX +
						((rectW - Font.getDefaultFont().stringWidth(connectingMessage)) / 2),
						rectY + ((rectH - Font.getDefaultFont().getHeight()) / 2), 0);



			}
			else
			{
				if (backgroundDirty)
				{
					Background.resetClip(g);
					Background.clear(g, 0);
					backgroundDirty = false;
				}

				handleEvent(-2000000010, 0, g);

				if (state == 3)
				{
					paintSoftKeys(g, 0);
					Background.resetClip(g);
				}
				else if (pauseTicks > 0)
				{
					int yOffset = yellowFont.height - pauseTicks;

					paintSoftKeys(g, yOffset);
					Background.resetClip(g);
				}
			}

			Background.resetClip(g);
			Debug.paint(g);

			if (backBuffer != null)
			{
				realG.drawImage(backBuffer, 0, 0, 0);
			}

		}

		repaintPending = false;
	}

	public static void requestRepaint()
	{
		repaintPending = true;
		canvas.repaint();
		canvas.serviceRepaints();
	}

	private static void setConnecting(boolean newConnecting)
	{
		connecting = newConnecting;
		boxDrawn = 0;
	}

	public static void pause()
	{
		if (!paused)
		{
			Sound.stop();

			Strings.setPaused(true);

			clearTriggered();

			gameThread = null;

			paused = true;

			// The loop has stopped, so the PAUSED screen is painted from here.
			if (canvas != null)
			{
				repaintPending = true;
				canvas.repaint();
			}
		}
	}

	public static void resume()
	{
		TextMenu.dirty = true;

		if (paused)
		{
			paused = false;

			Strings.setPaused(false);

			handleEvent(-2000000002, 0, null);

			startThread();
		}
	}

	public static boolean isTriggered(int flags)
	{
		if ((triggeredFlags & flags) == flags)
		{
			return true;
		}

		return false;
	}

	public static boolean isActive(int flags)
	{
		if ((activeFlags & flags) == flags)
		{
			return true;
		}

		return false;
	}

	public static boolean consumeFlag(int flags)
	{
		boolean set = isActive(flags);

		activeFlags &= ~flags;

		return set;
	}

	public static void setFlag(int flags)
	{
		activeFlags |= flags;
	}

	public static void clearActiveFlags()
	{
		activeFlags = 0;
	}

	public static void triggerFlag(int flags)
	{
		if ((flags != 0x400000) && (flags != 0x200000))
		{
			triggeredFlags |= flags;
		}
	}

	public static void clearTriggered()
	{
		triggeredFlags = 0;
	}

	public static void handleCommand(Command command)
	{
		if (command != null)
		{
			int priority = command.getPriority();


			if (priority == plusPriority)
			{
				setFlag(0x400000);
			}
			else
			{
				if (priority == minusPriority)
				{
					setFlag(0x200000);
				}
			}
		}
	}

	private static void paintSoftKeys(Graphics g, int yOffset)
	{
		if ((Overlay.confirmIcon != null) &&
				(Overlay.cancelIcon != null))
		{
			Sprite rightIcon = null;
			Sprite leftIcon = null;
			int clipY = g.getClipY();
			int clipH = g.getClipHeight();
			int clipX = g.getClipX();
			int clipW = g.getClipWidth();
			int clipLeft = clipX;
			int clipRight = clipW + clipX;

			int clipBottom = clipH + clipY;

			if (GameCanvas.softKeysReversed)
			{
				if (rightSoftLabel != blankLabel)
				{
					if (String.valueOf(rightSoftLabel).trim().equals("DELETE".trim()))
					{
						leftIcon = Overlay.deleteIcon;
					}
					else
					{
						leftIcon = Overlay.cancelIcon;
					}
				}

				if (leftSoftLabel != blankLabel)
				{
					rightIcon = Overlay.confirmIcon;
				}

			}
			else
			{
				if (rightSoftLabel != blankLabel)
				{
					if (String.valueOf(rightSoftLabel).trim().equals("DELETE".trim()))
					{
						rightIcon = Overlay.deleteIcon;
					}
					else
					{
						rightIcon = Overlay.cancelIcon;
					}

				}

				if (leftSoftLabel != blankLabel)
				{
					leftIcon = Overlay.confirmIcon;
				}

			}

			softKeyX = clipX;

			leftVisible = (rightVisible = true);

			if (leftIcon == null)
			{
				leftVisible = false;
			}

			if (rightIcon == null)
			{
				rightVisible = false;
			}

			if (leftIcon != null)
			{
				softKeyY = (clipBottom - 7 + yOffset - leftIcon.height);
			}
			else if (rightIcon != null)
			{
				softKeyY = (clipBottom - 7 + yOffset - rightIcon.height);
			}
			else
			{
				softKeyY = -999;
			}

			if (leftIcon != null)
			{
				leftIcon.draw(g, clipLeft + 3, clipBottom - 2 + yOffset, Graphics.BOTTOM | Graphics.LEFT);
			}

			if (rightIcon != null)
			{
				rightIcon.draw(g, clipRight - 5 - rightIcon.width, clipBottom - 2 + yOffset, Graphics.BOTTOM | Graphics.LEFT);

			}

		}
		else
		{
			int height = yellowFont.height;

			softKeyX = 0;
			softKeyY = (canvasHeight - height + yOffset - 5);
			leftVisible = (rightVisible = true);

			char[] label;
			int width;

			if ((label = GameCanvas.softKeysReversed ? rightSoftLabel : leftSoftLabel) != blankLabel)
			{
				g.setColor(0);
				g.fillRect(0, canvasHeight - height + yOffset, yellowFont.charsWidth(label) + 2, height);
				g.setColor(0xffffff);
				yellowFont.drawChars(g, label, 2, canvasHeight + yOffset, Graphics.BOTTOM | Graphics.LEFT);

			}
			else
			{
				leftVisible = false;
			}

			if ((label = GameCanvas.softKeysReversed ? leftSoftLabel : rightSoftLabel) != blankLabel)
			{
				g.setColor(0);

				width = yellowFont.charsWidth(label);

				g.fillRect(canvasWidth - width - 2,
						canvasHeight - height + yOffset, canvasWidth, height);

				g.setColor(0xffffff);

				yellowFont.drawChars(g, label, canvasWidth, canvasHeight + yOffset, Graphics.BOTTOM | Graphics.RIGHT);

			}
			else
			{
				rightVisible = false;
			}

		}

	}

	public static void setSoftKeys(int flags)
	{
		switch (flags & 0x45)
		{
			case 1:
				leftSoftLabel = okLabel;
				break;
			case 64:
				leftSoftLabel = buyNowLabel;
				break;
			case 4:
				leftSoftLabel = leftLabel2;
				break;
			default:
				leftSoftLabel = blankLabel;
		}


		switch (flags & 0xBA)
		{
			case 2:
				rightSoftLabel = rightLabel1;
				break;
			case 128:
				rightSoftLabel = noThanksLabel;
				break;
			case 8:
				rightSoftLabel = rightLabel2;
				break;
			case 16:
				rightSoftLabel = rightLabel3;
				break;
			case 32:
				rightSoftLabel = deleteLabel;
				break;
			default:
				rightSoftLabel = blankLabel;
		}


		pauseTicks = yellowFont.height;
	}

	private static void loadMenus()
	{
		if (!SceneController.menusLoaded)
		{
			Strings.getString(0);


			SceneController.moreGamesLabel = wapMenu;

			Strings.getString(0);


			SceneController.careerLabel = Strings.getString(570360073);

			SceneController.quickGameLabel = Strings.getString(570360074);

			SceneController.settingsLabel = Strings.getString(570360083);

			SceneController.helpLabel = Strings.getString(570360076);

			SceneController.resetLabel = Strings.getString(570360075);

			SceneController.aboutLabel = Strings.getString(570360084);

			SceneController.exitLabel = Strings.getString(570360085);

			Vector mainMenuItems = new Vector(10);

			mainMenuItems.addElement(SceneController.careerLabel);
			mainMenuItems.addElement(SceneController.quickGameLabel);

			if (!noSettings)
			{
				mainMenuItems.addElement(SceneController.settingsLabel);
			}

			if (SceneController.moreGamesLabel != null)
			{
				mainMenuItems.addElement(SceneController.moreGamesLabel);
			}


			if (demoEnabled)
			{
				mainMenuItems.addElement(demoUpgrade);
			}

			mainMenuItems.addElement(SceneController.helpLabel);
			mainMenuItems.addElement(SceneController.resetLabel);
			mainMenuItems.addElement(SceneController.aboutLabel);
			mainMenuItems.addElement(SceneController.exitLabel);

			SceneController.mainMenuItems = ListConverter.toStringArray(mainMenuItems);

			SceneController.gameTypeNames = new String[]
			{
				Strings.getString(570360080),
				Strings.getString(570360079),
				Strings.getString(570360081)
			};

			SceneController.noLimitOption = ListConverter.replaceAll(Strings.getString(570360078),
					"%0s", SceneController.gameTypeNames[0]);

			SceneController.limitOption = ListConverter.replaceAll(Strings.getString(570360078),
					"%0s", SceneController.gameTypeNames[1]);

			SceneController.potLimitOption = ListConverter.replaceAll(Strings.getString(570360078),
					"%0s", SceneController.gameTypeNames[2]);

			SceneController.gameTypeOptions = new String[]
			{
				SceneController.noLimitOption, SceneController.limitOption, SceneController.potLimitOption
			};

			ScreenMenu.defaultLabel = Strings.getString(570360096);

			SceneController.tableOptions = new String[]
			{
				 "", SceneController.gameTypeOptions[SceneController.gameTypeIndex], ScreenMenu.defaultLabel
			};

			SceneController.playLabel = Strings.getString(570360096);

			SceneController.scoresLabel = Strings.getString(570360097);

			SceneController.careerItems = new String[]
			{
				SceneController.playLabel, SceneController.scoresLabel
			};

			SceneController.levelOptions = new String[]
			{
				ListConverter.formatArgs(Strings.getString(570360105),
				new String[]
				{
					"1"
				}),
						ListConverter.formatArgs(Strings.getString(570360105),
						new String[]
				{
					"2"
				}),
						ListConverter.formatArgs(Strings.getString(570360105),
						new String[]
				{
					"3"
				}),
						Strings.getString(570360106)
			};

			SceneController.betOptions = new String[]
			{
				SceneController.gameTypeOptions[SceneController.gameTypeIndex], SceneController.levelOptions[SceneController.levelIndex]
			};

			SceneController.resetTitle = Strings.getString(570360099);

			SceneController.cashLabel = Strings.getString(570360101);

			SceneController.rulesText = Strings.getString(570360102);

			SceneController.rulesTextPart2 = Strings.getString(570360103);

			SceneController.betText = Strings.getString(570360108);

			SceneController.betTextAlt = Strings.getString(570360109);

			SceneController.buyInFormat = Strings.getString(570360110);

			SceneController.resetText = Strings.getString(570360107);

			SceneController.hintText = Strings.getString(570360077);

			SceneController.resultFormat = Strings.getString(570360104);

			SceneController.continueLabel = ListConverter.replaceAll(Strings.getString(570360167),
					"%0s", Strings.getString(570360165));

			SceneController.gameOverLabel = ListConverter.replaceAll(Strings.getString(570360167),
					"%0s", Strings.getString(570360166));

			SceneController.scoreFormat = Strings.getString(570360168);

			SceneController.prizeFormat = Strings.getString(570360169);

			SceneController.zeroPrizeText = Strings.getString(570360170);

			SceneController.cashFormat = Strings.getString(570360171);

			SceneController.alterPrizeText = Strings.getString(570360172);

			SceneController.bestHandFormat = Strings.getString(570360173);

			SceneController.playerNameLabel = Strings.getString(570360174);

			SceneController.alternateText = Strings.getString(570360175);

			SceneController.cashoutFormat = Strings.getString(570360176);

			SceneController.pointsFormat = Strings.getString(570360177);

			SceneController.continueText = Strings.getString(570360178);

			SceneController.endGameText = Strings.getString(570360179);

			SceneController.bonusCoinsLabel = Strings.getString(570360180);

			SceneController.bonusFormat = Strings.getString(570360181);

			GameStateMachine.message = Strings.getString(0);


			Assert.loadStrings();
			SceneController.background = SpriteFactory.fromBytes(Strings.getBytes(33554831));

			Strings.release(33554831);

			SceneController.statusBar = SpriteFactory.fromBytes(Strings.getBytes(33554832));

			Strings.release(33554832);

			SceneController.menuPanel = SpriteFactory.fromBytes(Strings.getBytes(33554833));

			Strings.release(33554833);

			SceneController.menusLoaded = true;

			Strings.clearCache();
		}
	}

	public static Thread startLoading(int type, Object[] args)
	{
		loadingType = type;

		Thread thread = new Thread(midlet);

		thread.start();

		return thread;
	}

	public static boolean hasPlaysLeft()
	{
		if (playLimit <= 0)
		{
			return true;
		}

		if (RecordStorage.hasRecords(2))
		{
			byte[] playData = RecordStorage.readRecord(2, 1);

			playsLeft = playData[0];

		}
		else
		{
			playsLeft = playLimit;
		}

		if (playsLeft > 0)
		{
			return true;
		}

		return false;
	}

	public static void consumePlay()
	{
		if (playLimit <= 0)
		{
			return;
		}

		playsLeft -= 1;

		byte[] playData = {
				(byte) playsLeft
		};

		RecordStorage.writeRecord(2, 1, playData);
	}

	public static void reloadAll()
	{
		unloadResources();

		Strings.loadQueued();

		loadMenus();

		loadResources();
	}
}
