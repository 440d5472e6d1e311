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

public class GameMidlet extends Canvas implements Runnable, CommandListener
{
    // Key codes sent by the select / back commands
    private static final int KEY_SELECT = 224;
    private static final int KEY_BACK   = 225;

    // Screen states
    private static final int STATE_SOUND_PROMPT       = 1;
    private static final int STATE_INTRO              = 2;
    private static final int STATE_LOGO               = 3;
    private static final int STATE_FIRST_EVENT        = 16;
    private static final int STATE_LAST_EVENT         = 19;
    private static final int STATE_SELECT_MODE        = 30;
    private static final int STATE_INFO               = 31;
    private static final int STATE_PAUSEMENU          = 32;
    private static final int STATE_OPTIONS            = 33;
    private static final int STATE_QUIT_CONFIRM       = 34;
    private static final int STATE_HIGHSCORE_MENU     = 35;
    private static final int STATE_HIGHSCORES         = 36;
    private static final int STATE_HELP_MENU          = 37;
    private static final int STATE_HELP               = 38;
    private static final int STATE_RETRY_PROMPT       = 39;
    private static final int STATE_MAIN_MENU          = 40;
    private static final int STATE_PRACTICE_SELECT    = 50;
    private static final int STATE_EVENT_SELECT       = 51;
    private static final int STATE_EVENT_PLAYERS      = 52;
    private static final int STATE_TOURNAMENT_PLAYERS = 53;

    // Indices into settings
    private static final int SETTING_SOUND      = 0;
    private static final int SETTING_SOUNDTICK  = 2;
    private static final int SETTING_TOURNAMENT = 3;
    private static final int SETTING_MENU_STATE = 4;
    private static final int SETTING_PERSONS    = 7;
    private static final int SETTING_LIMIT      = 48;

    private static Start   mainMidlet;
    public static SportsCanvas  game;
    public int lastKey = -1;

    private static int counter;
    private static int index;
    private        int itemIndex;

    private static Image introImage;
    private static Image splashImage;
    public static Image backgroundImage;

    public static Image [] frameImages;
    public static Image [] highlightImages;
    public static Image [] cursorImages;

    private static final Font font = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    private static Thread gameThread;
    public static boolean paused = false;
    private static boolean awaitingNext = false;
    public static boolean inBackground = false;
    private static boolean screenHasChanged = false;
    private static int spareCount = 0;
    private static String [] messageLines = null;
    public static int pendingAction = 0;
    private static int screenState;
    private static int selectedEvent;
    private static String [] menuItems;
    private static int selectedIndex;
    private static String [] cachedItems;
    private static boolean selectableItems;
    private static boolean backEnabled;
    private int textX;
    private int topRow;
    private int textWidth;
    private int menuHeight;
    public static boolean menuReady = false;
    public static boolean delegating = false;
    public static boolean loadingMenu = false;
    private static Command commandLock = new Command ("", Command.OK, 0);
    private static boolean quitConfirmed = false;
    private static int savedState;
    private static String [] savedItems;
    private static boolean savedSelectable;
    private static boolean savedBackEnabled;
    public static String quitPrompt;
    private static int quitKey;
    private static int savedSelectedIndex;
    private static int numItems;
    private static int columnIndex = 0;
    private static int rowIndex = 0;
    private static boolean skipIntro = false;
    private Graphics bufferGraphics;
    private Image backBuffer;
    private static Command selectCommand = new Command ("", Command.SCREEN, 0);
    private static Command cancelCommand = new Command ("", Command.BACK, 0);
    private static int spareValue = 0;

    public static int [] settings = {1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 46740};

    private static int gameMode = 1;
    private long stateStartTime;
    private long currentTime;
    private int introElapsed;
    private int introOffset;
    private int currentState;
    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;
    private Sprite [] introSprites;
    public static int playerCount = 1;
    public static String [] playerNames;
    public static boolean menuDrawn = false;
    public boolean hintShown = false;
    private boolean redrawOptions = false;
    private boolean editingName = false;

    private static final String [] pauseMenuItems = {"Resume Game", "Options", "Exit to main menu", "Quit Game"};

    private static String [] mainMenu = null;
    private static String [] optionMenu = null;
    private static String [] playMenu = null;
    private static String [] gameModeMenu = null;
    private static String [] selectModeMenu = null;

    public static String [][] helpPages = null;
    public static String [][] infoPages = null;

    public static Image imgFont = Sprite.load ("");
    public static final int [] glyphWidths = {};
    public static final char [] specialChars = {};
    public static final int [] glyphOffsets = new int [78];

    // Multitap input for text
    public static char [][] keyLetters;
    public static final char [] keyChars1;
    public static final char [] keyChars2;
    public static final char [] keyChars3;
    public static final char [] keyChars4;
    public static final char [] keyChars5;
    public static final char [] keyChars6;
    public static final char [] keyChars7;
    public static final char [] keyChars8;
    public static final char [] keyChars9;
    public static final char [] keyChars0;
    public static final char [] cursorChars;

    private static int lastKeyGroup;
    private static int letterIndex;
    private static int caretPos;
    private static long lastKeyTime;
    private static long multiTapTimeout;
    private static int maxNameLength;
    private static char [] nameBuffer;
    private static String nameResult;
    private static String nameOverride;
    private static boolean caretWrapped;

    static
    {
        int iPixelX = 0;

        for (index = 0; index < 78; index++)
        {
            glyphOffsets [index] = iPixelX;
            iPixelX += glyphWidths [index];
        }

        keyChars1 = new char [] {};
        keyChars2 = new char [] {};
        keyChars3 = new char [] {};
        keyChars4 = new char [] {};
        keyChars5 = new char [] {};
        keyChars6 = new char [] {};
        keyChars7 = new char [] {};
        keyChars8 = new char [] {};
        keyChars9 = new char [] {};
        keyChars0 = new char [] {' ', '0'};
        cursorChars = new char [] {'\u0003', ' '};
        lastKeyGroup = 0;
        letterIndex = 0;
        caretPos = 0;
        lastKeyTime = 0L;
        multiTapTimeout = 1000L;
        maxNameLength = 8;
        caretWrapped = false;
    }

    public  GameMidlet (Start parent)
    {
        mainMidlet = parent;

        playerNames = new String [10];

        for (itemIndex = 0; itemIndex < 10; itemIndex ++)
        {
            playerNames [itemIndex] = "Playman" + (itemIndex + 1);

            if (itemIndex == 9)
            {
                playerNames [itemIndex] = "PlaymanX";
            }
        }

        initNameBuffer();
        game = new SportsCanvas (this);
        gameThread = new Thread (this);
        gameThread.start();
    }

    public void buildBackground (int width, int height, boolean intro)
    {
        backgroundImage = Image.createImage (width, height);

        Graphics g = backgroundImage.getGraphics();

        drawPanel (g, 0, 0, width, height);

        for (int y = 0; y < height - 9 - 5; y += 8)

            for (int x = 0; x < width - 7 - 5; x += 7)
            {
                if (intro)

                    drawText (g, "", x + 4, y + 4, Graphics.LEFT | Graphics.TOP);

                else

                    drawText (g, "", x + 4, y + 4, Graphics.LEFT | Graphics.TOP);
            }
    }

    public static void buildTileImage (int index, char tile, int width, int height)
    {
        if (frameImages == null)

            frameImages = new Image [2];

        frameImages [index] = Image.createImage (width, height);

        Graphics g = frameImages [index].getGraphics();

        for (int y = 0; y < height; y += 8)

            for (int x = 0; x < width; x += glyphWidths [charIndex (tile)])

                drawText (g, "" + tile, x, y, Graphics.LEFT | Graphics.TOP);

        if (index != 1)
        {
            g.setColor (0xFFFF8F00);
            g.drawRect (0, 0, width - 1, height - 1);
        }
    }

