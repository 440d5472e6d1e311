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

public class GameCanvas extends FullCanvas implements Runnable, CommandListener {
    private static Start midlet;
    public static SportsGameCanvas world;
    public static int lastKey = -1;
    private static int counter;
    private static int scanIndex;
    private int index;
    private static Image introImage;
    private static Image titleImage;
    public static Image backBuffer;
    public static Image[] textFrames;
    public static Image[] cursorImages;
    public static Image[] slotImages;
    private static final Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Thread gameThread;
    public static boolean paused = false;
    private static boolean nextAvailable = false;
    public static boolean hidden = false;
    private static boolean redrawNeeded = false;
    private static int pendingAction = 0;
    private static String[] messageLines = null;
    // Menu action queued by keyPressed and applied on the next paint
    public static int pendingCommand = 0;
    private static int screenState;
    private static int selectedMode;
    private static String[] currentItems;
    private static int selectedItem;
    private static String[] lastItems;
    private static boolean showCursor;
    private static boolean backEnabled;
    private int menuX;
    private int menuY;
    private int menuWidth;
    private int menuHeight;
    public static boolean inGame = false;
    public static boolean gameActive = false;
    public static boolean loadingMenus = false;
    private static Command commandLock = new Command("", Command.OK, 0);
    private static boolean quitConfirmed = false;
    private static int savedScreen;
    private static String[] savedItems;
    private static boolean savedSelectable;
    private static boolean savedBackEnabled;
    public static String alertText;
    private static int pendingKey;
    private static int savedSelection;
    private static int itemCount;
    private static int modeColumn = 0;
    private static int modeRow = 0;
    private static boolean keyInterrupt = false;
    private static boolean needsResume = false;
    public static int[] recordValues = {1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 46740};
    private static int selectedGame = 1;
    private long stateStartTime;
    private long frameTime;
    private int introElapsed;
    private int introOffset;
    private int levelIndex;
    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipWidth;
    private static int savedClipHeight;
    private SpriteFrame[] sprites;
    public static int playerCount = 1;
    public static String[] playerNames;
    public static boolean menuNeedsRedraw = false;
    public boolean overlayDrawn = false;
    private boolean forceRedraw = false;
    private static boolean nameEditing = false;
    private static final String[] pauseMenuItems = {"Resume Game", "Options", "Exit to main menu", "Quit Game"};
    private static String[] mainMenuItems = null;
    private static String[] optionItems = null;
    private static String[] gameMenuItems = null;
    private static String[] modeItems = null;
    private static String[] playModeItems = null;
    public static String[][] gameRules = null;
    public static String[][] helpTexts = null;
    public static Image fontSheet = SpriteFrame.loadImage("");
    public static final int[] charWidths = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
    public static final char[] extraCharset = {};
    public static final int[] charOffsets = new int[78];
    public static char[][] letterSets;
    public static final char[] keyOneChars;
    public static final char[] keyTwoChars;
    public static final char[] keyThreeChars;
    public static final char[] keyFourChars;
    public static final char[] keyFiveChars;
    public static final char[] keySixChars;
    public static final char[] keySevenChars;
    public static final char[] keyEightChars;
    public static final char[] keyNineChars;
    public static final char[] keyZeroChars;
    public static final char[] blinkChars;
    private static int currentKey;
    private static int letterIndex;
    private static int cursorPos;
    private static long lastKeyTime;
    private static long multiTapTimeout;
    private static int maxTextLength;
    private static char[] textBuffer;
    private static String textOutput;
    private static String nameDraft;
    private static boolean justDeleted;
    
    public GameCanvas(final Start start) {
        GameCanvas.midlet = start;
        GameCanvas.playerNames = new String[10];
        this.index = 0;
        while (this.index < 10) {
            GameCanvas.playerNames[this.index] = "Playman" + (this.index + 1);
            if (this.index == 9) {
                GameCanvas.playerNames[this.index] = "PlaymanX";
            }
            ++this.index;
        }
        resetTextEntry();
        GameCanvas.world = new SportsGameCanvas(this);
        (GameCanvas.gameThread = new Thread(this)).start();
    }
    
    public void buildBackBuffer(final int width, final int height, final boolean introPass) {
        GameCanvas.backBuffer = Image.createImage(width, height);
        final Graphics graphics = GameCanvas.backBuffer.getGraphics();
        drawPanel(graphics, 0, 0, width, height);
        for (int i = 0; i < height - 9 - 5; i += 8) {
            for (int j = 0; j < width - 7 - 5; j += 7) {
                if (introPass) {
                    drawText(graphics, "", j + 4, i + 4, 20);
                }
                else {
                    drawText(graphics, "", j + 4, i + 4, 20);
                }
            }
        }
    }
    
