/*
 * Entry point: the constructor stores the single instance and the Display statically, builds the
 * menu and game canvases, shows the menu and starts GameTimer, which repaints whichever screen
 * gameState selects. The lifecycle methods do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SwampRaidersMIDlet extends MIDlet {

  
	protected static SwampRaidersMIDlet instance;
	protected static Display display;

	// 1: menu, 2: game, 3: country list
	public static int gameState = 1; 
	
	
	public static int screenWidth  = 176;

	public static int screenHeight = 208;
	
	
	protected MenuCanvas menu;
	public ScoreSubmitForm scoreForm;
	/**
	 * Static so that GameTimer can reach it as SwampRaidersMIDlet.game.
	 */
	protected static SwampRaidersCanvas game;
	
	public CountrySelectCanvas countryScreen;

	// the player's name, e-mail and country, kept with the top 5
	public static String country = "";

	public static String playerName = "";

	public static String email = "";
	
	public SwampRaidersMIDlet() {
		instance = this;
		display = Display.getDisplay(this);
		
		menu = new MenuCanvas();
		game = new SwampRaidersCanvas();
		
		display.setCurrent(menu);
		
	
		new GameTimer();


	}

	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException { }
	protected void pauseApp() { }
	protected void startApp() { }
}
