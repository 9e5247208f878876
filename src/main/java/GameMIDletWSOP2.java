import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class GameMIDletWSOP2 extends MIDlet implements Runnable
{
	private static boolean started = false;
	private static GameCanvas canvas;
	private static Displayable currentDisplayable;
	
	public int state;
	public Form form;
	public static Options options;
	
    public void destroyApp(boolean p1) {}
    public void pauseApp() { GameControl.pause(); }

    public final void setDisplayable(Displayable p1)
    {   
        if (GameControl.form != null || p1 == null)
        {
            if (p1 != null)
            {    
                currentDisplayable = p1;
                GameControl.form.setCurrent(p1);
            }
        }
        else
        {
            Display.getDisplay(this).setCurrent(p1);
        }
    }
	
	public void startApp()
	{
		if (startCount == 0)
		{
			new Bootstrap(this).start();
			++startCount;
		}
		else
		{
			showScreen();
		}
	}
	
	public void run()
	{
		++GameControl.frameCount;
		
		switch (GameControl.phase)
		{
			case 0:
			{
				GameControl.init();
				Strings.load();
				
				if (!SceneController.profileLoaded)
				{
					Strings.getString(0);
					SceneController.moreGamesLabel = GameControl.moreGamesLabel;
					Strings.getString(0);
					SceneController.careerLabel = Strings.getString(570360073);
					SceneController.opponentLabel = Strings.getString(570360074);
					SceneController.settingsLabel = Strings.getString(570360083);
					SceneController.newGameLabel = Strings.getString(570360076);
					SceneController.howToPlayLabel = Strings.getString(570360075);
					SceneController.aboutLabel = Strings.getString(570360084);
					SceneController.extraLabel = Strings.getString(570360085);
					
					Vector options = new Vector(10);
					options.addElement(SceneController.careerLabel);
					options.addElement(SceneController.opponentLabel);
					
					if (!GameControl.hideOptional)
					{
						options.addElement(SceneController.settingsLabel);
					}
					
					if (SceneController.moreGamesLabel != null)
					{
						options.addElement(SceneController.moreGamesLabel);
					}
					
					if (GameControl.hasSecondary)
					{
						options.addElement(GameControl.optionalLabel);
					}
					
					options.addElement(SceneController.newGameLabel);
					options.addElement(SceneController.howToPlayLabel);
					options.addElement(SceneController.aboutLabel);
					options.addElement(SceneController.extraLabel);
					SceneController.mainMenuItems = ListConverter.toArray(options);
					
					SceneController.actionNames = new String[] {
						Strings.getString(570360080),
						Strings.getString(570360079),
						Strings.getString(570360081)
					};
					
					SceneController.tertiaryLabel = ListConverter.replace(Strings.getString(570360078),
						"", SceneController.actionNames[0]);
					SceneController.secondaryLabel = ListConverter.replace(Strings.getString(570360078),
						"", SceneController.actionNames[1]);
					SceneController.quaternaryLabel = ListConverter.replace(Strings.getString(570360078),
						"", SceneController.actionNames[2]);
					
					SceneController.betChoices = new String[] {
						SceneController.tertiaryLabel,
						SceneController.secondaryLabel,
						SceneController.quaternaryLabel
					};
					
					SceneController.opponentMenuItems = new String[] {
						"", 
						SceneController.betChoices[SceneController.betIndex],
						ScreenMenu.defaultLabel
					};
					
					SceneController.betLabel = Strings.getString(570360096);
					SceneController.statsLabel = Strings.getString(570360097);
					SceneController.careerMenuItems = new String[] {
						SceneController.betLabel,
						SceneController.statsLabel
					};
					
					SceneController.secondaryChoices = new String[] {
						ListConverter.substitute(Strings.getString(570360105), new String[] { "1" }),
						ListConverter.substitute(Strings.getString(570360105), new String[] { "2" }),
						ListConverter.substitute(Strings.getString(570360105), new String[] { "3" }),
						Strings.getString(570360106)
					};
					
					SceneController.raiseMenuItems = new String[] {
						SceneController.betChoices[SceneController.betIndex],
						SceneController.secondaryChoices[SceneController.raiseIndex]
					};
					
					SceneController.helpLabel = Strings.getString(570360099);
					SceneController.moneyPrefix = Strings.getString(570360101);
					
					SceneController.titleText = Strings.getString(570360102);
					SceneController.subtitleText = Strings.getString(570360103);
					SceneController.earlyStreetTemplate = Strings.getString(570360108);
					SceneController.lateStreetTemplate = Strings.getString(570360109);
					SceneController.potTemplate = Strings.getString(570360110);
					SceneController.helpText = Strings.getString(570360107);
					SceneController.infoText = Strings.getString(570360077);
					SceneController.statsTemplate = Strings.getString(570360104);
					SceneController.resultTitle = ListConverter.replace(Strings.getString(570360167),
						"", Strings.getString(570360165));
					SceneController.resultTitleAlt = ListConverter.replace(Strings.getString(570360167),
						"", Strings.getString(570360166));
					SceneController.handCountTemplate = Strings.getString(570360168);
					SceneController.summaryTemplate = Strings.getString(570360169);
					SceneController.noWinText = Strings.getString(570360170);
					SceneController.drawText = Strings.getString(570360171);
					SceneController.bonusText = Strings.getString(570360172);
					SceneController.tipTemplate = Strings.getString(570360173);
					SceneController.tipText = Strings.getString(570360174);
					SceneController.tipAltText = Strings.getString(570360175);
					SceneController.stakeTemplate = Strings.getString(570360176);
					SceneController.rebuyTemplate = Strings.getString(570360177);
					SceneController.rebuyText = Strings.getString(570360178);
					SceneController.rebuyNoneText = Strings.getString(570360179);
					SceneController.resetText = Strings.getString(570360180);
					SceneController.chipsAddedTemplate = Strings.getString(570360181);
					GameStateMachine.message = Strings.getString(0);
					
					Assert.init();
					SceneController.background = SpriteFactory.fromBytes(Strings.getBytes(33554837));
					Strings.freeResource(33554837);
					SceneController.titleBar = SpriteFactory.fromBytes(Strings.getBytes(33554838));
					Strings.freeResource(33554838);
					SceneController.menuStyle = SpriteFactory.fromBytes(Strings.getBytes(33554839));
					Strings.freeResource(33554839);
					SceneController.profileLoaded = true;
					
					Strings.release();
				}
				
				SceneController.handleEvent(-2000000006, null);
				GameControl.fontSmall = new ResourceNames(33554853, 50332060);
				GameControl.fontLarge = new ResourceNames(654180353, 50332060);
				
				if (GameControl.appTitle == null)
				{
					GameControl.appTitle = Strings.getString(0);
				}
				
				if (GameControl.appSubtitle == null)
				{
					GameControl.appSubtitle = Strings.getString(0);
				}
				
				CribbageGame.pegSprite = SpriteFactory.fromBytes(Strings.getBytes(33554843));
				CribbageGame.handSprite = SpriteFactory.fromBytes(Strings.getBytes(33554842));
				CribbageGame.boardSprite = SpriteFactory.fromBytes(Strings.getBytes(33554840));
			}
			break;
			
			case 3:
			{
				CribbageGame.loadSprites();
				GameEngine.loadLevel();
				GameStateMachine.setCurrentState((byte) 2);
			}
			break;
		}

		--GameControl.frameCount;
	}
	
	public void startup()
	{
		state = 0;
		form = null;
		
		try
		{
			GameControl.midlet = this;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ErrorLogger.log((new StringBuffer("Ex in Control.event() [startup] (trace=\"").append((String) null))
				.append("").append(ex.toString()).toString(), true); 
		}
	}

	public void showScreen()
	{
		if (canvas == null)
		{
			canvas = GameControl.createCanvas();
		}
		
		if (GameControl.loaded && !started)
		{
			if (GameControl.loaded && !started)
			{
				new Thread(new Initializer(this)).start();
				started = true;
			}
			else if (GameControl.loaded && GameControl.ready)
			{
				if (form != null)
				{
					setDisplayable(form);
				}
			}
		}
		else
		{
			GameMIDletWSOP2 midlet = this;
			
			if (GameControl.form == null)
			{
				GameControl.form = Display.getDisplay(midlet);
				midlet.setDisplayable(canvas);
				((Canvas) canvas).repaint();
				((Canvas) canvas).serviceRepaints();
				ResourceLoader.load();
			}
			else if (currentDisplayable != null)
			{
				if (Bootstrap.getCurrentDisplayable() != currentDisplayable)
				{
					GameControl.form.setCurrent(currentDisplayable);
				}
			}
			
			GameControl.update();
		}
	}
	
	public void restartApp()
	{
		startup();
	}
	
	public void refreshScreen()
	{
		showScreen();
	}
        public static int startCount = 0;
}
