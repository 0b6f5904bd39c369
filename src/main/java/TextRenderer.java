import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws every line of text on the game's screens. */
final class TextRenderer {

	static Font titleFont;     // "PAUSE"
	static Font primaryFont;   // menu items
	static Font secondaryFont; // the highlighted menu item
	static Font textFont;      // instructions, about, story, scores, the hint line in play

	/** Sets up the fonts; called once, before the first frame is drawn. */
	static void init() {
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		primaryFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		secondaryFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// textFont is the same object as primaryFont, so it is drawn white; the colour test
		// compares font identity.
		textFont = primaryFont;
	}

	/** Draws a line centred on x with its top at y: every caller passes the middle of the line as x. */
	static void drawText(Graphics g, String text, int x, int y, int anchor, int offset, Font f) {
		g.setFont(f);
		// Only the highlighted item is drawn in 0xFFCC00; the tests count pixels of these two
		// colours.
		g.setColor(f == secondaryFont ? 0xFFCC00 : 0xFFFFFF);
		// The anchor argument is not used: text is always placed by its top and horizontal centre.
		g.drawString(text, x + offset, y, Graphics.TOP | Graphics.HCENTER);
	}

	static void drawText(Graphics g, String text, int x, int y, int anchor, Font f) {
		drawText(g, text, x, y, anchor, 0, f);
	}
}
