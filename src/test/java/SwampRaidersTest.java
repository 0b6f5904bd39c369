import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The jobs of the game, through the real MIDlet as MicroEmulator starts it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwampRaidersTest {

	/**
	 * The two text colours that TextRenderer paints: ordinary text, and the font of the
	 * highlighted menu item.
	 */
	static final int WHITE = 0xFFFFFF, HIGHLIGHT = 0xFFCC00;
	static MenuCanvas menu;
	static SwampRaidersCanvas game;
	static Image screen;
	static Graphics g;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// ScoreServer.start(0) binds a free port, and making it the HTTP proxy routes the game's
		// score requests to that local server.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + ScoreServer.start(0).getAddress().getPort());
		// --usesystemclassloader loads the MIDlet through the test's own class loader, so the
		// static fields read here are the ones the MIDlet writes.
		Headless.main(new String[] {"--usesystemclassloader", "SwampRaidersMIDlet"});
		// The MIDlet starts on another thread, so the shared references are read only once both
		// are set.
		await(() -> SwampRaidersMIDlet.instance != null && SwampRaidersMIDlet.game != null);
		menu = SwampRaidersMIDlet.instance.menu;
		game = SwampRaidersMIDlet.game;
		// Every paint called by the tests draws into this 176 by 208 off-screen image, which
		// pixels reads back.
		screen = Image.createImage(176, 208);
		g = screen.getGraphics();
	}

	// ---- helpers

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for at most 250 tries, about 5 seconds, then asserts once more so that
		// a timeout fails the test.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	static Object get(Object o, String name) {
		try {
			// getDeclaredField searches only the object's own class, so fields inherited from a
			// superclass cannot be read this way. Checked exceptions are wrapped so that lambdas
			// passed to await can call get.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value) throws Exception {
		// Writes private values the tests plant, such as an enemy's speed, the game's score or its
		// mine.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** The pixels near the given colour that the canvas paints between rows y0 and y1. */
	static int pixels(Canvas canvas, int y0, int y1, int color) throws Exception {
		// getDeclaredMethod needs the canvas's own class to declare paint, and reflection reaches
		// it whatever its access.
		canvas.getClass().getDeclaredMethod("paint", Graphics.class).invoke(canvas, g);
		// Holds rows y0 up to but not including y1, across the full 176-pixel width.
		int[] rgb = new int[176 * (y1 - y0)];
		screen.getRGB(rgb, 0, 176, 0, y0, 176, y1 - y0);
		int n = 0;
		// A pixel counts when the sum of its three channel differences is under 90. For example,
		// 0xF0C010 against HIGHLIGHT gives 15 + 12 + 16 = 43, so it counts.
		for (int p : rgb)
			if (Math.abs((p >> 16 & 0xff) - (color >> 16)) + Math.abs((p >> 8 & 0xff) - (color >> 8 & 0xff)) + Math.abs((p & 0xff) - (color & 0xff)) < 90)
				n++;
		return n;
	}

	static void press(Canvas canvas, int... keys) throws Exception {
		// Keys go in order. In the menu, -1 moves the highlight up and -2 moves it down, as job02
		// shows.
		for (int key : keys)
			canvas.getClass().getDeclaredMethod("keyPressed", int.class).invoke(canvas, key);
	}

	static void mainMenu(int item) throws Exception {
		MenuCanvas.state = 2;
		// Six presses up hold the highlight at item 0 wherever it was. item presses down then
		// reach the wanted entry, for example mainMenu(4) for the global scorecard.
		press(menu, -1, -1, -1, -1, -1, -1);
		for (int i = 0; i < item; i++)
			press(menu, -2);
		press(menu, Canvas.KEY_NUM5);
	}

	static void back() throws Exception {
		press(menu, Canvas.KEY_NUM5);
		menu.paint(g);
		assertEquals(2, MenuCanvas.state);
	}

	static int musicState() {
		// In MMAPI terms, STARTED means the music plays and PREFETCHED means it is stopped but
		// ready.
		return ((Player) get(menu, "player")).getState();
	}

	/** A new game that the test steps itself: GameTimer has no case for gameState 0, and the canvas is not shown. */
	static void newGame() throws Exception {
		SwampRaidersMIDlet.gameState = 0;
		// Showing the menu keeps the game canvas off screen. setCurrent takes effect later, hence
		// the wait.
		SwampRaidersMIDlet.display.setCurrent(menu);
		await(() -> SwampRaidersMIDlet.display.getCurrent() == menu);
		game.reset();
		// 52 and 50 are the key codes of KEY_NUM4 and KEY_NUM2, so steering held down by an
		// earlier job is released.
		game.keyReleased(52);
		game.keyReleased(50);
	}

	static void frame() {
		// One paint is one game step: job10 sees the frame counter rise by exactly one per call.
		game.paint(g);
	}

	/** Holds a steering key down for some frames. */
	static void steer(int key, int frames) throws Exception {
		press(game, key);
		for (int i = 0; i < frames; i++)
			frame();
		game.keyReleased(key);
	}

	static void onlyEnemy(Enemy enemy) {
		// Passing null clears every slot. Calling it again after each frame removes any enemy that
		// the canvas put in other slots.
		for (int i = 0; i < game.enemies.length; i++)
			game.enemies[i] = i == 0 ? enemy : null;
	}

	static int shots() {
		return (int) Arrays.stream((Item[]) get(game, "items")).filter(item -> item != null).count();
	}

	static int heroX() {
		return (Integer) get(game.hero, "x");
	}

	static ScoreSubmitForm openSubmitForm(int score) throws Exception {
		// State 3 is the score card, where 5 opens the submit form for the planted score.
		MenuCanvas.state = 3;
		ScoreSubmitForm.score = score;
		press(menu, Canvas.KEY_NUM5);
		ScoreSubmitForm form = SwampRaidersMIDlet.instance.scoreForm;
		await(() -> SwampRaidersMIDlet.display.getCurrent() == form);
		return form;
	}

	static void command(ScoreSubmitForm form, String name) throws Exception {
		// Fires the form's private Command as if the user had chosen it.
		form.commandAction((Command) get(form, name), form);
	}

	// ---- the jobs

	@Test
	public void job01StartShowsSplashThenIntroAndFiveOpensTheMenuWithMusic() throws Exception {
		// State 0 is the splash screen, and the MIDlet's own timer must move it to the intro,
		// state 1.
		MenuCanvas.state = 0;
		await(() -> MenuCanvas.state == 1);
		press(menu, Canvas.KEY_NUM5);
		assertEquals(2, MenuCanvas.state);
		assertEquals(Player.STARTED, musicState());
	}

	@Test
	public void job02MainMenuMovesTheHighlightWithinItsItems() throws Exception {
		MenuCanvas.state = 2;
		// From item 0, KEY_NUM8, -2 and KEY_NUM8 each move down one item, which ends on item 3.
		press(menu, -1, -1, -1, -1, -1, -1, Canvas.KEY_NUM8, -2, Canvas.KEY_NUM8);
		assertEquals(3, get(menu, "menuIndex"));
		// Only item 3's rows carry the highlight, and the items above it stay white.
		assertTrue(pixels(menu, 135, 150, HIGHLIGHT) > 10);
		assertEquals(0, pixels(menu, 0, 135, HIGHLIGHT) + pixels(menu, 150, 208, HIGHLIGHT));
		assertTrue(pixels(menu, 92, 135, WHITE) > 10);
		// KEY_NUM2 moves from item 3 to item 2, and three presses of -1 stop at item 0.
		press(menu, Canvas.KEY_NUM2, -1, -1, -1);
		assertEquals(0, get(menu, "menuIndex"));
		// Eight presses down stop at 6, the last of the seven items.
		press(menu, -2, -2, -2, -2, -2, -2, -2, -2);
		assertEquals(6, get(menu, "menuIndex"));
	}

	@Test
	public void job03InstructionsAndAboutShowTheirTextAndFiveGoesBack() throws Exception {
		mainMenu(1);
		// The text screens take state 21 plus the item index: 22 here, 24 for item 3 and 26 for
		// item 5.
		assertEquals(22, MenuCanvas.state);
		assertTrue(pixels(menu, 82, 190, WHITE) > 100);
		back();
		mainMenu(5);
		assertEquals(26, MenuCanvas.state);
		assertTrue(pixels(menu, 85, 190, WHITE) > 100);
		back();
	}

	@Test
	public void job04SoundItemStopsAndStartsTheMusicAndChangesItsLabel() throws Exception {
		MenuCanvas.state = 2;
		press(menu, -1, -1, -1, -1, -1, -1, -2, -2);
		// The same array is read after each press, so the label is rewritten in place.
		String[] items = (String[]) get(menu, "menuItems");
		assertEquals("Sound Off", items[2]);
		assertEquals(Player.STARTED, musicState());
		press(menu, Canvas.KEY_NUM5);
		assertEquals("Sound On", items[2]);
		assertEquals(Player.PREFETCHED, musicState());
		press(menu, Canvas.KEY_NUM5);
		assertEquals("Sound Off", items[2]);
		assertEquals(Player.STARTED, musicState());
	}

	@Test
	public void job05StartGameScrollsTheStoryAndFiveStartsPlay() throws Exception {
		mainMenu(0);
		assertEquals(6, MenuCanvas.state);
		int offset = (Integer) get(menu, "creditsOffset");
		// creditsOffset falling shows that the story scrolls up by itself.
		await(() -> (Integer) get(menu, "creditsOffset") < offset);
		press(menu, Canvas.KEY_NUM5);
		assertEquals(2, SwampRaidersMIDlet.gameState);
		assertEquals(Player.PREFETCHED, musicState());
		await(() -> SwampRaidersMIDlet.display.getCurrent() == game);
	}

	@Test
	public void job06PlayersShotsKillAnEnemyThatFallsAndScoresTen() throws Exception {
		newGame();
		int y = Hero.getY(game.hero);
		steer(Canvas.KEY_NUM8, 2);
		// Holding 8 for two frames moves the hero down 10.
		assertEquals(y + 10, Hero.getY(game.hero));
		// an enemy that keeps still in front of him
		Enemy enemy = new Enemy(game, 30, Hero.getY(game.hero) - 3, 0, 0);
		set(enemy, "speed", 0);
		onlyEnemy(enemy);
		boolean died = false;
		// A dead enemy falls before its slot is cleared, so died records a death seen on any
		// frame. 300 frames bounds the wait.
		for (int i = 0; i < 300 && game.enemies[0] != null; i++) {
			frame();
			died |= enemy.isDead();
			onlyEnemy(game.enemies[0]);
		}
		assertTrue(died);
		assertNull(game.enemies[0]);
		// One more frame is needed before ScoreSubmitForm.score carries the 10 points.
		frame();
		assertEquals(10, ScoreSubmitForm.score);
	}

	@Test
	public void job07ZeroCyclesTheGunsAndCratesGiveAmmunitionAndLife() throws Exception {
		newGame();
		// After reset the gun is 1, and each press of 0 steps 2, 3, 4, 5, then wraps to 1.
		for (int gun : new int[] {2, 3, 4, 5, 1, 2}) {
			press(game, Canvas.KEY_NUM0);
			assertEquals(gun, game.hero.getGunState());
		}
		// without ammunition the gun stays silent
		for (int i = 0; i < 6; i++)
			frame();
		assertEquals(0, shots());
		// the paratrooper at the far left catches the crates
		steer(Canvas.KEY_NUM4, 20);
		// A kind 2 crate, once caught, sets 150 of ammunition, counted down by one per frame: 150
		// becomes 144 after six frames.
		Pickup crate = new Pickup(game, 2);
		while (crate.isCollected() == 0)
			crate.draw(g);
		assertEquals(150, game.hero.getShotTimer2());
		for (int i = 0; i < 6; i++)
			frame();
		assertEquals(144, game.hero.getShotTimer2());
		assertTrue(shots() > 0);
		// With 1 left, the next frame uses it up and the gun drops back to 1.
		game.hero.setShotTimer2(1);
		frame();
		assertEquals(1, game.hero.getGunState());
		game.hero.setLife(80);
		crate = new Pickup(game, 6);
		while (crate.isCollected() == 0)
			crate.draw(g);
		// A kind 6 crate lifts life from 80 to 100.
		assertEquals(100, game.hero.getLife());
		// a crate that the paratrooper misses refills the boat
		steer(Canvas.KEY_NUM6, 20);
		game.player.setEnergy(30);
		crate = new Pickup(game, 8);
		while (crate.isCollected() == 0)
			crate.draw(g);
		// A kind 8 crate missed by the hero lifts the boat's energy by 40, from 30 to 70.
		assertEquals(70, game.player.getEnergy());
	}

	@Test
	public void job08MinesCostTheBoatEnergyUnlessItJumpsAndEndTheGame() throws Exception {
		newGame();
		Bullet mine = new Bullet(game, 30, 197, 4, 2);
		// The mine's state stays -2 while it is in play, and a hit on the boat costs 5 energy.
		while (mine.getState() == -2) {
			frame();
			mine.draw(g);
		}
		assertEquals(95, game.player.getEnergy());
		// 5 before the mine arrives: the boat is in the air while it passes under
		mine = new Bullet(game, 30, 197, 4, 1);
		for (int i = 0; mine.getState() == -2; i++) {
			// Jumping at the fourth frame keeps the boat in the air as the mine passes, so the
			// mine ends in state -1 with no energy lost.
			if (i == 3)
				press(game, Canvas.KEY_NUM5);
			frame();
			mine.draw(g);
		}
		assertEquals(-1, mine.getState());
		assertEquals(95, game.player.getEnergy());
		// the last of the energy, from the canvas's own mine: the score card with the game's score
		onlyEnemy(null);
		set(game, "score", 30);
		frame();
		game.player.setEnergy(5);
		// Setting state 2 first makes the change to the score card, state 3, observable.
		MenuCanvas.state = 2;
		set(game, "mine", new Bullet(game, 30, 197, 4, 2));
		// 20 frames bound the wait for the planted mine to reach the boat and take its last 5
		// energy.
		for (int i = 0; i < 20 && MenuCanvas.state != 3; i++)
			frame();
		assertEquals(1, SwampRaidersMIDlet.gameState);
		assertEquals(30, ScoreSubmitForm.score);
		await(() -> SwampRaidersMIDlet.display.getCurrent() == menu);
	}

	@Test
	public void job09EnemyShotsCostTheParatrooperLifeAndEndTheGame() throws Exception {
		newGame();
		// A level enemy shot moves 6 per frame, so from 40 to the left it arrives well within the
		// 20 frames. Enemies are cleared so that only this shot hits.
		game.spawnItem(heroX() - 40, Hero.getY(game.hero), 1, 2);
		for (int i = 0; i < 20 && game.hero.getLife() == 100; i++) {
			onlyEnemy(null);
			frame();
		}
		assertEquals(95, game.hero.getLife());
		assertEquals(true, get(game.hero, "hitFlag"));
		// One more hit of 5 takes life to 0, which Item turns into the score card and gameState 1.
		game.hero.setLife(5);
		MenuCanvas.state = 2;
		game.spawnItem(heroX() - 40, Hero.getY(game.hero), 1, 2);
		for (int i = 0; i < 20 && MenuCanvas.state != 3; i++) {
			onlyEnemy(null);
			frame();
		}
		assertEquals(3, MenuCanvas.state);
		assertEquals(1, SwampRaidersMIDlet.gameState);
	}

	@Test
	public void job10PoundPausesAndResumes() throws Exception {
		newGame();
		frame();
		press(game, Canvas.KEY_POUND);
		// While paused, pixels' paint draws PAUSE in rows 99 to 120 but leaves the frame counter
		// alone.
		int frameCounter = SwampRaidersCanvas.getFrameCounter(game);
		assertTrue(pixels(game, 99, 120, WHITE) > 10);
		assertEquals(frameCounter, SwampRaidersCanvas.getFrameCounter(game));
		press(game, Canvas.KEY_POUND);
		frame();
		// After the second #, one frame adds exactly one.
		assertEquals(frameCounter + 1, SwampRaidersCanvas.getFrameCounter(game));
	}

	@Test
	public void job11StarOpensTheInGameMenu() throws Exception {
		newGame();
		// newGame leaves gameState at 0, and the in-game menu is checked from play, state 2.
		SwampRaidersMIDlet.gameState = 2;
		press(game, Canvas.KEY_STAR);
		assertEquals(4, MenuCanvas.state);
		assertEquals(1, SwampRaidersMIDlet.gameState);
		// Three presses up stop at item 0, Continue.
		press(menu, -1, -1, -1, Canvas.KEY_NUM5); // Continue
		assertEquals(2, SwampRaidersMIDlet.gameState);
		assertFalse(game.paused);

		newGame();
		game.hero.setLife(40);
		press(game, Canvas.KEY_STAR);
		press(menu, Canvas.KEY_NUM8, Canvas.KEY_NUM5); // New Game
		assertEquals(2, SwampRaidersMIDlet.gameState);
		assertEquals(100, game.hero.getLife());

		press(game, Canvas.KEY_STAR);
		// The in-game menu kept its highlight on New Game, so one more press down reaches Main
		// Menu.
		press(menu, Canvas.KEY_NUM8, Canvas.KEY_NUM5); // Main Menu
		assertEquals(2, MenuCanvas.state);
		assertEquals(1, SwampRaidersMIDlet.gameState);
	}

	@Test
	public void job13SubmitKeepsTheScoreAndSendsItWithTheCountry() throws Exception {
		ScoreSubmitForm form = openSubmitForm(40);
		((TextField) get(form, "name")).setString("");
		command(form, "ok");
		assertEquals("Please fill in name and e-mail\n", ((StringItem) form.get(form.size() - 1)).getText());
		assertSame(form, SwampRaidersMIDlet.display.getCurrent());

		((TextField) get(form, "name")).setString("Ann");
		((TextField) get(form, "email")).setString("ann@mail");
		command(form, "ok");
		// With a score of 40 the entry lands first in the menu's table, and gameState 3 means the
		// country screen is next.
		assertEquals(40, menu.scores[0]);
		assertEquals("Ann", menu.initials[0]);
		assertEquals(3, SwampRaidersMIDlet.gameState);
		CountrySelectCanvas countries = SwampRaidersMIDlet.instance.countryScreen;
		// The key sequence steers the country list to the entry that the server then records.
		press(countries, Canvas.KEY_NUM6, -4, -4, Canvas.KEY_NUM4, Canvas.KEY_NUM8, -1, -1, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
		await(() -> MenuCanvas.state == 2 && SwampRaidersMIDlet.display.getCurrent() == menu);
		// The newest submission is the one this job sent.
		Map<String, String> sent = ScoreServer.submissions.get(ScoreServer.submissions.size() - 1);
		assertEquals("Ann", sent.get("name"));
		assertEquals("40", sent.get("score"));
		assertEquals("ann@mail", sent.get("email"));
		assertEquals("Czech_Republic", sent.get("country"));
	}

	@Test
	public void job13bCancelKeepsTheScoreAndReturnsToTheMenu() throws Exception {
		ScoreSubmitForm form = openSubmitForm(25);
		// Cancel still keeps the score in the menu's table.
		command(form, "cancel");
		assertEquals(2, MenuCanvas.state);
		assertTrue(Arrays.stream(menu.scores).anyMatch(s -> s == 25));
		await(() -> SwampRaidersMIDlet.display.getCurrent() == menu);
	}

	@Test
	public void job14TopScoreShowsTheTopFiveKeptInTheRecordStore() throws Exception {
		mainMenu(3);
		assertEquals(24, MenuCanvas.state);
		assertTrue(pixels(menu, 95, 170, WHITE) > 50);
		// A fresh MenuCanvas loads the same table, which shows it is kept in the record store
		// rather than only in memory.
		MenuCanvas next = new MenuCanvas();
		assertArrayEquals(menu.scores, next.scores);
		assertArrayEquals(menu.initials, next.initials);
		back();
	}

	@Test
	public void job15GlobalScorecardListsTheServersBestFirstAndGoesBack() throws Exception {
		// The server answers from this list, so the scorecard shows only the two seeded entries,
		// best first.
		ScoreServer.submissions.clear();
		ScoreServer.submissions.add(Map.of("game", "SwampRaider", "series", "N60", "name", "low", "score", "20"));
		ScoreServer.submissions.add(Map.of("game", "SwampRaider", "series", "N60", "name", "high", "score", "90"));
		mainMenu(4);
		TopScoresCanvas scores = MenuCanvas.topScoresCanvas;
		// A state above 1 means the reply has been read and parsed into entries.
		await(() -> scores.state > 1);
		assertArrayEquals(new String[] {"1. high 90", "2. low 20"}, (String[]) get(scores, "entries"));
		assertTrue(pixels(scores, 75 + 2 * 12, 75 + 2 * 12 + 8, WHITE) > 10);
		press(scores, Canvas.KEY_POUND);
		assertEquals(2, MenuCanvas.state);

		String port = System.getProperty("http.proxyPort");
		// Closing the socket leaves a port no one listens on, so the request fails and the canvas
		// must fall back to the menu.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		try {
			mainMenu(4);
			await(() -> MenuCanvas.state == 2 && SwampRaidersMIDlet.display.getCurrent() == menu);
			// a reply that arrives in two pieces is read whole
			try (ServerSocket slow = new ServerSocket(0)) {
				new Thread(() -> {
					try (Socket s = slow.accept()) {
						// Reads the request up to the blank line that ends its headers.
						new BufferedReader(new InputStreamReader(s.getInputStream())).lines().anyMatch(String::isEmpty);
						OutputStream out = s.getOutputStream();
						// Content-Length 14 is the 5 bytes sent now plus the 9 sent after 300 ms.
						// The entries must hold the joined line.
						out.write("HTTP/1.0 200 OK\r\nContent-Length: 14\r\n\r\n1. hi".getBytes());
						out.flush();
						Thread.sleep(300);
						out.write("gh 90~~{1".getBytes());
					} catch (Exception e) {
					}
				}).start();
				System.setProperty("http.proxyPort", "" + slow.getLocalPort());
				mainMenu(4);
				TopScoresCanvas pieces = MenuCanvas.topScoresCanvas;
				await(() -> pieces.state > 1);
				assertArrayEquals(new String[] {"1. high 90"}, (String[]) get(pieces, "entries"));
			}
		} finally {
			// Restores the working proxy for the jobs that run after this one.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void job16ExitEndsTheMidlet() throws Exception {
		// Item 6 is Exit, and the emulator then stops reporting this MIDlet as current.
		mainMenu(6);
		await(() -> MIDletBridge.getCurrentMIDlet() != SwampRaidersMIDlet.instance);
	}
}
