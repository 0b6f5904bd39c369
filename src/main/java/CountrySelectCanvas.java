/*
 * Lets the player pick a country, first by letter and then by name, and stores the choice before
 * handing off to score submission. Left and right move through 26 letter rows, and each letter row
 * is backed by one row of countries. Up and down move within that row. Select writes the
 * highlighted name to SwampRaidersMIDlet.country and calls scoreForm.startSubmit(). The
 * constructor makes the canvas current at once, so building it is enough to show it. paint only
 * reads countryRow and countryIndex; only keyPressed changes them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class CountrySelectCanvas extends Canvas
{
    private SwampRaidersMIDlet midlet;
    /**
     * Labels for the letter strip. Index n labels countries row n, so both arrays must keep 26
     * entries to match the 25 used as the last row in keyPressed.
     */
    private String [] letters={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
    /**
     * One row per letter, in the same order as letters. Every row ends with "other", so each
     * letter always offers at least one choice. The rows for w and x hold nothing else.
     */
    private String[][] countries={
    		{"Algeria",
    		"Argentina",
    		"Armenia",
    		"Australia",
    		"Austria",
    		"Azerbaijan",
    		"other"},
    			{"Bahrain",
    			"Bangladesh",
    			"Belgium",
    			"Bolivia",
    			"Bosnia",
    			"Botswana",
    			"Brazil",
    			"Brunei",
    			"Bulgaria",
    			"other"},
    			{"Cambodia",
    			"Canada",
    			"Chile",
    			"China",
    			"Colombia",
    			"Croatia",
    			"Cuba",
    			"Cyprus",
    			"Czech Republic",
    			"other"},
    			{"Denmark",
    			"other"},
    			{"Ecuador",
    			"Egypt",
    			"Estonia",
    			"Ethiopia",
    			"other"},
    			{"Finland",
    			"France",
    			"other"},
    			{"Germany",
    			"Ghana",
    			"Greece",
    			"other"},
    			{"Hong Kong",
    			"Hungary",
    			"other"},
    			{"India",
    			"Indonesia",
    			"Iran",
    			"Ireland",
    			"Israel",
    			"Italy",
    			"other"},
    			{"Jamaica",
    			"Japan",
    			"Jordan",
    			"other"},
    			{"Kazakhstan",
    			"Kenya",
    			"Kuwait",
    			"other"},
    			{"Latvia",
    			"Lebanon",
    			"Libya",
    			"Lithuania",
    			"other"},
    			{"Macao",
    			"Macedonia",
    			"Malaysia",
    			"Mauritius",
    			"Mexico",
    			"Morocco",
    			"other"},
    			{"Namibia",
    			"Nepal",
    			"Netherlands",
    			"New Zealand",
    			"Nigeria",
    			"Norway",
    			"other"},
    			{"Oman",
    			"other"},
    			{"Pakistan",
    			"Paraguay",
    			"Peru",
    			"Philippines",
    			"Poland",
    			"Portugal",
    			"other"},
    			{"Qatar",
    			"other"},
    			{"Romania",
    			"Russia",
    			"other"},
    			{"Saudi Arabia",
    			"Serbia",
    			"Singapore",
    			"Slovakia",
    			"Slovenia",
    			"South Africa",
    			"Spain",
    			"Sri Lanka",
    			"Sweden",
    			"Switzerland",
    			"Syria",
    			"other"},
    			{"Taiwan",
    			"Tanzania",
    			"Thailand",
    			"Turkey",
    			"other"},
    			{"Uganda",
    			"Ukraine",
    			"United Arab Emirates",
    			"United Kingdom",
    			"United States",
    			"Uruguay",
    			"other"},
    			{"Venezuela",
    			"Vietnam",
    			"other"},
    			{"other"},
    			{"other"},
    			{"Yemen",
    			"other"},
    			{"Zambia",
    			"Zimbabwe",
    			"other"}
	};
    /**
     * Position within the current row. It is reset to 0 on every row change because rows differ in
     * length, and an old index could point past the end of a shorter row.
     */
    private int countryIndex=0;
    /**
     * Index of the selected letter row, from 0 to 25.
     */
    private int countryRow=0;
    public CountrySelectCanvas()
    {
    	// SwampRaidersMIDlet.instance must already be set before this canvas is built, since its
    	// display and scoreForm are used here and on select.
    	midlet=SwampRaidersMIDlet.instance;
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
        
    }

    protected final void paint(Graphics g)
    {
        g.setClip(0, 0, SwampRaidersMIDlet.screenWidth, SwampRaidersMIDlet.screenHeight);
        g.setColor(0,0,0);
        g.fillRect(0, 0, SwampRaidersMIDlet.screenWidth, SwampRaidersMIDlet.screenHeight);
        TextRenderer.drawText(g, "select your country", (SwampRaidersMIDlet.screenWidth/2), 10, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.primaryFont);
        TextRenderer.drawText(g, "{", 10, 30, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.primaryFont);
        TextRenderer.drawText(g, "}", SwampRaidersMIDlet.screenWidth-9, 30, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.primaryFont);
        // Only 15 of the 26 letters fit on the strip, drawn 10 pixels apart from x=18. While the
        // row is below 15, the strip shows a to o with the chosen letter in primaryFont. Past
        // that, the strip slides so the chosen letter stays in the last slot. For countryRow=20,
        // slot n shows letters[n+6], which is g to u, with u highlighted in slot 14. At row 25 the
        // strip ends at z, so the index never passes 25.
        for(int n=0;n<15;n++) {
        	if(countryRow<15)
        		if(n==countryRow)
        			TextRenderer.drawText(g, letters[n], 18+(n*10), 30, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.primaryFont);
        		else
        			TextRenderer.drawText(g, letters[n], 18+(n*10), 30, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.secondaryFont);
        	else if(n==14)
        		TextRenderer.drawText(g, letters[n+(countryRow-14)], 18+(n*10), 30, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.primaryFont);
        	else
        		TextRenderer.drawText(g, letters[n+(countryRow-14)], 18+(n*10), 30, Graphics.TOP|Graphics.LEFT, 0,TextRenderer.secondaryFont);
        }
        
         // Names are listed 10 pixels apart from y=50, with the selected one in primaryFont. The
         // longest row, s, has 12 entries, so its last entry sits at y=160.
         for(int n=0;n<countries[countryRow].length;n++) {
        	 	if(n==countryIndex)
        	 		TextRenderer.drawText(g, countries[countryRow][n], (SwampRaidersMIDlet.screenWidth/2), 50+(n*10), Graphics.TOP|Graphics.LEFT, 0,TextRenderer.primaryFont);
        	 	else
        	 		TextRenderer.drawText(g, countries[countryRow][n], (SwampRaidersMIDlet.screenWidth/2), 50+(n*10), Graphics.TOP|Graphics.LEFT, 0,TextRenderer.secondaryFont);
        }
    }

    protected final void keyPressed(int keyCode)
    {   
        switch (keyCode)
        {
                //Number 2 for up one
            case Canvas.KEY_NUM2:
            // Codes -1 to -5 are handled the same as the keypad keys 2, 8, 4, 6 and 5 listed
            // beside them.
            case -1:
            	// Wraps upward: from the first entry the index jumps to the last. For example, in
            	// row d (2 entries) index 0 becomes 1.
            	countryIndex=(countryIndex>0)?--countryIndex:countryIndex+(countries[countryRow].length-1);
                System.out.println("UP PRESED...");
            	break;
          
                //Number 8 for down one
            case Canvas.KEY_NUM8:
            case -2:
            	// Wraps downward: past the last entry the index returns to 0.
            	countryIndex=(countryIndex>=(countries[countryRow].length-1))?0:++countryIndex;
                System.out.println("DOWN PRESSED...");
            	 break;
            case Canvas.KEY_NUM4:
            case -3:
            	// Row 0 wraps to 25 here (0+25), and on the right row 25 wraps back to 0.
            	countryRow=(countryRow>0)?--countryRow:countryRow+25;
            	countryIndex=0;
                System.out.println("LEFT PRESSED...");
            	break;
            case Canvas.KEY_NUM6:
            case -4:
            	countryRow=(countryRow>=25)?0:++countryRow;
            	countryIndex=0;
                System.out.println("RIGHT PRESSED");
            	break;
                //Number 5 or fire to actually select
            case Canvas.KEY_NUM5:
            case -5:
            	// The stored name may be "other". This canvas does not change the display itself;
            	// the switch is left to the MIDlet's scoreForm.
            	System.out.println("country="+countries[countryRow][countryIndex]);
            	SwampRaidersMIDlet.country=countries[countryRow][countryIndex];
            	midlet.scoreForm.startSubmit();
              	break;
        }
    }
}
