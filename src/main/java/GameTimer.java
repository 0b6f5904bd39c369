import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the app from one timer thread, repainting whichever screen gameState selects.
 */
final class GameTimer extends TimerTask {

  
	public GameTimer() {
		TextRenderer.init();
		
		// 25 fps
		new Timer().schedule(this, 0, 40);
    }
	
	public final void run() {
		switch (SwampRaidersMIDlet.gameState) {
			case 1:
				SwampRaidersMIDlet.instance.menu.requestRepaint();
				// only repaint the canvas with scores if we're on that screen
				if (MenuCanvas.state == 25 && MenuCanvas.topScoresCanvas != null) {
					TopScoresCanvas topScoresCanvas = MenuCanvas.topScoresCanvas;
					// State 1 fetches once; the increment below moves it past 1, so the fetch is
					// not repeated.
					if (topScoresCanvas.state == 1) {
						topScoresCanvas.fetchScores();
					}
					// advance the canvas's state counter once it has started
					if (topScoresCanvas.state > 0) {
						topScoresCanvas.state++;
					}
					topScoresCanvas.repaint();
				}
				return;
			case 2:
				SwampRaidersMIDlet.game.repaint();
				return;
			case 3:
				SwampRaidersMIDlet.instance.countryScreen.repaint();
				return;
		}
	}
}
