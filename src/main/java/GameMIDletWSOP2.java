/*
 * Entry point that starts the game and switches screens. The first startApp launches a Bootstrap
 * and counts the start; later calls go through showScreen. showScreen builds the canvas once,
 * binds the display on first use and resumes GameControl. setDisplayable remembers the screen it
 * shows so that showScreen can put it back after a pause, and run performs the loading work chosen
 * by GameControl.loadingType while GameControl.frozen is raised.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class GameMIDletWSOP2 extends MIDlet implements Runnable
{
	static GameCanvas canvas;
	private static Displayable currentDisplayable;
	
	public int state;
	public Form form;
	
    public void destroyApp(boolean unconditional) {}
    public void pauseApp() { GameControl.pause(); }

    public final void setDisplayable(Displayable displayable)
    {   
        // A null displayable is ignored. Before GameControl.display is set, the screen is shown
        // through Display.getDisplay directly and is not remembered.
        if (GameControl.display != null || displayable == null)
        {
            if (displayable != null)
            {    
                currentDisplayable = displayable;
                GameControl.display.setCurrent(displayable);
            }
        }
        else
        {
            Display.getDisplay(this).setCurrent(displayable);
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
		// frozen is raised for the whole load and lowered after it, so loading types other than 0
		// and 3 only raise and restore it.
		++GameControl.frozen;
		
		switch (GameControl.loadingType)
		{
			case 0:
			{
				GameControl.reloadAll();
			}
			break;
			
			case 3:
			{
				// Sprites are loaded before the level, and then the state machine moves to state
				// 2.
				CribbageGame.loadSprites();
				GameEngine.loadLevel();
				GameStateMachine.setCurrentState((byte) 2);
			}
			break;
		}

		--GameControl.frozen;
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
			Debug.log((new StringBuffer("Ex in Control.event() [startup] (trace=\"").append((String) null))
				.append("").append(ex.toString()).toString(), true); 
		}
	}

	public void showScreen()
	{
		if (canvas == null)
		{
			canvas = GameControl.start();
		}
		
		if (GameControl.display == null)
		{
			// On the first call, binds the display, shows the canvas and forces a paint before
			// loading tile ranges.
			GameControl.display = Display.getDisplay(this);
			setDisplayable(canvas);
			canvas.repaint();
			canvas.serviceRepaints();
			ResourceLoader.loadTileRanges();
		}
		else if (currentDisplayable != null)
		{
			// On later calls, puts back the remembered screen if Bootstrap currently shows a
			// different one.
			if (Bootstrap.getCurrentDisplayable() != currentDisplayable)
			{
				GameControl.display.setCurrent(currentDisplayable);
			}
		}
		
		GameControl.resume();
	}
	
	public void restartApp()
	{
		startup();
	}
	
	public void refreshScreen()
	{
		showScreen();
	}
        /**
         * Counts startApp calls that launched a Bootstrap; only the first call does.
         */
        public static int startCount = 0;
}
