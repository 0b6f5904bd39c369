/*
 * Runs the front-end screens as a state machine keyed on the static state field: loading bar,
 * intro picture, main menu, score card, in-game menu, fade, story scroll, instructions, top five
 * scores and about text. The constructor loads the images and a looping MIDI player, and restores
 * the saved top scores and player details from ScoreSubmitForm.gameData. paint both draws the
 * current state and advances its animation by one step, so the loading bar, fade and scroll move
 * only as fast as repaints arrive. keyPressed moves the highlight and, on select, changes state,
 * toggles music, switches to the game, the score form or the global scoreboard, or exits. Screens
 * 22, 24 and 26 return to the main menu one paint after select, through returnPending.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuCanvas extends Canvas
{
    private int screenWidth = SwampRaidersMIDlet.screenWidth;
    private int screenHeight = SwampRaidersMIDlet.screenHeight;
    /**
     * Current screen: 0 splash, 1 intro, 2 main menu, 3 score card, 4 in-game menu, 5 fade, 6
     * story, 22 instructions, 24 top scores, 25 global scorecard, 26 about. It is static and
     * public, so it is shared across instances and other classes can set it.
     */
    public static int state = 0;
    private Image menuImage;
    private Image introImage;
    private Image loadingImage;
    /**
     * Placeholders for the five top-score names. The constructor overwrites them when saved data
     * parses.
     */
    public String initials[] = {"A", "B", "C", "D", "E"};
    
    /**
     * Top five scores in rank order, as drawn by state 24. They stay zero unless saved data is
     * parsed.
     */
    public int scores[] = new int[5];
    private int optionsIndex;
    /**
     * Colour for the fade blocks. It grows on each paint in state 5 until it is capped.
     */
    private int fadeValue = 0;
    /**
     * Vertical offset of the fade blocks. Nothing resets it, so it keeps falling across paints.
     */
    private int scrollY;
    /**
     * Loading-bar step, from 0 to 20. Each step adds 5 pixels of bar.
     */
    private int loadProgress;
    private InputStream midiStream;
    private Player player;
    
    /**
     * Set by select on the instructions, top scores or about screen. The next paint of that screen
     * sets state back to 2 and clears the flag.
     */
    private boolean returnPending;
    private int menuIndex;
    /**
     * Main menu entries. menuIndex in keyPressed maps to these by position, so reordering them
     * changes what each choice does. The third label is rewritten at runtime between "Sound On"
     * and "Sound Off".
     */
    private String[] menuItems = {
        "Start Game",
        "Instructions",
        "Sound Off",
        "Top Score",
		"Global Scorecard",
        "About Acmegames",
        "Exit"
    };
    
    /**
     * Lines for the story, instructions or about screen. keyPressed sets them just before entering
     * the state that draws them; states 6, 22 and 26 read them, so those states must be entered
     * only after this is set.
     */
    private String[] textLines;
    private Image scoreImage;
    /**
     * One image per digit 0 to 9, indexed by digit value on the score card.
     */
    private Image[] digitImages=new Image[10];
    /**
     * Scroll offset of the story text. It runs from 0 down to -200, then jumps to 200.
     */
    private int creditsOffset;
    public static TopScoresCanvas topScoresCanvas;

    /**
     * In-game menu entries, matched to optionsIndex by position.
     */
    private String[] gameMenuItems = {
        "Continue",
        "New Game",
        "Main Menu",
        "Exit"
    };

    public MenuCanvas()
    {
        setFullScreenMode(true);
        
        menuImage = ImageLoader.loadImage("/menu.png");
        introImage = ImageLoader.loadImage("/intro.png");
        loadingImage = ImageLoader.loadImage("/loading.png");
        
        // Score card art, plus one image per digit loaded from /scorecard/0.png through
        // /scorecard/9.png.
        scoreImage=ImageLoader.loadImage("/scorecard/score.png");
        for(int i=0;i<digitImages.length;i++)
        	digitImages[i]=ImageLoader.loadImage("/scorecard/"+i+".png");
        midiStream =
            this.getClass().getResourceAsStream("/sound/intro.mid");
        try
        {
            // The player is created but not started here. Music begins only when leaving the intro
            // or when toggling sound on. If createPlayer throws, player stays null.
            player = Manager.createPlayer(midiStream, "audio/midi");
            player.prefetch();
            player.realize();
            
            // A loop count of -1 makes the player repeat indefinitely once started.
            player.setLoopCount( -1);
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
        catch (MediaException exc)
        {
            exc.printStackTrace();
        }
        
        // Fills ScoreSubmitForm.gameData. With no data or an empty string, the default initials
        // and zero scores stay.
        ScoreSubmitForm.loadGame();
        if(ScoreSubmitForm.gameData==null || ScoreSubmitForm.gameData.equals(""))
        	return;
        // The saved data is one string in which each field is ended by its own marker:
        // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%player&email$country+.
        // Each marker is found by its first occurrence, so no field may contain any marker
        // character. For example, "AB@500/CD*300~..." gives initials[0]="AB", scores[0]=500 and
        // initials[1]="CD". A missing marker or a non-numeric score throws, and the catch keeps
        // whatever was assigned before the failure.
        try {
        	initials[0]=ScoreSubmitForm.gameData.substring(0, ScoreSubmitForm.gameData.indexOf('@'));
        	scores[0]=Integer.parseInt(ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('@')+1, ScoreSubmitForm.gameData.indexOf('/')));
        	initials[1]=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('/')+1, ScoreSubmitForm.gameData.indexOf('*'));
        	scores[1]=Integer.parseInt(ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('*')+1, ScoreSubmitForm.gameData.indexOf('~')));
        	initials[2]=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('~')+1, ScoreSubmitForm.gameData.indexOf('^'));
        	scores[2]=Integer.parseInt(ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('^')+1, ScoreSubmitForm.gameData.indexOf('(')));
        	initials[3]=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('(')+1, ScoreSubmitForm.gameData.indexOf(')'));
        	scores[3]=Integer.parseInt(ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf(')')+1, ScoreSubmitForm.gameData.indexOf('!')));
        	initials[4]=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('!')+1, ScoreSubmitForm.gameData.indexOf('#'));
        	scores[4]=Integer.parseInt(ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('#')+1, ScoreSubmitForm.gameData.indexOf('%')));
        	SwampRaidersMIDlet.playerName=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('%')+1, ScoreSubmitForm.gameData.indexOf('&'));
        	SwampRaidersMIDlet.email=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('&')+1, ScoreSubmitForm.gameData.indexOf('$'));
        	SwampRaidersMIDlet.country=ScoreSubmitForm.gameData.substring(ScoreSubmitForm.gameData.indexOf('$')+1, ScoreSubmitForm.gameData.indexOf('+'));
        	System.out.println("gameData:"+ScoreSubmitForm.gameData);
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
    }

    protected final void paint(Graphics g)
    {

        // The clip is reset to the full screen so that no earlier clip limits any state's drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (state)
        {
            case 0: //Splash
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(loadingImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

                g.setColor(0x000000);
                // The frame is 101 pixels wide, so the fill of at most 5*20=100 pixels starting at
                // x=36 stays inside it.
                g.drawRect(35, 172, 101, 9);
                g.setColor(0xFF0000);
                g.fillRect(36, 173, 5 * loadProgress, 8);

                // Each paint adds one step. The paint that draws the full bar at 20 also resets
                // the counter and switches to the intro, so the splash lasts 21 paints.
                if (loadProgress < 20)
                {
                    loadProgress++;
                }
                else
                {
                    loadProgress = 0;
                    state = 1;
                }
                break;
            case 1: //Intro

                // Releases the splash picture on the first intro paint and requests a collection
                // so its memory can be reclaimed.
                if (loadingImage != null)
                {
                    loadingImage = null;
                    System.gc();
                }
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 2: //Main menu
                // Releases the intro picture the same way on the first main-menu paint.
                if (introImage != null)
                {
                    introImage = null;
                    System.gc();
                }
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                for (int n = 0; n < menuItems.length; n++)
                {
                    if (n == menuIndex)
                    {
                        // The highlighted entry uses secondaryFont and sits 2 pixels higher than
                        // the others (90 instead of 92). The anchor value 20 equals TOP|LEFT.
                        TextRenderer.drawText(g, menuItems[n], screenWidth / 2, 90 + n * 15, 20, 0, TextRenderer.secondaryFont);
                    }
                    else
                    {
                        TextRenderer.drawText(g, menuItems[n], screenWidth / 2, 92 + n * 15, 20, 0, TextRenderer.primaryFont);
                    }
                }
                break;
            case 3: //Score card
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            	g.drawImage(scoreImage, screenWidth / 2, 90, Graphics.VCENTER|Graphics.HCENTER);
            	// The score is drawn as four digit images 30 pixels apart. For 4732: 4732/1000=4,
            	// (4732-4000)/100=7, (4732-4700)/10=3 and 4732%10=2. Only scores from 0 to 9999
            	// give valid digit indexes.
            	g.drawImage(digitImages[ScoreSubmitForm.score/1000], 28, 110, Graphics.TOP|Graphics.LEFT);
            	g.drawImage(digitImages[(ScoreSubmitForm.score-(ScoreSubmitForm.score/1000)*1000)/100], 58, 110, Graphics.TOP|Graphics.LEFT);
            	g.drawImage(digitImages[(ScoreSubmitForm.score-(ScoreSubmitForm.score/100)*100)/10], 88, 110, Graphics.TOP|Graphics.LEFT);
            	g.drawImage(digitImages[ScoreSubmitForm.score%10], 118, 110, Graphics.TOP|Graphics.LEFT);
                break;
            case 4: //menu at gameplay
            	
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                for (int n = 0; n < gameMenuItems.length; n++)
                {
                    if (n == optionsIndex)
                    {
                        TextRenderer.drawText(g, gameMenuItems[n], screenWidth / 2, 80 + n * 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.secondaryFont);
                    }
                    else
                    {
                        TextRenderer.drawText(g, gameMenuItems[n], screenWidth / 2, 80 + n * 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.primaryFont);
                    }
                }
                break;
            case 5: //Fade

                // The colour grows by a fixed step each paint and is held at 0x0FFFFFFF once it
                // reaches or passes that value.
                if (fadeValue < 0x0FFFFFFF)
                {
                    fadeValue = fadeValue + 197379;
                }
                else
                {
                    fadeValue = 0x0FFFFFFF;
                }
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(fadeValue);

                // Draws ten columns, each with ten blocks spaced a fifth of the screen apart.
                // Inside the column loop, scrollY is lowered for columns 0 to 4 by 0, 10, 20, 30
                // and 40. Starting from 0, the columns sit at 0, -10, -30, -60 and -100, and
                // columns 5 to 9 share -100. The next paint starts from -100.
                for (int i = 0; i < 10; i++)
                {
                    if (i < 5)
                    {
                        scrollY = scrollY - i * 10;
                    }
                    for (int j = 0; j < 10; j++)
                    {

                        g.fillRect(0 + i * (screenWidth / 10), scrollY + j * (screenHeight / 5),
                                (screenWidth / 10), (screenHeight / 10));
                    }
                }
                break;

            case 6:
                //Story scroll
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < textLines.length; i++)
                {

                    if ( (75 + (i * 20) + creditsOffset) > 75 && (75 + (i * 20) + creditsOffset) < 190)
                        TextRenderer.drawText(g, textLines[i], (screenWidth / 2), (75 + (i * 20) + creditsOffset), (Graphics.TOP | Graphics.LEFT), TextRenderer.textFont);
                }
                // Moves the text up one pixel per paint. At -200 it jumps to 200, so the text
                // re-enters from below the window.
                if (creditsOffset > -200)
                {
                    creditsOffset--;
                }
                else
                {
                    creditsOffset = 200;
                }
                break;

            case 22:
                //Intructions
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(g, "Instructrion", (screenWidth / 2), (75 - 3), (Graphics.TOP | Graphics.LEFT), 0, TextRenderer.secondaryFont);

                for (int i = 0; i < textLines.length; i++)
                    TextRenderer.drawText(g, textLines[i], (screenWidth / 2), 82 + (i * 13), (Graphics.TOP | Graphics.LEFT), TextRenderer.textFont);

                // Checked after drawing, so the screen shows for one more frame and the menu
                // appears on the following paint.
                if (returnPending)
                {
                    state = 2;
                    returnPending = false;
                }
                break;

            case 24:
                //Top Scores
                g.setColor(0, 0, 0);
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // A green frame around the score table.
                g.setColor(0x00CC66);
                g.drawRect(28, 80, 120, 110);

                // Ranks 1 to 5 are drawn at x=45 and scores at x=120, 15 pixels per row, in array
                // order. No sorting is done here.
                for (int i = 0; i < 5; i++)
                    TextRenderer.drawText(g, String.valueOf(scores[i]), 120, 95 + (i * 15), (Graphics.TOP | Graphics.LEFT), TextRenderer.textFont);
                for (int i = 0; i < 5; i++)
                    TextRenderer.drawText(g, String.valueOf(i + 1), 45, 95 + (i * 15), (Graphics.TOP | Graphics.LEFT), TextRenderer.textFont);
                TextRenderer.drawText(g, "TOP5", 45, 85, (Graphics.TOP | Graphics.LEFT), 0, TextRenderer.secondaryFont);
                TextRenderer.drawText(g, "Score", 120, 85, (Graphics.TOP | Graphics.LEFT), 0, TextRenderer.secondaryFont);
                if (returnPending)
                {
                    state = 2;
                    returnPending = false;
                }
                break;

            case 26:
                //about
                g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(g, "About", (screenWidth / 2), 75, (Graphics.TOP | Graphics.LEFT), 0, TextRenderer.secondaryFont);
                for (int i = 0; i < textLines.length; i++)
                    TextRenderer.drawText(g, textLines[i], (screenWidth / 2), (75 + 10) + (i * 13), (Graphics.TOP | Graphics.LEFT), TextRenderer.textFont);


                if (returnPending)
                {
                    state = 2;
                    returnPending = false;
                }
                break;


        }
    }

    /**
     * Each key checks state. On select, the checks run in sequence against the same field, so a
     * state set by an earlier block is seen by later ones.
     */
    protected final void keyPressed(int keyCode)
    {

        switch (keyCode)
        {
                //Number 2 for up one
            case Canvas.KEY_NUM2:
            case -1:
                // Up and down stop at the ends of the list instead of wrapping.
                if (state == 2)
                    menuIndex = menuIndex > 0 ? --menuIndex : 0;
                if (state == 4)
                    optionsIndex = optionsIndex > 0 ? --optionsIndex : 0;
                break;
                //Number 8 for down one
            case Canvas.KEY_NUM8:
            case -2:
                if (state == 2)
                    menuIndex = menuIndex < menuItems.length - 1 ? ++menuIndex : menuItems.length - 1;
                if (state == 4)
                    optionsIndex = optionsIndex < gameMenuItems.length - 1 ? ++optionsIndex : gameMenuItems.length - 1;
                break;
            case Canvas.KEY_NUM4:
            case -3:
                break;
            case Canvas.KEY_NUM6:
            case -4:
                break;
                //Number 5 or fire to actually select
            case Canvas.KEY_NUM5:
            case -5:
                if (state == 26 || state == 22 || state == 24)
                    returnPending = true;
                  if (state == 3){
                	// Leaves the score card for a fresh ScoreSubmitForm, stored on the MIDlet so
                	// other screens reach the same form.
                	SwampRaidersMIDlet.instance.scoreForm=new ScoreSubmitForm();
                	SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.instance.scoreForm);
                }
                // Select always stops the music here, but leaves the story only when the game
                // reports itself initialized; otherwise the story keeps scrolling.
                if (state == 6)
                {
                    stopMusic();
                    if (SwampRaidersMIDlet.game.initialized)
                    {
                        SwampRaidersMIDlet.gameState = 2;
                        SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.game);
                    }
                }
                if (state == 2)
                {
                    switch (menuIndex)
                    {
                        case 0:
                            textLines = new String[]{"Nestled deep in the heart",
                                                     "the jungle, accesible only",
                                                     "by a heavily mined river,",
                                                     " lies the stronghold of  ",
                                                     "the rebel forces. Your",
                                                     " team has been assigned",
                                                     " a covert mission to",
                                                     "penetrate this jungle ",
                                                     "swamp and destroy",
                                                     " all enemies.Its a job",
                                                     " for the Swamp Raiders..."};
                            // Start Game shows the story first; the game itself is entered from
                            // state 6.
                            state = 6;
                            break;

                        case 1: //Instructions
                            textLines = new String[]{"Use 2,4,6,8 on",
                                                     "your mobile keypad to",
                                                     "control the paratrooper.",
                                                     "Press 0 to select weapons.",
                                                     "Press 5 to make the",
                                                     "boat jump over the mines",
                                                     "(keep your eye out for",
                                                     "the warning light that",
                                                     "flashes before the mines appear)"};
                            state = 22;
                            break;
                        case 2: //sound etc...
                            // The label names the action the press will take. "Sound Off" is shown
                            // while music plays and stops it; "Sound On" restarts it.
                            if (menuItems[menuIndex].equals("Sound On"))
                            {
                                menuItems[menuIndex] = "Sound Off";
                                startMusic();
                            }
                            else
                            {
                                stopMusic();
                                menuItems[menuIndex] = "Sound On";
                            }
                            break;
                        case 3: //top scores...
                            state = 24;
                            break;
                        case 4: //leaderboard 
                        	 // paint has no case for 25. The display switches to a new
                        	 // TopScoresCanvas, which is given this canvas and set to its state 1.
                        	 state = 25;
                        	 topScoresCanvas=new TopScoresCanvas(this);
                        	 topScoresCanvas.state=1;
                        	 SwampRaidersMIDlet.display.setCurrent(topScoresCanvas);
                        	 break;
                        case 5: //About
                            textLines = new String[]{"Did you know that Fugu",
                                                     "is a fatal delicacy?",
                                                     "Now experience the",
"same heart pounding ",
"yet deliciously prepared",
"menu of games @",
"www.acmegames.example.",
"What r u waiting for?",
"Get Hooked!"};
                            state = 26;
                            break;
                        case 6: //Exit
                            // Closes the player and ignores any failure, then destroys the MIDlet.
                            // If destroyApp throws MIDletStateChangeException, notifyDestroyed is
                            // skipped and the app keeps running.
                            try
                            {
                                player.close();
                            }
                            catch (Exception e)
                            {
                                System.out.println("cannot stop");
                            }
                            try
                            { 
                                SwampRaidersMIDlet.instance.destroyApp(false);
                                SwampRaidersMIDlet.instance.notifyDestroyed();
                            }
                            catch (MIDletStateChangeException exc)
                            {
                                exc.printStackTrace();
                            }
                            break;
                    }
                }

                // "Main Menu" sets state to 2 below, but the state==2 block above has already run,
                // so the same press does not also trigger a main-menu entry.
                if (state == 4)
                {

                    switch (optionsIndex)
                    {
                        case 0: //Continue
                            // Continue resumes the game as it was; New Game below resets it first.
                            SwampRaidersMIDlet.gameState=2;
                            SwampRaidersMIDlet.game.paused=false;
                            SwampRaidersMIDlet.game.setFullScreenMode(true);
                            SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.game);
                            break;

                        case 1: //New Game
                            SwampRaidersMIDlet.game.paused=false;
                            SwampRaidersMIDlet.game.reset();
                            SwampRaidersMIDlet.gameState=2;
                            SwampRaidersMIDlet.game.setFullScreenMode(true);
                            SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.game);
                            break;

                        case 2: //Back to Main Menu
                            // Resets the game but stays on this canvas at the main menu. The game
                            // is shown again only through Start Game and the story.
                            SwampRaidersMIDlet.game.reset();
                            state = 2;
                            break;

                        case 3: //Exit
                            try
                            {
                                player.close();
                            }
                            catch (Exception e)
                            {
                                System.out.println("cannot stop");
                            }
                            try
                            {
                                SwampRaidersMIDlet.instance.destroyApp(false);
                                SwampRaidersMIDlet.instance.notifyDestroyed();
                            }
                            catch (MIDletStateChangeException exc)
                            {
                                exc.printStackTrace();
                            }
                            break;
                    }
                }
                // Checked last, so the press that leaves the intro does not also select the first
                // main-menu entry. Music starts here for the first time.
                if (state == 1){
                	state=2;
                	startMusic();
                }
                break;

            // Soft keys, star, pound and 0 are caught but do nothing on this canvas.
            case -6:
            case Canvas.KEY_STAR:
                break;

            case -7:
            case Canvas.KEY_POUND:
                break;

            case Canvas.KEY_NUM0:
                break;

        }
    }

    protected final void keyReleased(int keyCode)
    {}

    /**
     * Public way to request a repaint. Because paint advances the animations, each call that leads
     * to a paint moves the splash, fade or scroll on by one step.
     */
    public final void requestRepaint()
    {
        repaint();
    }

    private void startMusic()
    {
        try
        {
            player.start();
        }
        catch (MediaException exc)
        {
            exc.printStackTrace();
        }
    }

    private void stopMusic()
    {

        try
        {
            player.stop();
        }
        catch (MediaException exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * These static accessors read a given instance's private fields.
     */
    static int getScreenWidth(MenuCanvas menu)
    {
        return menu.screenWidth;
    }

    static int getScreenHeight(MenuCanvas menu)
    {
        return menu.screenHeight;
    }

    static Image getMenuImage(MenuCanvas menu)
    {
        return menu.menuImage;
    }
}