    public static void buildTextFrame(final int index, final char tile, final int width, final int height) {
        if (GameCanvas.textFrames == null) {
            GameCanvas.textFrames = new Image[2];
        }
        GameCanvas.textFrames[index] = Image.createImage(width, height);
        final Graphics graphics = GameCanvas.textFrames[index].getGraphics();
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += GameCanvas.charWidths[glyphIndex(tile)]) {
                drawText(graphics, "" + tile, j, i, 20);
            }
        }
        if (index != 1) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }
    
    public static void buildCursorImage(final int index, final char tile, final int width, final int height) {
        if (GameCanvas.cursorImages == null) {
            GameCanvas.cursorImages = new Image[2];
        }
        GameCanvas.cursorImages[index] = Image.createImage(width, height);
        final Graphics graphics = GameCanvas.cursorImages[index].getGraphics();
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width + 1; j += GameCanvas.charWidths[glyphIndex(tile)]) {
                drawText(graphics, "" + tile, j - ((i > 0) ? 1 : 0), i, 20);
            }
        }
        if (index != 0 && GameCanvas.screenState != 36) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }
    
    public static void buildSlotImage(final int index, final char tile, final int width, final int height) {
        if (GameCanvas.slotImages == null) {
            GameCanvas.slotImages = new Image[3];
        }
        GameCanvas.slotImages[index] = Image.createImage(width, height);
        final Graphics graphics = GameCanvas.slotImages[index].getGraphics();
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += 7) {
                drawText(graphics, "", j, i, 20);
            }
            for (int j = 0; j < width + 1; j += GameCanvas.charWidths[glyphIndex(tile)]) {
                drawText(graphics, "" + tile, j - ((i > 0) ? 1 : 0), i, 20);
                if (index == 2 && j > 22) {
                    break;
                }
            }
        }
        if (index == 1) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }
    
    @Override
    public void run() {
        try {
            GameCanvas.screenState = 1;
            loadSettings();
            if (GameCanvas.recordValues[48] == 0 || GameCanvas.recordValues[48] > 46740) {
                GameCanvas.recordValues[48] = 46740;
            }
            this.stateStartTime = 0L;
            this.buildBackBuffer(120, 105, true);
            GameCanvas.world.loadBackdrop();
            if (GameCanvas.world.groundTile == null) {
                GameCanvas.world.loadHudSprites();
            }
            while (GameCanvas.screenState == 1) {
                this.repaint();
                this.serviceRepaints();
                Thread.yield();
            }
            GameCanvas.redrawNeeded = false;
            SoundPlayer.playSound(0);
            GameCanvas.screenState = 2;
            this.stateStartTime = System.currentTimeMillis();
            GameCanvas.introImage = SpriteFrame.loadImage("");
            this.waitFor(4096);
            GameCanvas.introImage = null;
            System.gc();
            if (!GameCanvas.keyInterrupt) {
                (this.sprites = new SpriteFrame[2])[0] = new SpriteFrame(80, 57, 0, 0, 0, 0, SpriteFrame.loadImage(""));
                this.sprites[1] = new SpriteFrame(71, 99, 0, 0, 0, 0, SpriteFrame.loadImage(""));
                this.stateStartTime = System.currentTimeMillis();
                GameCanvas.screenState = 3;
                this.waitFor(30000);
                GameCanvas.screenState = 2;
                GameCanvas.backBuffer = null;
                System.gc();
                this.sprites[0] = null;
                this.sprites[1] = null;
                this.sprites = null;
                GameCanvas.titleImage = null;
            }
            loadMenuStrings();
            this.buildBackBuffer(120, 105, false);
            GameCanvas.redrawNeeded = true;
            System.gc();
            buildTextFrame(0, '\u0002', 57, 49);
            buildTextFrame(1, '\u0004', 57, 49);
            buildCursorImage(0, '\u0004', 114, 11);
            buildCursorImage(1, '\u0002', 114, 11);
            buildSlotImage(0, '\u0004', 57, 11);
            buildSlotImage(1, '\u0002', 57, 11);
            buildSlotImage(2, '-', 57, 11);
            showGameMenu();
            while (GameCanvas.gameThread != null) {
                GameCanvas.gameActive = false;
                this.repaint();
                this.serviceRepaints();
                while (GameCanvas.screenState >= 20) {
                    GameCanvas.gameActive = false;
                    if (GameCanvas.screenState == 31 || GameCanvas.screenState == 52 || GameCanvas.screenState == 53 || GameCanvas.redrawNeeded) {
                        this.repaint();
                        this.serviceRepaints();
                    }
                    Thread.yield();
                }
                this.levelIndex = GameCanvas.screenState;
                GameCanvas.lastItems = null;
                GameCanvas.world.prepareScreen();
                GameCanvas.backBuffer = null;
                GameCanvas.textFrames = null;
                GameCanvas.cursorImages = null;
                GameCanvas.slotImages = null;
                System.gc();
                int scoreMode = 0;
                while (this.levelIndex <= 19) {
                    GameCanvas.redrawNeeded = false;
                    this.clearMenuStrings();
                    GameCanvas.world.enterStage(this.levelIndex);
                    GameCanvas.inGame = true;
                    GameCanvas.gameActive = true;
                    scoreMode = GameCanvas.world.startEvent(this.levelIndex);
                    GameCanvas.gameActive = false;
                    GameCanvas.world.releaseResources(this.levelIndex);
                    if (scoreMode != -1) {
                        selectGame(scoreMode);
                        buildCursorImage(0, '\u0004', 114, 9);
                        buildCursorImage(1, '\u0002', 114, 9);
                        GameCanvas.backEnabled = false;
                        GameCanvas.nextAvailable = true;
                        GameCanvas.inGame = false;
                        GameCanvas.menuNeedsRedraw = false;
                        GameCanvas.redrawNeeded = true;
                        while (GameCanvas.screenState == 36) {
                            this.repaint();
                            this.serviceRepaints();
                        }
                        Thread.yield();
                    }
                    if (!GameCanvas.world.tournamentMode) {
                        break;
                    }
                    if (this.levelIndex == 19 && GameCanvas.world.tournamentMode) {
                        scoreMode = GameCanvas.world.startEvent(53);
                        if (scoreMode != -1) {
                            selectGame(scoreMode);
                            if (GameCanvas.cursorImages == null) {
                                buildCursorImage(0, '\u0004', 114, 9);
                                buildCursorImage(1, '\u0002', 114, 9);
                            }
                            GameCanvas.backEnabled = false;
                            GameCanvas.nextAvailable = true;
                            GameCanvas.inGame = false;
                            GameCanvas.menuNeedsRedraw = false;
                            GameCanvas.redrawNeeded = true;
                            while (GameCanvas.screenState == 36) {
                                this.repaint();
                                this.serviceRepaints();
                                Thread.yield();
                            }
                        }
                    }
                    ++this.levelIndex;
                    GameCanvas.cursorImages = null;
                }
                loadMenuStrings();
                this.buildBackBuffer(120, 105, false);
                GameCanvas.menuNeedsRedraw = false;
                GameCanvas.redrawNeeded = true;
                buildTextFrame(0, '\u0002', 57, 49);
                buildTextFrame(1, '\u0004', 57, 49);
                buildCursorImage(0, '\u0004', 114, 11);
                buildCursorImage(1, '\u0002', 114, 11);
                buildSlotImage(0, '\u0004', 57, 11);
                buildSlotImage(1, '\u0002', 57, 11);
                buildSlotImage(2, '-', 57, 11);
                GameCanvas.menuNeedsRedraw = false;
                showGameMenu();
                GameCanvas.inGame = false;
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    public synchronized void paint(final Graphics graphics) {
        if (GameCanvas.needsResume) {
            showPauseMenu();
            GameCanvas.needsResume = false;
        }
        if (GameCanvas.pendingCommand != 0) {
            executePendingCommand();
        }
        try {
            if (GameCanvas.currentItems != null) {
                GameCanvas.itemCount = GameCanvas.currentItems.length;
            }
            if (GameCanvas.recordValues[2] == 1) {
                flashLights();
            }
            if (GameCanvas.gameActive) {
                GameCanvas.world.paint(graphics);
                return;
            }
            this.frameTime = System.currentTimeMillis();
            if ((!GameCanvas.menuNeedsRedraw || this.forceRedraw) && GameCanvas.world.titleSprite != null) {
                if (GameCanvas.paused) {
                    DirectUtils.getDirectGraphics(graphics).fillPolygon(new int[] { 0, 128, 128, 0 }, 0, new int[] { 0, 0, 128, 128 }, 0, 4, 1880564537);
                }
                else {
                    GameCanvas.world.setMeterLevel(1400);
                    GameCanvas.world.drawScene(graphics, 0, 0, 4023039, 16765179);
                }
                GameCanvas.menuNeedsRedraw = true;
            }
            if (GameCanvas.world.groundTile != null && !GameCanvas.paused) {
                GameCanvas.world.drawScrollingBackground(graphics, 0, 108, (int)((this.frameTime + 1353L >> 8) + (this.frameTime >> 9)) % 2);
            }
            if (GameCanvas.backBuffer != null && this.stateStartTime != 0L) {
                if (!this.overlayDrawn && (GameCanvas.screenState != 52 && GameCanvas.screenState != 53 || GameCanvas.redrawNeeded)) {
                    graphics.drawImage(GameCanvas.backBuffer, 4, 3, 20);
                }
                if (GameCanvas.screenState > 40) {
                    if (GameCanvas.textFrames != null && (GameCanvas.screenState == 50 || GameCanvas.screenState == 51)) {
                        graphics.drawImage(GameCanvas.textFrames[(int)(this.frameTime - this.stateStartTime >> 9) % 2], 8 + GameCanvas.modeColumn * 56, 7 + GameCanvas.modeRow * 48, 20);
                    }
                }
                else if (GameCanvas.screenState < 20 && !GameCanvas.keyInterrupt) {
                    final int offset = (int)(-this.frameTime >> 6);
                    graphics.setColor(1090490112);
                    for (GameCanvas.counter = 0; GameCanvas.counter < 3; ++GameCanvas.counter) {
                        graphics.fillRect(8, 7 + (offset + GameCanvas.counter * 35) % 97, 112, 1);
                    }
                }
                else if (!this.overlayDrawn && (GameCanvas.screenState == 40 || GameCanvas.screenState == 30 || GameCanvas.screenState == 33)) {
                    drawText(graphics, "", 64, 14 + ((GameCanvas.recordValues[4] == 0) ? 4 : 0), 3);
                    this.overlayDrawn = true;
                }
            }
            else if (!GameCanvas.paused) {
                if (GameCanvas.world.groundTile == null) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 128, 128);
                }
                else {
                    drawPanel(graphics, 4, 3, 120, 105);
                }
            }
            if (GameCanvas.introImage != null) {
                if (GameCanvas.screenState == 2) {
                    this.introElapsed = (int)(this.frameTime - this.stateStartTime);
                    if (this.introElapsed > 3072) {
                        this.introOffset = -(this.introElapsed - 3072) >> 3;
                    }
                    graphics.setClip(8, 7, 112, 97);
                    graphics.drawImage(GameCanvas.introImage, 64 + this.introOffset, 54, 3);
                    if (this.introElapsed < 1024) {
                        this.fadeOverlay(graphics, this.introElapsed >> 6);
                    }
                }
                else {
                    graphics.drawImage(GameCanvas.introImage, 64, 54, 3);
                }
            }
            else if (this.sprites != null && this.sprites[1] != null && GameCanvas.screenState == 3) {
                this.introElapsed = (int)(this.frameTime - this.stateStartTime);
                graphics.setClip(8, 7, 112, 97);
                if (this.introElapsed < 1024) {
                    this.sprites[1].draw(graphics, 64 - (this.introElapsed - 1024 >> 3) + 17, 7, 17);
                }
                else {
                    this.sprites[1].draw(graphics, 81, 7, 17);
                }
                if (this.introElapsed > 1536) {
                    graphics.setClip(8, 7, 112, 97);
                    if (this.introElapsed < 2560) {
                        this.sprites[0].draw(graphics, 64 + (this.introElapsed - 2560 >> 3) - 11, 73, 3);
                    }
                    else {
                        this.sprites[0].draw(graphics, 53, 73, 3);
                    }
                }
            }
            switch (GameCanvas.screenState) {
                case 1:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40: {
                    if (GameCanvas.currentItems != null) {
                        GameCanvas.itemCount = GameCanvas.currentItems.length;
                    }
                    this.menuWidth = textWidth(GameCanvas.world.bannerPattern);
                    this.menuHeight = 11 * GameCanvas.itemCount;
                    if (GameCanvas.screenState == 34) {
                        this.menuHeight += 9;
                    }
                    else if (GameCanvas.screenState == 36) {
                        this.menuHeight = 102;
                    }
                    this.menuX = 64 - (this.menuWidth >> 1) + 1;
                    this.menuY = 108 - this.menuHeight - 2;
                    graphics.setClip(0, 0, 128, 128);
                    if (GameCanvas.paused || GameCanvas.screenState == 39) {
                        drawPanel(graphics, this.menuX - 4, 108 - (11 * ((GameCanvas.screenState == 39) ? 2 : 4) + 6), this.menuWidth + 8, 11 * ((GameCanvas.screenState == 39) ? 2 : 4) + 6);
                        if (GameCanvas.screenState == 33 || GameCanvas.screenState == 34) {
                            this.menuY -= 5;
                        }
                    }
                    if (GameCanvas.screenState == 34) {
                        drawText(graphics, " Are you sure? ", 64, this.menuY, 17);
                    }
                    else if (GameCanvas.screenState == 35) {
                        drawText(graphics, " " + GameCanvas.mainMenuItems[2] + " ", 64, this.menuY - 22, 17);
                    }
                    else if (GameCanvas.screenState == 36) {
                        drawText(graphics, ((GameCanvas.selectedGame > 0) ? ((GameCanvas.selectedGame == 1) ? "Swimming" : ((GameCanvas.selectedGame == 2) ? "Diving" : ((GameCanvas.selectedGame == 3) ? "Archery" : "Shooting"))) : "Tournament") + " " + "Highscores" + " ", 66, this.menuY + 3, 17);
                    }
                    else if (GameCanvas.screenState == 30) {
                        drawText(graphics, " Select game mode ", 64, this.menuY - 22, 17);
                    }
                    else if (GameCanvas.screenState == 37) {
                        drawText(graphics, " " + GameCanvas.mainMenuItems[3] + " ", 64, this.menuY - 22, 17);
                    }
                    else if (GameCanvas.screenState == 32 || GameCanvas.screenState == 39) {
                        drawPanel(graphics, 19, 28, 90, 14);
                        drawText(graphics, "" + ((GameCanvas.screenState == 32) ? "Paused" : "Retry?") + "", 64, 35, 3);
                    }
                    if (GameCanvas.screenState == 36 && GameCanvas.currentItems != null && GameCanvas.currentItems[0] != null && GameCanvas.currentItems.length >= 40) {
                        int row = 0;
                        while (row < 10) {
                            if (GameCanvas.currentItems.length >= row * 4 + 3 && GameCanvas.currentItems[row * 4 + 3].equals("NEW") && (this.frameTime - this.stateStartTime >> 9) % 2L == 0L) {
                                graphics.drawImage(GameCanvas.cursorImages[1], this.menuX, this.menuY + 3 + (row + 1) * 9, 20);
                            }
                            drawText(graphics, GameCanvas.currentItems[row * 4], this.menuX, this.menuY + 3 + (row + 1) * 9, 20);
                            drawText(graphics, GameCanvas.currentItems[row * 4 + 1], this.menuX + 12, this.menuY + 3 + (row + 1) * 9, 20);
                            drawText(graphics, GameCanvas.currentItems[row * 4 + 2], this.menuX + this.menuWidth, this.menuY + 3 + (row + 1) * 9, 24);
                            ++row;
                        }
                    }
                    else if (GameCanvas.screenState == 1) {
                        if (GameCanvas.world.groundTile != null) {
                            drawText(graphics, "Sounds?", 64, 64, 3);
                        }
                        else {
                            drawText(graphics, "loading...", 64, 64, 3);
                        }
                    }
                    else if (GameCanvas.screenState >= 30) {
                        if (GameCanvas.currentItems.length > 10) {
                            return;
                        }
                        int row = 0;
                        for (int i = 0; i < GameCanvas.itemCount; ++i) {
                            if (i == GameCanvas.selectedItem && GameCanvas.showCursor) {
                                if ((this.frameTime - this.stateStartTime >> 9) % 2L == 0L) {
                                    graphics.drawImage(GameCanvas.cursorImages[1], 7, this.menuY - 1 + (row + ((GameCanvas.screenState == 34) ? 1 : 0)) * 11, 20);
                                }
                                else {
                                    graphics.drawImage(GameCanvas.cursorImages[0], 7, this.menuY - 1 + (row + ((GameCanvas.screenState == 34) ? 1 : 0)) * 11, 20);
                                }
                            }
                            String label = GameCanvas.currentItems[i];
                            if (GameCanvas.screenState == 33 && !label.equals("")) {
                                label = GameCanvas.currentItems[i] + ": " + ((GameCanvas.recordValues[i] == 1) ? "" : "Off");
                            }
                            if (i != 0 || GameCanvas.screenState != 40 || GameCanvas.recordValues[4] != 0) {
                                drawText(graphics, " " + label + " ", 64, this.menuY + (row + ((GameCanvas.screenState == 34) ? 1 : 0)) * 11, 17);
                            }
                            ++row;
                        }
                        if ((GameCanvas.screenState == 38 && GameCanvas.selectedItem == 0) || GameCanvas.screenState == 31) {
                            if (GameCanvas.modeRow >= 1) {
                                drawText(graphics, "^", 113, 6, 20);
                            }
                            if (GameCanvas.modeRow <= 1) {
                                drawText(graphics, "", 113, 105, 36);
                            }
                        }
                    }
                    break;
                }
                case 50:
                case 51: {
                    if (GameCanvas.world.panelSprites == null) {
                        GameCanvas.world.loadAthleteSprites(true, true, true, true);
                    }
                    GameCanvas.world.panelBackSprite.draw(graphics, 35, 30, 3);
                    GameCanvas.world.panelBackSprite.draw(graphics, 95, 30, 3);
                    GameCanvas.world.panelBackSprite.draw(graphics, 35, 78, 3);
                    GameCanvas.world.panelBackSprite.draw(graphics, 95, 78, 3);
                    GameCanvas.world.panelSprites[0].draw(graphics, 35, 26, 20);
                    GameCanvas.world.panelSprites[1].draw(graphics, 95, 26, 20);
                    GameCanvas.world.panelSprites[2].draw(graphics, 35, 74, 20);
                    GameCanvas.world.panelSprites[3].draw(graphics, 95, 74, 20);
                    drawText(graphics, "Swimming", 34, 53, 33);
                    drawText(graphics, "Diving", 96, 53, 33);
                    drawText(graphics, "Archery", 34, 103, 33);
                    drawText(graphics, "Shooting", 96, 103, 33);
                    break;
                }
                case 52:
                case 53: {
                    for (this.index = 0; this.index < 12; ++this.index) {
                        if (this.index == GameCanvas.selectedItem && GameCanvas.showCursor) {
                            if (!GameCanvas.nameEditing && (this.frameTime - this.stateStartTime >> 9) % 2L == 0L) {
                                if (this.index <= 1) {
                                    graphics.drawImage(GameCanvas.cursorImages[1], 7, 6 + (this.index + 1 + 1) * 11, 20);
                                }
                                else {
                                    graphics.drawImage(GameCanvas.slotImages[1], 7 + this.index % 2 * 58, 6 + ((this.index + 2 >> 1) + 1 + 1) * 11, 20);
                                }
                            }
                            else if (this.index <= 1) {
                                graphics.drawImage(GameCanvas.cursorImages[0], 7, 6 + (this.index + 1 + 1) * 11, 20);
                            }
                            else {
                                graphics.drawImage(GameCanvas.slotImages[0], 7 + this.index % 2 * 58, 6 + ((this.index + 2 >> 1) + 1 + 1) * 11, 20);
                            }
                        }
                        else if (GameCanvas.redrawNeeded && this.index > 1 && this.index - 2 >= GameCanvas.playerCount) {
                            graphics.drawImage(GameCanvas.slotImages[2], 7 + this.index % 2 * 58, 6 + ((this.index + 2 >> 1) + 1 + 1) * 11, 20);
                        }
                    }
                    drawText(graphics, "", 64, 7, 17);
                    drawText(graphics, "Start game", 64, 29, 17);
                    drawText(graphics, "< Players:  " + GameCanvas.playerCount + "  >", 64, 40, 17);
                    for (this.index = 0; this.index < GameCanvas.playerCount; ++this.index) {
                        if (GameCanvas.nameEditing && this.index == GameCanvas.selectedItem - 2) {
                            drawText(graphics, buildTextDisplay(System.currentTimeMillis(), true), 8 + this.index % 2 * 58, 7 + ((this.index + 2 >> 1) + 2 + 1) * 11, 20);
                        }
                        else if (GameCanvas.redrawNeeded || this.index == GameCanvas.selectedItem - 2) {
                            drawText(graphics, GameCanvas.playerNames[this.index], 8 + this.index % 2 * 58, 7 + ((this.index + 2 >> 1) + 2 + 1) * 11, 20);
                        }
                    }
                    GameCanvas.redrawNeeded = false;
                    break;
                }
            }
            if (GameCanvas.screenState > 10) {
                if (GameCanvas.nameEditing) {
                    drawLabelBox(graphics, "", 3, 125, 36);
                    drawLabelBox(graphics, "Erase", 125, 125, 40);
                }
                else {
                    if (GameCanvas.showCursor) {
                        drawLabelBox(graphics, "Select", 3, 125, 36);
                    }
                    if (GameCanvas.backEnabled) {
                        drawLabelBox(graphics, "Back", 125, 125, 40);
                    }
                    else if (GameCanvas.screenState == 40) {
                        drawLabelBox(graphics, "Quit", 125, 125, 40);
                    }
                    else if (GameCanvas.screenState == 36 && GameCanvas.nextAvailable) {
                        drawLabelBox(graphics, "Next", 3, 125, 36);
                    }
                }
            }
            else if (GameCanvas.screenState == 2 || GameCanvas.screenState == 3) {
                drawLabelBox(graphics, "Skip intro", 3, 125, 36);
            }
            if (GameCanvas.screenState == 1 && GameCanvas.world.groundTile != null) {
                drawLabelBox(graphics, "Yes", 3, 125, 36);
                drawLabelBox(graphics, "", 125, 125, 40);
            }
        }
        catch (Exception ex) {}
    }
    
    public void fadeOverlay(final Graphics graphics, int level) {
        if (level > 15) {
            level = 15;
        }
        DirectUtils.getDirectGraphics(graphics).setARGBColor(0x40 | 15 - level << 4 << 24);
        graphics.fillRect(0, 0, 128, 128);
    }
    
    private void waitFor(final int millis) {
        final long startTime = System.currentTimeMillis();
        this.repaint();
        this.serviceRepaints();
        GameCanvas.keyInterrupt = false;
        long elapsed = 0L;
        while ((elapsed = System.currentTimeMillis() - startTime) < millis && !GameCanvas.keyInterrupt) {
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.yield();
            }
            catch (Exception ex) {}
        }
    }
    
    public static void drawPanel(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setClip(0, 0, 148, 128);
        graphics.setColor(-15007744);
        graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
        graphics.setColor(-13095383);
        graphics.drawRect(x + 2, y + 2, width - 5, height - 5);
        graphics.drawRect(x + 1, y + 1, width - 3, height - 3);
        graphics.setColor(-4081245);
        graphics.drawRect(x, y, width - 1, height - 1);
    }
    
    public static void selectGame(final int selectedGame) {
        GameCanvas.selectedGame = selectedGame;
        GameCanvas.currentItems = SportsGameCanvas.buildScoreLines(selectedGame);
        GameCanvas.screenState = 36;
        GameCanvas.backEnabled = true;
        GameCanvas.showCursor = false;
    }
    
    public static void executePendingCommand() {
        switch (GameCanvas.pendingCommand) {
            case 1: {
                GameCanvas.screenState = 51;
                GameCanvas.redrawNeeded = true;
                GameCanvas.menuNeedsRedraw = false;
                break;
            }
            case 2: {
                showPlayModeMenu();
                GameCanvas.selectedItem = 0;
                break;
            }
            case 3: {
                showGameMenu();
                GameCanvas.selectedItem = 4;
                break;
            }
            case 4: {
                GameCanvas.screenState = 32;
                GameCanvas.currentItems = GameCanvas.pauseMenuItems;
                GameCanvas.selectedItem = 1;
                break;
            }
            case 5: {
                showGameMenu();
                GameCanvas.selectedItem = 1;
                break;
            }
            case 6: {
                showGameMenu();
                GameCanvas.selectedItem = 2;
                break;
            }
            case 7: {
                showGameMenu();
                GameCanvas.selectedItem = 3;
                GameCanvas.gameRules = null;
                GameCanvas.helpTexts = null;
                break;
            }
            case 8: {
                GameCanvas.showCursor = true;
                GameCanvas.screenState = 37;
                GameCanvas.currentItems = GameCanvas.modeItems;
                GameCanvas.modeRow = 0;
                break;
            }
            case 9: {
                showGameMenu();
                GameCanvas.selectedItem = 5;
                GameCanvas.gameRules = null;
                GameCanvas.helpTexts = null;
                break;
            }
            case 10: {
                showPlayModeMenu();
                GameCanvas.selectedItem = 2;
                break;
            }
            case 11: {
                showPlayModeMenu();
                GameCanvas.selectedItem = 1;
                break;
            }
            case 12: {
                GameCanvas.screenState = 35;
                GameCanvas.currentItems = GameCanvas.gameMenuItems;
                GameCanvas.showCursor = true;
                GameCanvas.backEnabled = true;
                GameCanvas.selectedItem = GameCanvas.selectedGame;
                break;
            }
            case 13: {
                GameCanvas.screenState = 52;
                GameCanvas.redrawNeeded = true;
                GameCanvas.itemCount = 2 + GameCanvas.playerCount;
                GameCanvas.selectedItem = 0;
                break;
            }
            case 14: {
                GameCanvas.currentItems = GameCanvas.helpTexts[GameCanvas.modeRow];
                break;
            }
            case 15: {
                GameCanvas.currentItems = GameCanvas.gameRules[GameCanvas.modeRow];
                break;
            }
            case 16: {
                showPlayModeMenu();
                break;
            }
            case 17: {
                GameCanvas.screenState = 35;
                GameCanvas.selectedItem = 0;
                GameCanvas.currentItems = GameCanvas.gameMenuItems;
                GameCanvas.backEnabled = true;
                GameCanvas.showCursor = true;
                break;
            }
            case 18: {
                GameCanvas.selectedItem = 0;
                GameCanvas.backEnabled = true;
                GameCanvas.showCursor = true;
                GameCanvas.currentItems = GameCanvas.modeItems;
                GameCanvas.screenState = 37;
                break;
            }
            case 19: {
                GameCanvas.screenState = 33;
                GameCanvas.redrawNeeded = true;
                GameCanvas.currentItems = GameCanvas.optionItems;
                GameCanvas.selectedItem = 0;
                GameCanvas.backEnabled = true;
                GameCanvas.showCursor = true;
                break;
            }
            case 20: {
                GameCanvas.screenState = 31;
                GameCanvas.selectedItem = 0;
                GameCanvas.modeRow = 0;
                GameCanvas.currentItems = GameCanvas.helpTexts[0];
                GameCanvas.backEnabled = true;
                GameCanvas.showCursor = false;
                break;
            }
            case 21: {
                GameCanvas.screenState = 33;
                GameCanvas.selectedItem = 0;
                GameCanvas.currentItems = GameCanvas.optionItems;
                break;
            }
            case 22: {
                GameCanvas.modeRow = 0;
                GameCanvas.currentItems = GameCanvas.gameRules[(GameCanvas.selectedItem == 0) ? GameCanvas.selectedItem : (GameCanvas.selectedItem + 2)];
                GameCanvas.showCursor = false;
                GameCanvas.screenState = 38;
                break;
            }
            case 23: {
                selectGame(0);
                break;
            }
            case 24: {
                selectGame(1);
                break;
            }
            case 25: {
                selectGame(2);
                break;
            }
            case 26: {
                selectGame(3);
                break;
            }
            case 27: {
                selectGame(4);
                break;
            }
            case 28: {
                GameCanvas.screenState = 53;
                GameCanvas.selectedItem = 0;
                break;
            }
            case 29: {
                GameCanvas.screenState = 51;
                GameCanvas.selectedItem = 0;
                break;
            }
            case 30: {
                GameCanvas.screenState = 50;
                GameCanvas.selectedItem = 0;
                break;
            }
            case 100: {
                typeKey(5, System.currentTimeMillis());
                break;
            }
            case 101: {
                if (GameCanvas.playerNames[GameCanvas.selectedItem - 2] == null || (GameCanvas.playerNames[GameCanvas.selectedItem - 2].length() >= "Playman".length() && GameCanvas.playerNames[GameCanvas.selectedItem - 2].substring(0, "Playman".length()).toUpperCase().equals("Playman".toUpperCase()))) {
                    setNameDraft("");
                    GameCanvas.nameDraft = GameCanvas.playerNames[GameCanvas.selectedItem - 2];
                    break;
                }
                setNameDraft(GameCanvas.playerNames[GameCanvas.selectedItem - 2]);
                break;
            }
            case 102: {
                GameCanvas.playerNames[GameCanvas.selectedItem - 2] = buildTextDisplay(0L, false);
                break;
            }
            case 103: {
                if (++GameCanvas.playerCount <= 10) {
                    break;
                }
                GameCanvas.playerCount = 1;
                break;
            }
            case 104: {
                typeKey(GameCanvas.lastKey - 48, System.currentTimeMillis());
                break;
            }
            case 105: {
                backspace();
                break;
            }
            case 106: {
                GameCanvas.nameEditing = false;
                GameCanvas.playerNames[GameCanvas.selectedItem - 2] = getNameDraft();
                break;
            }
            case 107: {
                if (GameCanvas.selectedItem < 2) {
                    ++GameCanvas.selectedItem;
                }
                else {
                    GameCanvas.selectedItem += 2;
                }
                if (GameCanvas.selectedItem >= GameCanvas.itemCount) {
                    GameCanvas.selectedItem = 0;
                    break;
                }
                break;
            }
            case 108: {
                if (GameCanvas.selectedItem > 2) {
                    GameCanvas.selectedItem -= 2;
                }
                else {
                    --GameCanvas.selectedItem;
                }
                if (GameCanvas.selectedItem < 0) {
                    GameCanvas.selectedItem = GameCanvas.itemCount - 1;
                    break;
                }
                break;
            }
            case 109: {
                if (GameCanvas.selectedItem == 1) {
                    if (--GameCanvas.playerCount < 1) {
                        GameCanvas.playerCount = 10;
                        break;
                    }
                    break;
                }
                else if (GameCanvas.selectedItem > 1 && (GameCanvas.playerCount % 2 == 0 || GameCanvas.selectedItem < GameCanvas.playerCount + 1)) {
                    if (GameCanvas.selectedItem % 2 == 0) {
                        ++GameCanvas.selectedItem;
                        break;
                    }
                    --GameCanvas.selectedItem;
                    break;
                }
                else {
                    break;
                }
            }
            case 110: {
                if (GameCanvas.selectedItem == 1) {
                    if (++GameCanvas.playerCount <= 10) {
                        break;
                    }
                    GameCanvas.playerCount = 1;
                    break;
                }
                else if (GameCanvas.selectedItem > 1 && (GameCanvas.playerCount % 2 == 0 || GameCanvas.selectedItem < GameCanvas.playerCount + 1)) {
                    if (GameCanvas.selectedItem % 2 == 1) {
                        --GameCanvas.selectedItem;
                        break;
                    }
                    ++GameCanvas.selectedItem;
                    break;
                }
                else {
                    break;
                }
            }
        }
        GameCanvas.pendingCommand = 0;
    }
    
    @Override
    public synchronized void keyPressed(final int lastKey) {
        GameCanvas.lastKey = lastKey;
        if (GameCanvas.gameActive) {
            GameCanvas.world.keyPressed(lastKey);
            return;
        }
        if (GameCanvas.loadingMenus) {
            return;
        }
        if (GameCanvas.nextAvailable) {
            GameCanvas.redrawNeeded = false;
            GameCanvas.nextAvailable = false;
            for (int i = 0; i < 10; ++i) {
                SportsGameCanvas.newEntryFlags[i] = -1;
            }
            GameCanvas.screenState = this.levelIndex;
            return;
        }
        GameCanvas.keyInterrupt = true;
        if (GameCanvas.screenState > 2) {
            this.stateStartTime = System.currentTimeMillis();
        }
        if (GameCanvas.screenState == 1) {
            if (lastKey == -7) {
                GameCanvas.recordValues[0] = 0;
            }
            else {
                GameCanvas.recordValues[0] = 1;
            }
            GameCanvas.screenState = 2;
        }
        if (GameCanvas.screenState == 52 || GameCanvas.screenState == 53) {
            GameCanvas.itemCount = 2 + GameCanvas.playerCount;
            if (this.isSelectKey(lastKey) && GameCanvas.selectedItem > 1) {
                if (GameCanvas.nameEditing && lastKey == Canvas.KEY_NUM5) {
                    GameCanvas.pendingCommand = 100;
                }
                else {
                    GameCanvas.nameEditing = !GameCanvas.nameEditing;
                    GameCanvas.backEnabled = !GameCanvas.nameEditing;
                    if (GameCanvas.nameEditing) {
                        GameCanvas.pendingCommand = 101;
                    }
                    else {
                        GameCanvas.pendingCommand = 102;
                    }
                }
            }
            else if (this.isSelectKey(lastKey) && GameCanvas.selectedItem == 0) {
                GameCanvas.world.practiceMode = false;
                GameCanvas.world.playerCount = GameCanvas.playerCount;
                GameCanvas.world.playerNames = GameCanvas.playerNames;
                SportsGameCanvas.resumeFlag = false;
                GameCanvas.recordValues[7] = GameCanvas.playerCount;
                if (GameCanvas.screenState == 53) {
                    GameCanvas.world.tournamentMode = true;
                    GameCanvas.recordValues[3] = 1;
                    GameCanvas.screenState = 16;
                }
                else {
                    GameCanvas.world.tournamentMode = false;
                    GameCanvas.recordValues[3] = 0;
                    GameCanvas.screenState = GameCanvas.selectedMode;
                }
            }
            else if (this.isSelectKey(lastKey) && GameCanvas.selectedItem == 1) {
                GameCanvas.pendingCommand = 103;
            }
            else if (lastKey == -7 && !GameCanvas.nameEditing) {
                if (GameCanvas.screenState == 52) {
                    GameCanvas.pendingCommand = 1;
                }
                else {
                    GameCanvas.pendingCommand = 2;
                }
            }
            else if (GameCanvas.nameEditing) {
                if (lastKey >= Canvas.KEY_NUM0 && lastKey <= Canvas.KEY_NUM9) {
                    GameCanvas.pendingCommand = 104;
                }
                else if (lastKey == -7) {
                    GameCanvas.pendingCommand = 105;
                }
                else if (this.getGameAction(lastKey) == Canvas.UP || this.getGameAction(lastKey) == Canvas.DOWN) {
                    GameCanvas.pendingCommand = 106;
                }
            }
            else {
                GameCanvas.redrawNeeded = true;
                if (this.getGameAction(lastKey) == Canvas.DOWN) {
                    GameCanvas.pendingCommand = 107;
                }
                else if (this.getGameAction(lastKey) == Canvas.UP) {
                    GameCanvas.pendingCommand = 108;
                }
                else if (this.getGameAction(lastKey) == Canvas.LEFT) {
                    GameCanvas.pendingCommand = 109;
                }
                else if (this.getGameAction(lastKey) == Canvas.RIGHT) {
                    GameCanvas.pendingCommand = 110;
                }
            }
        }
        else if (GameCanvas.screenState == 40 && lastKey == -7) {
            if (!GameCanvas.quitConfirmed) {
                showConfirmDialog("Quit Game?", lastKey, GameCanvas.selectedItem);
                return;
            }
            GameCanvas.gameThread = null;
            GameCanvas.midlet.quit();
            return;
        }
        else if (GameCanvas.backEnabled && lastKey == -7) {
            if (GameCanvas.screenState == 33) {
                flushRecords();
                if (!GameCanvas.inGame) {
                    GameCanvas.pendingCommand = 3;
                }
                else {
                    GameCanvas.pendingCommand = 4;
                }
            }
            else if (GameCanvas.screenState == 32 || GameCanvas.screenState == 39) {
                if (GameCanvas.inGame) {
                    GameCanvas.cursorImages = null;
                    System.gc();
                    if (GameCanvas.screenState == 39) {
                        GameCanvas.world.startPressed = true;
                        final SportsGameCanvas world = GameCanvas.world;
                        world.gameState -= GameCanvas.world.gameState % 10 - 2;
                        GameCanvas.world.screenDrawn = false;
                        GameCanvas.gameActive = true;
                    }
                    else {
                        GameCanvas.gameActive = true;
                        GameCanvas.world.needsRedraw = true;
                        GameCanvas.world.bufferReady = false;
                        GameCanvas.world.screenDrawn = false;
                    }
                    this.clearMenuStrings();
                }
                GameCanvas.paused = false;
                GameCanvas.messageLines = null;
            }
            else if (GameCanvas.screenState == 34) {
                GameCanvas.selectedItem = 1;
                this.keyPressed(-6);
            }
            else if (GameCanvas.screenState == 30) {
                GameCanvas.pendingCommand = 5;
            }
            else if (GameCanvas.screenState == 35) {
                GameCanvas.pendingCommand = 6;
            }
            else if (GameCanvas.screenState == 37) {
                GameCanvas.pendingCommand = 7;
            }
            else if (GameCanvas.screenState == 38) {
                GameCanvas.pendingCommand = 8;
            }
            else if (GameCanvas.screenState == 31) {
                GameCanvas.pendingCommand = 9;
            }
            else if (GameCanvas.screenState == 50) {
                GameCanvas.pendingCommand = 10;
            }
            else if (GameCanvas.screenState == 51) {
                GameCanvas.pendingCommand = 11;
            }
            else if (GameCanvas.screenState == 36) {
                GameCanvas.pendingCommand = 12;
            }
        }
        else if (GameCanvas.screenState == 50 || GameCanvas.screenState == 51) {
            if (this.isSelectKey(lastKey)) {
                if (GameCanvas.modeColumn == 0 && GameCanvas.modeRow == 0) {
                    GameCanvas.selectedMode = 16;
                }
                else if (GameCanvas.modeColumn == 1 && GameCanvas.modeRow == 0) {
                    GameCanvas.selectedMode = 17;
                }
                else if (GameCanvas.modeColumn == 0 && GameCanvas.modeRow == 1) {
                    GameCanvas.selectedMode = 18;
                }
                else if (GameCanvas.modeColumn == 1 && GameCanvas.modeRow == 1) {
                    GameCanvas.selectedMode = 19;
                }
                if (GameCanvas.screenState == 50) {
                    GameCanvas.world.practiceMode = true;
                    GameCanvas.world.tournamentMode = false;
                    SportsGameCanvas.resumeFlag = false;
                    GameCanvas.screenState = GameCanvas.selectedMode;
                }
                else {
                    GameCanvas.pendingCommand = 13;
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.DOWN) {
                if (GameCanvas.modeRow == 0) {
                    GameCanvas.modeRow = 1;
                }
                else {
                    GameCanvas.modeRow = 0;
                    GameCanvas.modeColumn = 1 - GameCanvas.modeColumn;
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.UP) {
                if (GameCanvas.modeRow == 1) {
                    GameCanvas.modeRow = 0;
                }
                else {
                    GameCanvas.modeRow = 1;
                    GameCanvas.modeColumn = 1 - GameCanvas.modeColumn;
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.RIGHT) {
                if (GameCanvas.modeColumn == 0) {
                    GameCanvas.modeColumn = 1;
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.LEFT && GameCanvas.modeColumn == 1) {
                GameCanvas.modeColumn = 0;
            }
        }
        else if ((GameCanvas.screenState == 38 && GameCanvas.selectedItem == 0) || GameCanvas.screenState == 31) {
            if (this.getGameAction(lastKey) == Canvas.DOWN) {
                if (++GameCanvas.modeRow > 2) {
                    GameCanvas.modeRow = 2;
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.UP && --GameCanvas.modeRow < 0) {
                GameCanvas.modeRow = 0;
            }
            if (GameCanvas.screenState == 31) {
                GameCanvas.pendingCommand = 14;
            }
            else {
                GameCanvas.pendingCommand = 15;
            }
            GameCanvas.menuNeedsRedraw = false;
        }
        else if (GameCanvas.screenState == 39) {
            final String itemValue = GameCanvas.currentItems[GameCanvas.selectedItem];
            GameCanvas.itemCount = GameCanvas.currentItems.length;
            GameCanvas.redrawNeeded = true;
            if (this.getGameAction(lastKey) == Canvas.DOWN) {
                if (++GameCanvas.selectedItem >= GameCanvas.itemCount) {
                    GameCanvas.selectedItem = 0;
                }
                if (GameCanvas.currentItems[GameCanvas.selectedItem] == "") {
                    this.keyPressed(lastKey);
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.UP) {
                if (--GameCanvas.selectedItem < 0) {
                    GameCanvas.selectedItem = GameCanvas.itemCount - 1;
                }
                if (GameCanvas.currentItems[GameCanvas.selectedItem] == "") {
                    this.keyPressed(lastKey);
                }
            }
            else if (this.isSelectKey(lastKey) && (itemValue.equals("Yes") || itemValue.equals(""))) {
                GameCanvas.currentItems = GameCanvas.savedItems;
                GameCanvas.showCursor = GameCanvas.savedSelectable;
                GameCanvas.backEnabled = GameCanvas.savedBackEnabled;
                if (itemValue.equals("Yes")) {
                    if (GameCanvas.inGame) {
                        GameCanvas.cursorImages = null;
                        System.gc();
                        GameCanvas.world.startPressed = true;
                        GameCanvas.world.gameState -= GameCanvas.world.gameState % 10 - 2;
                        GameCanvas.world.screenDrawn = false;
                        GameCanvas.gameActive = true;
                    }
                    GameCanvas.paused = false;
                    GameCanvas.messageLines = null;
                }
                else {
                    if (GameCanvas.mainMenuItems == null) {
                        this.loadMenuStrings();
                    }
                    GameCanvas.quitConfirmed = false;
                    GameCanvas.world.stopLoop(false);
                    GameCanvas.world.tournamentMode = false;
                    GameCanvas.paused = false;
                    this.overlayDrawn = false;
                }
            }
        }
        else if (GameCanvas.screenState == 40 || GameCanvas.screenState == 35 || GameCanvas.screenState == 33 || GameCanvas.screenState == 32 || GameCanvas.screenState == 34 || GameCanvas.screenState == 30 || GameCanvas.screenState == 37) {
            GameCanvas.itemCount = GameCanvas.currentItems.length;
            GameCanvas.redrawNeeded = true;
            if (GameCanvas.mainMenuItems == null) {
                this.loadMenuStrings();
            }
            if (this.getGameAction(lastKey) == Canvas.DOWN) {
                if (++GameCanvas.selectedItem >= GameCanvas.itemCount) {
                    GameCanvas.selectedItem = 0;
                }
                if (GameCanvas.currentItems[GameCanvas.selectedItem] == "") {
                    this.keyPressed(lastKey);
                }
            }
            else if (this.getGameAction(lastKey) == Canvas.UP) {
                if (--GameCanvas.selectedItem < 0) {
                    GameCanvas.selectedItem = GameCanvas.itemCount - 1;
                }
                if (GameCanvas.currentItems[GameCanvas.selectedItem] == "") {
                    this.keyPressed(lastKey);
                }
            }
            else if (this.isSelectKey(lastKey)) {
                final String itemValue = GameCanvas.currentItems[GameCanvas.selectedItem];
                if (itemValue == GameCanvas.mainMenuItems[0]) {
                    SportsGameCanvas.resumeFlag = true;
                    loadSettings();
                    GameCanvas.screenState = GameCanvas.recordValues[4];
                    if (GameCanvas.recordValues[3] == 1) {
                        GameCanvas.world.tournamentMode = true;
                    }
                    else {
                        GameCanvas.world.tournamentMode = false;
                    }
                }
                else if (itemValue == GameCanvas.mainMenuItems[1]) {
                    GameCanvas.pendingCommand = 16;
                }
                else if (itemValue == GameCanvas.mainMenuItems[2]) {
                    GameCanvas.pendingCommand = 17;
                }
                else if (itemValue == GameCanvas.mainMenuItems[3]) {
                    GameCanvas.pendingCommand = 18;
                }
                else if (itemValue == GameCanvas.mainMenuItems[4]) {
                    GameCanvas.pendingCommand = 19;
                }
                else if (itemValue == GameCanvas.mainMenuItems[5]) {
                    if (GameCanvas.helpTexts == null) {
                        this.loadHelpTexts();
                    }
                    GameCanvas.pendingCommand = 20;
                }
                else {
                    if (itemValue == GameCanvas.mainMenuItems[6]) {
                        if (!GameCanvas.quitConfirmed) {
                            showConfirmDialog(itemValue, lastKey, GameCanvas.selectedItem);
                            return;
                        }
                        GameCanvas.gameThread = null;
                        GameCanvas.midlet.quit();
                        return;
                    }
                    else if (itemValue == GameCanvas.optionItems[0]) {
                        GameCanvas.recordValues[0] = 1 - GameCanvas.recordValues[0];
                    }
                    else if (itemValue == GameCanvas.optionItems[1]) {
                        GameCanvas.recordValues[1] = 1 - GameCanvas.recordValues[1];
                        vibrate(100);
                    }
                    else if (itemValue == GameCanvas.optionItems[2]) {
                        GameCanvas.recordValues[2] = 1 - GameCanvas.recordValues[2];
                        if (GameCanvas.recordValues[2] == 0) {
                            try {
                                DeviceControl.setLights(0, 0);
                            }
                            catch (Exception ex3) {}
                        }
                    }
                    else if (itemValue == GameCanvas.pauseMenuItems[0]) {
                        if (GameCanvas.inGame) {
                            GameCanvas.cursorImages = null;
                            System.gc();
                            GameCanvas.gameActive = true;
                            GameCanvas.world.needsRedraw = true;
                            GameCanvas.world.bufferReady = false;
                            GameCanvas.world.screenDrawn = false;
                            this.clearMenuStrings();
                        }
                        GameCanvas.paused = false;
                        GameCanvas.messageLines = null;
                    }
                    else if (itemValue == GameCanvas.pauseMenuItems[1]) {
                        GameCanvas.pendingCommand = 21;
                    }
                    else {
                        if (itemValue == GameCanvas.pauseMenuItems[2]) {
                            if (GameCanvas.recordValues[4] != GameCanvas.world.stageId) {
                                GameCanvas.world.stopLoop(true);
                            }
                            else {
                                GameCanvas.world.stopLoop(false);
                            }
                            GameCanvas.world.tournamentMode = false;
                            GameCanvas.paused = false;
                            return;
                        }
                        else if (itemValue == GameCanvas.pauseMenuItems[3]) {
                            if (!GameCanvas.quitConfirmed) {
                                showConfirmDialog(itemValue, lastKey, GameCanvas.selectedItem);
                                return;
                            }
                            GameCanvas.gameThread = null;
                            GameCanvas.midlet.quit();
                            return;
                        }
                        else if (itemValue.equals("Yes") || itemValue.equals("")) {
                            GameCanvas.screenState = GameCanvas.savedScreen;
                            GameCanvas.currentItems = GameCanvas.savedItems;
                            if (GameCanvas.savedSelection != Integer.MAX_VALUE) {
                                GameCanvas.selectedItem = GameCanvas.savedSelection;
                            }
                            GameCanvas.showCursor = GameCanvas.savedSelectable;
                            GameCanvas.backEnabled = GameCanvas.savedBackEnabled;
                            if (itemValue.equals("Yes")) {
                                GameCanvas.quitConfirmed = true;
                                if (GameCanvas.pendingKey != Integer.MAX_VALUE) {
                                    this.keyPressed(GameCanvas.pendingKey);
                                }
                                if (GameCanvas.inGame) {
                                    GameCanvas.gameActive = true;
                                }
                            }
                            GameCanvas.quitConfirmed = false;
                        }
                        else if (GameCanvas.currentItems == GameCanvas.modeItems) {
                            if (GameCanvas.gameRules == null) {
                                this.loadHelpTexts();
                            }
                            GameCanvas.pendingCommand = 22;
                        }
                        else if (itemValue == GameCanvas.gameMenuItems[0]) {
                            GameCanvas.pendingCommand = 23;
                        }
                        else if (itemValue == GameCanvas.gameMenuItems[1]) {
                            GameCanvas.pendingCommand = 24;
                        }
                        else if (itemValue == GameCanvas.gameMenuItems[2]) {
                            GameCanvas.pendingCommand = 25;
                        }
                        else if (itemValue == GameCanvas.gameMenuItems[3]) {
                            GameCanvas.pendingCommand = 26;
                        }
                        else if (itemValue == GameCanvas.gameMenuItems[4]) {
                            GameCanvas.pendingCommand = 27;
                        }
                        else if (itemValue == GameCanvas.gameMenuItems[5]) {
                            if (!GameCanvas.quitConfirmed) {
                                showConfirmDialog(itemValue, lastKey, GameCanvas.selectedItem);
                            }
                            else {
                                SportsGameCanvas.resetScores(0);
                                GameCanvas.messageLines = null;
                            }
                        }
                        else if (itemValue == GameCanvas.playModeItems[0]) {
                            GameCanvas.pendingCommand = 28;
                        }
                        else if (itemValue == GameCanvas.playModeItems[1]) {
                            GameCanvas.pendingCommand = 29;
                        }
                        else if (itemValue == GameCanvas.playModeItems[2]) {
                            GameCanvas.pendingCommand = 30;
                        }
                    }
                }
            }
            if (GameCanvas.currentItems == GameCanvas.mainMenuItems && GameCanvas.recordValues[4] == 0 && GameCanvas.selectedItem == 0) {
                if (this.getGameAction(lastKey) == Canvas.DOWN) {
                    GameCanvas.selectedItem = 1;
                }
                else {
                    GameCanvas.selectedItem = GameCanvas.itemCount - 1;
                }
            }
        }
        this.overlayDrawn = false;
        GameCanvas.redrawNeeded = true;
        this.repaint();
        this.serviceRepaints();
    }
    
    @Override
    public void keyReleased(final int keyCode) {
        if (GameCanvas.gameActive) {
            GameCanvas.world.keyReleased(keyCode);
        }
    }
    
    public static void showGameMenu() {
        GameCanvas.screenState = 40;
        GameCanvas.currentItems = GameCanvas.mainMenuItems;
        GameCanvas.selectedItem = 0;
        GameCanvas.modeRow = 0;
        GameCanvas.modeColumn = 0;
        if (GameCanvas.recordValues[4] == 0) {
            GameCanvas.selectedItem = 1;
        }
        GameCanvas.showCursor = true;
        GameCanvas.backEnabled = false;
        GameCanvas.redrawNeeded = true;
        SoundPlayer.stopAll();
    }
    
    public static void showPlayModeMenu() {
        GameCanvas.screenState = 30;
        GameCanvas.currentItems = GameCanvas.playModeItems;
        GameCanvas.selectedItem = 0;
        GameCanvas.backEnabled = true;
        GameCanvas.redrawNeeded = true;
    }
    
    @Override
    public void showNotify() {
        GameCanvas.hidden = false;
        GameCanvas.menuNeedsRedraw = false;
        this.overlayDrawn = false;
        GameCanvas.redrawNeeded = true;
    }
    
    @Override
    public void hideNotify() {
        GameCanvas.hidden = true;
        SoundPlayer.stopAll();
        if (GameCanvas.gameActive) {
            GameCanvas.needsResume = true;
        }
    }
    
    public static void showPauseMenu() {
        GameCanvas.selectedItem = 0;
        GameCanvas.screenState = 32;
        buildCursorImage(0, '\u0004', 114, 11);
        buildCursorImage(1, '\u0002', 114, 11);
        GameCanvas.currentItems = GameCanvas.pauseMenuItems;
        GameCanvas.backEnabled = true;
        GameCanvas.showCursor = true;
        GameCanvas.menuNeedsRedraw = false;
        GameCanvas.redrawNeeded = true;
        GameCanvas.paused = true;
        GameCanvas.gameActive = false;
    }
    
    public static void goBack() {
        GameCanvas.selectedItem = 0;
        GameCanvas.screenState = 39;
        buildCursorImage(0, '\u0004', 114, 11);
        buildCursorImage(1, '\u0002', 114, 11);
        GameCanvas.currentItems = new String[] { "Yes", "" };
        GameCanvas.backEnabled = true;
        GameCanvas.showCursor = true;
        GameCanvas.menuNeedsRedraw = false;
        GameCanvas.redrawNeeded = true;
        GameCanvas.paused = true;
        GameCanvas.gameActive = false;
    }
    
    private void showConfirmDialog(final String alertText, final int keyCode, final int selectedIndex) {
        GameCanvas.quitConfirmed = false;
        GameCanvas.gameActive = false;
        GameCanvas.savedScreen = GameCanvas.screenState;
        GameCanvas.savedItems = GameCanvas.currentItems;
        GameCanvas.savedSelectable = GameCanvas.showCursor;
        GameCanvas.savedBackEnabled = GameCanvas.backEnabled;
        GameCanvas.screenState = 34;
        GameCanvas.currentItems = new String[] { "Yes", "" };
        GameCanvas.selectedItem = 0;
        GameCanvas.alertText = alertText;
        GameCanvas.pendingKey = keyCode;
        GameCanvas.savedSelection = selectedIndex;
        GameCanvas.backEnabled = true;
        GameCanvas.showCursor = true;
        this.overlayDrawn = false;
        this.repaint();
        this.serviceRepaints();
    }
    
    public boolean isSelectKey(final int keyCode) {
        return this.getGameAction(keyCode) == Canvas.FIRE || keyCode == -6 || keyCode == Canvas.KEY_NUM5;
    }
    
    public static void drawLabelBox(final Graphics graphics, final String text, final int x, final int y, final int anchor) {
        int drawX = x;
        if ((anchor & Graphics.RIGHT) != 0) {
            drawX = x - textWidth(text) + 1;
        }
        int drawY = y;
        if ((anchor & Graphics.BOTTOM) != 0) {
            drawY = y - 9 - 3;
        }
        int textX = x;
        if ((anchor & Graphics.RIGHT) != 0) {
            ++textX;
        }
        graphics.setClip(0, 0, 128, 128);
        graphics.setColor(0);
        graphics.fillRect(drawX - 3, drawY, textWidth(text) + 4 + 1, 15);
        graphics.setColor(-28928);
        graphics.drawRect(drawX - 3, drawY, textWidth(text) + 4, 14);
        drawText(graphics, text, textX, y, anchor);
    }
    
    public static byte[] readRecord(final String recordStoreName) throws Exception {
        final RecordStore store = RecordStore.openRecordStore(recordStoreName, false);
        final byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }
    
    public static void writeRecord(final String recordStoreName, final byte[] data) throws Exception {
        final RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        }
        else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }
    
    private static void loadSettings() {
        try {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(readRecord("playman2")));
            for (GameCanvas.counter = 0; GameCanvas.counter < GameCanvas.recordValues.length; ++GameCanvas.counter) {
                GameCanvas.recordValues[GameCanvas.counter] = dataInputStream.readInt();
            }
            for (GameCanvas.counter = 0; GameCanvas.counter < 10; ++GameCanvas.counter) {
                final String name = dataInputStream.readUTF();
                if (name == null || name.length() < 2) {
                    GameCanvas.playerNames[GameCanvas.counter] = "Playman" + ((GameCanvas.counter < 9) ? ("" + (GameCanvas.counter + 1)) : "X");
                }
                else {
                    GameCanvas.playerNames[GameCanvas.counter] = name;
                }
            }
        }
        catch (Exception ex) {}
    }
    
    public static void flushRecords() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (GameCanvas.counter = 0; GameCanvas.counter < GameCanvas.recordValues.length; ++GameCanvas.counter) {
                dataOutputStream.writeInt(GameCanvas.recordValues[GameCanvas.counter]);
            }
            for (GameCanvas.counter = 0; GameCanvas.counter < 10; ++GameCanvas.counter) {
                dataOutputStream.writeUTF(GameCanvas.playerNames[GameCanvas.counter]);
            }
            writeRecord("playman2", byteArrayOutputStream.toByteArray());
        }
        catch (Exception ex) {}
    }
    
    public void loadMenuStrings() {
        GameCanvas.loadingMenus = true;
        try {
            final DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/menu"));
            GameCanvas.mainMenuItems = new String[7];
            GameCanvas.optionItems = new String[3];
            GameCanvas.gameMenuItems = new String[6];
            GameCanvas.modeItems = new String[5];
            GameCanvas.playModeItems = new String[3];
            for (int i = 0; i < GameCanvas.mainMenuItems.length; ++i) {
                GameCanvas.mainMenuItems[i] = dataInputStream.readUTF();
            }
            for (int j = 0; j < GameCanvas.optionItems.length; ++j) {
                GameCanvas.optionItems[j] = dataInputStream.readUTF();
            }
            for (int k = 0; k < GameCanvas.gameMenuItems.length; ++k) {
                GameCanvas.gameMenuItems[k] = dataInputStream.readUTF();
            }
            for (int l = 0; l < GameCanvas.modeItems.length; ++l) {
                GameCanvas.modeItems[l] = dataInputStream.readUTF();
            }
            for (int i = 0; i < GameCanvas.playModeItems.length; ++i) {
                GameCanvas.playModeItems[i] = dataInputStream.readUTF();
            }
            dataInputStream.close();
        }
        catch (Exception ex) {}
        GameCanvas.loadingMenus = false;
    }
    
    public void clearMenuStrings() {
        GameCanvas.mainMenuItems = null;
        GameCanvas.optionItems = null;
        GameCanvas.gameMenuItems = null;
        GameCanvas.modeItems = null;
        GameCanvas.playModeItems = null;
        System.gc();
    }
    
    public void loadHelpTexts() {
        try {
            final DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/help"));
            GameCanvas.helpTexts = new String[3][9];
            for (int i = 0; i < 9; ++i) {
                GameCanvas.helpTexts[0][i] = "";
            }
            GameCanvas.helpTexts[0][2] = "Playman";
            GameCanvas.helpTexts[0][3] = "Shoot & Splash";
            GameCanvas.helpTexts[0][5] = "version 1.2.6";
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 9; ++j) {
                    GameCanvas.helpTexts[i + 1][j] = dataInputStream.readUTF();
                }
            }
            GameCanvas.gameRules = new String[7][9];
            for (int k = 0; k < 7; ++k) {
                for (int l = 0; l < 9; ++l) {
                    GameCanvas.gameRules[k][l] = dataInputStream.readUTF();
                }
            }
            dataInputStream.close();
        }
        catch (Exception ex) {}
    }
    
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        synchronized (GameCanvas.commandLock) {
            GameCanvas.commandLock.notifyAll();
        }
        Start.display.setCurrent(this);
    }
    
    public static void vibrate(final int millis) {
        if (GameCanvas.recordValues[1] == 1) {
            try {
                DeviceControl.startVibra(50, millis);
            }
            catch (Exception ex) {}
        }
    }
    
    public static void flashLights() {
        if (GameCanvas.recordValues[2] == 1) {
            try {
                DeviceControl.setLights(0, 100);
            }
            catch (Exception ex) {}
        }
    }
    
    private static int glyphIndex(final char ch) {
        final char lowerCase = Character.toLowerCase(ch);
        if (lowerCase >= 'a' && lowerCase <= 'z') {
            return lowerCase - 'a' + 1;
        }
        if (lowerCase >= '0' && lowerCase <= '9') {
            return lowerCase - '0' + 27;
        }
        for (int i = 0; i < GameCanvas.extraCharset.length; ++i) {
            if (lowerCase == GameCanvas.extraCharset[i]) {
                return 37 + i;
            }
        }
        return 0;
    }
    
    public static int textWidth(final String text) {
        int width = 0;
        for (GameCanvas.scanIndex = 0; GameCanvas.scanIndex < text.length(); ++GameCanvas.scanIndex) {
            width += GameCanvas.charWidths[glyphIndex(text.charAt(GameCanvas.scanIndex))];
        }
        return width + 1;
    }
    
    public static void drawText(final Graphics graphics, final String text, final int x, final int y, final int anchor) {
        drawTitle(graphics, text, x, y, 0, anchor, true);
    }
    
    public static void drawTitle(final Graphics graphics, final String text, final int x, final int y, final int offset, final int anchor, final boolean resetClip) {
        try {
            int endX = x;
            if (!resetClip) {
                GameCanvas.savedClipX = graphics.getClipX();
                GameCanvas.savedClipY = graphics.getClipY();
                GameCanvas.savedClipWidth = graphics.getClipWidth();
                GameCanvas.savedClipHeight = graphics.getClipHeight();
            }
            int drawX = x;
            int drawY = y;
            if ((anchor & Graphics.LEFT) != 0) {
                drawX = x;
            }
            else if ((anchor & Graphics.RIGHT) != 0) {
                drawX = x - textWidth(text);
            }
            else if ((anchor & Graphics.HCENTER) != 0) {
                drawX = x - (textWidth(text) >> 1);
            }
            if ((anchor & Graphics.TOP) != 0) {
                drawY = y;
            }
            else if ((anchor & Graphics.BOTTOM) != 0) {
                drawY = y - 9;
            }
            else if ((anchor & Graphics.BASELINE) != 0) {
                drawY = y - 14;
            }
            else if ((anchor & Graphics.VCENTER) != 0) {
                drawY = y - 4;
            }
            for (int i = 0; i < text.length(); ++i) {
                final int glyphIndex = glyphIndex(text.charAt(i));
                graphics.setClip(drawX, drawY + offset, GameCanvas.charWidths[glyphIndex], 9 - offset);
                if (!resetClip) {
                    if (GameCanvas.fontSheet != null && !(drawX < GameCanvas.savedClipX || drawX + GameCanvas.charWidths[glyphIndex] > GameCanvas.savedClipX + GameCanvas.savedClipWidth) && drawY >= GameCanvas.savedClipY && drawY + 9 <= GameCanvas.savedClipY + GameCanvas.savedClipHeight) {
                        graphics.drawImage(GameCanvas.fontSheet, drawX - GameCanvas.charOffsets[glyphIndex], drawY + offset, 20);
                    }
                }
                else if (GameCanvas.fontSheet != null) {
                    graphics.drawImage(GameCanvas.fontSheet, drawX - GameCanvas.charOffsets[glyphIndex], drawY + offset, 20);
                }
                drawX += GameCanvas.charWidths[glyphIndex];
                endX += GameCanvas.charWidths[glyphIndex];
            }
            if (resetClip) {
                graphics.setClip(0, 0, 128, 128);
            }
            else {
                graphics.setClip(GameCanvas.savedClipX, GameCanvas.savedClipY, GameCanvas.savedClipWidth, GameCanvas.savedClipHeight);
            }
        }
        catch (Exception ex) {}
    }
    
    public static void resetTextEntry() {
        GameCanvas.cursorPos = 0;
        GameCanvas.letterIndex = 0;
        GameCanvas.lastKeyTime = 0L;
        GameCanvas.textBuffer = new char[GameCanvas.maxTextLength];
        for (GameCanvas.scanIndex = 0; GameCanvas.scanIndex < GameCanvas.maxTextLength; ++GameCanvas.scanIndex) {
            GameCanvas.textBuffer[GameCanvas.scanIndex] = ' ';
        }
        (GameCanvas.letterSets = new char[10][])[0] = GameCanvas.keyZeroChars;
        GameCanvas.letterSets[1] = GameCanvas.keyOneChars;
        GameCanvas.letterSets[2] = GameCanvas.keyTwoChars;
        GameCanvas.letterSets[3] = GameCanvas.keyThreeChars;
        GameCanvas.letterSets[4] = GameCanvas.keyFourChars;
        GameCanvas.letterSets[5] = GameCanvas.keyFiveChars;
        GameCanvas.letterSets[6] = GameCanvas.keySixChars;
        GameCanvas.letterSets[7] = GameCanvas.keySevenChars;
        GameCanvas.letterSets[8] = GameCanvas.keyEightChars;
        GameCanvas.letterSets[9] = GameCanvas.keyNineChars;
    }
    
    public static void typeKey(final int keyGroup, final long currentTime) {
        if (GameCanvas.currentKey == keyGroup && currentTime <= GameCanvas.lastKeyTime + GameCanvas.multiTapTimeout) {
            ++GameCanvas.letterIndex;
            if (GameCanvas.letterIndex >= GameCanvas.letterSets[GameCanvas.currentKey].length) {
                GameCanvas.letterIndex = 0;
            }
        }
        else {
            if (GameCanvas.justDeleted) {
                GameCanvas.justDeleted = false;
            }
            else {
                ++GameCanvas.cursorPos;
            }
            if (GameCanvas.cursorPos >= GameCanvas.maxTextLength) {
                GameCanvas.cursorPos = GameCanvas.maxTextLength - 1;
            }
            GameCanvas.currentKey = keyGroup;
            GameCanvas.letterIndex = 0;
        }
        GameCanvas.lastKeyTime = currentTime;
        GameCanvas.textBuffer[GameCanvas.cursorPos] = GameCanvas.letterSets[GameCanvas.currentKey][GameCanvas.letterIndex];
    }
    
    public static void backspace() {
        if (GameCanvas.cursorPos < 0) {
            GameCanvas.cursorPos = 0;
        }
        GameCanvas.textBuffer[GameCanvas.cursorPos] = ' ';
        --GameCanvas.cursorPos;
        if (GameCanvas.cursorPos < 0) {
            GameCanvas.justDeleted = true;
            GameCanvas.cursorPos = 0;
        }
    }
    
    public static String buildTextDisplay(final long currentTime, final boolean blink) {
        GameCanvas.textOutput = "";
        for (GameCanvas.scanIndex = 0; GameCanvas.scanIndex < GameCanvas.cursorPos + 1; ++GameCanvas.scanIndex) {
            GameCanvas.textOutput = GameCanvas.textOutput + GameCanvas.textBuffer[GameCanvas.scanIndex];
        }
        if (blink && currentTime > GameCanvas.lastKeyTime + GameCanvas.multiTapTimeout) {
            GameCanvas.textOutput = GameCanvas.textOutput + GameCanvas.blinkChars[(int)((currentTime >> 9) % 2)];
        }
        if (GameCanvas.justDeleted && blink) {
            return "" + GameCanvas.blinkChars[(int)((currentTime >> 9) % 2)];
        }
        return GameCanvas.textOutput;
    }
    
    public static String getNameDraft() {
        return GameCanvas.nameDraft;
    }
    
    public static void setNameDraft(String name) {
        if (name == null) {
            name = "";
        }
        GameCanvas.nameDraft = name;
        for (GameCanvas.scanIndex = 0; GameCanvas.scanIndex < name.length(); ++GameCanvas.scanIndex) {
            GameCanvas.textBuffer[GameCanvas.scanIndex] = name.charAt(GameCanvas.scanIndex);
        }
        GameCanvas.cursorPos = name.length() - 1;
    }
    
    static {
        // Each glyph's x offset in the font sheet is the sum of the widths before it
        int offset = 0;
        for (GameCanvas.scanIndex = 0; GameCanvas.scanIndex < 78; ++GameCanvas.scanIndex) {
            GameCanvas.charOffsets[GameCanvas.scanIndex] = offset;
            offset += GameCanvas.charWidths[GameCanvas.scanIndex];
        }
        keyOneChars = new char[] { '1' };
        keyTwoChars = new char[] { '2' };
        keyThreeChars = new char[] { '3' };
        keyFourChars = new char[] { '4' };
        keyFiveChars = new char[] { '5' };
        keySixChars = new char[] { '6' };
        keySevenChars = new char[] { '7' };
        keyEightChars = new char[] { '8' };
        keyNineChars = new char[] { '9' };
        keyZeroChars = new char[] { ' ', '0' };
        blinkChars = new char[] { '\u0003', ' ' };
        GameCanvas.currentKey = 0;
        GameCanvas.letterIndex = 0;
        GameCanvas.cursorPos = 0;
        GameCanvas.lastKeyTime = 0L;
        GameCanvas.multiTapTimeout = 1000L;
        GameCanvas.maxTextLength = 8;
        GameCanvas.justDeleted = false;
    }
    
}
