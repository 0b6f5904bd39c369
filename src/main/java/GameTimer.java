import java.util.Timer;
import java.util.TimerTask;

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
				if (MenuCanvas.state == 25 && MenuCanvas.gameCanvas != null) {
					TopScoresCanvas gameCanvas = MenuCanvas.gameCanvas;
					if (gameCanvas.state == 1) {
						gameCanvas.fetchScores();
					}
					// advance the canvas's state counter once it has started
					if (gameCanvas.state > 0) {
						gameCanvas.state++;
					}
					gameCanvas.repaint();
				}
				return;
			case 2:
				SwampRaidersMIDlet.game.repaint();
				return;
			case 3:
				SwampRaidersMIDlet.instance.pauseScreen.repaint();
				return;
		}
	}
}
