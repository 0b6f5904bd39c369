/*
 * Takes a player's name and e-mail, keeps a five-entry high score table in a record store, and
 * sends the score to an HTTP score server on a background thread. loadGame reads record 1 into the
 * shared static gameData string, and writes a default table first when the store is empty.
 * saveGame merges score into the menu's scores and initials arrays and rewrites record 1 as a
 * single UTF string. commandAction checks the fields, saves, and moves the MIDlet to country
 * selection. run is started by startSubmit, sends the request and then returns to the menu
 * whatever the outcome. Both storage methods share the static rs handle and close it after each
 * use.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreSubmitForm extends Form implements Runnable,CommandListener {

	private static SwampRaidersMIDlet midlet;
	static int score=0;
	private int responseCode;
	private HttpConnection connection;

   private static RecordStore rs = null;
   /**
    * saveGame lays this out as five initial and score pairs, each followed by its own separator
    * character, then name, e-mail and country, ending with '+'.
    */
   static String gameData = "0%A!B";
   public ScoreSubmitForm(){

        super("Submit Your Score");
        midlet = SwampRaidersMIDlet.instance;
        ok = new Command("OK", Command.SCREEN, 1);
		cancel = new Command("Cancel", Command.CANCEL, 1);

		name = new TextField("Name:", "", 15, TextField.ANY);
 		email = new TextField("Email:", "", 30, TextField.ANY);

		if(midlet.playerName!=null) {
			name.setString(midlet.playerName);
		}
		if(midlet.email!=null) {
			email.setString(midlet.email);
		}

        addCommand(ok);
		addCommand(cancel);
		append(name);
		append(email);
 		// The thread is made once per form, so startSubmit may be called only once; starting the
 		// same Thread twice throws IllegalThreadStateException.
 		thread = new Thread(this);

		setCommandListener(this);
	}

	public final void startSubmit() {
		thread.start();
	}

    static void loadGame(){
		byte b[];
		System.out.println("getRecord called...");
		try {
            // Passing true creates the store if it does not exist yet. A new store has no records,
            // so it takes the default branch.
            rs = RecordStore.openRecordStore("SwampRaider", true);
			if (rs.getNumRecords() == 0) {
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				DataOutputStream ds = new DataOutputStream(bas);
				try {
					try {
						// default table: five placeholder entries, no player details
						gameData = "A@0/B*0~C^0(D)0!E#0%&$+";
						ds.writeUTF(gameData);
						b = bas.toByteArray();
						ds.close();
					} catch (IOException ioe) {
						System.out.println(ioe);
						// The IOException is turned into a RecordStoreException so that addRecord
						// is skipped and the outer handler closes the store.
						throw new RecordStoreException();
					}
					rs.addRecord(b, 0, b.length);
				} catch (RecordStoreException rse) {
					closeRecordStore();
					System.out.println(rse);
				}
			} else {
				// Only record 1 is read. It is the first id RMS gives in a new store, and saveGame
				// later overwrites it with setRecord.
				if((b = rs.getRecord(1)) != null) {
	        		try {
						ByteArrayInputStream bas = new ByteArrayInputStream(b);
	            		DataInputStream ds = new DataInputStream(bas);
	            		gameData = ds.readUTF();
	            		System.out.println("gameData="+gameData);
	            		ds.close();
						// If an empty string was stored, the default table is used in its place,
						// so later parsing still finds all the separators.
						if(gameData.equals("")){
							gameData = "A@0/B*0~C^0(D)0!E#0%&$+";
						}
	            	} catch (IOException e) {
	                }
				}
			}
		} catch (RecordStoreException rse) {
         	System.out.println(rse);
		}
		// closeRecordStore sets rs to null, so calling it again after the error path's close does
		// nothing.
		closeRecordStore();
	}

	private void saveGame() {
		System.out.println("saveGame is called...");
		byte b[] = null;
		int s=0,temp=0;
		String n="";
		boolean updated=false;
		s = score;
		n = midlet.playerName;
		try {
			// insert the new score into the sorted top-5 table, shifting lower entries down
			for(int i=0;i<5;i++){
			 	// Example: scores {90,70,50,30,10} with s=60. Index 2 takes 60 and s becomes 50,
			 	// index 3 takes 50 and s becomes 30, index 4 takes 30, and 10 drops off. Initials
			 	// move the same way. A tie does not push an entry down because the test is strict.
			 	if (midlet.menu.scores[i] < s ){
					updated = true;
					temp = midlet.menu.scores[i];
					midlet.menu.scores[i] = s;
					s = temp;
					String ts;
					ts = midlet.menu.initials[i];
					midlet.menu.initials[i] = n;
					n = ts;
				 }
			}
	    	gameData = midlet.menu.initials[0]+"@"+midlet.menu.scores[0]+"/"+midlet.menu.initials[1]+"*"+midlet.menu.scores[1]+"~"+midlet.menu.initials[2]+"^"+midlet.menu.scores[2]+"("+midlet.menu.initials[3]+")"+midlet.menu.scores[3]+"!"+midlet.menu.initials[4]+"#"+midlet.menu.scores[4]+"%"+midlet.playerName+"&"+midlet.email+"$"+midlet.country+"+";
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bas);
			try {
				ds.writeUTF(gameData);
				b = bas.toByteArray();
				ds.close();
			} catch (IOException ioe) {
				throw new RecordStoreException();
			}
			// setRecord needs record 1 to exist already. If any step throws, only the store is
			// closed, and the arrays keep the merged score in memory.
			rs = RecordStore.openRecordStore("SwampRaider", true);
			rs.setRecord(1,b,0,b.length);
			closeRecordStore();
		} catch (RecordStoreException rse) {
			closeRecordStore();
		}
	}

	private static void closeRecordStore() {
    	if (rs != null) {
        	try {
            	rs.closeRecordStore();
        	} catch (RecordStoreException rse) { }
        	rs = null;
    	}
	}

 	public final void run() {

        append("Please wait while retrieving online scores...");

		try {
        			System.out.println("midlet.newlyname="+midlet.playerName);
        			System.out.println("midlet.newlycountry="+midlet.country);
        			System.out.println("midlet.newlyemai="+midlet.email);
			// Spaces in the name and country are changed to underscores before they go into the
			// query string.
			String url="http://www.scores.example/backend/scoresubmission.asp?game=SwampRaider&name="+midlet.playerName.replace(' ','_')+"&score="+score+"&series=N60"+"&email="+midlet.email+"&country="+midlet.country.replace(' ','_');
        	connection = (HttpConnection) Connector.open(url);
        			// getResponseCode sends the request. The code is only logged, so any response
        			// counts as success: the form is cleared and OK is removed.
        			responseCode = connection.getResponseCode();
        			System.out.println("xxxxxxxxxxxxx:"+responseCode);

        		while(size() > 0){
					delete(size()-1);
				}
        		removeCommand(ok);

		} catch (Exception e) {
				e.printStackTrace();
        		while(size() >= 1){
					delete(size()-1);
				}

        		append("Connection Failed\n");
		} finally {
			try {
				if (connection != null) connection.close();
			} catch (IOException e) { }
    	// These run on success and on failure alike, so the menu replaces the form even right
    	// after the failure message is added.
    	midlet.gameState = 1;
		MenuCanvas.state = 2;
		midlet.menu.setFullScreenMode(true);
	 				midlet.display.setCurrent(midlet.menu);
		}
	}

  	public final void commandAction(Command c, Displayable d) {

  	  	if (c == ok) {
		 			midlet.playerName = name.getString();
					midlet.email = email.getString();
					// Each submission with an empty field adds another prompt line and leaves the
					// form open.
					if (midlet.playerName.equals("") || midlet.email.equals("") || midlet.playerName == null || midlet.email == null) {
						append("Please fill in name and e-mail\n");
						return;
					} else {
						saveGame();
						append("Name:"+midlet.playerName+"\nEmail: "+midlet.email+"\nScore: "+score+"\n");
						// The score is saved locally before the screen moves on through gameState
						// 3. The HTTP request is sent only from run.
						midlet.countryScreen = new CountrySelectCanvas();
						midlet.gameState = 3;
					}
  		} else if (c == cancel) {
		 	// Cancel still writes the score into the local table before going back to the menu.
		 	saveGame();
			MenuCanvas.state = 2;
			midlet.display.setCurrent(midlet.menu);
 		}
	}

    private TextField name;
	private TextField email;
	private Command ok;
    private Command cancel;
	private Thread thread;

}
