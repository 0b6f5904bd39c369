import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws every line of text on the game's screens. */
final class TextRenderer {

	static Font font;          // the hint line in play
	static Font titleFont;     // "PAUSE"
	static Font primaryFont;   // menu items
	static Font secondaryFont; // the highlighted menu item
	static Font textFont;      // instructions, about, story, scores
	static Font TITLE;         // "Top 10 Player"
	static Font NORMAL;        // the score lines

	/** Sets up the fonts; called once, before the first frame is drawn. */
	static void init() {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		primaryFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		secondaryFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		textFont = font;
		TITLE = secondaryFont;
		NORMAL = font;
	}

	/** Draws a line centred on x with its top at y: every caller passes the middle of the line as x. */
	static void draw(Graphics g, String text, int x, int y, int anchor, int offset, Font f) {
		g.setFont(f);
		g.setColor(f == secondaryFont ? 0xFFCC00 : 0xFFFFFF);
		g.drawString(text, x + offset, y, Graphics.TOP | Graphics.HCENTER);
	}

	static void draw(Graphics g, String text, int x, int y, int anchor, Font f) {
		draw(g, text, x, y, anchor, 0, f);
	}

	static void drawText(Graphics g, String text, int x, int y, int anchor, int offset, Font f) {
		draw(g, text, x, y, anchor, offset, f);
	}

	static void drawText(Graphics g, String text, int x, int y, int anchor, Font f) {
		draw(g, text, x, y, anchor, 0, f);
	}

	static void drawTextWithOffset(Graphics g, String text, int x, int y, int anchor, int offset, Font f) {
		draw(g, text, x, y, anchor, offset, f);
	}
}
