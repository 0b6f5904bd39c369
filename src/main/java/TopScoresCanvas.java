/*
 * Shows an online top scores list. fetchScores downloads a response over HTTP into responseText,
 * and parseScores splits it into entries. paint draws the menu background, a title, and each entry
 * with a white line under it. run repaints every 60 ms so the list appears once entries are filled
 * in. The keys -7, -5, pound and 5 go back to the menu, and a failed download also switches the
 * display back to the menu.
 */
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class TopScoresCanvas extends Canvas implements Runnable {

	private MenuCanvas view;

	int state;
	private HttpConnection connection;
	private int entryCount;
	private String[] entries;
	private String responseText;

	TopScoresCanvas(MenuCanvas v) {
		view = v;

		state = 0;
		setFullScreenMode(true);
	}

	public final void fetchScores() {
		DataInputStream istrm = null;
		try
		{
			responseText = "";
			connection = (HttpConnection)Connector.open("http://www.scores.example/backend/globalhighscore1.asp?game=SwampRaider&series=N60&top=10");
			istrm = connection.openDataInputStream();
			connection.getType();
			// getLength returns -1 when the server sends no length. The else branch then reads
			// byte by byte until the stream ends.
			int length = (int) connection.getLength();
			connection.getResponseCode();
			if (length > 0)
			{
				byte data[] = new byte[length];
				istrm.readFully(data);
				// Each byte becomes one char, so only single-byte text comes through intact.
				for(int c = 0; c < data.length; c++)
					responseText += (char)data[c];
			}
			else
			{
				int chr;
				while ((chr = istrm.read()) != -1)
					responseText += (char)chr;
			}
			parseScores();
		}
		catch (Exception e)
		{
			MenuCanvas.state = 2;
			SwampRaidersMIDlet.display.setCurrent(null);
			SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.instance.menu);
			e.printStackTrace();
		}
		finally
		{
			if(istrm != null)
			{
				try
				{
					istrm.close();
				}
				catch(Exception e) {}
			}
			if(connection != null)
			{
				try
				{
					connection.close();
				}
				catch(Exception e) {}
			}
		}
	}

	// response: entries separated by "~~", followed by '{' and the entry count
	private void parseScores()
	{
		try
		{
			// Example: "Ann 90~~Bob 80~~{2" gives entryCount 2. The loop takes "Ann 90", then "Bob
			// 80", and leaves "{2".
			entryCount = Integer.parseInt(responseText.substring(responseText.indexOf('{') + 1, responseText.length()));
			entries = new String[entryCount];
			int i = 0;
			while(responseText.indexOf("~~") != -1)
			{
				entries[i] = responseText.substring(0, responseText.indexOf("~~"));
				responseText = responseText.substring(responseText.indexOf("~~") + 2);
				// i stops at the last slot, so extra separators overwrite the final entry and
				// never go past the array.
				if(i < entryCount - 1)
					i++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void paint(Graphics g) {

		//Clear Buffer
		g.setClip(0,0, MenuCanvas.getScreenWidth(view), MenuCanvas.getScreenHeight(view));
 		g.drawImage(MenuCanvas.getMenuImage(view), 0, 0, Graphics.TOP | Graphics.LEFT);

		TextRenderer.drawText(g, "Top 10 Player", MenuCanvas.getScreenWidth(view) / 2, 75, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.secondaryFont);
		for(int c = 0; c < entryCount; c++)
		{
			// Rows are 12 pixels apart starting at y=87. For example c=2 is drawn at y=111 with
			// its line at y=119.
			TextRenderer.drawText(g, entries[c], MenuCanvas.getScreenWidth(view) / 2, 75 + (c+1) * 12, Graphics.TOP | Graphics.LEFT, TextRenderer.textFont);
			g.setColor(0xffffff);
			g.drawLine(10, 75 + (c+1) * 12 + 8, MenuCanvas.getScreenWidth(view) - 10, 75 + (c+1) * 12 + 8);
		}

		TextRenderer.drawText(g, "Back(#)", MenuCanvas.getScreenWidth(view) - 18, MenuCanvas.getScreenHeight(view) - 15, Graphics.TOP | Graphics.LEFT, TextRenderer.textFont);
	}

	protected final void keyPressed(int keyCode) {
      	switch (keyCode) {
         	case -7: //go back to the menu view
         	case -5: //go back to the menu view
         	case Canvas.KEY_POUND: //go back to the menu view
         	case Canvas.KEY_NUM5: //go back to the menu view
      			try
      			{
      				connection.close();
      				System.gc();
              		// Going back means setting the menu's state to 2 and making the menu the
              		// current display.
              		MenuCanvas.state = 2;
					SwampRaidersMIDlet.display.setCurrent(SwampRaidersMIDlet.instance.menu);

      			}
      			catch(Exception e)
      			{
					e.printStackTrace();
      			}
         		break;

         	case -2: //no key action
          	case Canvas.KEY_NUM8: //no key action
        		break;

        	case -1: //no key action
        	case Canvas.KEY_NUM2: //no key action
        		break;

        	case Canvas.KEY_STAR: //no key action
        		break;

			default:
     			return;
      	}
	}

	public final void run()
	{
		// The loop has no exit, so repaints go on for the life of the thread, about 16 per second.
		while(true)
		{
			repaint();
			try
			{
				Thread.sleep(60);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