    public static void buildStripImage (int index, char tile, int width, int height)
    {
        if (highlightImages == null)

            highlightImages = new Image [2];

        highlightImages [index] = Image.createImage (width, height);

        Graphics g = highlightImages [index].getGraphics();

        for (int y = 0; y < height; y += 8)

            for (int x = 0; x < width + 1; x += glyphWidths [charIndex (tile)])

                drawText (g, "" + tile, x - (y > 0 ? 1 : 0), y, Graphics.LEFT | Graphics.TOP);

        if (index != 0 && screenState != STATE_HIGHSCORES)
        {
            g.setColor (0xFFFF8F00);
            g.drawRect (0, 0, width - 1, height - 1);
        }
    }

    public static void buildFrameImage (int index, char tile, int width, int height)
    {
        if (cursorImages == null)

            cursorImages = new Image [3];

        cursorImages [index] = Image.createImage (width, height);

        Graphics g = cursorImages [index].getGraphics();

        g.setColor (0);
        g.fillRect (0, 0, width, height);

        for (int y = 0; y < height; y += 8)
        {
            for (int x = 0; x < width; x += 7)

                drawText (g, "", x, y, Graphics.LEFT | Graphics.TOP);

            for (int x = 0; x < width + 1; x += glyphWidths [charIndex (tile)])
            {
                drawText (g, "" + tile, x - (y > 0 ? 1 : 0), y, Graphics.LEFT | Graphics.TOP);

                if (index == 2 && x > 22)

                    break;
            }
        }

        if (index == 1)
        {
            g.setColor (0xFFFF8F00);
            g.drawRect (0, 0, width - 1, height - 1);
        }
    }

    public void run()
    {
        try
        {
            screenState = STATE_SOUND_PROMPT;

            loadSettings();

            if (settings [SETTING_LIMIT] == 0 || settings [SETTING_LIMIT] > 46740)
            {
                settings [SETTING_LIMIT] = 46740;
            }

            this.addCommand (selectCommand);
            this.addCommand (cancelCommand);
            this.setCommandListener (this);

            stateStartTime = 0L;

            buildBackground (127, 104, true);
            game.loadMenuSprites();

            if (game.menuLoaded == null)

                game.loadAuxSprites();

            while (screenState == STATE_SOUND_PROMPT)
            {
                repaint();

                serviceRepaints();

                Thread.yield();
            }

            screenHasChanged = false;

            SoundPlayer.playSound (0);
            screenState = STATE_INTRO;
            stateStartTime = System.currentTimeMillis();

            introImage = Sprite.load ("");

            waitMillis (4096);

            introImage = null;

            System.gc();

            if (!skipIntro)
            {
                introSprites = new Sprite [2];
                introSprites[0] = new Sprite (80, 57, 0, 0, 0, 0, 26);
                introSprites[1] = new Sprite (71, 99, 0, 0, 0, 0, 18);
                stateStartTime = System.currentTimeMillis();

                screenState = STATE_LOGO;

                waitMillis (30000);

                screenState = STATE_INTRO;
                backgroundImage = null;

                System.gc();

                introSprites [0] = null;
                introSprites [1] = null;

                introSprites = null;
                splashImage = null;
            }

            Sprite.cache[26] = null;
            Sprite.cache[18] = null;

            System.gc();

            Sprite.cache[36] = null;

            System.gc();

            loadMenuText();
            buildBackground (127, 104, false);

            screenHasChanged = true;

            System.gc();

            buildTileImage (0, '\u0002', 60, 49);
            buildTileImage (1, '\u0004', 60, 49);

            buildStripImage (0, '\u0004', 121, 11);
            buildStripImage (1, '\u0002', 121, 11);

            buildFrameImage (0, '\u0004', 60, 11);
            buildFrameImage (1, '\u0002', 60, 11);
            buildFrameImage (2, '-', 60, 11);

            showMainMenu();

            while (gameThread != null)
            {
                delegating = false;

                repaint();

                serviceRepaints();

                // Menu states are all at 20 and above
                while (screenState >= 20)
                {
                    delegating = false;

                    if (screenState == STATE_INFO || screenState == STATE_EVENT_PLAYERS || screenState == STATE_TOURNAMENT_PLAYERS || screenHasChanged)
                    {
                        repaint();
                        serviceRepaints();
                    }

                    Thread.yield();
                }

                currentState = screenState;

                cachedItems = null;

                game.startGame();

                backgroundImage = null;

                frameImages = null;
                highlightImages = null;
                cursorImages = null;

                System.gc();

                for (; currentState <= STATE_LAST_EVENT; currentState++)
                {
                    screenHasChanged = false;

                    clearMenuText();
                    game.beginEvent (currentState);

                    menuReady = true;
                    delegating = true;

                    int scoreMode = game.startMenu (currentState);

                    delegating = false;
                    game.resetEvent (currentState);

                    if (scoreMode != -1)
                    {
                        showHighscores (scoreMode);

                        buildStripImage (0, '\u0004', 121, 9);
                        buildStripImage (1, '\u0002', 121, 9);

                        backEnabled = false;

                        awaitingNext = true;

                        menuReady = false;

                        menuDrawn = false;
                        screenHasChanged = true;

                        while (screenState == STATE_HIGHSCORES)
                        {
                            repaint();

                            serviceRepaints();
                        }

                        Thread.yield();
                    }

                    if (!game.inProgress)

                        break;

                    if (currentState == STATE_LAST_EVENT && game.inProgress)
                        // Tournament result after the last event
                    {
                        int tournamentMode = game.startMenu (53);

                        if (tournamentMode != -1)
                        {
                            showHighscores (tournamentMode);

                            if (highlightImages == null)
                            {
                                buildStripImage (0, '\u0004', 121, 9);
                                buildStripImage (1, '\u0002', 121, 9);
                            }

                            backEnabled = false;
                            awaitingNext = true;

                            menuReady = false;
                            menuDrawn = false;
                            screenHasChanged = true;

                            while (screenState == STATE_HIGHSCORES)
                            {
                                repaint();
                                serviceRepaints();

                                Thread.yield();
                            }
                        }
                    }

                    highlightImages = null;
                }

                loadMenuText();
                buildBackground (127, 104, false);

                menuDrawn = false;
                screenHasChanged = true;

                buildTileImage (0, '\u0002', 60, 49);
                buildTileImage (1, '\u0004', 60, 49);

                buildStripImage (0, '\u0004', 121, 11);
                buildStripImage (1, '\u0002', 121, 11);

                buildFrameImage (0, '\u0004', 60, 11);
                buildFrameImage (1, '\u0002', 60, 11);
                buildFrameImage (2, '-', 60, 11);

                menuDrawn = false;
                showMainMenu();
                menuReady = false;
            }
        }
        catch (Exception e)
        {
        }
    }

