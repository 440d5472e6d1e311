/*
 * Runs the whole game shell on one full-screen canvas: a dedicated thread in run() plays the
 * startup sequence, then alternates between menu screens and event play handed to gameWorld. The
 * thread does not wait on locks; it spins on the static screenState, which keyPressed changes on
 * the UI thread, so each screen ends when a key handler assigns a new state. paint and keyPressed
 * are synchronized and read and write the same static fields, so a frame never sees a half-applied
 * key. Options and ten player names persist as one record-store record, and menu and help labels
 * are read as UTF strings from resources. All text is drawn glyph by glyph from a bitmap font
 * strip, and player names are typed with multi-tap keypad input.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * One instance is expected, since nearly all state is static. The static helpers showPauseMenu,
 * showRetryMenu, showHighscores and showMainMenu change that state without needing a reference to
 * the canvas.
 */
public class GameStorage extends FullCanvas implements Runnable,
		CommandListener {

	/**
	 * Kept only so the quit paths can call exitApp on it.
	 */
	private static Start midlet;

	/**
	 * Created in the constructor before the thread starts. While worldActive is true it receives
	 * every paint and key event; run() also uses it to load, play and unload each event.
	 */
	public static SportsCanvas gameWorld;

	/**
	 * Shared static loop counters. A method that loops on one of them must not call another method
	 * that loops on the same counter. measureText uses scanIndex, so a loop on scanIndex must not
	 * call measureText or drawText.
	 */
	private static int loopIndex;
	private static int scanIndex;
	/**
	 * Instance loop counter reused by the constructor and by the row loops in paint.
	 */
	private int itemIndex;

	private static Image logoImage;

	private static Image splashImage;

	/**
	 * Prebuilt panel image of 113x105 pixels that paint draws at (8,3). run() sets it to null
	 * before each event to free memory and rebuilds it when the menus return.
	 */
	public static Image backBuffer;

	/**
	 * Two variants whose index paint picks from the time since stateStartTime, so the highlighted
	 * grid cell blinks by swapping images every 512 ms.
	 */
	public static Image[] cellImages;

	/**
	 * Full-width menu cursor. Index 1 is drawn on even 512 ms periods and index 0 on odd ones.
	 * run() and the pause and retry helpers rebuild it, because it is released before an event
	 * resumes.
	 */
	public static Image[] cursorImages;

	/**
	 * Half-width cursor for the two-column player name slots, blinking the same way as
	 * cursorImages.
	 */
	public static Image[] selectorImages;

	private static final Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	private static Thread gameThread;

	/**
	 * True while the pause or retry overlay covers a running event. paint then draws a dim polygon
	 * in place of the sky, skips the water layer, and puts a frame behind the menu.
	 */
	private static boolean suspended = false;

	/**
	 * Set after an event's result table is shown. The next key press only clears it and returns
	 * screenState to currentLevel, which releases run() from its wait.
	 */
	private static boolean resultPending = false;

	/**
	 * When set, run()'s menu loop repaints on every pass, and paint redraws the back buffer and
	 * every player name on the name screens instead of only the selected one.
	 */
	private static boolean forceRepaint = false;

	private static int frameCounter = 0;

	private static String[] cachedTexts = null;

	private static final int STATE_INIT = -1;

	private static final int STATE_SOUND_PROMPT = 0;

	private static final int STATE_SKIP_INTRO = 1;

	private static final int STATE_SPLASH = 2;

	private static final int STATE_SWIMMING = 16;

	private static final int STATE_DIVING = 17;

	private static final int STATE_ARCHERY = 18;

	private static final int STATE_SHOOTING = 19;

	// States from here on are menu screens; lower ones are events or the intro.
	private static final int STATE_FIRST_MENU = 20;

	private static final int STATE_GAME_MODES = 30;

	private static final int STATE_INFO_PAGES = 31;

	private static final int STATE_PAUSED = 32;

	private static final int STATE_SETTINGS = 33;

	private static final int STATE_QUIT_CONFIRM = 34;

	private static final int STATE_HIGHSCORES = 35;

	private static final int STATE_HIGHSCORE_VIEW = 36;

	private static final int STATE_HELP_MENU = 37;

	private static final int STATE_INPUT_HELP = 38;

	private static final int STATE_RETRY_CONFIRM = 39;

	private static final int STATE_MAIN_MENU = 40;

	private static final int STATE_PRACTICE_PICK = 50;

	private static final int STATE_CHOOSE_EVENT = 51;

	private static final int STATE_NAME_ENTRY = 52;

	private static final int STATE_SIGNUP = 53;

	/**
	 * Values below STATE_FIRST_MENU are the intro steps and the four event ids 16 to 19 that are
	 * passed to gameWorld. run() stays in its menu loop while the value is at least
	 * STATE_FIRST_MENU.
	 */
	private static int screenState;

	/**
	 * Event picked on the grid in STATE_CHOOSE_EVENT. It is entered once the name screen's Start
	 * item is fired.
	 */
	private static int nextScreen;

	/**
	 * List drawn and navigated on the current screen. On STATE_HIGHSCORE_VIEW it instead holds
	 * four strings per table row.
	 */
	private static String[] menuItems;

	private static int selectedItem;

	private static String[] spareItems;

	private static boolean showCursor;

	private static boolean showBackButton;

	/**
	 * textX to textHeight are recomputed in paint on every menu frame from the widest label and
	 * the item count.
	 */
	private int textX;

	private int textY;

	private int textWidth;

	private int textHeight;

	/**
	 * True from loading an event until its result table. It decides whether Resume or Retry
	 * returns control to gameWorld or only closes the overlay.
	 */
	public static boolean inGame = false;

	/**
	 * While true, paint, keyPressed and keyReleased go straight to gameWorld. run() clears it
	 * whenever a menu is in charge.
	 */
	private static boolean worldActive = false;

	/**
	 * Lock object that commandAction notifies.
	 */
	private static Command commandMonitor = new Command("", Command.OK, 0);

	/**
	 * Set when "Yes" is chosen on the confirm screen, just before the original key is replayed.
	 * The replayed key then takes the exit or reset branch instead of asking again. It is cleared
	 * again right after the replay.
	 */
	private static boolean quitConfirmed = false;

	/**
	 * previousScreen to previousShowBack are saved by showConfirm and restored once the question
	 * is answered.
	 */
	private static int previousScreen;

	private static String[] previousItems;

	private static boolean previousShowCursor;

	private static boolean previousShowBack;

	private static String confirmText;

	/**
	 * Key to replay after a "Yes". Integer.MAX_VALUE means there is none to replay.
	 */
	private static int confirmKey;

	/**
	 * Menu selection to restore after the confirm screen. Integer.MAX_VALUE leaves the selection
	 * unchanged.
	 */
	private static int confirmSelection;

	private static int itemCount;

	/**
	 * columnIndex and rowIndex address the 2x2 event grid: column 0 or 1, row 0 or 1. rowIndex is
	 * also the page number, 0 or 1, on the paged help screens.
	 */
	private static int columnIndex = 0;

	private static int rowIndex = 0;

	/**
	 * Set by any key press that is not passed to gameWorld. It ends waitMillis early, and after
	 * the logo it makes run() skip the splash animation.
	 */
	private static boolean inputReceived = false;

	/**
	 * Settings saved as ints in the order stored here. Index 0 is set by the sound prompt. Index 1
	 * gates vibrate and index 2 gates flashLights. Index 3 marks a tournament run. Index 4 holds
	 * an event state to continue, and 0 hides the first main-menu item. Index 7 holds the player
	 * count. run() resets index 48 when it is 0 or above its starting value.
	 */
	public static int[] options = { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 46740 };

	/**
	 * Table shown by STATE_HIGHSCORE_VIEW and its title: 0 for the tournament table, 1 to 4 for
	 * the events in grid order.
	 */
	private static int gameMode = 1;

	/**
	 * Start of the current animation or blink cycle. Key presses after the splash reset it. While
	 * it is 0, paint does not draw the back buffer.
	 */
	private long stateStartTime;

	private long currentTime;

	private int elapsedTime;

	private int slideOffset;

	private int currentLevel;

	/**
	 * clipX to clipHeight hold the caller's clip while drawTextAligned draws in partial-clip mode,
	 * so that the clip can be put back afterwards.
	 */
	private static int clipX;

	private static int clipY;

	private static int clipWidth;

	private static int clipHeight;

	/**
	 * The two sprites that slide in during the splash. They are released once the splash ends.
	 */
	private SpriteFrame[] loadingSprites;

	/**
	 * Number of players chosen on the name screens. It wraps within 1 to 10.
	 */
	public int playerCount = 1;

	/**
	 * Ten name slots, one per possible player, saved with the settings.
	 */
	public static String[] playerNames;

	/**
	 * The sky is drawn only once until this is cleared, which saves redrawing the full background
	 * on every menu frame.
	 */
	public static boolean backgroundDrawn = false;

	/**
	 * The main-menu title is drawn once. Every key press clears this flag so the title is drawn
	 * again over the fresh back buffer.
	 */
	public boolean overlayDrawn = false;

	private boolean forceBackground = false;

	/**
	 * True while the selected name slot takes multi-tap input. The soft keys then act as OK and
	 * Erase instead of Select and Back.
	 */
	private boolean editingName = false;

	private static String[] mainMenuItems = null;

	private static String[] optionItems = null;

	/**
	 * keyPressed tells menu entries apart by reference (==), not by text. An entry matches only if
	 * it is the very String object held in that array.
	 */
	private static final String[] pauseMenuItems = { "Resume Game", "Options",
			"Exit to main menu", "Quit Game" };

	private static String[] highscoreMenuItems = null;

	private static String[] modeMenuItems = null;

	private static String[] gameMenuItems = null;

	/**
	 * Six pages of nine lines, picked from the help menu. optionHelpTexts holds two such pages,
	 * shown by STATE_INFO_PAGES.
	 */
	public static String[][] modeHelpTexts = null;

	public static String[][] optionHelpTexts = null;

	/**
	 * One horizontal strip holding every glyph side by side. Each character is drawn by clipping
	 * to its width and shifting the strip left by its offset.
	 */
	public static Image fontImage = SpriteFrame.loadImage("");

	/**
	 * Pixel width of each glyph, indexed by the value returned from charIndex.
	 */
	public static final int[] glyphWidths = {};

	public static final char[] extraChars = {};

	// Start of each glyph within fontImage, summed from glyphWidths.
	public static final int[] glyphOffsets = new int[68];
	static {
		// Running sum, so each offset is the total width of the glyphs before it. For example,
		// widths 4, 5, 3 give offsets 0, 4, 9.
		int run = 0;
		for (int i = 0; i < 68; i++) {
			glyphOffsets[i] = run;
			run += glyphWidths[i];
		}
	}

	/**
	 * Filled by initNameBuffer so that the keypad digit is the index into this array.
	 */
	public static char[][] charSets;

	// Multi-tap character sets for the keypad digits.
	public static final char[] keyOneChars = {};

	public static final char[] keyTwoChars = {};

	public static final char[] keyThreeChars = {};

	public static final char[] keyFourChars = {};

	public static final char[] keyFiveChars = {};

	public static final char[] keySixChars = {};

	public static final char[] keySevenChars = {};

	public static final char[] keyEightChars = {};

	public static final char[] keyNineChars = {};

	/**
	 * Pressing 0 cycles between a space and the digit.
	 */
	public static final char[] keyZeroChars = { ' ', '0' };

	/**
	 * The two entries alternate every 512 ms as the blinking text cursor in nameWithCursor.
	 */
	public static final char[] symbolChars = { 3, ' ' };

	/**
	 * lastKey to lastKeyTime track the multi-tap state: the digit last pressed, the current letter
	 * in its set, the buffer position being written, and the time of the press.
	 */
	private static int lastKey = 0;

	private static int letterIndex = 0;

	private static int cursorPos = 0;

	private static long lastKeyTime = 0L;

	/**
	 * Presses of the same digit closer together than this many milliseconds cycle letters in place
	 * instead of moving to the next position.
	 */
	private static long keyTimeout = 1000;

	private static int maxNameLength = 8;

	private static char[] nameBuffer;

	private static String displayName;

	private static String savedName;

	/**
	 * Set when Erase moves past the first position. The next typed key then writes at position 0
	 * instead of advancing.
	 */
	private static boolean cursorOverflow = false;

	/**
	 * Fills the ten default names; the tenth gets an X suffix in place of 10. It then sets up the
	 * name buffer and builds gameWorld. The thread is started last, so run() finds every field
	 * ready.
	 */
	public GameStorage(Start owner) {
		midlet = owner;
		playerNames = new String[10];
		itemIndex = 0;
		while (itemIndex < 10) {
			playerNames[itemIndex] = "Playman" + (itemIndex + 1);
			if (itemIndex == 9) {
				playerNames[itemIndex] = "PlaymanX";
			}
			itemIndex++;
		}
		initNameBuffer();
		gameWorld = new SportsCanvas(this);
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Frames the whole image, then tiles a glyph string on a 7x8 pixel grid with a margin. For
	 * 113x105 the columns run 0 to 98 in steps of 7 and the rows 0 to 88 in steps of 8, each drawn
	 * 4 pixels inside.
	 */
	public void createBackBuffer(int width, int height, boolean forIntro) {

		backBuffer = Image.createImage(width, height);

		Graphics g = backBuffer.getGraphics();

		drawFrame(g, 0, 0, width, height);

		int row = 0;

		while (row < height - 9 - 5) {

			int col = 0;

			while (col < width - 7 - 5) {

				if (forIntro) {
					drawText(g, "", col + 4, row + 4, 20);
				} else {
					drawText(g, "", col + 4, row + 4, 20);
				}

				col += 7;

			}

			row += 8;

		}

	}

	/**
	 * Fills the cell by tiling the glyph every 7 pixels across and 8 down. Only variant 0 gets a
	 * one-pixel border, so alternating the two variants makes the border blink.
	 */
	public static void createCellImage(int variant, String glyph, int width,
			int height) {

		if (cellImages == null) {
			cellImages = new Image[2];
		}

		cellImages[variant] = Image.createImage(width, height);

		Graphics g = cellImages[variant].getGraphics();

		int row = 0;

		while (row < height) {

			int col = 0;

			while (col < width) {

				drawText(g, glyph, col, row, 20);

				col += 7;

			}

			row += 8;

		}

		if (variant == 0) {

			g.setColor(-28928);

			g.drawRect(0, 0, width - 1, height - 1);

		}

	}

	/**
	 * Builds cursor image variant in the same way as createCellImage. Variant 1 gets a border,
	 * except while the highscore table is up, where it marks a table row.
	 */
	public static void createCursorImage(int variant, String glyph, int width,
			int height) {

		if (cursorImages == null) {
			cursorImages = new Image[2];
		}

		cursorImages[variant] = Image.createImage(width, height);

		Graphics g = cursorImages[variant].getGraphics();

		int row = 0;

		while (row < height) {

			int col = 0;

			while (col < width) {

				drawText(g, glyph, col, row, 20);

				col += 7;

			}

			row += 8;

		}

		if (variant != 0 && screenState != STATE_HIGHSCORE_VIEW) {

			g.setColor(-28928);

			g.drawRect(0, 0, width - 1, height - 1);

		}

	}

	/**
	 * Half-width version of the cursor for the name slots. Only variant 1 is outlined.
	 */
	public static void createSelectorImage(int variant, String glyph,
			int width, int height) {

		if (selectorImages == null) {
			selectorImages = new Image[2];
		}

		selectorImages[variant] = Image.createImage(width, height);

		Graphics g = selectorImages[variant].getGraphics();

		int row = 0;

		while (row < height) {

			int col = 0;

			while (col < width) {

				drawText(g, glyph, col, row, 20);

				col += 7;

			}

			row += 8;

		}

		if (variant != 0) {

			g.setColor(-28928);

			g.drawRect(0, 0, width - 1, height - 1);

		}

	}

	public void run() {

		try {

			// STATE_INIT matches no case in paint, so nothing but the background is drawn while
			// settings and resources load.
			screenState = STATE_INIT;

			loadSettings();

			// Guards index 48 after loading: 0, which is also the value when nothing was read, and
			// any value above the starting value are both reset to that starting value.
			if (options[48] == 0 || options[48] > 46740) {
				options[48] = 46740;
			}

			// Zero keeps paint from drawing the back buffer before the first real screen.
			stateStartTime = 0;

			createBackBuffer(113, 105, true);

			gameWorld.loadResources();

			gameWorld.initialize();

			screenState = STATE_SOUND_PROMPT;

			// Spins until keyPressed answers the sound prompt and moves the state on.
			while (screenState == STATE_SOUND_PROMPT) {

				repaint();

				serviceRepaints();

				Thread.yield();

			}

			forceRepaint = false;

			screenState = STATE_SKIP_INTRO;

			stateStartTime = System.currentTimeMillis();

			logoImage = SpriteFrame.loadImage("");

			// The logo stays for at most 4096 ms. paint slides it off from 3072 ms, and any key
			// cuts the wait short.
			waitMillis(4096);

			screenState = STATE_SPLASH;

			logoImage = null;

			System.gc();

			// waitMillis cleared inputReceived at its start, so it is true here only when a key
			// skipped the logo. The splash is then skipped too.
			if (!inputReceived) {

				loadingSprites = new SpriteFrame[2];

				loadingSprites[0] = new SpriteFrame(80, 57, 0, 0, 0, 0,
						SpriteFrame.loadImage(""));

				loadingSprites[1] = new SpriteFrame(71, 99, 0, 0, 0, 0,
						SpriteFrame.loadImage(""));

				stateStartTime = System.currentTimeMillis();

				SoundPlayer.playSound(0);

				// Plays the splash for up to 10 seconds, then drops its images before the menus
				// allocate theirs.
				waitMillis(10000);

				screenState = STATE_SPLASH;

				backBuffer = null;

				System.gc();

				loadingSprites[0] = null;

				loadingSprites[1] = null;

				loadingSprites = null;

				splashImage = null;

			}

			// Menu labels and images are rebuilt here and after each event, because they are
			// released while an event runs.
			loadMenuItems();

			createBackBuffer(113, 105, false);

			forceRepaint = true;

			System.gc();

			createCellImage(0, "", 53, 49);

			createCellImage(1, "", 53, 49);

			createCursorImage(0, "", 107, 11);

			createCursorImage(1, "", 107, 11);

			createSelectorImage(0, "", 53, 11);

			createSelectorImage(1, "", 53, 11);

			showMainMenu();

			while (gameThread != null) {

				worldActive = false;

				repaint();

				serviceRepaints();

				// Idle loop for the menus. All navigation happens in keyPressed, and the loop ends
				// once a key sets screenState to an event id below STATE_FIRST_MENU. Constant
				// repainting is limited to the screens that animate or need redrawing.
				while (screenState >= STATE_FIRST_MENU) {

					worldActive = false;

					if (screenState == STATE_INFO_PAGES
							|| screenState == STATE_NAME_ENTRY
							|| screenState == STATE_SIGNUP || forceRepaint) {

						repaint();

						serviceRepaints();

					}

					Thread.yield();

				}

				// The event id reached from the menus is the first event to play.
				currentLevel = screenState;

				spareItems = null;

				// Frees every menu image before the event loads, to make room for the event's own
				// resources.
				gameWorld.leaveMenu();

				backBuffer = null;

				cellImages = null;

				cursorImages = null;

				selectorImages = null;

				System.gc();

				int resultIndex = 0;

				// Plays events from currentLevel up to STATE_SHOOTING. After each event, a result
				// other than -1 is shown as that highscore table. The loop stops when canAdvance
				// is false, as the practice path sets it, so a practice round plays one event and
				// a tournament walks through all four.
				while (currentLevel <= STATE_SHOOTING) {

					forceRepaint = false;

					releaseMenuItems();

					gameWorld.loadEvent(currentLevel);

					inGame = true;

					worldActive = true;

					resultIndex = gameWorld.playEvent(currentLevel);

					worldActive = false;

					gameWorld.unloadEvent(currentLevel);

					if (resultIndex != -1) {

						showHighscores(resultIndex);

						// The table uses a 9-pixel cursor row so that its cursor fits the table's
						// 9-pixel line spacing.
						createCursorImage(1, "", 107, 9);

						showBackButton = false;

						resultPending = true;

						inGame = false;

						backgroundDrawn = false;

						forceRepaint = true;

						// Busy-waits for the key press that returns screenState to currentLevel.
						while (screenState == STATE_HIGHSCORE_VIEW) {

							repaint();

							serviceRepaints();

						}

						Thread.yield();

					}

					if (!gameWorld.canAdvance) {
						break;
					}

					// After the last event in a run that can advance, one more playEvent call with
					// 53 may produce a further result table to show.
					if (currentLevel == STATE_SHOOTING && gameWorld.canAdvance) {

						resultIndex = gameWorld.playEvent(53);

						if (resultIndex != -1) {

							showHighscores(resultIndex);

							showBackButton = false;

							resultPending = true;

							inGame = false;

							backgroundDrawn = false;

							forceRepaint = true;

							while (screenState == STATE_HIGHSCORE_VIEW) {

								repaint();

								serviceRepaints();

								Thread.yield();

							}

						}

					}

					cursorImages = null;

					// Moves to the next event id. This ends the loop after STATE_SHOOTING.
					currentLevel++;

				}

				// Rebuilds the menu labels, panel and images released for the events, then returns
				// to the main menu for the next pass of the outer loop.
				loadMenuItems();

				createBackBuffer(113, 105, false);

				backgroundDrawn = false;

				createCellImage(0, "", 53, 49);

				createCellImage(1, "", 53, 49);

				createCursorImage(0, "", 107, 11);

				createCursorImage(1, "", 107, 11);

				createSelectorImage(0, "", 53, 11);

				createSelectorImage(1, "", 53, 11);

				backgroundDrawn = false;

				showMainMenu();

				inGame = false;

			}

		}

		catch (Exception ex) {
		}

	}

	/**
	 * Draws a whole frame from the static state. Layers go in order: sky, water, back buffer or
	 * grid highlight or scan lines, intro images, the current screen's content, then the soft-key
	 * labels. Any exception drops the rest of that frame.
	 */
	public synchronized void paint(Graphics g) {

		try {

			if (menuItems != null) {
				itemCount = menuItems.length;
			}

			// Re-asserts the device lights on every frame while option 2 is on.
			if (options[2] == 1) {
				flashLights();
			}

			if (worldActive) {

				gameWorld.paint(g);

				return;

			}

			currentTime = System.currentTimeMillis();

			// The sky is drawn only when no earlier frame drew it or a redraw is forced. Paused
			// screens draw a dim polygon instead.
			if (!backgroundDrawn || forceBackground) {

				if (gameWorld.bannerSprite != null) {

					if (!suspended) {

						gameWorld.setZoomLevel(1400);

						gameWorld
								.drawSky(g, 0, 0, 4023039, 16765179);

					} else {

						DirectUtils.getDirectGraphics(g)
								.fillPolygon(new int[] {}, 0,
										new int[] {}, 0, 4, 1880564537);

					}

					backgroundDrawn = true;

				}

			}

			if (gameWorld.waterFront != null && !suspended) {

				// Picks water frame 0 or 1 from the clock. At t = 0 the value is (1353 >> 8) + 0 =
				// 5, so frame 1; later frames alternate as the shifted times change.
				gameWorld.drawWaterLayers(
						g,
						0,
						108,
						(int) ((currentTime + 1353L >> 8) + (currentTime >> 9)) % 2);

			}

			if (backBuffer != null && stateStartTime != 0L) {

				// The name screens keep their panel between frames and only redraw it on a forced
				// repaint, which stops the names from flickering.
				if (!overlayDrawn
						&& (screenState != STATE_NAME_ENTRY && screenState != STATE_SIGNUP || forceRepaint)) {

					g.drawImage(backBuffer, 8, 3, 20);

				}

				if (screenState > STATE_MAIN_MENU) {

					// States above STATE_MAIN_MENU are the grid and name screens. Only the two
					// grid screens get the blinking cell, placed at 52-pixel column and 48-pixel
					// row steps.
					if (cellImages != null
							&& (screenState == STATE_PRACTICE_PICK || screenState == STATE_CHOOSE_EVENT)) {

						g.drawImage(cellImages[(int) (currentTime
								- stateStartTime >> 9) % 2], 12
								+ (columnIndex * 52), 7 + (rowIndex * 48), 20);

					}

				} else if (screenState < STATE_FIRST_MENU && !inputReceived) {

					int scanOffset = (int) (-currentTime >> 6);

					g.setColor(1090490112);

					loopIndex = 0;

					while (loopIndex < 3) {

						g.fillRect(12, 7 + (scanOffset + (loopIndex * 35))
								% 97, 105, 1);

						loopIndex++;

					}

				} else if (!overlayDrawn
						&& (screenState == STATE_MAIN_MENU
								|| screenState == STATE_GAME_MODES || screenState == STATE_SETTINGS)) {

					// Title drawn once per key press. It is moved down 4 pixels when the continue
					// entry is hidden.
					drawText(
							g,
							"",
							64,
							14 + (options[4] == 0 ? 4
									: 0), 3);

					overlayDrawn = true;

				}

			} else if (!suspended) {

				if (gameWorld.waterFront == null) {

					g.setColor(0);

					g.fillRect(0, 0, 128, 128);

				} else {

					drawFrame(g, 8, 3, 113, 105);

				}

			}

			if (logoImage != null) {

				if (screenState == STATE_SKIP_INTRO) {

					elapsedTime = (int) (currentTime - stateStartTime);

					if (elapsedTime > 3072) {
						// Slides the logo left by one pixel every 8 ms after 3072 ms. At 4096 ms
						// the offset is -(1024) >> 3 = -128, which puts it clear of the panel.
						slideOffset = -(elapsedTime - 3072) >> 3;
					}

					g.setClip(12, 7, 105, 97);

					g.drawImage(logoImage, 64 + slideOffset, 54, 3);

					if (elapsedTime < 1024) {
						// Fades the logo in over the first second: level is elapsed >> 6, so 0 at
						// the start, 15 at 960 ms.
						fadeScreen(g, elapsedTime >> 6);
					}

				} else {

					g.drawImage(logoImage, 64, 54, 3);

				}

			} else if (loadingSprites != null && loadingSprites[1] != null
					&& screenState == STATE_SPLASH) {

				elapsedTime = (int) (currentTime - stateStartTime);

				g.setClip(12, 7, 105, 97);

				if (elapsedTime < 1024) {

					// Slides the sprite in from the right. At 0 ms x is 64 + 128 + 17 = 209; at
					// 1024 ms it reaches 81, the position the else branch keeps.
					loadingSprites[1].drawTransformed(g, 64
							- (elapsedTime - 1024 >> 3) + 17, 7, 17);

				} else {

					loadingSprites[1].drawTransformed(g, 81, 7, 17);

				}

				if (elapsedTime > 1536) {

					g.setClip(12, 7, 105, 97);

					// The second sprite starts at 1536 ms from x = 64 - 128 - 11 = -75 and slides
					// right until it settles at 53 at 2560 ms.
					if (elapsedTime < 2560) {

						loadingSprites[0].drawTransformed(g, 64
								+ (elapsedTime - 2560 >> 3) - 11, 73, 3);

					} else {

						loadingSprites[0].drawTransformed(g, 53, 73, 3);

					}

				}

			}

			switch (screenState) {

			case STATE_SOUND_PROMPT:

			case STATE_GAME_MODES:

			case STATE_INFO_PAGES:

			case STATE_PAUSED:

			case STATE_SETTINGS:

			case STATE_QUIT_CONFIRM:

			case STATE_HIGHSCORES:

			case STATE_HIGHSCORE_VIEW:

			case STATE_HELP_MENU:

			case STATE_INPUT_HELP:

			case STATE_RETRY_CONFIRM:

			case STATE_MAIN_MENU: {

				if (menuItems != null) {
					itemCount = menuItems.length;
				}

				textWidth = measureText(gameWorld.dotPattern);

				// Each item takes 11 pixels and the block is bottom-aligned above y = 108. Four
				// items give height 44 and textY = 108 - 44 - 2 = 62. The confirm screen adds a
				// 9-pixel question line, and the table always uses 102.
				textHeight = 11 * itemCount;

				if (screenState == STATE_QUIT_CONFIRM) {
					textHeight += 9;
				} else if (screenState == STATE_HIGHSCORE_VIEW) {
					textHeight = 102;
				}

				textX = 64 - (textWidth >> 1) + 1;

				textY = 108 - textHeight - 2;

				g.setClip(0, 0, 128, 128);

				if (suspended || screenState == STATE_RETRY_CONFIRM) {

					// Draws a frame behind overlays on a paused event: two rows for Retry, four
					// otherwise. Four rows give height 11 * 4 + 6 = 50, with the top at 58.
					drawFrame(
							g,
							textX - 4,
							108 - (11 * (screenState == STATE_RETRY_CONFIRM ? 2
									: 4) + 6), textWidth + 8,
							(11 * (screenState == STATE_RETRY_CONFIRM ? 2 : 4) + 6));

					if (screenState == STATE_SETTINGS
							|| screenState == STATE_QUIT_CONFIRM) {
						textY -= 5;
					}

				}

				if (screenState == STATE_QUIT_CONFIRM) {

					drawText(g, " Are you sure? ", 64, textY, 17);

				} else if (screenState == STATE_HIGHSCORES) {

					drawText(g, " " + mainMenuItems[2] + " ", 64,
							textY - 22, 17);

				} else if (screenState == STATE_HIGHSCORE_VIEW) {

					drawText(
							g,
							(gameMode > 0 ? (gameMode == 1 ? "Swimming"
									: (gameMode == 2 ? "Diving"
											: (gameMode == 3 ? "Archery"
													: "Shooting")))
									: "Tournament") + " " + "Highscores" + " ",
							66, textY + 3, 17);

				} else if (screenState == STATE_GAME_MODES) {

					drawText(g, " Select game mode ", 64, textY - 22, 17);

				} else if (screenState == STATE_HELP_MENU) {

					drawText(g, " " + mainMenuItems[3] + " ", 64,
							textY - 22, 17);

				} else if (screenState == STATE_PAUSED
						|| screenState == STATE_RETRY_CONFIRM) {

					drawFrame(g, 24, 28, 80, 14);

					drawText(g,
							"" + (screenState == STATE_PAUSED ? "Paused" : "Retry?") + "",
							64, 35, 3);

				}

				if (screenState == STATE_HIGHSCORE_VIEW
						&& menuItems[1] != null) {

					// Ten table rows of four strings each: the first at the left edge, the second
					// 12 pixels in, the third right-aligned at textX + textWidth. A non-null
					// fourth entry marks the row with the blinking cursor image.
					itemIndex = 0;

					while (itemIndex < 10) {

						if (menuItems[itemIndex * 4 + 3] != null
								&& (currentTime - stateStartTime >> 9) % 2L == 0L) {

							g.drawImage(cursorImages[1], textX, textY + 3
									+ (itemIndex + 1) * 9, 20);

						}

						drawText(g, menuItems[itemIndex * 4], textX, textY + 3
								+ (itemIndex + 1) * 9, 20);

						drawText(g, menuItems[itemIndex * 4 + 1], textX + 12,
								textY + 3 + (itemIndex + 1) * 9, 20);

						drawText(g, menuItems[itemIndex * 4 + 2], textX
								+ textWidth, textY + 3 + (itemIndex + 1) * 9, 24);

						itemIndex++;

					}

				} else if (screenState == STATE_SOUND_PROMPT) {

					drawText(g, "Sounds?", 64, 64, 3);

				} else if (screenState >= STATE_GAME_MODES) {

					itemIndex = 0;

					while (itemIndex < itemCount) {

						if (itemIndex == selectedItem && showCursor) {

							// The cursor swaps variants every 512 ms of the time since the last
							// key. After a key press the elapsed time is 0, so variant 1 shows
							// first.
							if ((currentTime - stateStartTime >> 9) % 2L == 0L) {

								g.drawImage(
										cursorImages[1],
										11,
										textY
												- 1
												+ (itemIndex + (screenState == STATE_QUIT_CONFIRM ? 1
														: 0)) * 11, 20);

							} else {

								g.drawImage(
										cursorImages[0],
										11,
										textY
												- 1
												+ (itemIndex + (screenState == STATE_QUIT_CONFIRM ? 1
														: 0)) * 11, 20);

							}

						}

						String entry = menuItems[itemIndex];

						// Setting rows show their state. Option index i belongs to row i, so a
						// row's position must match its option index.
						if (screenState == STATE_SETTINGS && !entry.equals("")) {

							entry = entry + ": " + (options[itemIndex] == 1 ? "" : "Off");

						}

						// With no saved game (options[4] == 0) the first main-menu entry is not
						// drawn. keyPressed also skips it when moving the selection.
						if (itemIndex != 0 || screenState != STATE_MAIN_MENU
								|| options[4] != 0) {

							drawText(
									g,
									" " + entry + " ",
									64,
									textY
											+ (itemIndex + (screenState == STATE_QUIT_CONFIRM ? 1
													: 0)) * 11, 17);

						}

						itemIndex++;

					}

					if ((screenState == STATE_INPUT_HELP && selectedItem == 0)
							|| screenState == STATE_INFO_PAGES) {

						// Marks which of the two help pages is shown: the up arrow on the second
						// page, the other mark on the first.
						if (rowIndex == 1) {

							drawText(g, "^", 110, 6, 20);

						} else {

							drawText(g, "", 110, 105, 36);

						}

					}

				}

				break;

			}

			case STATE_PRACTICE_PICK:

			case STATE_CHOOSE_EVENT: {

				// Sport icons are loaded on first use, since events may have released them.
				if (gameWorld.sportIcons == null) {
					gameWorld.loadSportIcons(true, true,
							true, true);
				}

				gameWorld.panelSprite.drawTransformed(g, 37, 30, 3);

				gameWorld.panelSprite.drawTransformed(g, 93, 30, 3);

				gameWorld.panelSprite.drawTransformed(g, 37, 78, 3);

				gameWorld.panelSprite.drawTransformed(g, 93, 78, 3);

				gameWorld.sportIcons[0].drawTransformed(g, 37, 26, 20);

				gameWorld.sportIcons[1].drawTransformed(g, 93, 26, 20);

				gameWorld.sportIcons[2].drawTransformed(g, 37, 74, 20);

				gameWorld.sportIcons[3].drawTransformed(g, 93, 74, 20);

				drawText(g, "Swimming", 36, 53, 33);

				drawText(g, "Diving", 93, 53, 33);

				drawText(g, "Archery", 36, 103, 33);

				drawText(g, "Shooting", 93, 103, 33);

				break;

			}

			case STATE_NAME_ENTRY:

			case STATE_SIGNUP: {

				itemIndex = 0;

				// Items 0 and 1 are full-width rows. From 2 on, the items form two columns: x = 11
				// + (i % 2) * 54 and row ((i + 2) >> 1) + 2. For example, item 2 is at the left
				// and item 3 at the right, both on row 4, and item 4 is on row 5.
				while (itemIndex < 2 + playerCount) {

					if (itemIndex == selectedItem && showCursor) {

						if (!editingName
								&& (currentTime - stateStartTime >> 9) % 2L == 0L) {

							if (itemIndex <= 1) {

								g.drawImage(cursorImages[1], 11,
										6 + (itemIndex + 2) * 11, 20);

							} else {

								g.drawImage(selectorImages[1],
										11 + itemIndex % 2 * 54, 6
												+ ((itemIndex + 2 >> 1) + 2)
												* 11, 20);

							}

						} else if (itemIndex <= 1) {

							g.drawImage(cursorImages[0], 11,
									6 + (itemIndex + 2) * 11, 20);

						} else {

							g.drawImage(selectorImages[0], 11
									+ itemIndex % 2 * 54, 6 + ((itemIndex + 2 >> 1) + 2)
									* 11, 20);

						}

					}

					itemIndex++;

				}

				drawText(g, "", 64, 7, 17);

				drawText(g, "Start game", 64, 29, 17);

				drawText(g,
						"< Players:  " + playerCount + "  >",
						64, 40, 17);

				itemIndex = 0;

				// Name i is drawn at the position of item i + 2. Unless the panel is being
				// redrawn, only the selected name is drawn, on top of the previous frame.
				while (itemIndex < playerCount) {

					if (editingName && itemIndex == selectedItem - 2) {

						drawText(
								g,
								nameWithCursor(System.currentTimeMillis(), true),
								12 + itemIndex % 2 * 54, 7
										+ ((itemIndex + 2 >> 1) + 3) * 11, 20);

					} else if (forceRepaint || itemIndex == selectedItem - 2) {

						drawText(g, playerNames[itemIndex], 12 + itemIndex % 2
								* 54, 7 + ((itemIndex + 2 >> 1) + 3) * 11, 20);

					}

					itemIndex++;

				}

				forceRepaint = false;

				break;

			}

			default:

				break;

			}

			// Soft-key labels for the menu screens. While a name is being edited the right key
			// reads Erase; after an event's table it reads Next and Menu.
			if (screenState > 10) {

				if (editingName) {

					drawLabel(g, "", 3, 125, 36);

					drawLabel(g, "Erase", 125, 125, 40);

				} else {

					if (showCursor) {
						drawLabel(g, "Select", 3, 125, 36);
					}

					if (showBackButton) {
						drawLabel(g, "Back", 125, 125, 40);
					} else if (screenState == STATE_MAIN_MENU) {
						drawLabel(g, "Quit", 125, 125, 40);
					} else if (screenState == STATE_HIGHSCORE_VIEW
							&& resultPending) {
						drawLabel(g, "Next", 3, 125, 36);
						drawLabel(g, "Menu", 125, 125, 40);
					}

				}

			} else if (screenState == STATE_SOUND_PROMPT) {

				drawLabel(g, "Yes", 3, 125, 36);

				drawLabel(g, "", 125, 125, 40);

			} else if (screenState == STATE_SKIP_INTRO
					|| screenState == STATE_SPLASH) {

				drawLabel(g, "Skip intro", 3, 125, 36);

			}

		}

		catch (Exception ex) {
		}

	}

	/**
	 * Draws a full-screen veil whose alpha falls as level rises. Shift binds tighter than |, so
	 * level 0 gives alpha 15 << 4 = 240 and level 15 gives alpha 0. Levels above 15 are capped.
	 */
	public void fadeScreen(Graphics g, int level) {

		if (level > 15) {
			level = 15;
		}

		DirectUtils
				.getDirectGraphics(g)
				.setARGBColor(
						64 | (15 - level) << 4 << 24);

		g.fillRect(0, 0, 128, 128);

	}

	/**
	 * Busy-waits while repainting, and returns early once a key arrives. inputReceived is cleared
	 * first, so only presses made during the wait end it. Callers read the flag afterwards to
	 * learn whether the wait was skipped.
	 */
	private void waitMillis(int millis) {

		long startTime = System.currentTimeMillis();

		repaint();

		serviceRepaints();

		inputReceived = false;

		long elapsed = 0;

		while ((elapsed = System.currentTimeMillis() - startTime) < millis) {

			if (inputReceived) {

				break;

			}

			repaint();

			serviceRepaints();

			try {
				Thread.yield();
			} catch (Exception ex) {
			}

		}

	}

	/**
	 * Fills a box inset by 3 pixels, then draws two inner outlines in one colour and an outer
	 * outline in another. The box covers exactly width x height pixels from (x, y).
	 */
	public static void drawFrame(Graphics g, int x, int y, int width,
			int height) {

		g.setColor(-15007744);

		g.fillRect(x + 3, y + 3, width - 6, height - 6);

		g.setColor(-13095383);

		g.drawRect(x + 2, y + 2, width - 5, height - 5);

		g.drawRect(x + 1, y + 1, width - 3, height - 3);

		g.setColor(-4081245);

		g.drawRect(x, y, width - 1, height - 1);

	}

	/**
	 * Switches to the table for one mode. The back button is shown and the item cursor is hidden,
	 * because the table rows cannot be selected.
	 */
	public static void showHighscores(int mode) {

		gameMode = mode;

		menuItems = SportsCanvas.buildEntries(
				mode);

		screenState = STATE_HIGHSCORE_VIEW;

		showBackButton = true;

		showCursor = false;

	}

	/**
	 * Synchronized with paint, so a key's state changes land between frames. During an event every
	 * key goes to gameWorld. Otherwise the handler routes by screenState, then forces a full
	 * repaint.
	 */
	public synchronized void keyPressed(int keyCode) {

		if (worldActive) {

			gameWorld.keyPressed(keyCode);

			return;

		}

		// While a result table waits, any key dismisses it: it clears the ten new-entry flags and
		// returns screenState to currentLevel, which lets run() continue its event loop.
		if (resultPending) {

			forceRepaint = false;

			resultPending = false;

			loopIndex = 0;

			while (loopIndex < 10) {

				SportsCanvas.newFlags[loopIndex] = -1;

				loopIndex++;

			}

			screenState = currentLevel;

			return;

		}

		inputReceived = true;

		// Restarts the blink and animation clock on menu screens so the cursor is visible right
		// after a key.
		if (screenState > STATE_SPLASH) {
			stateStartTime = System.currentTimeMillis();
		}

		if (screenState == STATE_SOUND_PROMPT) {

			// The right soft key (-7) answers No to sounds; any other key answers Yes.
			if (keyCode == -7) {
				options[0] = 0;
			} else {
				options[0] = 1;
			}

			screenState = STATE_SKIP_INTRO;

		}

		if (screenState != STATE_NAME_ENTRY
				&& screenState != STATE_SIGNUP) {

			// The right soft key on the main menu asks for confirmation first. After a "Yes" the
			// key is replayed with quitConfirmed set and exits.
			if (screenState == STATE_MAIN_MENU && keyCode == -7) {

				if (!quitConfirmed) {
					showConfirm("Quit Game?", keyCode, selectedItem);
				} else {
					gameThread = null;
					midlet.exitApp();
				}

				return;

			}

			if (showBackButton && keyCode == -7) {

				// Leaving settings saves them, then returns to the main menu or, during an event,
				// to the pause list with Options selected.
				if (screenState == STATE_SETTINGS) {

					saveSettings();

					if (!inGame) {

						showMainMenu();

						selectedItem = 4;

					} else {

						screenState = STATE_PAUSED;

						menuItems = pauseMenuItems;

						selectedItem = 1;

					}

				} else if (screenState == STATE_PAUSED
						|| screenState == STATE_RETRY_CONFIRM) {

					if (inGame) {

						cursorImages = null;

						System.gc();

						if (screenState == STATE_RETRY_CONFIRM) {

							gameWorld.needsInit = true;

							// Replaces the last decimal digit of the world state with 2. For
							// example, 47 - (7 - 2) = 42.
							gameWorld.state -= gameWorld.state % 10 - 2;

						} else {

							gameWorld.needsRepaint = true;

							worldActive = true;

							gameWorld.drawnOnce = false;

							gameWorld.bufferDrawn = false;

						}

						releaseMenuItems();

					}

					suspended = false;

					cachedTexts = null;

				} else if (screenState == STATE_QUIT_CONFIRM) {

					// Back on the confirm screen answers No: it selects item 1 and replays the key
					// as the left soft key (-6).
					selectedItem = 1;

					keyPressed(-6);

				} else if (screenState == STATE_GAME_MODES) {

					showMainMenu();

					selectedItem = 1;

				} else if (screenState == STATE_HIGHSCORES) {

					showMainMenu();

					selectedItem = 2;

				} else if (screenState == STATE_HELP_MENU) {

					showMainMenu();

					selectedItem = 3;

					modeHelpTexts = null;

					optionHelpTexts = null;

				} else if (screenState == STATE_INPUT_HELP) {

					showCursor = true;

					screenState = STATE_HELP_MENU;

					menuItems = modeMenuItems;

					rowIndex = 0;

				} else if (screenState == STATE_INFO_PAGES) {

					showMainMenu();

					selectedItem = 5;

					modeHelpTexts = null;

					optionHelpTexts = null;

				} else if (screenState == STATE_PRACTICE_PICK) {

					showModeMenu();

					selectedItem = 2;

				} else if (screenState == STATE_CHOOSE_EVENT) {

					showModeMenu();

					selectedItem = 1;

				} else if (screenState == STATE_HIGHSCORE_VIEW) {

					screenState = STATE_HIGHSCORES;

					menuItems = highscoreMenuItems;

					showCursor = true;

					showBackButton = true;

					selectedItem = gameMode;

				}

			} else if (screenState == STATE_PRACTICE_PICK
					|| screenState == STATE_CHOOSE_EVENT) {

				if (isFireKey(keyCode)) {

					// Maps the grid cell to an event: top row Swimming then Diving, bottom row
					// Archery then Shooting.
					if (columnIndex == 0 && rowIndex == 0) {

						nextScreen = STATE_SWIMMING;

					} else if (columnIndex == 1 && rowIndex == 0) {

						nextScreen = STATE_DIVING;

					} else if (columnIndex == 0 && rowIndex == 1) {

						nextScreen = STATE_ARCHERY;

					} else if (columnIndex == 1 && rowIndex == 1) {

						nextScreen = STATE_SHOOTING;

					}

					// Practice starts the event at once without advancing. The other grid goes on
					// to name entry for a single event.
					if (screenState == STATE_PRACTICE_PICK) {

						gameWorld.practiceMode = true;

						gameWorld.canAdvance = false;

						SportsCanvas.hasSavedGame = false;

						screenState = nextScreen;

					} else {

						screenState = STATE_NAME_ENTRY;

						forceRepaint = true;

						itemCount = 2 + playerCount;

						selectedItem = 0;

					}

				} else if (((Canvas) this).getGameAction(keyCode) == 6) {

					if (rowIndex == 0) {

						rowIndex = 1;

					}

				} else if (((Canvas) this).getGameAction(keyCode) == 1) {

					if (rowIndex == 1) {

						rowIndex = 0;

					}

				} else if (((Canvas) this).getGameAction(keyCode) == 5) {

					if (columnIndex == 0) {

						columnIndex = 1;

					}

				} else if (((Canvas) this).getGameAction(keyCode) == 2
						&& columnIndex == 1) {

					columnIndex = 0;

				}

			} else if (screenState == STATE_INPUT_HELP && selectedItem == 0
					|| screenState == STATE_INFO_PAGES) {

				// Pages are clamped to 0 and 1 rather than wrapping.
				if (((Canvas) this).getGameAction(keyCode) == 6) {

					if (++rowIndex > 1) {
						rowIndex = 1;
					}

				} else if (((Canvas) this).getGameAction(keyCode) == 1) {

					if (--rowIndex < 0) {
						rowIndex = 0;
					}

				}

				if (screenState == STATE_INFO_PAGES) {

					menuItems = optionHelpTexts[rowIndex];

				} else {

					menuItems = modeHelpTexts[rowIndex];

				}

				backgroundDrawn = false;

			} else if (screenState == STATE_RETRY_CONFIRM) {

				String entry = menuItems[selectedItem];

				itemCount = menuItems.length;

				forceRepaint = true;

				if (((Canvas) this).getGameAction(keyCode) == 6) {

					if (++selectedItem >= itemCount) {
						selectedItem = 0;
					}

					if (menuItems[selectedItem] == "") {
						keyPressed(keyCode);
					}

				} else if (((Canvas) this).getGameAction(keyCode) == 1) {

					if (--selectedItem < 0) {
						selectedItem = itemCount - 1;
					}

					if (menuItems[selectedItem] == "") {
						keyPressed(keyCode);
					}

				} else if (isFireKey(keyCode)
						&& (entry.equals("Yes") || entry.equals(""))) {

					menuItems = previousItems;

					showCursor = previousShowCursor;

					showBackButton = previousShowBack;

					// "Yes" restarts the event from its reset state. The other answer disables
					// records and leaves to the main menu with the run stopped.
					if (entry.equals("Yes")) {

						quitConfirmed = true;

						if (inGame) {

							cursorImages = null;

							System.gc();

							gameWorld.needsInit = true;

							gameWorld.state -= gameWorld.state % 10 - 2;

							gameWorld.drawnOnce = false;

							worldActive = true;

						}

						suspended = false;

						cachedTexts = null;

					} else {

						if (mainMenuItems == null) {
							loadMenuItems();
						}

						quitConfirmed = false;

						gameWorld.setRecordEnabled(false);

						gameWorld.canAdvance = false;

						suspended = false;

						showMainMenu();

					}

				}

			} else if (screenState == STATE_MAIN_MENU
					|| screenState == STATE_HIGHSCORES
					|| screenState == STATE_SETTINGS
					|| screenState == STATE_PAUSED
					|| screenState == STATE_QUIT_CONFIRM
					|| screenState == STATE_GAME_MODES
					|| screenState == STATE_HELP_MENU) {

				// Shared handler for the list screens. UP and DOWN wrap the selection; fire finds
				// the chosen entry by comparing it to the known arrays by reference.
				itemCount = menuItems.length;

				forceRepaint = true;

				if (mainMenuItems == null) {
					loadMenuItems();
				}

				if (((Canvas) this).getGameAction(keyCode) == 6) {

					if (++selectedItem >= itemCount) {
						selectedItem = 0;
					}

					if (menuItems[selectedItem] == "") {
						keyPressed(keyCode);
					}

				} else if (((Canvas) this).getGameAction(keyCode) == 1) {

					if (--selectedItem < 0) {
						selectedItem = itemCount - 1;
					}

					if (menuItems[selectedItem] == "") {
						keyPressed(keyCode);
					}

				} else if (isFireKey(keyCode)) {

					String entry = menuItems[selectedItem];

					if (entry == mainMenuItems[0]) {

						SportsCanvas.hasSavedGame = true;

						loadSettings();

						// Continue sets screenState to the saved event id, so run() leaves its
						// menu loop. The saved tournament flag decides whether play advances.
						screenState = options[4];

						if (options[3] == 1) {

							gameWorld.canAdvance = true;

						} else {

							gameWorld.canAdvance = false;

						}

					} else if (entry == mainMenuItems[1]) {

						showModeMenu();

					} else if (entry == mainMenuItems[2]) {

						screenState = STATE_HIGHSCORES;

						selectedItem = 0;

						menuItems = highscoreMenuItems;

						showBackButton = true;

						showCursor = true;

					} else if (entry == mainMenuItems[3]) {

						selectedItem = 0;

						showBackButton = true;

						showCursor = true;

						menuItems = modeMenuItems;

						screenState = STATE_HELP_MENU;

					} else if (entry == mainMenuItems[4]) {

						screenState = STATE_SETTINGS;

						forceRepaint = true;

						menuItems = optionItems;

						selectedItem = 0;

						showBackButton = true;

						showCursor = true;

					} else if (entry == mainMenuItems[5]) {

						screenState = STATE_INFO_PAGES;

						if (optionHelpTexts == null) {
							loadHelpTexts();
						}

						selectedItem = 0;

						menuItems = optionHelpTexts[0];

						showBackButton = true;

						showCursor = false;

					} else if (entry == mainMenuItems[6]) {

						// The first press shows the confirm screen. The replay after "Yes" comes
						// back here with quitConfirmed set, stops run()'s loop and exits the app.
						if (!quitConfirmed) {
							showConfirm(entry, keyCode, selectedItem);
						} else {
							gameThread = null;
							midlet.exitApp();
						}

						return;

					} else if (entry == optionItems[0]) {

						options[0] = 1 - options[0];

					} else if (entry == optionItems[1]) {

						options[1] = 1 - options[1];

					} else if (entry == optionItems[2]) {

						options[2] = 1 - options[2];

					} else if (entry == pauseMenuItems[0]) {

						if (inGame) {

							cursorImages = null;

							System.gc();

							gameWorld.needsRepaint = true;

							worldActive = true;

							gameWorld.bufferDrawn = false;

							gameWorld.drawnOnce = false;

							releaseMenuItems();

						}

						suspended = false;

						cachedTexts = null;

					} else if (entry == pauseMenuItems[1]) {

						screenState = STATE_SETTINGS;

						selectedItem = 0;

						menuItems = optionItems;

					} else if (entry == pauseMenuItems[2]) {

						// Exit to main menu saves progress for non-practice play, then stops
						// advancing. run() returns to the menus after the event ends.
						if (!gameWorld.practiceMode) {
							gameWorld.saveGameState();
						}

						gameWorld.setRecordEnabled(false);

						gameWorld.canAdvance = false;

						suspended = false;

						return;

					} else if (entry == pauseMenuItems[3]) {

						if (!quitConfirmed) {
							showConfirm(entry, keyCode, selectedItem);
						} else {
							gameThread = null;
							midlet.exitApp();
						}

						return;

					} else if (entry.equals("Yes") || entry.equals("")) {

						// Answering the confirm screen restores the saved screen. On "Yes" the
						// saved key is replayed, so the action that asked runs, and quitConfirmed
						// is cleared afterwards so the next request asks again.
						screenState = previousScreen;

						menuItems = previousItems;

						if (confirmSelection != Integer.MAX_VALUE) {
							selectedItem = confirmSelection;
						}

						showCursor = previousShowCursor;

						showBackButton = previousShowBack;

						if (entry.equals("Yes")) {

							quitConfirmed = true;

							if (confirmKey != Integer.MAX_VALUE) {
								keyPressed(confirmKey);
							}

							if (inGame) {
								worldActive = true;
							}

						}

						quitConfirmed = false;

					} else if (menuItems == modeMenuItems) {

						rowIndex = 0;

						if (modeHelpTexts == null) {
							loadHelpTexts();
						}

						// Help item 0 opens page 0; item k opens page k + 1. Page 1 is only
						// reached by paging down from page 0. For example, item 2 opens page 3.
						menuItems = modeHelpTexts[selectedItem == 0 ? selectedItem
								: selectedItem + 1];

						showCursor = false;

						screenState = STATE_INPUT_HELP;

					} else if (entry == highscoreMenuItems[0]) {

						showHighscores(0);

					} else if (entry == highscoreMenuItems[1]) {

						showHighscores(1);

					} else if (entry == highscoreMenuItems[2]) {

						showHighscores(2);

					} else if (entry == highscoreMenuItems[3]) {

						showHighscores(3);

					} else if (entry == highscoreMenuItems[4]) {

						showHighscores(4);

					} else if (entry == highscoreMenuItems[5]) {

						// Resetting the tables asks first. The replay after "Yes" resets them.
						if (!quitConfirmed) {
							showConfirm(entry, keyCode, selectedItem);
						} else {
							SportsCanvas.initRecords(0);
							cachedTexts = null;
						}

					} else if (entry == gameMenuItems[0]) {

						screenState = STATE_SIGNUP;

						selectedItem = 0;

					} else if (entry == gameMenuItems[1]) {

						screenState = STATE_CHOOSE_EVENT;

						selectedItem = 0;

					} else if (entry == gameMenuItems[2]) {

						screenState = STATE_PRACTICE_PICK;

						selectedItem = 0;

					}

				}

				// With no saved game the first entry is hidden. A selection that lands on it moves
				// on to item 1 when going down, or wraps to the last item otherwise.
				if (menuItems == mainMenuItems && options[4] == 0
						&& selectedItem == 0) {

					if (((Canvas) this).getGameAction(keyCode) == 6) {

						selectedItem = 1;

					} else {

						selectedItem = itemCount - 1;

					}

				}

			}

		} else {

			// Name screens: item 0 starts the game, item 1 sets the player count, and items from 2
			// on are name slots.
			itemCount = 2 + playerCount;

			if (isFireKey(keyCode) && selectedItem > 1) {

				// Key 53 ('5') can also map to FIRE. While editing it is typed as the digit key 5
				// instead of closing the editor.
				if (editingName && keyCode == 53) {

					typeKey(5, System.currentTimeMillis());

				} else {

					editingName = !editingName;

					showBackButton = !editingName;

					// Names that do not begin with the default prefix are loaded for editing. For
					// default names the old value is kept in savedName so that cancelling can
					// restore it.
					if (editingName) {

						// Default names are edited from an empty buffer.
						if (playerNames[selectedItem - 2] != null
								&& (playerNames[selectedItem - 2].length() < "Playman"
										.length() || !playerNames[selectedItem - 2]
										.substring(0, "Playman".length())
										.toUpperCase()
										.equals("Playman".toUpperCase()))) {

							setNameText(playerNames[selectedItem - 2]);

						} else {

							setNameText("");

							savedName = playerNames[selectedItem - 2];

						}

					} else {

						// Closing the editor stores the buffer up to the cursor as the slot's
						// name.
						playerNames[selectedItem - 2] = nameWithCursor(0L, false);

					}

				}

			} else if (isFireKey(keyCode) && selectedItem == 0) {

				gameWorld.playerCount = playerCount;

				gameWorld.playerNames = playerNames;

				gameWorld.practiceMode = false;

				SportsCanvas.hasSavedGame = false;

				options[7] = playerCount;

				// The second name screen (STATE_SIGNUP) starts a tournament at Swimming. The first
				// plays the single event chosen on the grid.
				if (screenState == STATE_SIGNUP) {

					gameWorld.canAdvance = true;

					options[3] = 1;

					screenState = STATE_SWIMMING;

				} else {

					gameWorld.canAdvance = false;

					options[3] = 0;

					screenState = nextScreen;

				}

			} else if (keyCode == -7 && !editingName) {

				if (screenState == STATE_NAME_ENTRY) {

					screenState = STATE_CHOOSE_EVENT;

					forceRepaint = true;

					backgroundDrawn = false;

				} else {

					showModeMenu();

					selectedItem = 0;

				}

			} else if (editingName) {

				// Key codes 48 to 57 are the digit keys '0' to '9'.
				if (keyCode >= 48 && keyCode <= 57) {

					typeKey(keyCode - 48, System.currentTimeMillis());

				} else if (keyCode == -7) {

					deleteKey();

				} else if (((Canvas) this).getGameAction(keyCode) == 1
						|| ((Canvas) this).getGameAction(keyCode) == 6) {

					// UP or DOWN cancels editing and puts back the name saved when editing began.
					editingName = false;

					playerNames[selectedItem - 2] = getSavedName();

				}

			} else {

				forceRepaint = true;

				if (((Canvas) this).getGameAction(keyCode) == 6) {

					// DOWN steps one item through items 0 and 1, then two through the slots (the
					// same column, one row down), and wraps past the end. With 3 players (5
					// items): 0, 1, 2, 4, then 6 wraps to 0.
					if (selectedItem < 2) {
						selectedItem++;
					} else {
						selectedItem += 2;
					}

					if (selectedItem >= itemCount) {
						selectedItem = 0;
					}

				} else if (((Canvas) this).getGameAction(keyCode) == 1) {

					if (selectedItem > 2) {
						selectedItem -= 2;
					} else {
						selectedItem--;
					}

					if (selectedItem < 0) {
						selectedItem = itemCount - 1;
					}

				} else if (((Canvas) this).getGameAction(keyCode) == 2) {

					// LEFT on the count row lowers it, wrapping 1 to 10. On a slot it switches
					// column, unless the count is odd and the slot is the last one, which has no
					// partner. For 3 players that is slot 4.
					if (selectedItem == 1) {

						if (--playerCount < 1) {
							playerCount = 10;
						}

					} else if (selectedItem > 1
							&& (playerCount % 2 == 0 || selectedItem < playerCount + 1)) {

						if (selectedItem % 2 == 0) {
							selectedItem++;
						} else {
							selectedItem--;
						}

					}

				} else if (((Canvas) this).getGameAction(keyCode) == 5) {

					if (selectedItem == 1) {

						if (++playerCount > 10) {
							playerCount = 1;
						}

					} else if (selectedItem > 1
							&& (playerCount % 2 == 0 || selectedItem < playerCount + 1)) {

						if (selectedItem % 2 == 1) {
							selectedItem--;
						} else {
							selectedItem++;
						}

					}

				}

			}

		}

		// Every handled key clears the title flag and forces a full frame, so the screen matches
		// the new state at once.
		overlayDrawn = false;

		forceRepaint = true;

		repaint();

		serviceRepaints();

	}

	public void keyReleased(int keyCode) {

		if (worldActive) {
			gameWorld.keyReleased(keyCode);
		}

	}

	/**
	 * Resets the main menu with its cursor on item 1 when the continue entry is hidden.
	 */
	public static void showMainMenu() {

		screenState = STATE_MAIN_MENU;

		menuItems = mainMenuItems;

		selectedItem = 0;

		if (options[4] == 0) {
			selectedItem = 1;
		}

		showCursor = true;

		showBackButton = false;

		forceRepaint = true;

	}

	public static void showModeMenu() {

		screenState = STATE_GAME_MODES;

		menuItems = gameMenuItems;

		selectedItem = 0;

		showBackButton = true;

		forceRepaint = true;

	}

	public void hideNotify() {

		// Pauses the running event when the canvas is hidden.
		if (worldActive) {
			showPauseMenu();
		}

	}

	/**
	 * Pauses play by taking input and drawing away from gameWorld and raising the pause list over
	 * the dimmed background. Its cursor images are rebuilt, since they are released while an event
	 * runs.
	 */
	public static void showPauseMenu() {

		selectedItem = 0;

		screenState = STATE_PAUSED;

		createCursorImage(0, "", 107, 11);

		createCursorImage(1, "", 107, 11);

		menuItems = pauseMenuItems;

		showBackButton = true;

		showCursor = true;

		backgroundDrawn = false;

		forceRepaint = true;

		suspended = true;

		worldActive = false;

	}

	public static void showRetryMenu() {

		selectedItem = 0;

		screenState = STATE_RETRY_CONFIRM;

		createCursorImage(0, "", 107, 11);

		createCursorImage(1, "", 107, 11);

		menuItems = new String[] { "Yes", "" };

		showBackButton = true;

		showCursor = true;

		backgroundDrawn = false;

		forceRepaint = true;

		suspended = true;

		worldActive = false;

	}

	/**
	 * Saves the current screen, list and soft-key flags, plus the key and selection to replay,
	 * then shows the Yes list at once. keyPressed restores them all when the question is answered.
	 */
	private void showConfirm(String entry, int keyCode, int selection) {

		quitConfirmed = false;

		worldActive = false;

		previousScreen = screenState;

		previousItems = menuItems;

		previousShowCursor = showCursor;

		previousShowBack = showBackButton;

		screenState = STATE_QUIT_CONFIRM;

		menuItems = new String[] { "Yes", "" };

		selectedItem = 0;

		confirmText = entry;

		confirmKey = keyCode;

		confirmSelection = selection;

		showBackButton = true;

		showCursor = true;

		overlayDrawn = false;

		repaint();

		serviceRepaints();

	}

	public boolean isFireKey(int keyCode) {

		// FIRE (game action 8) or the left soft key (-6) both count as select.
		return ((Canvas) this).getGameAction(keyCode) == 8 || keyCode == -6;

	}

	/**
	 * Draws a soft-key label in a filled, outlined box. A RIGHT anchor (8) moves the box left by
	 * the text width, and a BOTTOM anchor (32) raises it 12 pixels. The box's left edge always
	 * sits 3 pixels left of the text start.
	 */
	public static void drawLabel(Graphics g, String text, int x, int y,
			int anchor) {

		int drawX = x;

		if ((anchor & 8) != 0) {
			drawX = x - measureText(text) + 1;
		}

		int drawY = y;

		if ((anchor & 32) != 0) {
			drawY = y - 9 - 3;
		}

		if ((anchor & 8) != 0) {
			x++;
		}

		g.setClip(0, 0, 128, 128);

		g.setColor(0);

		g.fillRect(drawX - 3, drawY, measureText(text) + 5, 15);

		g.setColor(-28928);

		g.drawRect(drawX - 3, drawY, measureText(text) + 4, 14);

		drawText(g, text, x, y, anchor);

	}

	public static byte[] readRecord(String storeName) throws Exception {

		// The store is opened without creating it, so a missing store throws to the caller. Only
		// record 1 is used.
		RecordStore store = RecordStore.openRecordStore(storeName, false);

		byte[] data = store.getRecord(1);

		store.closeRecordStore();

		return data;

	}

	public static void writeRecord(String storeName, byte[] data)
			throws Exception {

		RecordStore store = RecordStore.openRecordStore(storeName, true);

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		out.write(data, 0, data.length);

		byte[] bytes = out.toByteArray();

		// Overwrites record 1 when exactly one record exists; otherwise it appends one.
		if (store.getNumRecords() == 1) {
			store.setRecord(1, bytes, 0, bytes.length);
		} else {
			store.addRecord(bytes, 0, bytes.length);
		}

		store.closeRecordStore();

	}

	/**
	 * Reads every option int, then ten UTF names, in the order saveSettings writes them. Names
	 * shorter than 2 characters fall back to the defaults. A read error stops the load and leaves
	 * the values not yet read unchanged.
	 */
	private static void loadSettings() {

		try {

			byte[] data = readRecord("playman2");

			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(data));

			loopIndex = 0;

			while (loopIndex < options.length) {

				options[loopIndex] = in.readInt();

				loopIndex++;

			}

			loopIndex = 0;

			while (loopIndex < 10) {

				confirmText = in.readUTF();

				if (confirmText == null || confirmText.length() < 2) {

					playerNames[loopIndex] = "Playman" + (loopIndex < 9 ? "" + (loopIndex + 1) : "X");

				} else {

					playerNames[loopIndex] = confirmText;

				}

				loopIndex++;

			}

		}

		catch (Exception ex) {
		}

	}

	/**
	 * Writes all option ints, then the ten names, as one record. Errors are dropped silently.
	 */
	public static void saveSettings() {

		try {

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(out);

			loopIndex = 0;

			while (loopIndex < options.length) {

				dos.writeInt(options[loopIndex]);

				loopIndex++;

			}

			loopIndex = 0;

			while (loopIndex < 10) {

				dos.writeUTF(playerNames[loopIndex]);

				loopIndex++;

			}

			writeRecord("playman2", out.toByteArray());

		}

		catch (Exception ex) {
		}

	}

	/**
	 * Reads 24 UTF strings from the menu resource, in fixed order: 7 main, 3 option, 6 table, 5
	 * help and 3 mode labels. The counts here must match the resource.
	 */
	public void loadMenuItems() {

		try {

			DataInputStream in = new DataInputStream(((Object) this).getClass()
					.getResourceAsStream("/menu"));

			mainMenuItems = new String[7];

			optionItems = new String[3];

			highscoreMenuItems = new String[6];

			modeMenuItems = new String[5];

			gameMenuItems = new String[3];

			for (int i = 0; i < mainMenuItems.length; i++) {
				mainMenuItems[i] = in.readUTF();
			}

			for (int i = 0; i < optionItems.length; i++) {
				optionItems[i] = in.readUTF();
			}

			for (int i = 0; i < highscoreMenuItems.length; i++) {
				highscoreMenuItems[i] = in.readUTF();
			}

			for (int i = 0; i < modeMenuItems.length; i++) {
				modeMenuItems[i] = in.readUTF();
			}

			for (int i = 0; i < gameMenuItems.length; i++) {
				gameMenuItems[i] = in.readUTF();
			}

			in.close();

			in = null;

		}

		catch (Exception ex) {
		}

	}

	/**
	 * Frees the menu labels for an event. keyPressed and run() reload them before the menus need
	 * them again.
	 */
	public void releaseMenuItems() {

		mainMenuItems = null;

		optionItems = null;

		highscoreMenuItems = null;

		modeMenuItems = null;

		gameMenuItems = null;

		System.gc();

	}

	/**
	 * Reads 72 UTF strings: the 2 info pages of 9 lines each, then the 6 help pages of 9 lines
	 * each.
	 */
	public void loadHelpTexts() {

		try {

			DataInputStream in = new DataInputStream(((Object) this).getClass()
					.getResourceAsStream("/help"));

			optionHelpTexts = new String[2][9];

			for (int row = 0; row < 2; row++) {

				for (int col = 0; col < 9; col++) {

					optionHelpTexts[row][col] = in.readUTF();

				}

			}

			modeHelpTexts = new String[6][9];

			for (int row = 0; row < 6; row++) {

				for (int col = 0; col < 9; col++) {

					modeHelpTexts[row][col] = in.readUTF();

				}

			}

			in.close();

		}

		catch (Exception ex) {
		}

	}

	public void commandAction(Command cmd, Displayable d) {
		// Wakes any thread waiting on the monitor, then brings this canvas back to the front.
		synchronized (commandMonitor) {
			((Object) commandMonitor).notifyAll();
		}
		Start.display.setCurrent(this);
	}

	/**
	 * Vibrates at strength 50 for the given time, only while option 1 is on.
	 */
	public static void vibrate(int duration) {

		if (options[1] == 1) {

			try {

				DeviceControl.startVibra(50, duration);

			}

			catch (Exception ex) {
			}

		}

	}

	public static void flashLights() {

		if (options[2] == 1) {

			try {

				DeviceControl.setLights(0, 100);

			}

			catch (Exception ex) {
			}

		}

	}

	/**
	 * Maps a character to a glyph index, ignoring case: letters give 1 to 26, digits 27 to 36, and
	 * listed extras 37 upward. Anything else gives 0. For example, 'B' gives 2 and '7' gives 34.
	 */
	private static int charIndex(char c) {

		char lower = Character.toLowerCase(c);

		if (lower >= 'a' && lower <= 'z') {
			return lower - 'a' + 1;
		}

		if (lower >= '0' && lower <= '9') {
			return lower - '0' + 27;
		}

		for (int i = 0; i < extraChars.length; i++) {

			if (lower == extraChars[i]) {

				return 37 + i;

			}

		}

		return 0;

	}

	/**
	 * Sums the glyph widths, plus 1 pixel.
	 */
	public static int measureText(String text) {

		int width = 0;

		scanIndex = 0;

		while (scanIndex < text.length()) {

			width += glyphWidths[charIndex(text.charAt(scanIndex))];

			scanIndex++;

		}

		return width + 1;

	}

	public static void drawText(Graphics g, String text, int x, int y,
			int anchor) {

		drawTextAligned(g, text, x, y, 0, anchor, true);

	}

	/**
	 * Draws each character by clipping to that glyph's cell and shifting the font strip left by
	 * the glyph's offset. In full-clip mode the clip is reset to the 128x128 screen afterwards.
	 * Otherwise the caller's clip is restored, and glyphs not wholly inside it are skipped.
	 */
	public static void drawTextAligned(Graphics g, String text, int x, int y,
			int lineOffset, int anchor, boolean fullClip) {

		try {

			int cursorX = x;

			if (!fullClip) {

				clipX = g.getClipX();

				clipY = g.getClipY();

				clipWidth = g.getClipWidth();

				clipHeight = g.getClipHeight();

			}

			int drawX;

			// Horizontal anchor: RIGHT (8) shifts by the full width and HCENTER (1) by half, so a
			// 41-pixel text moves 20 pixels left. Vertically, BOTTOM (32) lifts the text 9 pixels,
			// the glyph height.
			if ((anchor & 4) != 0) {
				drawX = x;
			} else if ((anchor & 8) != 0) {
				drawX = x - measureText(text);
			} else if ((anchor & 1) != 0) {
				drawX = x - (measureText(text) >> 1);
			} else {
				drawX = x;
			}

			int drawY;

			if ((anchor & 16) != 0) {
				drawY = y;
			} else if ((anchor & 32) != 0) {
				drawY = y - 9;
			} else if ((anchor & 64) != 0) {
				drawY = y - 14;
			} else if ((anchor & 2) != 0) {
				drawY = y - 4;
			} else {
				drawY = y;
			}

			int charPos = 0;

			while (charPos < text.length()) {

				int glyph = charIndex(text.charAt(charPos));

				// Clip to one glyph and shift the font strip under it.
				g.setClip(drawX, drawY + lineOffset, glyphWidths[glyph],
						9 - lineOffset);

				if (!fullClip) {

					if (drawX >= clipX
							&& drawX + glyphWidths[glyph] <= clipX
									+ clipWidth && drawY >= clipY
							&& drawY + 9 <= clipY + clipHeight) {

						g.drawImage(fontImage,
								drawX - glyphOffsets[glyph], drawY
										+ lineOffset, 20);

					}

				} else {

					g.drawImage(fontImage, drawX
							- glyphOffsets[glyph], drawY + lineOffset, 20);

				}

				drawX += glyphWidths[glyph];

				cursorX += glyphWidths[glyph];

				charPos++;

			}

			if (fullClip) {
				g.setClip(0, 0, 128, 128);
			} else {
				g.setClip(clipX, clipY, clipWidth, clipHeight);
			}

		}

		catch (Exception ex) {
		}

	}

	/**
	 * Fills the buffer with spaces and maps each digit to its letter set, so charSets[key] is the
	 * set for that key.
	 */
	public static void initNameBuffer() {

		cursorPos = 0;

		letterIndex = 0;

		lastKeyTime = 0;

		nameBuffer = new char[maxNameLength];

		scanIndex = 0;

		while (scanIndex < maxNameLength) {

			nameBuffer[scanIndex] = ' ';

			scanIndex++;

		}

		charSets = new char[10][];

		charSets[0] = keyZeroChars;

		charSets[1] = keyOneChars;

		charSets[2] = keyTwoChars;

		charSets[3] = keyThreeChars;

		charSets[4] = keyFourChars;

		charSets[5] = keyFiveChars;

		charSets[6] = keySixChars;

		charSets[7] = keySevenChars;

		charSets[8] = keyEightChars;

		charSets[9] = keyNineChars;

	}

	/**
	 * Types one multi-tap press. Pressing 2 three times within a second cycles letters 0, 1, 2 of
	 * that set at one position; a different key, or a pause past the timeout, moves to the next
	 * position, which is capped at the last one.
	 */
	public static void typeKey(int key, long timestamp) {

		// Repeated presses of the same key within the timeout cycle its letters.
		if (lastKey == key && timestamp <= lastKeyTime + keyTimeout) {

			letterIndex++;

			if (letterIndex >= charSets[lastKey].length) {
				letterIndex = 0;
			}

		}

		else {

			if (cursorOverflow) {
				cursorOverflow = false;
			} else {
				cursorPos++;
			}

			if (cursorPos >= maxNameLength) {
				cursorPos = maxNameLength - 1;
			}

			lastKey = key;

			letterIndex = 0;

		}

		lastKeyTime = timestamp;

		nameBuffer[cursorPos] = charSets[lastKey][letterIndex];

	}

	/**
	 * Erases the character under the cursor and steps back one position. Going back past position
	 * 0 sets cursorOverflow, so the next key writes at position 0.
	 */
	public static void deleteKey() {

		if (cursorPos < 0) {
			cursorPos = 0;
		}

		nameBuffer[cursorPos] = ' ';

		if (--cursorPos < 0) {

			cursorOverflow = true;

			cursorPos = 0;

		}

	}

	/**
	 * Builds the name from positions 0 to cursorPos. The blinking cursor symbol is appended only
	 * after the multi-tap timeout, so it stays hidden while letters are still cycling. After
	 * everything is erased, only the cursor symbol is returned.
	 */
	public static String nameWithCursor(long timestamp, boolean showCursor) {

		displayName = "";

		scanIndex = 0;

		while (true) {

			if (scanIndex >= cursorPos + 1) {
				break;
			}

			displayName = displayName + nameBuffer[scanIndex];

			scanIndex++;

		}

		if (showCursor && timestamp > lastKeyTime + keyTimeout) {

			displayName = displayName + symbolChars[(int) ((timestamp >> 9) % 2)];

		}

		if (cursorOverflow && showCursor) {

			return "" + symbolChars[(int) ((timestamp >> 9) % 2)];

		}

		return displayName;

	}

	public static String getSavedName() {

		return savedName;

	}

	/**
	 * Copies the text into the buffer and keeps it as savedName. cursorPos points at the last
	 * character, so an empty text gives -1 and the next typed key lands at position 0.
	 */
	public static void setNameText(String text) {

		if (text == null) {
			text = "";
		}

		savedName = text;

		scanIndex = 0;

		while (scanIndex < text.length()) {

			nameBuffer[scanIndex] = text.charAt(scanIndex);

			scanIndex++;

		}

		cursorPos = text.length() - 1;

	}

}