    public void paint (Graphics screen)
    {
        if (pendingAction != 0)
        {
            applyPendingAction ();
        }

        if (bufferGraphics == null || backBuffer == null)
        {
            backBuffer = Image.createImage (128, 127);
            bufferGraphics = backBuffer.getGraphics();
        }

        Graphics g = bufferGraphics;

        try
        {
            if (menuItems != null)

                numItems = menuItems.length;

            if (settings[SETTING_SOUNDTICK] == 1)

                tickSound();

            if (delegating)
            {
                game.paint (g);
                screen.drawImage (backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

                return;
            }

            currentTime = System.currentTimeMillis();

            if ((!menuDrawn || redrawOptions) && game.sceneReady != null)
            {
                if (paused)

                    Shader.forGraphics(g).fillPixels(new int [] {}, 0, new int [] {}, 0, 4, 1880564537);
                else
                {
                    game.setWindLevel (1400);
                    game.drawSky (g, 0, 0, 0x3D62FF, 0xFFD0FB);
                }

                menuDrawn = true;
            }

            if (game.menuLoaded != null && !paused)

                game.drawStatus (g, 0, 107, (int) ((currentTime + 1353L >> 8) + (currentTime >> 9)) % 2);

            if (backgroundImage != null && stateStartTime != 0L)
            {
                if (!hintShown && (screenState != STATE_EVENT_PLAYERS && screenState != STATE_TOURNAMENT_PLAYERS || screenHasChanged))

                    g.drawImage (backgroundImage, 0, 3, Graphics.TOP | Graphics.LEFT);

                if (screenState > STATE_MAIN_MENU)
                {
                    if (frameImages != null && (screenState == STATE_PRACTICE_SELECT || screenState == STATE_EVENT_SELECT))

                        g.drawImage (frameImages [(int) (currentTime - stateStartTime >> 9) % 2], 4 + columnIndex * 59, 7 + rowIndex * 48, Graphics.TOP | Graphics.LEFT);
                }
                else if (screenState < 20 && !skipIntro)
                {
                    int offset = (int) (-currentTime >> 6);
                    g.setColor (0x40FF8F00);

                    for (counter = 0; counter < 3; counter++)

                        g.fillRect (4, 7 + (offset + counter * 35) % 97, 119, 1);
                }
                else if (!hintShown && (screenState == STATE_MAIN_MENU || screenState == STATE_SELECT_MODE || screenState == STATE_OPTIONS))
                {
                    drawText (g, "", 64, 14 + (settings [SETTING_MENU_STATE] == 0 ? 4 : 0), Graphics.HCENTER | Graphics.VCENTER);

                    hintShown = true;
                }
            }
            else if (!paused) // clear the screen
            {
                if (game.menuLoaded == null)
                {
                    g.setColor (0);
                    g.fillRect (0, 0, 128, 127);
                }
                else
                {
                    drawPanel (g, 0, 3, 127, 104);
                }
            }

            if (introImage != null)
            {
                if (screenState == STATE_INTRO)
                {
                    introElapsed = (int) (currentTime - stateStartTime);

                    if (introElapsed > 3072)

                        introOffset = -(introElapsed - 3072) >> 3;

                    g.setClip (4, 7, 119, 96);
                    g.drawImage (introImage, 64 + introOffset, 53, Graphics.HCENTER | Graphics.VCENTER);

                    if (introElapsed < 1024)
                    {
                        fadeScreen (g, introElapsed >> 6);
                    }
                }
                else

                    g.drawImage (introImage, 64, 53, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (introSprites != null && introSprites [1] != null && screenState == STATE_LOGO)
            {
                introElapsed = (int) (currentTime - stateStartTime);

                g.setClip (4, 7, 119, 96);

                if (introElapsed < 1024)

                    introSprites [1].draw (g, 64 - (introElapsed - 1024 >> 3) + 17, 7, 17, 0, true);
                else

                    introSprites [1].draw (g, 81, 7, 17, 0, true);

                if (introElapsed > 1536)
                {
                    g.setClip (4, 7, 119, 96);

                    if (introElapsed < 2560)

                        introSprites [0].draw (g, 64 + (introElapsed - 2560 >> 3) - 11, 73, 3, 0, true);
                    else

                        introSprites [0].draw (g, 53, 73, 3, 0, true);
                }
            }

            switch (screenState)
            {
                case STATE_SOUND_PROMPT:
                case STATE_SELECT_MODE:
                case STATE_INFO:
                case STATE_PAUSEMENU:
                case STATE_OPTIONS:
                case STATE_QUIT_CONFIRM:
                case STATE_HIGHSCORE_MENU:
                case STATE_HIGHSCORES:
                case STATE_HELP_MENU:
                case STATE_HELP:
                case STATE_RETRY_PROMPT:
                case STATE_MAIN_MENU:
                    if (menuItems != null)

                        numItems = menuItems.length;

                    textWidth = measureText (game.titleText);
                    menuHeight = 11 * numItems;

                    if (screenState == STATE_QUIT_CONFIRM)

                        menuHeight += 9;

                    else if (screenState == STATE_HIGHSCORES)

                        menuHeight = 102;

                    textX = 64 - (textWidth >> 1) + 1;

                    topRow = 107 - menuHeight - 2;

                    g.setClip (0, 0, 128, 127);

                    if (paused || screenState == STATE_RETRY_PROMPT)
                    {
                        drawPanel (g, textX - 4, 107 - (11 * (screenState == STATE_RETRY_PROMPT ? 2 : 4) + 6), textWidth + 8, 11 * (screenState == STATE_RETRY_PROMPT ? 2 : 4) + 6);

                        if (screenState == STATE_OPTIONS || screenState == STATE_QUIT_CONFIRM)

                            topRow -= 5;
                    }

                    if (screenState == STATE_QUIT_CONFIRM)
                    {
                        drawText (g, " Are you sure? ", 64, topRow, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if (screenState == STATE_HIGHSCORE_MENU)
                    {
                        drawText (g, " " + mainMenu [2] + " ", 64, topRow - 22, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if (screenState == STATE_HIGHSCORES)
                    {
                        drawText (g, (gameMode > 0 ? (gameMode == 1 ? "Swimming" : (gameMode == 2 ? "Diving" : (gameMode == 3 ? "Archery" : "Shooting"))) : "Tournament") + " " + "Highscores" + " ", 66, topRow + 3, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if (screenState == STATE_SELECT_MODE)
                    {
                        drawText (g, " Select game mode ", 64, topRow - 22, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if (screenState == STATE_HELP_MENU)
                    {
                        drawText (g, " " + mainMenu [3] + " ", 64, topRow - 22, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if (screenState == STATE_PAUSEMENU || screenState == STATE_RETRY_PROMPT)
                    {
                        drawPanel (g, 19, 28, 90, 14);
                        drawText (g, screenState == STATE_PAUSEMENU ? "Paused" : "Retry?", 64, 35, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    if (screenState == STATE_HIGHSCORES && menuItems != null && menuItems[0] != null && menuItems.length >= 10*4)
                    {
                        for (itemIndex = 0; itemIndex < 10; itemIndex++)
                        {
                            if (menuItems.length >= itemIndex*4+3 && menuItems [itemIndex*4+3].equals ("NEW")
                                    && (currentTime - stateStartTime >> 9) % 2L == 0L)

                                g.drawImage (highlightImages [1], textX, topRow + 3 + (itemIndex + 1) * 9, Graphics.TOP | Graphics.LEFT);

                            drawText (g, menuItems [itemIndex * 4], textX, topRow + 3 + (itemIndex + 1) * 9, Graphics.TOP | Graphics.LEFT);
                            drawText (g, menuItems [itemIndex * 4 + 1], textX + 12, topRow + 3 + (itemIndex + 1) * 9, Graphics.TOP | Graphics.LEFT);
                            drawText (g, menuItems [itemIndex * 4 + 2], textX + textWidth, topRow + 3 + (itemIndex + 1) * 9, Graphics.TOP | Graphics.RIGHT);
                        }

                        break;
                    }

                    if (screenState == STATE_SOUND_PROMPT)
                    {
                        if (game.menuLoaded != null)
                        {
                            drawText (g, "Sounds?", 64, 63, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        }

                        drawText (g, "loading...", 64, 63, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    }

                    if (screenState >= STATE_SELECT_MODE)
                    {
                        if (menuItems.length > 10)

                            return;

                        for (itemIndex = 0; itemIndex < numItems; itemIndex++)
                        {
                            if (itemIndex == selectedIndex && selectableItems)
                            {
                                if ((currentTime - stateStartTime >> 9) % 2L == 0L)

                                    g.drawImage (highlightImages [1], 3, topRow - 1 + (itemIndex + (screenState == STATE_QUIT_CONFIRM ? 1 : 0)) * 11, Graphics.TOP | Graphics.LEFT);
                                else

                                    g.drawImage (highlightImages [0], 3, topRow - 1 + (itemIndex + (screenState == STATE_QUIT_CONFIRM ? 1 : 0)) * 11, Graphics.TOP | Graphics.LEFT);
                            }

                            String str = menuItems [itemIndex];

                            if (screenState == STATE_OPTIONS && !str.equals (""))

                                str = menuItems [itemIndex] + ": " + (settings[itemIndex] == 1 ? "" : "Off");

                            // The resume entry is hidden when there is no saved game
                            if (itemIndex != 0 || screenState != STATE_MAIN_MENU || settings [SETTING_MENU_STATE] != 0)

                                drawText (g, " " + str + " ", 64, topRow + (itemIndex + (screenState == STATE_QUIT_CONFIRM ? 1 : 0)) * 11, Graphics.HCENTER | Graphics.TOP);
                        }

                        if (screenState == STATE_HELP && selectedIndex == 0 || screenState == STATE_INFO)
                        {
                            if (rowIndex >= 1)

                                drawText (g, "^", 116, 6, Graphics.TOP | Graphics.LEFT);

                            if (rowIndex <= 1)

                                drawText (g, "", 116, 104, Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                    break;

                case STATE_PRACTICE_SELECT:
                case STATE_EVENT_SELECT:
                    if (game.podium == null)
                    {
                        game.loadPodium (true, true, true, true);
                    }

                    game.podiumBase.draw (g, 32, 30, Graphics.HCENTER | Graphics.VCENTER);
                    game.podiumBase.draw (g, 93, 30, Graphics.HCENTER | Graphics.VCENTER);
                    game.podiumBase.draw (g, 32, 77, Graphics.HCENTER | Graphics.VCENTER);
                    game.podiumBase.draw (g, 93, 77, Graphics.HCENTER | Graphics.VCENTER);

                    game.podium[0].draw (g, 32, 26, Graphics.TOP | Graphics.LEFT);
                    game.podium[1].draw (g, 93, 26, Graphics.TOP | Graphics.LEFT);
                    game.podium[2].draw (g, 32, 73, Graphics.TOP | Graphics.LEFT);
                    game.podium[3].draw (g, 93, 73, Graphics.TOP | Graphics.LEFT);

                    drawText (g, "Swimming", 31, 53, Graphics.BOTTOM | Graphics.HCENTER);
                    drawText (g, "Diving", 94, 53, Graphics.BOTTOM | Graphics.HCENTER);
                    drawText (g, "Archery", 31, 102, Graphics.BOTTOM | Graphics.HCENTER);
                    drawText (g, "Shooting", 94, 102, Graphics.BOTTOM | Graphics.HCENTER);

                    break;

                case STATE_EVENT_PLAYERS:
                case STATE_TOURNAMENT_PLAYERS:
                    for (itemIndex = 0; itemIndex < 12; itemIndex++)
                    {
                        if (itemIndex == selectedIndex && selectableItems)
                        {
                            if (!editingName && (currentTime - stateStartTime >> 9) % 2L == 0L)
                            {
                                if (itemIndex <= 1)

                                    g.drawImage (highlightImages [1], 3, 6 + (itemIndex + 1 + 1) * 11, Graphics.TOP | Graphics.LEFT);
                                else

                                    g.drawImage (cursorImages [1], 3 + itemIndex % 2 * 61, 6 + ((itemIndex + 2 >> 1) + 1 + 1) * 11, Graphics.TOP | Graphics.LEFT);
                            }
                            else if (itemIndex <= 1)

                                g.drawImage (highlightImages [0], 3, 6 + (itemIndex + 1 + 1) * 11, Graphics.TOP | Graphics.LEFT);
                            else

                                g.drawImage (cursorImages [0], 3 + itemIndex % 2 * 61, 6 + ((itemIndex + 2 >> 1) + 1 + 1) * 11, Graphics.TOP | Graphics.LEFT);
                        }
                        else if (screenHasChanged && itemIndex > 1 && itemIndex - 2 >= playerCount)
                        {
                            // Slot of an unused player
                            g.drawImage (cursorImages [2], 3 + itemIndex % 2 * 61, 6 + ((itemIndex + 2 >> 1) + 1 + 1) * 11, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    drawText (g, "", 63, 7, Graphics.HCENTER | Graphics.TOP);
                    drawText (g, "Start game", 63, 29, Graphics.HCENTER | Graphics.TOP);
                    drawText (g, "< Players:  " + playerCount + "  >", 63, 40, Graphics.HCENTER | Graphics.TOP);

                    for (itemIndex = 0; itemIndex < playerCount; itemIndex++)
                    {
                        if (editingName && itemIndex == selectedIndex - 2)

                            drawText (g, getNameText (System.currentTimeMillis(), true), 4 + itemIndex % 2 * 61, 7 + ((itemIndex + 2 >> 1) + 2 + 1) * 11, Graphics.TOP | Graphics.LEFT);

                        else if (screenHasChanged || itemIndex == selectedIndex - 2)

                            drawText (g, playerNames [itemIndex], 4 + itemIndex % 2 * 61, 7 + ((itemIndex + 2 >> 1) + 2 + 1) * 11, Graphics.TOP | Graphics.LEFT);
                    }

                    screenHasChanged = false;

                    break;

                default:
                    break;
            }

            if (screenState > 10)
            {
                if (editingName)
                {
                    drawFramedText (g, "", 3, 124, Graphics.BOTTOM | Graphics.LEFT);
                    drawFramedText (g, "Erase", 125, 124, Graphics.BOTTOM | Graphics.RIGHT);
                }
                else
                {
                    if (selectableItems)

                        drawFramedText (g, "Select", 3, 124, Graphics.BOTTOM | Graphics.LEFT);

                    if (backEnabled)

                        drawFramedText (g, "Back", 125, 124, Graphics.BOTTOM | Graphics.RIGHT);

                    else if (screenState == STATE_MAIN_MENU)

                        drawFramedText (g, "Quit", 125, 124, Graphics.BOTTOM | Graphics.RIGHT);

                    else if (screenState == STATE_HIGHSCORES && awaitingNext)
                        // Scores shown between events

                        drawFramedText (g, "Next", 3, 124, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            else if (screenState == STATE_INTRO || screenState == STATE_LOGO)

                drawFramedText (g, "Skip intro", 3, 124, Graphics.BOTTOM | Graphics.LEFT);

            if (screenState == STATE_SOUND_PROMPT && game.menuLoaded != null)
            {
                drawFramedText (g, "Yes", 3, 124, Graphics.BOTTOM | Graphics.LEFT);
                drawFramedText (g, "", 125, 124, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        catch (Exception e)
        {
        }

        screen.drawImage (backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void fadeScreen (Graphics g, int transition)
    {
        if (transition > 15)

            transition = 15;

        Shader.forGraphics(g).setColor(0x40 | 15 - transition << 4 << 24);
        g.fillRect(0, 0, 128, 127);
    }

    private void waitMillis (int millis)
    {
        long initTime = System.currentTimeMillis();

        repaint();
        serviceRepaints();

        skipIntro = false;

        while (System.currentTimeMillis() - initTime < millis && !skipIntro)
        {
            repaint();
            serviceRepaints();
            try
            {
                Thread.yield();
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void drawPanel (Graphics g, int x, int y, int width, int height)
    {
        g.setClip (0, 0, 148, 127);
        g.setColor (0xFF1B0000);
        g.fillRect (x + 3, y + 3, width - 6, height - 6);
        g.setColor (0xFF382E29);
        g.drawRect (x + 2, y + 2, width - 5, height - 5);
        g.drawRect (x + 1, y + 1, width - 3, height - 3);
        g.setColor (0xFFC1B9A3);
        g.drawRect (x, y, width - 1, height - 1);
    }

    public static void showHighscores (int mode)
    {
        gameMode = mode;
        menuItems = SportsCanvas.getHighscores (mode);
        screenState = STATE_HIGHSCORES;
        backEnabled = true;
        selectableItems = false;
    }

    public static void applyPendingAction()
    {
        switch (pendingAction)
        {
            case 1:
                screenState = STATE_EVENT_SELECT;
                screenHasChanged = true;
                menuDrawn = false;
                break;
            case 2:
                showModeMenu();
                selectedIndex = 0;
                break;
            case 3:
                showMainMenu();
                selectedIndex = 4;
                break;
            case 4:
                screenState = STATE_PAUSEMENU;
                menuItems = pauseMenuItems;
                selectedIndex = 1;
                break;
            case 5:
                showMainMenu();
                selectedIndex = 1;
                break;
            case 6:
                showMainMenu();
                selectedIndex = 2;
                break;
            case 7:
                showMainMenu();
                selectedIndex = 3;
                helpPages = null;
                infoPages = null;
                break;
            case 8:
                selectableItems = true;
                screenState = STATE_HELP_MENU;
                menuItems = gameModeMenu;
                rowIndex = 0;
                break;
            case 9:
                showMainMenu();
                selectedIndex = 5;
                helpPages = null;
                infoPages = null;
                break;
            case 10:
                showModeMenu();
                selectedIndex = 2;
                break;
            case 11:
                showModeMenu();
                selectedIndex = 1;
                break;
            case 12:
                screenState = STATE_HIGHSCORE_MENU;
                menuItems = playMenu;
                selectableItems = true;
                backEnabled = true;
                selectedIndex = gameMode;
                break;
            case 13:
                screenState = STATE_EVENT_PLAYERS;
                screenHasChanged = true;
                numItems = 2 + playerCount;
                selectedIndex = 0;
                break;
            case 14:
                menuItems = infoPages [rowIndex];
                break;
            case 15:
                menuItems = helpPages [rowIndex];
                break;
            case 16:
                showModeMenu();
                break;
            case 17:
                screenState = STATE_HIGHSCORE_MENU;
                selectedIndex = 0;
                menuItems = playMenu;
                backEnabled = true;
                selectableItems = true;
                break;
            case 18:
                selectedIndex = 0;
                backEnabled = true;
                selectableItems = true;
                menuItems = gameModeMenu;
                screenState = STATE_HELP_MENU;
                break;
            case 19:
                screenState = STATE_OPTIONS;
                screenHasChanged = true;
                menuItems = optionMenu;
                selectedIndex = 0;
                backEnabled = true;
                selectableItems = true;
                break;
            case 20:
                screenState = STATE_INFO;
                selectedIndex = 0;
                rowIndex = 0;
                menuItems = infoPages [0];
                backEnabled = true;
                selectableItems = false;
                break;
            case 21:
                screenState = STATE_OPTIONS;
                selectedIndex = 0;
                menuItems = optionMenu;
                break;
            case 22:
                rowIndex = 0;
                menuItems = helpPages [selectedIndex == 0 ? selectedIndex : selectedIndex + 2];
                selectableItems = false;
                screenState = STATE_HELP;
                break;
            case 23:
                showHighscores (0);
                break;
            case 24:
                showHighscores (1);
                break;
            case 25:
                showHighscores (2);
                break;
            case 26:
                showHighscores (3);
                break;
            case 27:
                showHighscores (4);
                break;
            case 28:
                screenState = STATE_TOURNAMENT_PLAYERS;
                selectedIndex = 0;
                break;
            case 29:
                screenState = STATE_EVENT_SELECT;
                selectedIndex = 0;
                break;
            case 30:
                screenState = STATE_PRACTICE_SELECT;
                selectedIndex = 0;
                break;
            default:
                break;
        }

        pendingAction = 0;
    }

    public synchronized void keyPressed (int keyCode)
    {
        lastKey = keyCode;

        if (delegating)
        {
            game.keyPressed (keyCode);
            return;
        }

        if (loadingMenu)
            return;

        if (awaitingNext)
        {
            screenHasChanged = false;

            awaitingNext = false;

            for (int i = 0; i < 10; i++)

                SportsCanvas.scoreIsNew [i] = -1;

            screenState = currentState;

            return;
        }

        skipIntro = true;

        if (screenState > STATE_INTRO)

            stateStartTime = System.currentTimeMillis();

        if (screenState == STATE_SOUND_PROMPT)
        {
            if (keyCode == KEY_BACK)
            {
                settings [SETTING_SOUND] = 0;
            }
            else
            {
                settings [SETTING_SOUND] = 1;
            }

            screenState = STATE_INTRO;
        }

        if (screenState != STATE_EVENT_PLAYERS && screenState != STATE_TOURNAMENT_PLAYERS)
        {
            if (screenState == STATE_MAIN_MENU && keyCode == KEY_BACK)
            {
                if (!quitConfirmed)

                    showQuitConfirm ("Quit Game?", keyCode, selectedIndex);
                else
                {
                    gameThread = null;
                    mainMidlet.quit();
                }

                return;
            }

            if (backEnabled && keyCode == KEY_BACK)
            {
                if (screenState == STATE_OPTIONS)
                {
                    saveSettings();

                    if (!menuReady)

                        pendingAction = 3;
                    else

                        pendingAction = 4;
                }
                else if (screenState != STATE_PAUSEMENU && screenState != STATE_RETRY_PROMPT)
                {
                    if (screenState == STATE_QUIT_CONFIRM)
                    {
                        selectedIndex = 1;

                        keyPressed (KEY_SELECT);
                    }
                    else if (screenState == STATE_SELECT_MODE)

                        pendingAction = 5;

                    else if (screenState == STATE_HIGHSCORE_MENU)

                        pendingAction = 6;

                    else if (screenState == STATE_HELP_MENU)

                        pendingAction = 7;

                    else if (screenState == STATE_HELP)

                        pendingAction = 8;

                    else if (screenState == STATE_INFO)

                        pendingAction = 9;

                    else if (screenState == STATE_PRACTICE_SELECT)

                        pendingAction = 10;

                    else if (screenState == STATE_EVENT_SELECT)

                        pendingAction = 11;

                    else if (screenState == STATE_HIGHSCORES)

                        pendingAction = 12;
                }
                else
                {
                    // Back from the pause menu or retry prompt returns to the game
                    if (menuReady)
                    {
                        highlightImages = null;
                        System.gc();

                        if (screenState == STATE_RETRY_PROMPT)
                        {
                            game.endRequested = true;

                            game.phase -= game.phase % 10 - 2;

                            game.fadeOut = false;

                            delegating = true;
                        }
                        else
                        {
                            delegating = true;

                            game.returnToMenu = true;
                            game.keepScores = false;
                            game.fadeOut = false;
                        }

                        clearMenuText ();
                    }

                    paused = false;
                    messageLines = null;
                }
            }
            else if (screenState != STATE_PRACTICE_SELECT && screenState != STATE_EVENT_SELECT)
            {
                if (screenState == STATE_HELP && selectedIndex == 0 || screenState == STATE_INFO)
                    // Page scrolling
                {
                    if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)
                    {
                        if (++rowIndex > 2)

                            rowIndex = 2;
                    }
                    else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.UP && --rowIndex < 0)
                    {
                        rowIndex = 0;
                    }

                    if (screenState == STATE_INFO)

                        pendingAction = 14;
                    else

                        pendingAction = 15;

                    menuDrawn = false;
                }
                else if (screenState == STATE_RETRY_PROMPT)
                {
                    String itemValue = menuItems [selectedIndex];

                    numItems = menuItems.length;

                    screenHasChanged = true;

                    if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)
                    {
                        if (++selectedIndex >= numItems)

                            selectedIndex = 0;

                        if (menuItems [selectedIndex] == "")

                            keyPressed (keyCode);
                    }
                    else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.UP)
                    {
                        if (--selectedIndex < 0)

                            selectedIndex = numItems - 1;

                        if (menuItems [selectedIndex] == "")

                            keyPressed (keyCode);
                    }
                    else if (isSelectKey (keyCode) && (itemValue.equals ("Yes") || itemValue.equals ("")))
                    {
                        menuItems = savedItems;
                        selectableItems = savedSelectable;
                        backEnabled = savedBackEnabled;

                        if (itemValue.equals ("Yes"))
                        {
                            quitConfirmed = true;

                            if (menuReady)
                            {
                                highlightImages = null;
                                System.gc();

                                game.endRequested = true;
                                game.phase -= game.phase % 10 - 2;
                                game.fadeOut = false;
                                delegating = true;
                            }

                            paused = false;
                            messageLines = null;
                        }
                        else
                        {
                            if (mainMenu == null)

                                loadMenuText();

                            quitConfirmed = false;
                            game.setRunning (false);
                            game.inProgress = false;
                            paused = false;
                            hintShown = false;
                        }
                    }
                }
                else if (screenState == STATE_MAIN_MENU
                        || screenState == STATE_HIGHSCORE_MENU
                        || screenState == STATE_OPTIONS
                        || screenState == STATE_PAUSEMENU
                        || screenState == STATE_QUIT_CONFIRM
                        || screenState == STATE_SELECT_MODE
                        || screenState == STATE_HELP_MENU)
                {
                    numItems = menuItems.length;

                    screenHasChanged = true;

                    if (mainMenu == null)

                        loadMenuText();

                    if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)
                    {
                        if (++selectedIndex >= numItems)

                            selectedIndex = 0;

                        // Skip empty entries
                        if (menuItems [selectedIndex] == "")

                            keyPressed (keyCode);
                    }
                    else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.UP)
                    {
                        if (--selectedIndex < 0)

                            selectedIndex = numItems - 1;

                        if (menuItems [selectedIndex] == "")

                            keyPressed (keyCode);
                    }
                    else if (isSelectKey (keyCode))
                    {
                        String itemValue = menuItems [selectedIndex];

                        if (itemValue == mainMenu [0])
                            // Resume saved game
                        {
                            SportsCanvas.resumeFlag = true;

                            loadSettings();

                            screenState = settings [SETTING_MENU_STATE];

                            if (settings [SETTING_TOURNAMENT] == 1)
                            {
                                game.inProgress = true;
                            }
                            else
                            {
                                game.inProgress = false;
                            }
                        }
                        else if (itemValue == mainMenu [1])
                        {
                            pendingAction = 16;
                        }
                        else if (itemValue == mainMenu [2])
                        {
                            pendingAction = 17;
                        }
                        else if (itemValue == mainMenu [3])
                        {
                            pendingAction = 18;
                        }
                        else if (itemValue == mainMenu [4])
                        {
                            pendingAction = 19;
                        }
                        else if (itemValue == mainMenu [5])
                        {
                            if (infoPages == null)

                                loadHelpText();

                            pendingAction = 20;
                        }
                        else
                        {
                            if (itemValue == mainMenu [6])
                                // Quit
                            {
                                if (!quitConfirmed)

                                    showQuitConfirm (itemValue, keyCode, selectedIndex);
                                else
                                {
                                    gameThread = null;
                                    mainMidlet.quit();
                                }

                                return;
                            }

                            if (itemValue == optionMenu [0])
                                // Sound
                            {
                                settings [SETTING_SOUND] = 1 - settings [SETTING_SOUND];
                            }
                            else if (itemValue == pauseMenuItems [0])
                                // Paused, return to game
                            {
                                if (menuReady)
                                {
                                    highlightImages = null;
                                    System.gc();

                                    delegating = true;

                                    game.returnToMenu = true;
                                    game.keepScores = false;
                                    game.fadeOut = false;

                                    clearMenuText ();
                                }

                                paused = false;
                                messageLines = null;
                            }
                            else if (itemValue == pauseMenuItems [1])
                                // Paused, options
                            {
                                pendingAction = 21;
                            }
                            else
                            {
                                if (itemValue == pauseMenuItems [2])
                                    // Paused, exit to main menu
                                {
                                    if (settings [SETTING_MENU_STATE] != game.eventIndex)
                                    {
                                        game.setRunning (true);
                                    }
                                    else
                                    {
                                        game.setRunning (false);
                                    }

                                    game.inProgress = false;
                                    paused = false;

                                    return;
                                }

                                if (itemValue == pauseMenuItems [3])
                                    // Paused, quit
                                {
                                    if (!quitConfirmed)

                                        showQuitConfirm (itemValue, keyCode, selectedIndex);
                                    else
                                    {
                                        gameThread = null;
                                        mainMidlet.quit();
                                    }

                                    return;
                                }

                                if (!itemValue.equals ("Yes") && !itemValue.equals (""))
                                {
                                    if (menuItems == gameModeMenu)
                                        // Help topics
                                    {
                                        if (helpPages == null)

                                            loadHelpText();

                                        pendingAction = 22;
                                    }
                                    else if (itemValue == playMenu [0])
                                    {
                                        pendingAction = 23;
                                    }
                                    else if (itemValue == playMenu [1])
                                    {
                                        pendingAction = 24;
                                    }
                                    else if (itemValue == playMenu [2])
                                    {
                                        pendingAction = 25;
                                    }
                                    else if (itemValue == playMenu [3])
                                    {
                                        pendingAction = 26;
                                    }
                                    else if (itemValue == playMenu [4])
                                    {
                                        pendingAction = 27;
                                    }
                                    else if (itemValue == playMenu [5])
                                        // Reset highscores
                                    {
                                        if (!quitConfirmed)

                                            showQuitConfirm (itemValue, keyCode, selectedIndex);
                                        else
                                        {
                                            SportsCanvas.resetScores (0);
                                            messageLines = null;
                                        }
                                    }
                                    else if (itemValue == selectModeMenu [0])
                                    {
                                        pendingAction = 28;
                                    }
                                    else if (itemValue == selectModeMenu [1])
                                    {
                                        pendingAction = 29;
                                    }
                                    else if (itemValue == selectModeMenu [2])
                                    {
                                        pendingAction = 30;
                                    }
                                }
                                else
                                    // Answer to the confirmation
                                {
                                    screenState = savedState;
                                    menuItems = savedItems;

                                    if (savedSelectedIndex != Integer.MAX_VALUE)

                                        selectedIndex = savedSelectedIndex;

                                    selectableItems = savedSelectable;
                                    backEnabled = savedBackEnabled;

                                    if (itemValue.equals ("Yes"))
                                    {
                                        quitConfirmed = true;

                                        // Repeat the key that asked for the confirmation
                                        if (quitKey != Integer.MAX_VALUE)

                                            keyPressed (quitKey);

                                        if (menuReady)

                                            delegating = true;
                                    }

                                    quitConfirmed = false;
                                }
                            }
                        }
                    }

                    // Skip the hidden resume entry
                    if (menuItems == mainMenu && settings [SETTING_MENU_STATE] == 0 && selectedIndex == 0)
                    {
                        if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)

                            selectedIndex = 1;

                        else

                            selectedIndex = numItems - 1;
                    }
                }
            }
            else if (isSelectKey (keyCode))
                // Event chosen
            {
                if (columnIndex == 0 && rowIndex == 0)

                    selectedEvent = 16;

                else if (columnIndex == 1 && rowIndex == 0)

                    selectedEvent = 17;

                else if (columnIndex == 0 && rowIndex == 1)

                    selectedEvent = 18;

                else if (columnIndex == 1 && rowIndex == 1)

                    selectedEvent = 19;

                if (screenState == STATE_PRACTICE_SELECT)
                {
                    game.selectingDiving = true;
                    game.inProgress = false;
                    SportsCanvas.resumeFlag = false;
                    screenState = selectedEvent;
                }
                else
                {
                    pendingAction = 13;
                }
            }
            else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)
            {
                if (rowIndex == 0)
                {
                    rowIndex = 1;
                }
                else
                {
                    rowIndex = 0;
                    columnIndex = 1 - columnIndex;
                }
            }
            else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.UP)
            {
                if (rowIndex == 1)
                {
                    rowIndex = 0;
                }
                else
                {
                    rowIndex = 1;
                    columnIndex = 1 - columnIndex;
                }
            }
            else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.RIGHT)
            {
                if (columnIndex == 0)

                    columnIndex = 1;
            }
            else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.LEFT && columnIndex == 1)
            {
                columnIndex = 0;
            }
        }
        else
            // Player setup
        {
            numItems = 2 + playerCount;

            if (isSelectKey (keyCode) && selectedIndex > 1)
                // Nickname
            {
                if (editingName && keyCode == 53)
                {
                    typeKey (5, System.currentTimeMillis());
                }
                else
                {
                    editingName = !editingName;
                    backEnabled = !editingName;

                    if (editingName)
                    {
                        // Default names start with an empty buffer
                        if (playerNames [selectedIndex - 2] != null
                                && (playerNames [selectedIndex - 2].length() < "Playman".length() || !playerNames [selectedIndex - 2]
                                .substring(0, "Playman".length()).toUpperCase().equals("Playman".toUpperCase())))
                        {
                            setNameText (playerNames [selectedIndex - 2]);
                        }
                        else
                        {
                            setNameText ("");

                            nameOverride = playerNames [selectedIndex - 2];
                        }
                    }
                    else
                    {
                        playerNames [selectedIndex - 2] = getNameText (0L, false);
                    }
                }
            }
            else if (isSelectKey (keyCode) && selectedIndex == 0)
                // Start button
            {
                game.selectingDiving = false;
                game.playerCount = playerCount;
                game.playerNames = playerNames;
                SportsCanvas.resumeFlag = false;

                settings [SETTING_PERSONS] = playerCount;

                if (screenState == STATE_TOURNAMENT_PLAYERS)
                {
                    game.inProgress = true;

                    settings [SETTING_TOURNAMENT] = 1;

                    screenState = STATE_FIRST_EVENT;
                }
                else
                {
                    game.inProgress = false;

                    settings [SETTING_TOURNAMENT] = 0;

                    screenState = selectedEvent;
                }
            }
            else if (isSelectKey (keyCode) && selectedIndex == 1)
                // Number of players
            {
                if (++playerCount > 10)

                    playerCount = 1;
            }
            else if (keyCode == KEY_BACK && !editingName)
            {
                if (screenState == STATE_EVENT_PLAYERS)

                    pendingAction = 1;

                else

                    pendingAction = 2;
            }
            else if (editingName)
            {
                if (keyCode >= 48 && keyCode <= 57)

                    typeKey (keyCode - 48, System.currentTimeMillis());

                else if (keyCode == KEY_BACK)

                    backspaceName ();

                else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.UP
                        || (keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)
                    // Leave editing without keeping the changes
                {
                    editingName = false;

                    playerNames [selectedIndex - 2] = getNameOverride ();
                }
            }
            else
            {
                screenHasChanged = true;

                if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.DOWN)
                {
                    if (selectedIndex < 2)

                        selectedIndex ++;
                    else

                        selectedIndex += 2;

                    if (selectedIndex >= numItems)

                        selectedIndex = 0;
                }
                else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.UP)
                {
                    if (selectedIndex > 2)

                        selectedIndex -= 2;
                    else

                        selectedIndex --;

                    if (selectedIndex < 0)

                        selectedIndex = numItems - 1;
                }
                else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.LEFT)
                {
                    if (selectedIndex == 1)
                    {
                        if (--playerCount < 1)

                            playerCount = 10;
                    }
                    else if (selectedIndex > 1 && (playerCount % 2 == 0 || selectedIndex < playerCount + 1))
                        // 2-column selection
                    {
                        if (selectedIndex % 2 == 0)

                            selectedIndex ++;
                        else

                            selectedIndex --;
                    }
                }
                else if ((keyCode != KEY_SELECT && keyCode != KEY_BACK ? this.getGameAction (keyCode) : -999) == Canvas.RIGHT)
                {
                    if (selectedIndex == 1)
                    {
                        if (++playerCount > 10)

                            playerCount = 1;
                    }
                    else if (selectedIndex > 1 && (playerCount % 2 == 0 || selectedIndex < playerCount + 1))
                    {
                        if (selectedIndex % 2 == 1)

                            selectedIndex --;
                        else

                            selectedIndex ++;
                    }
                }
            }
        }

        hintShown = false;
        screenHasChanged = true;
        repaint();

        serviceRepaints();
    }

    public void keyReleased (int keyCode)
    {
        if (delegating)
        {
            game.keyReleased (keyCode);
        }
    }

    public static void showMainMenu()
    {
        screenState = STATE_MAIN_MENU;
        menuItems = mainMenu;
        selectedIndex = 0;
        rowIndex = 0;
        columnIndex = 0;

        if (settings [SETTING_MENU_STATE] == 0)
            // No saved game

            selectedIndex = 1;

        selectableItems = true;
        backEnabled = false;
        screenHasChanged = true;

        SoundPlayer.stopSound();
    }

    public static void showModeMenu()
    {
        screenState = STATE_SELECT_MODE;
        menuItems = selectModeMenu;
        selectedIndex = 0;
        backEnabled = true;
        screenHasChanged = true;
    }

    public void showNotify()
    {
        inBackground = false;
        menuDrawn = false;
        hintShown = false;
        screenHasChanged = true;
    }

    public void hideNotify()
    {
        inBackground = true;
        SoundPlayer.stopSound();

        if (delegating)
        {
            pauseGame();
        }
    }

    public static void pauseGame()
    {
        selectedIndex = 0;
        screenState = STATE_PAUSEMENU;

        buildStripImage (0, '\u0004', 121, 11);
        buildStripImage (1, '\u0002', 121, 11);

        menuItems = pauseMenuItems;

        backEnabled = true;
        selectableItems = true;
        menuDrawn = false;
        screenHasChanged = true;
        paused = true;
        delegating = false;
    }

    public static void showRetryPrompt ()
    {
        selectedIndex = 0;
        screenState = STATE_RETRY_PROMPT;

        buildStripImage (0, '\u0004', 121, 11);
        buildStripImage (1, '\u0002', 121, 11);

        menuItems = new String [] {"Yes", ""};
        backEnabled = true;
        selectableItems = true;
        menuDrawn = false;
        screenHasChanged = true;
        paused = true;
        delegating = false;
    }

    private void showQuitConfirm (String strItem, int key, int selIndex)
    {
        quitConfirmed = false;
        delegating = false;
        savedState = screenState;
        savedItems = menuItems;
        savedSelectable = selectableItems;
        savedBackEnabled = backEnabled;

        screenState = STATE_QUIT_CONFIRM;
        menuItems = new String [] {"Yes", ""};
        selectedIndex = 0;
        quitPrompt = strItem;
        quitKey = key;
        savedSelectedIndex = selIndex;
        backEnabled = true;
        selectableItems = true;
        hintShown = false;

        repaint();
        serviceRepaints();
    }

    public boolean isSelectKey (int keyCode)
    {
        if (keyCode != KEY_SELECT && keyCode != KEY_BACK)
        {
            return this.getGameAction (keyCode) == Canvas.FIRE || keyCode == 53;
        }

        if (keyCode == KEY_SELECT)
        {
            return true;
        }

        return false;
    }

    public static void drawFramedText (Graphics g, String str, int x, int y, int anchor)
    {
        int drawX = x;

        if ((anchor & Graphics.RIGHT) != 0)

            drawX = x - measureText (str) + 1;

        int drawY = y;

        if ((anchor & Graphics.BOTTOM) != 0)

            drawY = y - 9 - 3;

        if ((anchor & Graphics.RIGHT) != 0)

            x ++;

        g.setClip (0, 0, 128, 127);

        g.setColor (0);
        g.fillRect (drawX - 3, drawY, measureText (str) + 4 + 1, 15);
        g.setColor (0xFFFF8F00);
        g.drawRect (drawX - 3, drawY, measureText (str) + 4, 14);
        drawText (g, str, x, y, anchor);
    }

    public static byte [] readRecord (String name) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore (name, false);
        byte [] record = store.getRecord (1);
        store.closeRecordStore ();
        return record;
    }

    public static void writeRecord (String name, byte [] data) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore (name, true);

        if (store.getNumRecords () == 0)
        {
            store.addRecord (data, 0, data.length);
        }
        else
        {
            store.setRecord (1, data, 0, data.length);
        }

        store.closeRecordStore ();
    }

    private static void loadSettings()
    {
        try
        {
            DataInputStream s = new DataInputStream (new ByteArrayInputStream (readRecord ("playman2")));

            for (counter = 0; counter < settings.length; counter++)
            {
                settings [counter] = s.readInt();
            }

            for (counter = 0; counter < 10; counter++)
            {
                String name = s.readUTF();

                // Invalid names fall back to the default
                if (name != null && name.length() >= 2)
                {
                    playerNames [counter] = name;
                }
                else
                {
                    playerNames [counter] = "Playman" + (counter < 9 ? "" + (counter + 1) : "X");
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public static void saveSettings()
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream s = new DataOutputStream (bos);

            for (counter = 0; counter < settings.length; counter++)
            {
                s.writeInt (settings [counter]);
            }

            for (counter = 0; counter < 10; counter++)
            {
                s.writeUTF (playerNames [counter]);
            }

            writeRecord ("playman2", bos.toByteArray());
        }
        catch (Exception e)
        {
        }
    }

    public void loadMenuText()
    {
        loadingMenu = true;

        try
        {
            DataInputStream input = new DataInputStream (this.getClass().getResourceAsStream ("/menu"));

            mainMenu = new String [7];
            optionMenu = new String [1];
            playMenu = new String [6];
            gameModeMenu = new String [5];
            selectModeMenu = new String [3];

            for (int i = 0; i < mainMenu.length; i++)
            {
                mainMenu [i] = input.readUTF();
            }

            for (int i = 0; i < optionMenu.length; i++)
            {
                optionMenu [i] = input.readUTF();
            }

            for (int i = 0; i < playMenu.length; i++)
            {
                playMenu [i] = input.readUTF();
            }

            for (int i = 0; i < gameModeMenu.length; i++)
            {
                gameModeMenu [i] = input.readUTF();
            }

            for (int i = 0; i < selectModeMenu.length; i++)
            {
                selectModeMenu [i] = input.readUTF();
            }

            input.close();
        }
        catch (Exception e)
        {
        }

        loadingMenu = false;
    }

    public void clearMenuText()
    {
        mainMenu = null;
        optionMenu = null;
        playMenu = null;
        gameModeMenu = null;
        selectModeMenu = null;
        System.gc();
    }

    public void loadHelpText()
    {
        try
        {
            DataInputStream input = new DataInputStream (this.getClass().getResourceAsStream ("/help"));

            infoPages = new String [3][9];

            for (int i = 0; i < 9; i++)

                infoPages [0][i] = "";

            infoPages [0][2] = "Playman";
            infoPages [0][3] = "Shoot & Splash";
            infoPages [0][5] = "version 1.2.0";

            for (int pageCount = 0; pageCount < 2; pageCount++)

                for (int i = 0; i < 9; i++)

                    infoPages [pageCount + 1][i] = input.readUTF();

            helpPages = new String [7][9];

            for (int pageCount = 0; pageCount < 7; pageCount++)

                for (int i = 0; i < 9; i++)

                    helpPages [pageCount][i] = input.readUTF();

            input.close();
        }
        catch (Exception e)
        {
        }
    }

    public void commandAction (Command c, Displayable d)
    {
        if (c == selectCommand)

            keyPressed (KEY_SELECT);

        else if (c == cancelCommand)

            keyPressed (KEY_BACK);

        else
        {
            synchronized (commandLock)
            {
                commandLock.notifyAll();
            }

            Start.display.setCurrent (this);
        }
    }

    public static void playEffect (int effect)
    {
    }

    public static void tickSound()
    {
        if (settings [SETTING_SOUNDTICK] == 1)
        {
        }
    }

    private static int charIndex (char c)
    {
        char lower = Character.toLowerCase (c);

        if (lower >= 'a' && lower <= 'z')

            return lower - 97 + 1;

        if (lower >= '0' && lower <= '9')

            return lower - 48 + 27;

        for (int i = 0; i < specialChars.length; i ++)

            if (lower == specialChars [i])

                return 37 + i;

        return 0;
    }

    public static int measureText (String str)
    {
        int iWidth = 0;

        for (index = 0; index < str.length(); index++)

            iWidth += glyphWidths [charIndex (str.charAt (index))];

        return iWidth + 1;
    }

    public static void drawText (Graphics g, String str, int x, int y, int anchor)
    {
        drawTextAt (g, str, x, y, 0, anchor, true);
    }

    public static void drawTextAt (Graphics g, String str, int x, int y, int offset, int anchor, boolean resetClip)
    {
        try
        {
            if (!resetClip)
            {
                clipX = g.getClipX();
                clipY = g.getClipY();
                clipWidth = g.getClipWidth();
                clipHeight = g.getClipHeight();
            }

            int drawX;

            if ((anchor & Graphics.LEFT) != 0)

                drawX = x;

            else if ((anchor & Graphics.RIGHT) != 0)

                drawX = x - measureText (str);

            else if ((anchor & Graphics.HCENTER) != 0)

                drawX = x - (measureText (str) >> 1);

            else

                drawX = x;

            int drawY;

            if ((anchor & Graphics.TOP) != 0)

                drawY = y;

            else if ((anchor & Graphics.BOTTOM) != 0)

                drawY = y - 9;

            else if ((anchor & Graphics.BASELINE) != 0)

                drawY = y - 14;

            else if ((anchor & Graphics.VCENTER) != 0)

                drawY = y - 4;

            else

                drawY = y;

            for (int i = 0; i < str.length(); i++)
            {
                int ch = charIndex (str.charAt (i));

                g.setClip (drawX, drawY + offset, glyphWidths [ch], 9 - offset);

                // Without a reset only glyphs inside the saved clip are drawn
                if (resetClip || drawX >= clipX && drawX + glyphWidths [ch] <= clipX + clipWidth && drawY >= clipY && drawY + 9 <= clipY + clipHeight)
                {
                    int glyph = glyphOffsets [ch];

                    if (glyph >= 378)
                    {
                        glyph += 4;
                    }
                    else if (glyph >= 250)
                    {
                        glyph += 2;
                    }

                    g.drawImage (imgFont, drawX - (glyph & 0x7f), drawY + offset - (glyph >> 7) * 9, Graphics.TOP | Graphics.LEFT);
                }

                drawX += glyphWidths [ch];
            }

            if (resetClip)

                g.setClip (0, 0, 128, 127);

            else

                g.setClip (clipX, clipY, clipWidth, clipHeight);
        }
        catch (Exception e)
        {
        }
    }

    public static void initNameBuffer()
    {
        caretPos = 0;
        letterIndex = 0;
        lastKeyTime = 0L;

        nameBuffer = new char [maxNameLength];

        for (index = 0; index < maxNameLength; index ++)

            nameBuffer [index] = ' ';

        keyLetters = new char [10][];
        keyLetters [0] = keyChars0;
        keyLetters [1] = keyChars1;
        keyLetters [2] = keyChars2;
        keyLetters [3] = keyChars3;
        keyLetters [4] = keyChars4;
        keyLetters [5] = keyChars5;
        keyLetters [6] = keyChars6;
        keyLetters [7] = keyChars7;
        keyLetters [8] = keyChars8;
        keyLetters [9] = keyChars9;
    }

    public static void typeKey (int keyGroup, long currentTime)
    {
        // Same key within the timeout cycles through its letters
        if (lastKeyGroup == keyGroup && currentTime <= lastKeyTime + multiTapTimeout)
        {
            letterIndex++;

            if (letterIndex >= keyLetters [lastKeyGroup].length)

                letterIndex = 0;
        }
        else
        {
            if (caretWrapped)

                caretWrapped = false;
            else

                caretPos++;

            if (caretPos >= maxNameLength)

                caretPos = maxNameLength - 1;

            lastKeyGroup = keyGroup;
            letterIndex = 0;
        }

        lastKeyTime = currentTime;

        nameBuffer [caretPos] = keyLetters [lastKeyGroup][letterIndex];
    }

    public static void backspaceName()
    {
        if (caretPos < 0)

            caretPos = 0;

        nameBuffer [caretPos] = ' ';

        if (--caretPos < 0)
        {
            caretWrapped = true;
            caretPos = 0;
        }
    }

    public static String getNameText (long currentTime, boolean blink)
    {
        nameResult = "";

        for (index = 0; index < caretPos + 1; index ++)

            nameResult = nameResult + nameBuffer [index];

        if (blink && currentTime > lastKeyTime + multiTapTimeout)

            nameResult = nameResult + cursorChars [(int) (currentTime >> 9) & 1];

        if (caretWrapped && blink)

            return "" + cursorChars [(int) (currentTime >> 9) & 1];

        return nameResult;
    }

    public static String getNameOverride ()
    {
        return nameOverride;
    }

    public static void setNameText (String name)
    {
        if (name == null)

            name = "";

        nameOverride = name;
        caretWrapped = false;

        for (index = 0; index < name.length(); index ++)

            nameBuffer [index] = name.charAt (index);

        caretPos = name.length() - 1;
    }
}
