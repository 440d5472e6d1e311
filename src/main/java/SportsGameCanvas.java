import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SportsGameCanvas extends FullCanvas {

    public final byte[] xStepTable = new byte[]{0, 2, 4, 6, 8, 10, 12, 14, 16, 17, 18, 19, 20, 20, 20};
    public final byte[] yStepTable = new byte[]{0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20};
    private byte[] courseData = new byte[]{1, 12, 53, 2, 0, 0, 19, 63, 4, 0, 3, 52, 41, 0, 4, 3, 52, 41, 1, 4, 3, 64, 46, 1, 6, 3, 80, 63, 1, 8, 3, 88, 68, 1, 8, 3, 91, 74, 1, 10, 3, 98, 92, 1, 10, 3, 98, -120, 25, 2, 3, 28, 82, 2, 2, 3, 30, 78, 2, 4, -1, 0, 0, 100, 0, 3, 28, 82, 2, 2, 3, 30, 78, 2, 4, 3, 48, 82, 2, 8, 3, 50, 85, 2, 10, -1, 0, 0, 100, 0, 3, 83, 62, 2, 2, 3, 79, 58, 2, 4, -1, 0, 0, 100, 0};
    private byte[] hitPointData = new byte[]{12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16, 3, 8, 14, 28, 5, 8};
    private byte[] pitchTable = new byte[]{-50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10};
    private byte[] speedBands = new byte[]{20, 70, 90, 100, 110};
    public static String[][] scoreNames = new String[5][10];
    public static int[][] scoreValues = new int[5][10];
    public static boolean scoresDirty = false;
    public static String[] scoreLines = new String[40];
    public static int currentBoard = -1;
    public static int lastInsertSlot;
    public static byte[] newEntryFlags = new byte[10];
    private static int boardCursor = -1;
    public static boolean[] keyDown = new boolean[256];
    public static Random random;
    private static GameCanvas parentCanvas;
    public SpriteFrame[] frameSprites;
    public SpriteFrame[] armSprites;
    public SpriteFrame arrowSprite;
    public SpriteFrame titleSprite;
    public SpriteFrame sportSprite;
    public SpriteFrame trackSprite;
    public SpriteFrame waterSprite;
    public SpriteFrame[] backdropSprites;
    public SpriteFrame[] athleteSprites;
    public SpriteFrame[] iconSprites;
    public SpriteFrame noteSprite;
    public SpriteFrame[] splashSprites;
    public SpriteFrame[] panelSprites;
    public SpriteFrame groundTile;
    public SpriteFrame skyTile;
    public SpriteFrame panelBackSprite;
    public SpriteFrame horizonSprite;
    public SpriteFrame cloudSprite;
    public SpriteFrame dividerSprite;
    public SpriteFrame lowBoardSprite;
    public SpriteFrame midBoardSprite;
    public SpriteFrame highBoardSprite;
    public SpriteFrame[] diverSprites;
    public SpriteFrame[] buttonSprites;
    public SpriteFrame[] pointSprites;
    public SpriteFrame[] indicatorSprites;
    public SpriteFrame[] markerSprites;
    public SpriteFrame[] crowdSprites;
    public SpriteFrame[] pinSprites;
    public SpriteFrame sunSprite;
    private Image loadedImage;
    private int[] polyX;
    private int[] polyY;
    private boolean powerReady = false;
    private boolean reversedFlag = false;
    private boolean inMenuDraw = true;
    private int sinIndex = 0;
    private short[] waterPixels;
    private Image cachedImage;
    private int horizonOffset = 0;
    private int bufferWidth = 128;
    private int bufferHeight = 110;
    private int bufferStripHeight = 18;
    public boolean startPressed;
    private int launchVertical;
    private int launchHorizontal;
    private int angleOffset;
    private int heightOffset;
    public int stageId;
    private int bonusStage;
    private int timeBand;
    private int swingSpeed;
    private int spriteIndex;
    private int spriteSide;
    private int powerMeter;
    private int powerSnapshot;
    private static int phaseCounter;
    public Image bufferImage;
    public Graphics bufferGraphics;
    public int offsetY;
    private int prevState;
    public int topCenterAnchor = 17;
    public int bottomCenterAnchor = 33;
    public int centerAnchor = 3;
    public int topLeftAnchor = 20;
    public int leftCenterAnchor = 6;
    public int bottomLeftAnchor = 36;
    public int topRightAnchor = 24;
    public int bottomRightAnchor = 40;
    public int countdownPhase;
    public int crossX;
    public int windVelX;
    public int windVelY;
    public int aimPower;
    public int scrollPos;
    public int scrollPosAlt;
    public int meterValue;
    public int hudOffset;
    public int sideDrift = 0;
    public int firstHitKind = 0;
    public int aimPosX = 44;
    public int aimPosY = 64;
    public int secondHitKind = 0;
    public int targetPosX = 84;
    public int targetPosY = 64;
    public int wideMargin;
    public int tallMargin;
    private static int loopIndex;
    private static int menuIndex;
    public boolean keyLeftHeld;
    public boolean keyRightHeld;
    public boolean keyUpHeld;
    public boolean keyDownHeld;
    public boolean keyFireHeld;
    private int shotCount;
    private int spawnDelay;
    private int[] xPositions;
    private int[] yPositions;
    private int[] dropOffsets;
    private int[] spawnSpeed;
    private int[] spriteState;
    private int[] hitTimes;
    private int[] spawnSpread;
    private int[] spawnTimes;
    private int[] hitDistances;
    private int[] spawnDirection;
    private int[] sineLookup;
    private int lastPressTime;
    private int rightMarker;
    private int leftMarker;
    private int goalTime;
    private int hitIndex;
    private int[] hitDistancesA;
    private int[] subScores;
    private int maxSpriteIndex;
    private int baseHeight;
    private int windSeedTime;
    private int windGustX;
    private int windGustY;
    private int windStrength;
    private int startTime;
    private int elapsed;
    private int roundStart;
    private int hitKind;
    private int roundEndIndex;
    private int tickDecay;
    private int stepIndex;
    private int launcherFrame;
    private int flipFlag;
    private int fireCounter;
    private int aimX;
    private int aimY;
    private int startX;
    private int startY;
    private int lastXMarker;
    private int lastYMarker;
    private int targetX;
    private int targetY;
    private int lastEventTime;
    private int scoreSum;
    private int resultFlash;
    private int eventCount;
    private String headerText;
    private boolean stateFlagA = false;
    private boolean stateFlagB = false;
    private boolean actionPending = false;
    private boolean fallStarted = false;
    private int meterPhase;
    private boolean hitFlag = false;
    private boolean resultsDirty = false;
    public boolean screenDrawn = false;
    public boolean needsRedraw = false;
    public boolean bufferReady = false;
    public boolean practiceMode = false;
    private int direction = 1;
    private int bullseyeRadius;
    private int innerRadiusA;
    private int innerRadiusB;
    private int innerRadiusC;
    private int ringBase;
    private int pendingState = 0;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    private int[] eventScores;
    private int[] rankOrder;
    private int[] roundScores;
    private int[] totalScores;
    private String[] roundNames = {"First", "Second", "Third", "4th", "Final"};
    private int currentRound = 0;
    private int currentPlayer = 0;
    private String resultTitle;
    public int gameState;
    public String[] playerNames;
    public int playerCount;
    public boolean tournamentMode = false;
    public String bannerPattern = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
    private int soundToggle;
    private int jumpSpin;
    private boolean scoreReady = false;
    private int screenTimeA;
    private static boolean scoreInsertEnabled = false;
    public static boolean resumeFlag = false;
    private static boolean canvasLoopActive = false;
    public static int frameCount;
    public static int gameClock;
    public static int clockSum;
    public static int clockDelta;
    public static int fps;
    private static int timerBase;
    private static int lastClock;
    private static int frameHistoryCount;
    private static int frameDelta;
    private static int timerStart;
    private static int[] frameHistory = new int[10];
    public static Random randomSource = new Random(System.currentTimeMillis());
    private static Graphics staticGraphics;
    private static DirectGraphics directGraphics;

    public static int insertScore(int board, int score, String name) {
        if (currentBoard != board) {
            loadScores(board);
        }
        currentBoard = board;
        int slot = -1;
        // board 1 holds times, where lower is better; the others hold points
        if (board == 1 && score < scoreValues[board][9] || board != 1 && score > scoreValues[board][9]) {
            scoreValues[board][9] = score;
            scoreNames[board][9] = name;
            newEntryFlags[9] = 1;
            slot = 9;
            int pos;
            for (pos = 8; pos >= 0 && (board != 1 || scoreValues[board][pos] > score)
                    && (board == 1 || scoreValues[board][pos] < score); pos--) {
                scoreValues[board][pos + 1] = scoreValues[board][pos];
                scoreNames[board][pos + 1] = scoreNames[board][pos];
                newEntryFlags[pos + 1] = newEntryFlags[pos];
                scoreValues[board][pos] = score;
                scoreNames[board][pos] = name;
                newEntryFlags[pos] = 1;
                slot = pos;
            }
            lastInsertSlot = pos + 1;
            saveScores(board);
        }
        return slot;
    }

    // score boards
    public static void resetScores(int board) {
        int persist = 1;
        if (board < 0) {
            if (board == -100) {
                board = 0;
            } else {
                board = -board;
            }
            persist = 0;
        }
        currentBoard = board;
        for (int col = 0; col < 5; col++) {
            for (int row = 0; row < 10; row++) {
                scoreNames[col][row] = "Champ";
                if (col == 1) {
                    scoreValues[col][row] = 50000 + row * 1000;
                } else if (col == 2) {
                    scoreValues[col][row] = 1300 + (10 - row) * 50;
                } else if (col == 3) {
                    scoreValues[col][row] = 380 + (10 - row) * 10;
                } else if (col == 4) {
                    scoreValues[col][row] = 860 + (10 - row) * 10;
                } else {
                    scoreValues[col][row] = 740 + (10 - row) * 20;
                }
            }
            if ((persist == 1)) {
                currentBoard = col;
                saveScores(col);
            }
        }
        for (loopIndex = 0; loopIndex < 10; loopIndex++) {
            newEntryFlags[loopIndex] = -1;
        }
        if (persist == 1) {
            GameCanvas.recordValues[48] = 46740;
            GameCanvas.flushRecords();
        }
    }

    // formats the score table
    public static String[] buildScoreLines(int board) {
        if (currentBoard != board) {
            loadScores(board);
        }
        for (int row = 0; row < 10; row++) {
            scoreLines[3 + row * 4] = "";
            scoreLines[0 + row * 4] = "" + (row + 1) + ". ";
            scoreLines[1 + row * 4] = "" + scoreNames[board][row];
            if (newEntryFlags[row] != -1) {
                scoreLines[3 + row * 4] = "NEW";
            }
            if (board == 1) {
                scoreLines[2 + row * 4] = "" + formatScoreTime(scoreValues[board][row]);
            } else if (board == 0) {
                scoreLines[2 + row * 4] = "" + scoreValues[board][row];
            } else {
                scoreLines[2 + row * 4] = "" + scoreValues[board][row] / 10 + "." + scoreValues[board][row] % 10;
            }
            if (row == 0 && board == 1) {
                if (scoreValues[board][row] <= GameCanvas.recordValues[48]) {
                    GameCanvas.recordValues[48] = scoreValues[board][row];
                    scoreLines[1 + row * 4] = scoreLines[1 + row * 4] + " \u00ae";
                }
            }
        }
        return scoreLines;
    }

    public static void loadScores(int board) {
        resetScores(board == 0 ? -100 : -board);
        try {
            byte[] dataRecord = GameCanvas.readRecord("S" + board);
            ByteArrayInputStream istream = new ByteArrayInputStream(dataRecord);
            DataInputStream dis = new DataInputStream(istream);
            for (int row = 0; row < 10; row++) {
                scoreNames[board][row] = dis.readUTF();
                scoreValues[board][row] = dis.readInt();
                newEntryFlags[row] = -1;
            }
        } catch (Exception e) {
        }
    }

    public static void saveScores(int board) {
        if (currentBoard != board) {
            loadScores(board);
        }
        currentBoard = board;
        scoresDirty = false;
        try {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bStream);
            for (int row = 0; row < 10; row++) {
                dos.writeUTF(scoreNames[board][row]);
                dos.writeInt(scoreValues[board][row]);
            }
            byte[] data = bStream.toByteArray();
            GameCanvas.writeRecord("S" + board, data);
        } catch (Exception e) {
        }
        scoresDirty = true;
    }

    public SportsGameCanvas(GameCanvas parent) {
        parentCanvas = parent;
        randomizeTarget();
        clearKeys();
        resetTimer();
        random = new Random(System.currentTimeMillis());
        eventScores = new int[10];
        rankOrder = new int[10];
        playerNames = new String[10];
        roundScores = new int[10];
        totalScores = new int[10];
        for (loopIndex = 0; loopIndex < 10; loopIndex++) {
            playerNames[loopIndex] = "Player" + (loopIndex + 1);
            if (loopIndex == 9) {
                playerNames[loopIndex] = "PlayerX";
            }
        }
    }

    /*****************************************************************************************
     ***************************      DISPLAY RESOURCES      *********************************
     *****************************************************************************************/

    public void prepareScreen() {
        setMeterLevel(0);
        if (titleSprite == null) {
            loadBackdrop();
        }
        if (groundTile == null) {
            loadHudSprites();
        }
        phaseCounter = 0;
    }

    public void loadHudSprites() {
        if (practiceMode) {
            loadedImage = SpriteFrame.loadImage("i08");
            skyTile = new SpriteFrame(64, 3, 0, 0, 0, 0, loadedImage);
            groundTile = new SpriteFrame(64, 24, 0, 3, 0, 0, loadedImage);
        } else {
            loadedImage = SpriteFrame.loadImage("i08");
            skyTile = new SpriteFrame(64, 3, 0, 0, 0, 0, loadedImage);
            groundTile = new SpriteFrame(64, 24, 0, 3, 0, 0, loadedImage);
        }
        loadedImage = null;
        System.gc();
    }

    public void loadBackdrop() {
        backdropSprites = new SpriteFrame[3];
        loadedImage = SpriteFrame.loadImage("i07");
        backdropSprites[0] = new SpriteFrame(76, 10, 0, 0, 0, 0, loadedImage);
        backdropSprites[1] = new SpriteFrame(38, 7, 0, 10, 0, 0, loadedImage);
        backdropSprites[2] = new SpriteFrame(38, 4, 38, 10, 0, 0, loadedImage);
        trackSprite = new SpriteFrame(32, 72, 0, 0, 0, 0, SpriteFrame.loadImage("i22"));
        titleSprite = null;
        titleSprite = new SpriteFrame(14, 23, 0, 0, 0, 0, SpriteFrame.loadImage("i24"));
        loadedImage = null;
        System.gc();
    }

    public void resetBackdrop() {
        backdropSprites = null;
        trackSprite = null;
        System.gc();
        trackSprite = new SpriteFrame(32, 10, 0, 0, 0, 0, SpriteFrame.loadImage("i22"));
    }

    public void loadAthleteSprites(boolean loadSwimming, boolean loadDiving, boolean loadArchery, boolean loadShooting) {
        panelBackSprite = new SpriteFrame(48, 30, 0, 0, 0, 0, SpriteFrame.loadImage("i11"));
        panelSprites = new SpriteFrame[4];
        if (loadSwimming | loadDiving | loadArchery | loadShooting) {
            loadedImage = SpriteFrame.loadImage("i12");
        }
        if (loadSwimming) {
            panelSprites[0] = new SpriteFrame(27, 18, 0, 0, 13, 10, loadedImage);
        }
        if (loadDiving) {
            panelSprites[1] = new SpriteFrame(19, 32, 34, 0, 11, 18, loadedImage);
        }
        if (loadArchery) {
            panelSprites[2] = new SpriteFrame(28, 28, 53, 0, 12, 9, loadedImage);
        }
        if (loadShooting) {
            panelSprites[3] = new SpriteFrame(34, 15, 0, 18, 12, 7, loadedImage);
        }
        loadedImage = null;
        System.gc();
    }

    public void unloadAthleteSprites() {
        panelBackSprite = null;
        panelSprites = null;
        System.gc();
    }

    public void enterStage(int stageId) {
        try {
            resultsDirty = false;
            GameCanvas.loadingMenus = false;
            for (loopIndex = 0; loopIndex < playerCount; loopIndex++) {
                eventScores[loopIndex] = rankOrder[loopIndex] = roundScores[loopIndex] = 0;
            }
            currentRound = 0;
            currentPlayer = 0;
            this.stageId = stageId;
            bufferWidth = 128;
            shotCount = 0;
            aimX = 0;
            aimY = 0;
            startX = 0;
            startY = 0;
            aimPower = 0;
            scrollPos = 0;
            scrollPosAlt = 0;
            meterValue = 0;
            hudOffset = 0;
            targetX = 0;
            targetY = 0;
            if (!practiceMode) {
                SoundPlayer.playSound(16);
                for (loopIndex = 0; loopIndex < playerCount; loopIndex++) {
                    playerNames[loopIndex] = GameCanvas.playerNames[loopIndex];
                }
                if (resumeFlag) {
                    currentRound = GameCanvas.recordValues[5];
                    currentPlayer = GameCanvas.recordValues[6];
                    playerCount = GameCanvas.recordValues[7];
                    if (stageId == 18) {
                        shotCount = currentRound;
                    }
                    for (loopIndex = 0; loopIndex < playerCount; loopIndex++) {
                        if (loopIndex > currentPlayer) {
                            eventScores[loopIndex] = roundScores[loopIndex] = 0;
                        } else {
                            eventScores[loopIndex] = roundScores[loopIndex] = GameCanvas.recordValues[8 + loopIndex];
                        }
                        totalScores[loopIndex] = GameCanvas.recordValues[18 + loopIndex];
                        playerNames[loopIndex] = GameCanvas.playerNames[loopIndex];
                    }
                } else {
                    GameCanvas.recordValues[4] = stageId;
                    GameCanvas.recordValues[5] = 0;
                    GameCanvas.recordValues[6] = 0;
                    for (loopIndex = 0; loopIndex < 10; loopIndex++) {
                        GameCanvas.recordValues[8 + loopIndex] = 0;
                    }
                    saveProgress(0, 0);
                }
            } else {
                playerCount = 1;
            }
            switch (stageId) {
                case 16:
                    resetBackdrop();
                    initSwimAssets();
                    break;
                case 17:
                    initDiving();
                    break;
                case 18:
                    initArchery();
                    break;
                case 19:
                    initShooting();
                    break;
                default:
                    break;
            }
            resumeFlag = false;
            loadedImage = null;
            System.gc();
        } catch (Exception e) {
        }
    }

    public void releaseResources(int nextState) {
        unloadAthleteSprites();
        frameSprites = null;
        armSprites = null;
        arrowSprite = null;
        pinSprites = null;
        horizonSprite = null;
        markerSprites = null;
        cachedImage = null;
        pointSprites = null;
        sineLookup = null;
        indicatorSprites = null;
        waterSprite = null;
        athleteSprites = null;
        iconSprites = null;
        dividerSprite = null;
        cloudSprite = null;
        crowdSprites = null;
        noteSprite = null;
        splashSprites = null;
        buttonSprites = null;
        diverSprites = null;
        sunSprite = null;
        sportSprite = null;
        highBoardSprite = null;
        midBoardSprite = null;
        lowBoardSprite = null;
        waterPixels = null;
        polyX = null;
        polyY = null;
        hitDistancesA = null;
        subScores = null;
        xPositions = null;
        yPositions = null;
        dropOffsets = null;
        spawnSpeed = null;
        spriteState = null;
        hitTimes = null;
        spawnSpread = null;
        spawnTimes = null;
        hitDistances = null;
        spawnDirection = null;
        System.gc();
        if (nextState == 16) {
            loadBackdrop();
        }
        practiceMode = false;
        bufferImage = null;
        loadedImage = null;
        bufferGraphics = null;
    }

    /*
     **************************************************
     ******************* INPUT SYSTEM *****************
     **************************************************
     */
    private static void clearKeys() {
        for (loopIndex = 0; loopIndex < 256; loopIndex++) {
            keyDown[loopIndex] = false;
        }
    }

    public void keyReleased(int keyCode) {
        keyRightHeld = false;
        keyLeftHeld = false;
        keyDownHeld = false;
        keyUpHeld = false;
        if (!canvasLoopActive) {
            return;
        }
        if (keyCode >= 19 && keyCode <= 234) {
            keyDown[keyCode + 20] = false;
            return;
        }
    }

    public void keyPressed(int keyCode) {
        try {
            if (!canvasLoopActive) {
                return;
            }
            keyDown[keyCode + 20] = true;
            if (keyCode == -6 && practiceMode && gameState % 10 > 1) {
                GameCanvas.goBack();
                return;
            }
            if (keyCode == -7) {
                GameCanvas.showPauseMenu();
                return;
            }
            // outside the action states every key acts as select
            if (gameState == 24 && gameClock - roundStart > 10000 && scoreReady
                    || gameState != 23 && gameState != 24 && gameState != 33 && gameState != 43 && gameState != 44
                    && (gameState != 14 || gameState == 14 && direction == -2)) {
                keyCode = KEY_NUM5;
            } else if (keyCode == -6 || keyCode == -5) {
                keyCode = KEY_NUM5;
            }
            switch (keyCode) {
                case -4:
                case KEY_NUM6:
                    keyRightHeld = true;
                    switch (gameState) {
                        case 14: // swimming
                            if (screenTimeA >= 28 && (screenTimeA % 56 < 0 || screenTimeA % 56 >= 28
                                    || screenTimeA - leftMarker * direction <= 27 && (direction != 0
                                    || (!reversedFlag || screenTimeA + leftMarker <= 55)
                                    && (reversedFlag || screenTimeA - leftMarker <= 55)))
                                    || leftMarker != 0 && (direction != 1 || screenTimeA <= leftMarker + 28)
                                    && (direction != -1 || screenTimeA >= leftMarker - 28)) {
                                return;
                            }
                            actionPending = true;
                            lastPressTime = screenTimeA;
                            leftMarker = screenTimeA;
                            return;
                        case 43:
                        case 44:
                            if (leftMarker + 350 < gameClock) {
                                stepIndex = 4;
                                leftMarker = gameClock;
                                actionPending = true;
                                scoreReady = false;
                                GameCanvas.vibrate(100);
                            }
                            return;
                        default:
                            return;
                    }
                case -3:
                case KEY_NUM1:
                case KEY_NUM4:
                    keyLeftHeld = true;
                    switch (gameState) {
                        case 14: // swimming
                            if (direction != 0 && screenTimeA % 56 >= 28 && screenTimeA - rightMarker * direction > 27
                                    && gameClock > lastPressTime + 500
                                    && (rightMarker == 0 || direction == 1 && screenTimeA > rightMarker + 28
                                    || direction == -1 && screenTimeA < rightMarker - 28)) {
                                actionPending = true;
                                lastPressTime = screenTimeA;
                                rightMarker = screenTimeA;
                            }
                            return;
                        case 43:
                        case 44:
                            if (rightMarker + 350 < gameClock) {
                                stepIndex = 2;
                                rightMarker = gameClock;
                                actionPending = true;
                                scoreReady = false;
                                GameCanvas.vibrate(100);
                            }
                            return;
                        default:
                            return;
                    }
                case -2:
                case KEY_NUM8:
                    keyDownHeld = true;
                    return;
                case -1:
                case KEY_NUM2:
                    keyUpHeld = true;
                    return;
                case KEY_NUM5:
                    switch (gameState) {
                        case 10: // swimming
                            startPressed = true;
                            if (practiceMode) {
                                gameState++;
                                return;
                            }
                            SoundPlayer.stopAll();
                            gameState = 12;
                            unloadAthleteSprites();
                            stepIndex = 0;
                            screenDrawn = false;
                            return;
                        case 11:
                        case 21:
                        case 31:
                        case 41: // instruction pages
                            {
                                gameState++;
                                screenDrawn = false;
                                GameCanvas.gameRules = (String[][]) null;
                                setMeterLevel(0);
                                if (gameState == 11 || gameState == 41) {
                                    stepIndex = 0;
                                    needsRedraw = true;
                                }
                                roundStart = gameClock;
                                scrollPos = 0;
                                aimPower = 0;
                                meterValue = 85;
                                hudOffset = 47;
                                stateFlagB = false;
                                return;
                            }
                        case 12: // swimming
                            SoundPlayer.playSound(7);
                            gameState = 13;
                            swingSpeed = 6;
                            goalTime = gameClock + 3000;
                            elapsed = gameClock;
                            reversedFlag = false;
                            stateFlagB = false;
                            resultFlash = -1;
                            sideDrift = 0;
                            return;
                        case 13: // swimming
                            if (stateFlagB && elapsed < goalTime) {
                                elapsed = gameClock + sideDrift;
                                needsRedraw = true;
                                GameCanvas.vibrate(100);
                                leftMarker = 0;
                                rightMarker = 0;
                                lastPressTime = 0;
                                SoundPlayer.playSound(7);
                                return;
                            }
                            sideDrift = 1000;
                            return;
                        case 14: // swimming
                            if (direction == -2 && gameClock - startTime > 1000) {
                                if (currentPlayer < playerCount - 1) {
                                    currentPlayer++;
                                    screenDrawn = false;
                                    gameState = 12;
                                    direction = 1;
                                    stepIndex = 0;
                                    targetY = 0;
                                    targetX = 0;
                                    aimY = 0;
                                    aimX = 0;
                                    scrollPosAlt = 0;
                                    scrollPos = 0;
                                    aimPower = 0;
                                    return;
                                }
                                if (practiceMode) {
                                    GameCanvas.goBack();
                                    return;
                                }
                                resultsDirty = false;
                                gameState++;
                                lastPressTime = gameClock;
                                screenDrawn = false;
                            }
                            return;
                        case 15:
                        case 26:
                            if (tournamentMode) {
                                resultsDirty = false;
                                lastPressTime = gameClock;
                                gameState++;
                                return;
                            }
                            clearRecords();
                            stopLoop(true);
                            return;
                        case 16:
                        case 27:
                        case 37:
                            stopLoop(true);
                            return;
                        case 20: // diving
                            if (practiceMode) {
                                if (currentRound == 0) {
                                    gameState++;
                                    return;
                                }
                                gameState += 2;
                                return;
                            }
                            SoundPlayer.stopAll();
                            gameState = 22;
                            roundStart = gameClock;
                            scrollPos = 0;
                            aimPower = 0;
                            meterValue = 85;
                            hudOffset = 47;
                            stateFlagB = false;
                            return;
                        case 22:
                            if (powerReady) {
                                if (meterValue < 85) {
                                    roundStart -= 18000;
                                    return;
                                }
                                scoreReady = false;
                                SoundPlayer.playSound(7);
                                gameState = 23;
                                stepIndex = 12;
                                roundEndIndex = 0;
                                roundStart = gameClock;
                                lastPressTime = gameClock;
                                rightMarker = gameClock;
                                actionPending = false;
                                powerSnapshot = 0;
                                powerMeter = 0;
                                jumpSpin = 0;
                                meterValue = 85;
                                hudOffset = 7 + (meterValue - 5 >> 1);
                                scrollPos = 0;
                                aimPower = 0;
                                shotCount = 0;
                                timeBand = 0;
                                bonusStage = 0;
                                fireCounter = 0;
                            }
                            return;
                        case 23:
                            scoreReady = false;
                            if (jumpSpin > 0) {
                                bonusStage = 1;
                            }
                            if (gameClock > lastPressTime + 500) {
                                actionPending = true;
                            }
                            return;
                        case 24:
                            if (gameClock - roundStart > 10000 && scoreReady) {
                                gameState = 25;
                                return;
                            }
                            if (bonusStage >= 4 && bonusStage < 8) {
                                SoundPlayer.playSound(8);
                                bonusStage++;
                                return;
                            }
                            if (stateFlagB && gameClock - lastEventTime > 1000 && gameClock - lastEventTime < 8000) {
                                roundStart -= 11000;
                                resultFlash = 6;
                                stepIndex = 13;
                                lastEventTime = gameClock - 10000;
                                stateFlagA = false;
                                aimY = 160;
                                aimPower = 126;
                                scrollPos = aimPower >> 1;
                                startX = 40;
                            }
                            return;
                        case 25: // diving round or tournament end
                            if (!scoreReady) {
                                if (currentPlayer >= playerCount && currentRound >= 4) {
                                    if (practiceMode) {
                                        GameCanvas.goBack();
                                        return;
                                    }
                                    gameState = 26;
                                    return;
                                }
                                if (!practiceMode && currentPlayer == 0 && currentRound == 2) {
                                    gameState = 20;
                                } else {
                                    gameState = 22;
                                }
                                stateFlagA = false;
                                stateFlagB = false;
                            }
                            return;
                        case 30: // archery
                            if (practiceMode) {
                                gameState++;
                            } else {
                                SoundPlayer.stopAll();
                                gameState = 32;
                            }
                            setMeterLevel(0);
                            unloadAthleteSprites();
                            return;
                        case 32: // archery
                            prevState = gameState;
                            gameState = 33;
                            return;
                        case 33: // archery
                            gameState = 34;
                            lastPressTime = gameClock;
                            setMeterLevel(0);
                            bufferReady = false;
                            return;
                        case 35: // archery
                            if (gameClock - lastPressTime > 1500) {
                                if (shotCount >= 5 && currentPlayer < playerCount - 1) {
                                    shotCount = 0;
                                    currentPlayer++;
                                }
                                if (practiceMode && (shotCount >= 5 || shotCount == 0)) {
                                    GameCanvas.goBack();
                                    return;
                                }
                                gameState = 36;
                                aimX = 0;
                                aimY = offsetY;
                                setMeterLevel(0);
                                screenDrawn = false;
                                lastPressTime = gameClock;
                            }
                            return;
                        case 36: // archery
                            if (shotCount >= 5 && currentPlayer >= playerCount - 1) {
                                if (tournamentMode) {
                                    resultsDirty = false;
                                    lastPressTime = gameClock;
                                    gameState = 37;
                                    return;
                                }
                                clearRecords();
                                stopLoop(true);
                                return;
                            }
                            prevState = gameState;
                            gameState = 33;
                            return;
                        case 40: // shooting
                            if (practiceMode) {
                                gameState++;
                                return;
                            }
                            SoundPlayer.stopAll();
                            gameState = 42;
                            setMeterLevel(0);
                            needsRedraw = true;
                            unloadAthleteSprites();
                            screenDrawn = false;
                            return;
                        case 42: // shooting
                            SoundPlayer.playSound(7);
                            gameState = 43;
                            roundStart = gameClock;
                            startTime = gameClock;
                            stepIndex = 3;
                            return;
                        case 45: // shooting
                            if (practiceMode && currentRound > 2) {
                                return;
                            }
                            gameState++;
                            return;
                        case 46: // shooting
                            shotCount = 0;
                            if (currentRound > 2) {
                                if (currentPlayer >= playerCount - 1 && gameClock - startTime > 5000) {
                                    if (tournamentMode) {
                                        resultsDirty = false;
                                        lastPressTime = gameClock;
                                        gameState = 47;
                                        return;
                                    }
                                    clearRecords();
                                    stopLoop(true);
                                }
                                return;
                            }
                            startTime = gameClock;
                            gameState = 43;
                            return;
                        case 47:
                            clearRecords();
                            stopLoop(true);
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /*****************************************************************************************
     **********************************     UTILS       **************************************
     *****************************************************************************************/
    public static int nextPositiveInt() {
        return randomSource.nextInt() >>> 1;
    }

    // Newton iteration on the square root of (measure << 8): the root in sixteenths, to within one (16)
    public static int integerSqrt(int measure) {
        int epsilon = 16;
        int guess = measure;
        while (true) {
            if (guess == 0) {
                guess = 1;
            }
            int next = guess + (measure << 8) / guess >> 1;
            if (guess - next < epsilon && next - guess < epsilon) {
                return next;
            }
            guess = next;
        }
    }

    public static String formatScoreTime(int value) {
        if (value < 0) {
            value = 0;
        }
        return ((value / 60000 >= 1) ? value / 60000 + ":" : "") + ((value / 1000) % 60 < 10 ? "0" : "") + (value / 1000) % 60 + ":" + ((value / 10) % 100 < 10 ? "0" : "") + (value / 10) % 100;
    }

    public static String formatClock(int value) {
        if (value < 0) {
            value = 0;
        }
        return value / 60000 + ":" + ((value / 1000) % 60 < 10 ? "0" : "") + (value / 1000) % 60 + ":" + ((value / 10) % 100 < 10 ? "0" : "") + (value / 10) % 100;
    }

    public void saveProgress(int round, int player) {
        // stores key data into record values
        GameCanvas.recordValues[7] = playerCount;
        if (round == -1) {
            GameCanvas.recordValues[5] = currentRound;
        } else {
            GameCanvas.recordValues[5] = round;
        }
        if (player == -1) {
            GameCanvas.recordValues[6] = currentPlayer;
        } else if (player >= playerCount && tournamentMode && stageId < 19) {
            GameCanvas.recordValues[6] = 0;
            GameCanvas.recordValues[4] = stageId + 1;
        } else {
            GameCanvas.recordValues[6] = player;
        }
        if (GameCanvas.recordValues[4] != stageId) {
            for (int i = 0; i < playerCount; i++) {
                GameCanvas.recordValues[8 + i] = 0;
            }
        } else {
            for (int i = 0; i < playerCount; i++) {
                GameCanvas.recordValues[8 + i] = eventScores[i];
            }
        }
        // for tournament
        if (tournamentMode) {
            for (int i = 0; i < playerCount; i++) {
                GameCanvas.recordValues[18 + i] = totalScores[i];
            }
        }
        if (stageId == 18) {
            for (int i = 0; i < 5; i++) {
                GameCanvas.recordValues[28 + i] = (xPositions != null) ? xPositions[i] : 0;
                GameCanvas.recordValues[28 + i + 5] = (yPositions != null) ? yPositions[i] : 0;
                GameCanvas.recordValues[28 + i + 10] = (hitDistancesA != null) ? hitDistancesA[i] : 0;
                GameCanvas.recordValues[28 + i + 15] = (subScores != null) ? subScores[i] : 0;
            }
        }
        if (stageId == 19) {
            for (int i = 0; i < 3; i++) {
                GameCanvas.recordValues[28 + i] = (subScores != null) ? subScores[i] : 0;
            }
        }
        GameCanvas.flushRecords();
    }

    private void clearRecords() {
        if (!practiceMode) {
            for (loopIndex = 3; loopIndex < GameCanvas.recordValues.length - 5; loopIndex++) {
                GameCanvas.recordValues[loopIndex] = 0;
            }
            GameCanvas.flushRecords();
            return;
        }
    }

    /*****************************************************************************************
     ***************************      STAGE HANDLERS         *********************************
     *****************************************************************************************/

    public void updateState() {
        switch (stageId) {
            case 16: // Swimming
                updateSwimming();
                break;
            case 17: // Diving
                updateDiving();
                break;
            case 18: // Archery
                updateArchery();
                break;
            case 19: // Shooting
                updateShooting();
                break;
            default:
                break;
        }
    }

    // blends two RGB colors by amount (0-256)
    private int blendColor(int color1, int color2, int amount) {
        int inv = 256 - amount;
        int r = ((color1 & 0xff) * inv + (color2 & 0xff) * amount) >> 8;
        int g = ((color1 >> 8 & 0xff) * inv + (color2 >> 8 & 0xff) * amount) >> 8;
        int b = ((color1 >> 16 & 0xff) * inv + (color2 >> 16 & 0xff) * amount) >> 8;
        return r + (g << 8) + (b << 16);
    }

    private void fillGradient(Graphics g, int x, int y, int width, int height, int color1, int color2, int bands, boolean horizontal) {
        int bandSize;
        int pos;
        if (horizontal) {
            bandSize = (width << 8) / bands;
            pos = x << 8;
        } else {
            bandSize = (height << 8) / bands;
            pos = y << 8;
        }
        for (loopIndex = 0; loopIndex < bands; loopIndex++) {
            g.setColor(blendColor(color1, color2, loopIndex * 256 / bands));
            if (horizontal) {
                g.fillRect(pos >> 8, y, bandSize + 255 >> 8, height);
            } else {
                g.fillRect(x, pos >> 8, width, bandSize + 255 >> 8);
            }
            pos += bandSize;
        }
    }

    public void paint(Graphics currentGraphics) {
        try {
            staticGraphics = currentGraphics;
            updateState();
            staticGraphics.setClip(0, 0, 128, 128);
            switch (pendingState) {
                case 16: // swimming
                    if (gameState > 11 && gameState < 15) {
                        drawSwimHud(staticGraphics);
                        break;
                    }
                    drawMenu(staticGraphics);
                    break;
                case 17: // diving
                    if (gameState > 21 && gameState < 26) {
                        drawDivingScene(staticGraphics);
                        break;
                    }
                    drawMenu(staticGraphics);
                    break;
                case 18: // archery
                    if (gameState > 31 && (gameState != 36 || shotCount < 5 || currentPlayer < playerCount - 1) && gameState < 37) {
                        drawArchery(staticGraphics);
                        break;
                    }
                    drawMenu(staticGraphics);
                    break;
                case 19: // shooting
                    if (gameState > 41 && (gameState != 46 || currentRound < 3 || currentPlayer < playerCount - 1) && gameState < 47) {
                        drawShooting(staticGraphics);
                        break;
                    }
                    drawMenu(staticGraphics);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        updateTimer();
    }

    private static void resetTimer() {
        frameCount = 0;
        timerBase = 0;
        lastClock = 0;
        clockDelta = 0;
        frameHistoryCount = 0;
        clockSum = 0;
        timerStart = (int) System.currentTimeMillis();
        gameClock = 0;
        for (int a = 0; a < 10; a++) {
            frameHistory[a] = 0;
        }
    }

    private static void updateTimer() {
        frameCount++;
        lastClock = gameClock;
        timerBase = (int) System.currentTimeMillis() - timerStart;
        int difference = timerBase - lastClock;
        if (difference < -1000 || difference > 1000) {
            timerStart += difference;
            timerBase = (int) System.currentTimeMillis() - timerStart;
        }
        for (int a = 0; a < 9; a++) {
            frameHistory[a] = frameHistory[a + 1];
        }
        frameHistory[9] = timerBase;
        if (frameHistoryCount < 10) {
            frameHistoryCount++;
        }
        frameDelta = (timerBase - frameHistory[10 - frameHistoryCount]) / frameHistoryCount;
        gameClock += frameDelta;
        gameClock += (timerBase - gameClock) / 10;
        clockDelta = gameClock - lastClock;
        if (GameCanvas.gameActive) {
            clockSum += clockDelta;
        }
        if (frameDelta > 0) {
            fps = 1000 / frameDelta;
        }
    }

    public static void runRepaintLoop() {
        canvasLoopActive = true;
        while (canvasLoopActive) {
            try {
                parentCanvas.repaint();
                parentCanvas.serviceRepaints();
                Thread.sleep(40);
            } catch (Exception ex) {
            }
        }
    }

    public int startEvent(int state) {
        screenDrawn = false;
        bufferReady = false;
        pendingState = state;
        switch (state) {
            case 16:
                gameState = 10;
                headerText = "S  w  i  m  m  i  n  g";
                needsRedraw = true;
                break;
            case 17:
                gameState = 20;
                headerText = "D  i  v  i  n  g";
                needsRedraw = true;
                roundStart = gameClock;
                break;
            case 18:
                gameState = 30;
                headerText = "A  r  c  h  e  r  y";
                break;
            case 19:
                gameState = 40;
                headerText = "S  h  o  o  t  i  n  g";
                break;
            default:
                break;
        }
        if (state != 53) {
            resetTimer();
            runRepaintLoop();
        }
        int pos = -1;
        int slot = -1;
        int gameKind = (state == 53) ? 0 : stageId - 15;
        resultsDirty = false;
        if (scoreInsertEnabled) {
            for (loopIndex = 0; loopIndex < 10; loopIndex++) {
                newEntryFlags[loopIndex] = -1;
            }
            if (!practiceMode) {
                for (int i = 0; i < playerCount; i++) {
                    if (gameKind == 0) {
                        slot = insertScore(gameKind, totalScores[i], playerNames[i]);
                    } else {
                        slot = insertScore(gameKind, eventScores[i], playerNames[i]);
                    }
                    if (slot != -1) {
                        resultsDirty = true;
                    }
                }
            }
        }
        gameState = 0;
        pendingState = 0;
        if (resultsDirty) {
            return gameKind;
        }
        return -1;
    }

    public synchronized void stopLoop(boolean insertScores) {
        scoreInsertEnabled = insertScores;
        GameCanvas.inGame = false;
        canvasLoopActive = false;
    }

    /*****************************************************************************************
     *****************************      DRAWING ASSETS   *************************************
     *****************************************************************************************/
    public void drawScene(Graphics g, int scrollX, int scrollY, int skyTopColor, int skyBottomColor) {
        fillGradient(g, 0, 0, g.getClipWidth(), 68 + innerRadiusB - scrollY, skyTopColor, skyBottomColor,
                (gameState > 21 && gameState < 26) ? 1 : 16 + ringBase, false);
        if (stageId >= 17 && gameState <= 21 || gameState >= 26) {
            if (stageId == 18) {
                backdropSprites[0].draw(g, 12 - innerRadiusA - scrollX, 7 - innerRadiusB, topLeftAnchor);
                backdropSprites[1].draw(g, 90 + innerRadiusB - scrollX, 30 - innerRadiusC, topLeftAnchor);
                backdropSprites[2].draw(g, 10 - innerRadiusB - scrollX, 40 + innerRadiusC, topLeftAnchor);
                backdropSprites[2].draw(g, 70 + innerRadiusA - scrollX, 50 + innerRadiusC, topLeftAnchor);
            } else {
                backdropSprites[1].draw(g, 4 - innerRadiusB - scrollX, -4 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
                backdropSprites[1].draw(g, 95 + innerRadiusB - scrollX, -9 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
                backdropSprites[2].draw(g, 6 - innerRadiusA - scrollX, 9 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
                backdropSprites[2].draw(g, 36 - innerRadiusA - scrollX, 8 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
                backdropSprites[2].draw(g, 57 - innerRadiusA - scrollX, -1 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
                backdropSprites[2].draw(g, 86 + innerRadiusA - scrollX, 2 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
                backdropSprites[2].draw(g, 106 + innerRadiusA - scrollX, 9 - innerRadiusC - (scrollY >> 1), topLeftAnchor);
            }
        }
        if (gameState >= 26) {
            titleSprite.draw(g, 15 - innerRadiusC - scrollX, 53 + innerRadiusB - scrollY, topLeftAnchor);
            if (stageId == 19) {
                titleSprite.draw(g, 25 - innerRadiusC - scrollX, 59 + innerRadiusB - scrollY, topLeftAnchor);
            }
            titleSprite.draw(g, 100 + innerRadiusC - scrollX, 55 + innerRadiusB - scrollY, topLeftAnchor);
        }
        if (stageId == 18) {
            for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
                trackSprite.draw(g, loopIndex, 68 + innerRadiusB - scrollY, topLeftAnchor);
            }
            titleSprite.draw(g, 0 - innerRadiusB - scrollX, 50 + innerRadiusB - scrollY, topLeftAnchor);
            titleSprite.draw(g, 18 - innerRadiusB - scrollX, 49 + innerRadiusB - scrollY, topLeftAnchor);
            titleSprite.draw(g, 108 + innerRadiusB - scrollX, 50 + innerRadiusB - scrollY, topLeftAnchor);
            titleSprite.draw(g, 123 + innerRadiusB - scrollX, 51 + innerRadiusB - scrollY, topLeftAnchor);
        } else {
            if (stageId == 17 || gameState <= 21 || gameState >= 26) {
                for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
                    trackSprite.draw(g, loopIndex, 68 + innerRadiusB - scrollY, topLeftAnchor);
                }
            }
            titleSprite.draw(g, 0 - innerRadiusC - scrollX, 50 + innerRadiusB - scrollY, topLeftAnchor);
            titleSprite.draw(g, 115 + innerRadiusC - scrollX, 53 + innerRadiusB - scrollY, topLeftAnchor);
        }
        if (pendingState == 19 && !inMenuDraw) {
            drawBackdropPanels(g, scrollY);
            drawSideBars(g, scrollY, 3881787, true, true);
        }
    }

    public void drawScrollingBackground(Graphics g, int scrollOffset, int baseY, int cloudRow) {
        if (practiceMode) {
            for (loopIndex = 0; loopIndex < 128; loopIndex += 64) {
                skyTile.draw(g, scrollOffset % 64 + loopIndex, baseY, topLeftAnchor);
                groundTile.draw(g, scrollOffset % 64 + loopIndex, baseY + 3 - cloudRow, topLeftAnchor);
            }
            if (scrollOffset < 0) {
                skyTile.draw(g, scrollOffset % 64 + 128, baseY, topLeftAnchor);
                groundTile.draw(g, scrollOffset % 64 + 128, baseY + 3 - cloudRow, topLeftAnchor);
            } else if (scrollOffset > 0) {
                skyTile.draw(g, scrollOffset % 64 - 64, baseY, topLeftAnchor);
                groundTile.draw(g, scrollOffset % 64 - 64, baseY + 3 - cloudRow, topLeftAnchor);
            }
        } else {
            for (loopIndex = 0; loopIndex < 128; loopIndex += 64) {
                skyTile.draw(g, scrollOffset % 64 + loopIndex, baseY, topLeftAnchor);
                groundTile.draw(g, scrollOffset % 64 + loopIndex, baseY + 3 - cloudRow, topLeftAnchor);
            }
            if (scrollOffset < 0) {
                skyTile.draw(g, scrollOffset % 64 + 128, baseY, topLeftAnchor);
                groundTile.draw(g, scrollOffset % 64 + 128, baseY + 3 - cloudRow, topLeftAnchor);
            } else if (scrollOffset > 0) {
                skyTile.draw(g, scrollOffset % 64 - 64, baseY, topLeftAnchor);
                groundTile.draw(g, scrollOffset % 64 - 64, baseY + 3 - cloudRow, topLeftAnchor);
            }
        }
    }

    // mirrors the scene above the water line as rippling pixel rows
    public void drawWaterSurface(Graphics gfx, int scrollX, int baseY) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(gfx);
        horizonOffset = 27 - scrollX;
        if (horizonOffset < 0) {
            horizonOffset = 0;
        }
        bufferWidth = 128 - horizonOffset;
        if (scrollX > 2530) {
            bufferWidth -= scrollX - 2530;
        }
        if (bufferWidth <= 0) {
            return;
        }
        bufferHeight = 110 + baseY;
        bufferStripHeight = 128 - bufferHeight;
        if (bufferStripHeight <= 0) {
            return;
        }
        if (bufferStripHeight > 18) {
            bufferStripHeight = 18;
        }
        for (loopIndex = 0; loopIndex < bufferStripHeight; loopIndex++) {
            int ripple = ((120 - loopIndex) << 9) / (loopIndex + 1);
            phaseCounter += 192;
            int sineVal = TrigTables.sinTable[(loopIndex + ripple + (phaseCounter >> 8)) % 360];
            int yPos = bufferHeight - 25 - ((loopIndex + (sineVal * 3 >> 16)) << 1);
            if (yPos < 0) {
                yPos = -yPos;
            }
            if (yPos > bufferHeight) {
                yPos = bufferHeight;
            }
            dg.getPixels(waterPixels, loopIndex * bufferWidth, bufferWidth, horizonOffset, yPos, bufferWidth, 1, 444);
        }
        dg.drawPixels(waterPixels, false, 0, bufferWidth, horizonOffset, bufferHeight, bufferWidth, bufferStripHeight, 0, 444);
        if ((gameState == 13 || (gameState == 14 && direction == -2)) && resultFlash > 4) {
            buttonSprites[4].draw(gfx, ((gameState == 13) ? 115 : 64) - 2 + 20 - scrollPos, 123, bottomCenterAnchor,
                    (resultFlash % 2 == 0) ? DirectGraphics.FLIP_HORIZONTAL : 0);
        } else if (stageId != 16 && resultFlash > 4 && resultFlash < 9 && (gameClock - lastEventTime < 1500
                || gameClock - lastEventTime > 3000 && gameClock - lastEventTime < 12000)) {
            if (stateFlagA) {
                buttonSprites[4].draw(gfx, startX - 11 + 22, 125, bottomCenterAnchor, (resultFlash % 2 == 0) ? DirectGraphics.FLIP_HORIZONTAL : 0);
            } else {
                buttonSprites[4].draw(gfx, startX - 2 + 22, 125, bottomCenterAnchor, (resultFlash % 2 == 0) ? DirectGraphics.FLIP_HORIZONTAL : 0);
            }
        }
    }

    public void drawSpectators(Graphics g, int scrollX, int baseY) {
        if (baseY > 28) {
            return;
        }
        drawWaterSurface(g, scrollX, baseY);
        int divider1X = 46 - scrollX;
        int divider2X = 300 - scrollX;
        if (divider1X < 0) {
            divider1X = -6 + divider1X % 6;
        }
        if (divider2X > 128) {
            divider2X = 128;
        }
        if (scrollX < 46) {
            for (int cx = -35; cx < 21; cx += 7) {
                cloudSprite.draw(g, cx - scrollX, 100 + baseY, topLeftAnchor);
            }
        }
        dividerSprite.draw(g, divider1X, 100 + baseY, topLeftAnchor);
        if (scrollX > 2517) {
            g.setClip(0, 0, 2672 - scrollX - 27, 128);
        }
        dividerSprite.draw(g, divider1X + 72, 100 + baseY, topLeftAnchor);
        g.setClip(0, 0, 128, 128);
        if (stageId == 16) {
            for (int seg = 1; seg < 5; seg++) {
                int scx = seg * 524 - scrollX + 3;
                if (scx > -19 && scx < 134) {
                    crowdSprites[0].draw(g, scx - 6, 100 + baseY, topLeftAnchor);
                    crowdSprites[0].draw(g, scx + 6, 100 + baseY, topLeftAnchor);
                    crowdSprites[seg + 1].draw(g, scx + 1, 106 + baseY, topLeftAnchor);
                    crowdSprites[1].draw(g, scx + 7, 106 + baseY, topLeftAnchor);
                }
            }
        }
        if (scrollX > 2498) {
            cloudSprite.draw(g, 2700 - scrollX, 100 + baseY, topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
            cloudSprite.draw(g, 2693 - scrollX, 100 + baseY, topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
            cloudSprite.draw(g, 2686 - scrollX, 100 + baseY, topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
            cloudSprite.draw(g, 2679 - scrollX, 100 + baseY, topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
            cloudSprite.draw(g, 2672 - scrollX, 100 + baseY, topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
        }
        g.setClip(0, 0, 128, 128);
    }

    private void drawAthlete(Graphics g, int sprite, int frame, int x, int y) {
        int transform = 0;
        if (frame >= 18) {
            transform = DirectGraphics.ROTATE_90;
        } else if (frame >= 12) {
            transform = DirectGraphics.ROTATE_180;
        } else if (frame >= 6) {
            transform = DirectGraphics.ROTATE_270;
        }
        if (pendingState == 17 && currentRound > 1) {
            if (!stateFlagB || stateFlagB && gameClock - lastEventTime < 5000) {
                transform |= 0x2000;
            }
        } else if (pendingState == 16 && (direction < 0 || direction == 0 && gameClock - startTime >= 5600 && gameClock - startTime < 6000)) {
            transform |= 0x2000;
        }
        if (pendingState == 17 || gameState == 12 || gameState == 14 && direction == 0) {
            if (sprite == 3) {
                sprite += (frame >> 1) % 3 - 1;
            } else if (frame > 0) {
                sprite += frame / 3 % 2;
            }
        }
        if (gameState == 12 || gameState == 13 || gameState == 14 && direction == 0) {
            sprite += 11;
        }
        if (sprite <= maxSpriteIndex && sprite >= 0) {
            if (stateFlagA) {
                athleteSprites[sprite].draw(g, lastXMarker - (lastXMarker - x >> 1), lastYMarker - (lastYMarker - y >> 1), topLeftAnchor, transform);
            } else {
                athleteSprites[sprite].draw(g, x, y, topLeftAnchor, transform);
            }
        }
    }

    private void drawMenu(Graphics g) {
        inMenuDraw = true;
        if (!screenDrawn) {
            setMeterLevel(1400);
            drawScene(g, 0, 0, 4023039, 16765179);
            screenDrawn = true;
        }
        GameCanvas.drawPanel(g, 4, 3, 120, 105);
        screenTimeA = gameClock;
        g.setClip(8, 7, 111, 95);
        switch (gameState) {
            case 10: // swimming
            case 20: // diving
            case 30: // archery
            case 40: // shooting
                if (panelSprites == null) {
                    loadAthleteSprites(stageId == 16, stageId == 17, stageId == 18, stageId == 19);
                }
                if (screenTimeA < 1000) {
                    panelBackSprite.draw(g, 64 - (1000 - screenTimeA >> 3), 30, centerAnchor);
                    panelSprites[stageId - 16].draw(g, 64 - (1000 - screenTimeA >> 3), 26, topLeftAnchor);
                    break;
                }
                panelBackSprite.draw(g, 64, 30, centerAnchor);
                panelSprites[stageId - 16].draw(g, 64, 26, topLeftAnchor);
                if (screenTimeA < 2000) {
                    GameCanvas.drawTitle(g, headerText, 64 + (2000 - screenTimeA >> 3), 46, 0, topCenterAnchor, false);
                } else {
                    GameCanvas.drawTitle(g, headerText, 64, 46, 0, topCenterAnchor, false);
                    String line2 = null;
                    if (gameState == 10) {
                        line2 = "100m freestyle";
                    } else if (gameState == 20) {
                        if (currentRound < 2) {
                            line2 = "Forward jump";
                        } else {
                            line2 = "Backward jump";
                        }
                    }
                    if (line2 != null) {
                        if (screenTimeA < 3000) {
                            GameCanvas.drawTitle(g, line2, 64 + (screenTimeA - 3000 >> 3), 57, 0, topCenterAnchor, false);
                        } else {
                            GameCanvas.drawTitle(g, line2, 64, 57, 0, topCenterAnchor, false);
                        }
                    }
                }
                if (screenTimeA > 3000) {
                    if (stageId == 16 && !practiceMode) {
                        GameCanvas.drawTitle(g, "\u00ae " + formatScoreTime(GameCanvas.recordValues[48]), 64, 68, 0, topCenterAnchor, false);
                    }
                    if ((gameClock >> 9) % 2 == 0) {
                        GameCanvas.drawText(g, bannerPattern, 8, 78, topLeftAnchor);
                        GameCanvas.drawText(g, "\u0001", 8, 87, topLeftAnchor);
                        GameCanvas.drawText(g, "\u0001", 121, 87, topRightAnchor);
                        GameCanvas.drawText(g, bannerPattern, 8, 96, topLeftAnchor);
                    }
                    GameCanvas.drawText(g, " Press any key ", 65, 87, topCenterAnchor);
                }
                break;
            case 11:
            case 21:
            case 31:
            case 41: // instruction pages
                {
                    if (GameCanvas.gameRules == null) {
                        unloadAthleteSprites();
                        parentCanvas.loadHelpTexts();
                    }
                    menuIndex = 0;
                    while (menuIndex < GameCanvas.gameRules[stageId - 13].length) {
                        String line = GameCanvas.gameRules[stageId - 13][menuIndex];
                        GameCanvas.drawText(g, " " + line + " ", 64, 7 + menuIndex * 11, topCenterAnchor);
                        menuIndex++;
                    }
                    break;
                }
            case 15:
            case 16:
            case 26:
            case 27:
            case 36:
            case 37:
            case 46:
            case 47: // result and tournament tables
                {
                    if (panelSprites == null) {
                        loadAthleteSprites(stageId == 16, stageId == 17, stageId == 18, stageId == 19);
                    }
                    if (!resultsDirty) {
                        rankByValues(gameState != 15, gameState != 16 && gameState != 27 && gameState != 37 && gameState != 47 ? eventScores : totalScores);
                        if (!tournamentMode || gameState == 47) {
                            SoundPlayer.playSound(1);
                        }
                    }
                    aimY = 0;
                    targetY = 3;
                    if (gameState != 16 && gameState != 27 && gameState != 37 && gameState != 47) {
                        if (gameState == 26) {
                            targetY--;
                        }
                    } else {
                        targetY += 3;
                    }
                    if (playerCount > targetY) {
                        aimY = gameClock - lastPressTime >> 7;
                        if (aimY > (playerCount - targetY) * 9) {
                            aimY = (playerCount - targetY) * 9;
                        }
                    }
                    if (gameState == 26) {
                        aimY -= 9;
                    }
                    if (gameState != 16 && gameState != 27 && gameState != 37 && gameState != 47) {
                        panelBackSprite.draw(g, 62, 25 - aimY, centerAnchor);
                        panelSprites[stageId - 16].draw(g, 62, 21 - aimY, topLeftAnchor);
                        resultTitle = "Results";
                    } else {
                        aimY += 27;
                        headerText = "Tournament status";
                        resultTitle = "Total score";
                    }
                    GameCanvas.drawTitle(g, headerText, 64, 41 - aimY, 0, topCenterAnchor, false);
                    GameCanvas.drawText(g, resultTitle, 64, 56 - aimY, topCenterAnchor);
                    GameCanvas.drawText(g, " ------------------------ ", 10, 65 - aimY, topLeftAnchor);
                    for (loopIndex = 0; loopIndex < playerCount; loopIndex++) {
                        GameCanvas.drawText(g, (loopIndex + 1) + ".", 14, 47 + (3 + loopIndex) * 9 - aimY, topLeftAnchor);
                        if (gameState != 16 && gameState != 27 && gameState != 37 && gameState != 47) {
                            String mark;
                            if (loopIndex == 0 && stageId == 16) {
                                if (eventScores[rankOrder[loopIndex]] < GameCanvas.recordValues[48]) {
                                    mark = " \u00ae";
                                } else {
                                    mark = "";
                                }
                            } else {
                                mark = "";
                            }
                            GameCanvas.drawText(g, playerNames[rankOrder[loopIndex]] + mark, 25, 47 + (3 + loopIndex) * 9 - aimY, topLeftAnchor);
                            if (gameState == 15) {
                                GameCanvas.drawText(g, formatScoreTime(eventScores[rankOrder[loopIndex]]), 108, 47 + (3 + loopIndex) * 9 - aimY, topRightAnchor);
                            } else {
                                GameCanvas.drawText(g,
                                        eventScores[rankOrder[loopIndex]] / 10 + "." + eventScores[rankOrder[loopIndex]] % 10,
                                        108, 47 + (3 + loopIndex) * 9 - aimY, topRightAnchor);
                            }
                        } else {
                            GameCanvas.drawText(g, playerNames[rankOrder[loopIndex]], 25, 47 + (3 + loopIndex) * 9 - aimY, topLeftAnchor);
                            GameCanvas.drawText(g, "" + totalScores[rankOrder[loopIndex]], 108, 47 + (3 + loopIndex) * 9 - aimY, topRightAnchor);
                        }
                    }
                    break;
                }
            default:
                break;
        }
        g.setClip(0, 0, 128, 128);
        if (practiceMode) {
            drawScrollingBackground(g, 0, 108, 1);
        } else {
            drawScrollingBackground(g, 0, 108, ((screenTimeA + 1353 >> 8) + (screenTimeA >> 9)) % 2);
        }
        inMenuDraw = false;
        GameCanvas.drawLabelBox(g, "Next", 3, 125, bottomLeftAnchor);
        GameCanvas.drawLabelBox(g, "Menu", 125, 125, bottomRightAnchor);
    }

    private void drawBanner(Graphics g, String t) {
        panelWidth = 120;
        panelHeight = 37;
        panelX = 64 - (panelWidth >> 1);
        panelY = 8;
        GameCanvas.drawPanel(g, panelX, panelY, panelWidth, panelHeight);
        GameCanvas.drawText(g, "\u0001", 8, panelY + 5, topLeftAnchor);
        GameCanvas.drawText(g, "\u0001", 121, panelY + 5, topRightAnchor);
        GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + 9, topLeftAnchor);
        GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + 9, topRightAnchor);
        if ((gameClock >> 9) % 2 == 0) {
            GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + 18, topLeftAnchor);
            GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + 18, topRightAnchor);
        }
        GameCanvas.drawText(g, playerNames[currentPlayer], 64, panelY + 5, topCenterAnchor);
        GameCanvas.drawText(g, t, 64, panelY + 5 + 9, topCenterAnchor);
        GameCanvas.drawText(g, " Press any key ", 64, panelY + 5 + 18, topCenterAnchor);
    }

    // insertion sort of player indices into rankOrder
    private void rankByValues(boolean descending, int[] values) {
        for (loopIndex = 0; loopIndex < playerCount; loopIndex++) {
            rankOrder[loopIndex] = 0;
        }
        for (int p = 0; p < playerCount; p++) {
            rankOrder[p] = p;
            for (int r = 0; r < p; r++) {
                if ((descending && values[rankOrder[r]] < values[p]) || (!descending && values[rankOrder[r]] > values[p])) {
                    for (int k = p; k > r; k--) {
                        rankOrder[k] = rankOrder[k - 1];
                    }
                    rankOrder[r] = p;
                    break;
                }
            }
        }
        resultsDirty = true;
    }

    /* Swimming */

    private void initSwimAssets() {
        direction = 1;
        swingSpeed = 6;
        leftMarker = 0;
        rightMarker = 0;
        lastPressTime = 0;
        stateFlagB = false;
        startX = 70;
        loadAthleteSprites(true, false, false, false);
        athleteSprites = new SpriteFrame[16];
        loadedImage = SpriteFrame.loadImage("i10");
        athleteSprites[11] = new SpriteFrame(30, 39, 0, 24, 15, 39, loadedImage);
        athleteSprites[12] = new SpriteFrame(27, 49, 30, 14, 15, 39, loadedImage);
        athleteSprites[13] = new SpriteFrame(23, 63, 57, 0, 13, 36, loadedImage);
        athleteSprites[14] = new SpriteFrame(37, 53, 80, 10, 11, 26, loadedImage);
        athleteSprites[15] = new SpriteFrame(55, 39, 117, 24, 21, 19, loadedImage);
        loadedImage = null;
        System.gc();
        loadedImage = SpriteFrame.loadImage("i33");
        // stroke frames
        athleteSprites[0] = new SpriteFrame(51, 29, 0, 0, 29, 0, loadedImage);
        athleteSprites[1] = new SpriteFrame(35, 29, 51, 0, 29, 0, loadedImage);
        athleteSprites[2] = new SpriteFrame(38, 29, 86, 0, 29, 0, loadedImage);
        athleteSprites[3] = new SpriteFrame(37, 29, 124, 0, 29, 0, loadedImage);
        athleteSprites[4] = new SpriteFrame(38, 29, 161, 0, 29, 0, loadedImage);
        athleteSprites[5] = new SpriteFrame(44, 29, 199, 0, 29, 0, loadedImage);
        athleteSprites[6] = new SpriteFrame(42, 29, 243, 0, 29, 0, loadedImage);
        athleteSprites[7] = new SpriteFrame(34, 29, 285, 0, 29, 0, loadedImage);
        athleteSprites[8] = new SpriteFrame(37, 29, 319, 0, 29, 0, loadedImage);
        athleteSprites[9] = new SpriteFrame(50, 29, 356, 0, 29, 0, loadedImage);
        athleteSprites[10] = new SpriteFrame(53, 29, 406, 0, 29, 0, loadedImage);
        loadedImage = SpriteFrame.loadImage("i23");
        cloudSprite = new SpriteFrame(34, 28, 0, 0, 0, 0, loadedImage);
        dividerSprite = new SpriteFrame(6, 10, 32, 0, true, 12, loadedImage);
        buttonSprites = new SpriteFrame[5];
        loadedImage = SpriteFrame.loadImage("i30");
        buttonSprites[0] = new SpriteFrame(24, 10, 0, 5, 25, 0, loadedImage);
        buttonSprites[1] = new SpriteFrame(37, 16, 24, 5, 25, 0, loadedImage);
        buttonSprites[2] = new SpriteFrame(20, 24, 61, 0, 0, 0, loadedImage);
        buttonSprites[3] = new SpriteFrame(24, 32, 81, 0, 0, 0, loadedImage);
        buttonSprites[4] = new SpriteFrame(50, 11, 0, 21, 25, 0, loadedImage);
        waterPixels = new short[2304];
        waterSprite = new SpriteFrame(32, 6, 0, 26, 0, 0, SpriteFrame.loadImage("i22"));
        horizonSprite = new SpriteFrame(97, 19, 0, 0, 0, 0, SpriteFrame.loadImage("i05"));
        loadedImage = SpriteFrame.loadImage("i23");
        cloudSprite = new SpriteFrame(34, 28, 0, 0, 0, 0, loadedImage);
        dividerSprite = new SpriteFrame(6, 10, 32, 0, true, 12, loadedImage);
        markerSprites = new SpriteFrame[7];
        loadedImage = SpriteFrame.loadImage("i06");
        sunSprite = new SpriteFrame(36, 23, 0, 0, 0, 0, SpriteFrame.loadImage("i32"));
        indicatorSprites = new SpriteFrame[2];
        loadedImage = SpriteFrame.loadImage("i19");
        indicatorSprites[0] = new SpriteFrame(45, 22, 0, 0, 0, 0, loadedImage);
        indicatorSprites[1] = new SpriteFrame(45, 22, 0, 22, 0, 0, loadedImage);
        pinSprites = new SpriteFrame[2];
        loadedImage = SpriteFrame.loadImage("i15");
        pinSprites[0] = new SpriteFrame(7, 7, 23, 5, 3, 3, loadedImage);
        pinSprites[1] = new SpriteFrame(7, 7, 30, 5, 3, 3, loadedImage);
        crowdSprites = new SpriteFrame[6];
        crowdSprites[0] = new SpriteFrame(13, 9, 0, 5, 0, 0, loadedImage);
        crowdSprites[1] = new SpriteFrame(5, 3, 13, 5, 0, 0, loadedImage);
        crowdSprites[2] = new SpriteFrame(5, 3, 13, 8, 0, 0, loadedImage);
        crowdSprites[3] = new SpriteFrame(5, 3, 13, 11, 0, 0, loadedImage);
        crowdSprites[4] = new SpriteFrame(5, 3, 18, 5, 0, 0, loadedImage);
        crowdSprites[5] = new SpriteFrame(5, 3, 18, 8, 0, 0, loadedImage);
        sunSprite = new SpriteFrame(36, 23, 0, 0, 0, 0, SpriteFrame.loadImage("i32"));
        markerSprites = new SpriteFrame[7];
        loadedImage = SpriteFrame.loadImage("i06");
        markerSprites[0] = new SpriteFrame(16, 14, 0, 8, 0, 0, loadedImage);
        markerSprites[1] = new SpriteFrame(18, 14, 16, 8, 0, 0, loadedImage);
        markerSprites[3] = new SpriteFrame(7, 8, 6, 0, 0, 0, loadedImage);
        markerSprites[4] = new SpriteFrame(6, 8, 13, 0, 0, 0, loadedImage);
        markerSprites[5] = new SpriteFrame(6, 8, 19, 0, 0, 0, loadedImage);
        maxSpriteIndex = 16;
        loadedImage = null;
        System.gc();
        offsetY = 7;
    }

    private void updateSwimming() {
        if (gameState == 12) {
            if (startPressed) {
                direction = 1;
                stepIndex = 0;
                targetY = 0;
                targetX = 0;
                aimY = 0;
                aimX = 0;
                scrollPosAlt = 0;
                scrollPos = 0;
                aimPower = 0;
                needsRedraw = true;
                startPressed = false;
            }
            countdownPhase = 0;
            resultFlash = 0;
        }
        if (gameState == 13) {
            // start after the countdown
            if (gameClock - goalTime > 0 && !stateFlagB) {
                resultsDirty = false;
                stateFlagB = true;
            }
            if (stateFlagB && elapsed > goalTime) {
                scoreSum = 0;
                for (loopIndex = 0; loopIndex < stepIndex + 1; loopIndex++) {
                    scoreSum += courseData[loopIndex * 5 + 3] * 100;
                }
                while (scoreSum < gameClock - elapsed) {
                    stepIndex++;
                    scoreSum += courseData[stepIndex * 5 + 3] * 100;
                }
                if (stepIndex > 6 && !resultsDirty) {
                    GameCanvas.vibrate(200);
                    lastEventTime = gameClock;
                    eventCount = 2;
                    resultFlash = 0;
                    resultsDirty = true;
                }
                if (resultFlash != -1) {
                    resultFlash = gameClock - lastEventTime >> 8;
                }
                if (stepIndex > 1) {
                    aimPower += swingSpeed >> 1;
                    scrollPos = aimPower * 5 >> 3;
                    scrollPosAlt = aimPower >> 1;
                }
                if (courseData[stepIndex * 5] == -1) {
                    roundEndIndex = 13;
                    stepIndex = 13;
                    gameState = 14;
                    resultFlash = -1;
                    needsRedraw = true;
                }
            }
        }
        if (gameState == 14) {
            if (actionPending) {
                targetX = aimX;
                if (targetX > 64) {
                    targetX--;
                } else if (targetX < 64) {
                    targetX++;
                }
                targetY = aimY;
                if (targetY > 64) {
                    targetY--;
                } else if (targetY < 64) {
                    targetY++;
                }
                sinIndex = screenTimeA % 28;
                if (sinIndex > 13 && direction == 1 || sinIndex < 14 && direction == -1) {
                    swingSpeed = 6;
                    spriteSide = 1;
                } else if (direction == 1) {
                    swingSpeed += sinIndex - 7;
                    spriteSide = sinIndex - 7 < 0 ? 1 : 0;
                } else {
                    swingSpeed += 28 - sinIndex - 7;
                    spriteSide = 28 - sinIndex - 7 < 0 ? 1 : 0;
                }
                if (swingSpeed > 14) {
                    swingSpeed = 14;
                }
                if (swingSpeed < 6) {
                    swingSpeed = 6;
                }
                int index = 8 + (swingSpeed - 6) * 2 / 5;
                if (index > 13) {
                    index = 13;
                }
                SoundPlayer.playSound(index);
                actionPending = false;
                stateFlagB = true;
            } else if (direction != 0 && (!reversedFlag && screenTimeA - lastPressTime > 28 || reversedFlag && lastPressTime - screenTimeA > 28)) {
                lastPressTime = screenTimeA;
                swingSpeed -= 4;
                if (swingSpeed < 6) {
                    swingSpeed = 6;
                }
            }
            if (resultFlash != -1) {
                resultFlash = gameClock - lastEventTime >> 8;
            }
            if (direction == 1) {
                aimPower += swingSpeed >> 1;
                scrollPos = aimPower * 5 >> 3;
                scrollPosAlt = aimPower >> 1;
            } else if (direction == -1) {
                if (stepIndex != -1) {
                    scoreSum = 0;
                    for (loopIndex = roundEndIndex; loopIndex < stepIndex + 1; loopIndex++) {
                        scoreSum += courseData[loopIndex * 5 + 3] * 100;
                    }
                    while (scoreSum < gameClock - startTime) {
                        stepIndex++;
                        scoreSum += courseData[stepIndex * 5 + 3] * 100;
                    }
                    if (courseData[stepIndex * 5] == -1) {
                        stepIndex = -1;
                    }
                }
                aimPower -= swingSpeed >> 1;
                scrollPos = aimPower * 5 >> 3;
                scrollPosAlt = aimPower >> 1;
            } else if (direction == 0) {
                if (scrollPos < 2544 && !reversedFlag) {
                    aimPower += swingSpeed >> 1;
                    scrollPos = aimPower * 5 >> 3;
                    scrollPosAlt = aimPower >> 1;
                } else {
                    reversedFlag = true;
                    aimPower -= swingSpeed >> 1;
                    scrollPos = aimPower * 5 >> 3;
                    scrollPosAlt = aimPower >> 1;
                }
            }
            if (direction == 0 && stepIndex != -1) {
                scoreSum = 0;
                for (loopIndex = roundEndIndex; loopIndex < stepIndex + 1; loopIndex++) {
                    scoreSum += courseData[loopIndex * 5 + 3] * 100;
                }
                while (scoreSum < gameClock - startTime) {
                    stepIndex++;
                    scoreSum += courseData[stepIndex * 5 + 3] * 100;
                }
                if (courseData[stepIndex * 5] == -1) {
                    stepIndex = -1;
                }
            }
            // turn at the far wall
            if (scrollPos > 2446 && direction == 1) {
                rightMarker = 0;
                leftMarker = 0;
                direction = 0;
                targetX = 0;
                startTime = gameClock;
                resultFlash = 0;
                lastEventTime = gameClock;
                eventCount = 1;
            }
            if (direction == 0 && scrollPos < 2446) {
                lastPressTime = screenTimeA;
                startTime = gameClock;
                roundEndIndex = 18;
                stepIndex = 18;
                direction = -1;
                resultFlash = 0;
                lastEventTime = gameClock;
                eventCount = 1;
            }
            // finish at the start wall
            if (aimPower - (swingSpeed >> 1) + 12 <= 1 && direction == -1) {
                SoundPlayer.playSound(19);
                startTime = gameClock;
                direction = -2;
                eventScores[currentPlayer] = gameClock - goalTime;
                if (eventScores[currentPlayer] < 60000) {
                    hitFlag = true;
                }
                if (eventScores[currentPlayer] > 97000) {
                    roundScores[currentPlayer] = 0;
                } else {
                    roundScores[currentPlayer] = (97000 - eventScores[currentPlayer]) / 200;
                }
                totalScores[currentPlayer] = roundScores[currentPlayer];
                if (currentPlayer >= playerCount - 1 && !tournamentMode) {
                    clearRecords();
                } else {
                    saveProgress(0, currentPlayer + 1);
                }
                needsRedraw = true;
            }
        }
    }

    private void drawDial(Graphics g) {
        screenTimeA = scrollPos / 3;
        if (direction == 1) {
            indicatorSprites[0].draw(g, 64, 42, topCenterAnchor);
            indicatorSprites[0].draw(g, 109, 86, topCenterAnchor, DirectGraphics.ROTATE_180);
        } else if (direction == -1) {
            indicatorSprites[0].draw(g, 64, 64, topCenterAnchor, DirectGraphics.FLIP_VERTICAL);
            indicatorSprites[0].draw(g, 64, 42, topCenterAnchor, 16564);
        } else if (direction == 0) {
            if (scrollPos > 2488) {
                indicatorSprites[1].draw(g, 64, 64, topCenterAnchor);
                indicatorSprites[1].draw(g, 64, 42, topCenterAnchor, DirectGraphics.FLIP_VERTICAL);
            } else if (!reversedFlag) {
                indicatorSprites[0].draw(g, 64, 42, topCenterAnchor);
                indicatorSprites[1].draw(g, 64, 64, topCenterAnchor);
            } else {
                indicatorSprites[0].draw(g, 64, 64, topCenterAnchor, DirectGraphics.FLIP_VERTICAL);
                indicatorSprites[1].draw(g, 64, 42, topCenterAnchor, DirectGraphics.FLIP_VERTICAL);
            }
        }
        if (screenTimeA % 56 < 14) {
            aimX = 64 + xStepTable[screenTimeA % 14];
            aimY = 44 + yStepTable[screenTimeA % 14];
        } else if (screenTimeA % 56 < 28) {
            aimX = 64 + xStepTable[(27 - screenTimeA % 56) % 14];
            aimY = 84 - yStepTable[(27 - screenTimeA % 56) % 14];
        } else if (screenTimeA % 56 < 42) {
            aimX = 64 - xStepTable[screenTimeA % 14];
            aimY = 84 - yStepTable[screenTimeA % 14];
        } else {
            aimX = 64 - xStepTable[(55 - screenTimeA % 56) % 14];
            aimY = 44 + yStepTable[(55 - screenTimeA % 56) % 14];
        }
        if (direction != 0 && stateFlagB && targetX != 0) {
            pinSprites[spriteSide].draw(g, targetX, targetY + 0, topLeftAnchor);
        }
        g.setColor(16777215);
        g.drawLine(64, 64, aimX, aimY + 0);
        if (gameState == 14) {
            if (direction == 1 && screenTimeA % 56 > 14 && screenTimeA % 56 < 42
                    || direction == -1 && (screenTimeA % 56 < 14 || screenTimeA % 56 > 42)) {
                markerSprites[1].draw(g, 33, 64, centerAnchor);
                markerSprites[3].draw(g, 31, 64, centerAnchor);
            } else if (!reversedFlag && direction != 0 || scrollPos < 2488) {
                markerSprites[1].draw(g, 114, 78, centerAnchor, DirectGraphics.ROTATE_180);
                markerSprites[5].draw(g, 98, 64, centerAnchor);
            }
        }
    }

    private void drawSwimHud(Graphics g) {
        if (needsRedraw) {
            drawScene(g, 0, offsetY, 5214207, 15794091);
            needsRedraw = false;
        }
        if (scrollPos < 0) {
            waterSprite.draw(g, -32 - scrollPos, 94, topLeftAnchor);
        }
        if (scrollPos < 128) {
            for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
                if (scrollPos < loopIndex + 32) {
                    waterSprite.draw(g, (loopIndex - scrollPos) % 128, 94, topLeftAnchor);
                }
            }
        }
        if (scrollPos > 0) {
            waterSprite.draw(g, (0 - scrollPos) % 32, 94, topLeftAnchor);
            for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
                waterSprite.draw(g, (loopIndex - scrollPos) % 128 + 128, 94, topLeftAnchor);
            }
        }
        if (practiceMode) {
            drawScrollingBackground(g, -scrollPosAlt, 50, 0);
        } else {
            drawScrollingBackground(g, -scrollPosAlt, 50, hitFlag ? ((gameClock + 1353 >> 8) + (gameClock >> 9)) % 2 : 0);
        }
        if (scrollPos < 0) {
            horizonSprite.draw(g, -97 - scrollPos, 75, topLeftAnchor);
        }
        if (194 - scrollPos % 97 < 128) {
            horizonSprite.draw(g, 194 - scrollPos % 97, 75, topLeftAnchor);
        }
        horizonSprite.draw(g, -(scrollPos % 97), 75, topLeftAnchor);
        horizonSprite.draw(g, 97 - scrollPos % 97, 75, topLeftAnchor);
        drawSpectators(g, scrollPos, 0);
        if (scrollPos < 34) {
            sunSprite.draw(g, -scrollPos - 0 - 2, 97, topLeftAnchor);
        }
        switch (gameState) {
            case 12:
                drawBanner(g, "Get ready");
                drawAthlete(g, courseData[0], courseData[4], courseData[1] - 0 + 12, courseData[2] + 97 - 56);
                break;
            case 13:
                if (!screenDrawn) {
                    panelWidth = 120;
                    panelHeight = 37;
                    panelX = 64 - (panelWidth >> 1);
                    panelY = 8;
                    GameCanvas.drawPanel(g, panelX, panelY, panelWidth, panelHeight);
                }
                if (stateFlagB && elapsed >= goalTime) {
                    if (!screenDrawn) {
                        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                            GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + loopIndex * 9, topLeftAnchor);
                            GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + loopIndex * 9, topRightAnchor);
                        }
                        int reaction = elapsed - goalTime;
                        GameCanvas.drawText(g, " Reaction time ", 64, panelY + 5, topCenterAnchor);
                        GameCanvas.drawText(g, "$  " + formatClock(reaction), 64, panelY + 5 + 9, topCenterAnchor);
                        if (aimPower > 200) {
                            drawDial(g);
                        }
                    }
                } else if (gameClock - goalTime < 0) {
                    if (gameClock - goalTime < -1900) {
                        hitFlag = false;
                        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                            GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + loopIndex * 9, topLeftAnchor);
                            GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + loopIndex * 9, topRightAnchor);
                        }
                        GameCanvas.drawText(g, " R e a d y ! ", 64, panelY + 5 + 9, topCenterAnchor);
                        if (countdownPhase == 0) {
                            SoundPlayer.playSound(8);
                        }
                        countdownPhase = 1;
                    } else if (gameClock - goalTime > -1500 && gameClock - goalTime < -350) {
                        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                            GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + loopIndex * 9, topLeftAnchor);
                            GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + loopIndex * 9, topRightAnchor);
                        }
                        GameCanvas.drawText(g, " G e t   s e t ! ", 64, panelY + 5 + 9, topCenterAnchor);
                        if (countdownPhase == 1) {
                            SoundPlayer.playSound(8);
                        }
                        countdownPhase = 2;
                    }
                } else {
                    GameCanvas.drawText(g, bannerPattern, 8, panelY + 5 + 0, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + 9, topLeftAnchor);
                    GameCanvas.drawText(g, " G O ! ", 64, panelY + 5 + 9, topCenterAnchor);
                    GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + 9, topRightAnchor);
                    GameCanvas.drawText(g, bannerPattern, 8, panelY + 5 + 18, topLeftAnchor);
                    if (countdownPhase == 2) {
                        SoundPlayer.playSound(13);
                    }
                    countdownPhase = 3;
                    if ((gameClock >> 9) % 2 == 0) {
                        markerSprites[0].draw(g, 64 - aimPower, 64, centerAnchor);
                        markerSprites[4].draw(g, 64 - aimPower, 64, centerAnchor);
                    }
                }
                if (resultFlash != -1 && resultFlash < 3 + eventCount) {
                    for (loopIndex = 0; loopIndex < eventCount; loopIndex++) {
                        if ((resultFlash + loopIndex) % 5 != 2 && (resultFlash + loopIndex) % 5 != 3) {
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 128 - scrollPos, 123, bottomCenterAnchor);
                        } else {
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 119 - scrollPos, 123, bottomCenterAnchor);
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 120 - scrollPos, 123, bottomCenterAnchor, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                }
                g.setClip(0, 0, 128, 118);
                loopIndex = 0;
                if (stepIndex < 10) {
                    loopIndex = aimPower;
                }
                drawAthlete(g, courseData[stepIndex * 5], courseData[stepIndex * 5 + 4], courseData[stepIndex * 5 + 1] - 0 + 12 - loopIndex, courseData[stepIndex * 5 + 2] + 97 - 56);
                break;
            case 14:
                if (direction != -2) {
                    GameCanvas.drawPanel(g, 34, 20, 60, 17);
                    GameCanvas.drawText(g, "$  " + formatClock(gameClock - goalTime), 38, 24, topLeftAnchor);
                    drawDial(g);
                } else if (eventScores[currentPlayer] > gameClock - goalTime - 3000) {
                    GameCanvas.drawPanel(g, 34, 20, 60, 17);
                    GameCanvas.drawText(g, "$  " + formatClock(eventScores[currentPlayer]), 38, 24, topLeftAnchor);
                } else {
                    drawBanner(g, "$  " + formatClock(eventScores[currentPlayer]));
                }
                if (direction == 1) {
                    drawAthlete(g, ((aimPower >> 3) + 3) % 11, 0, 64 + (swingSpeed >> 1) - 12, 97);
                } else if (direction == -1) {
                    if (stepIndex != -1) {
                        g.setClip(0, 0, 128, 118);
                        drawAthlete(g, courseData[stepIndex * 5], courseData[stepIndex * 5 + 4], 64 - (swingSpeed >> 1) + 12, courseData[stepIndex * 5 + 2] + 97 - 56);
                    } else {
                        drawAthlete(g, (3056 - (aimPower >> 3) + 3) % 11, 0, 64 - (swingSpeed >> 1) + 12, 97);
                    }
                } else if (direction == -2) {
                    g.setClip(0, 0, 128, 118);
                    drawAthlete(g, 12, 0, 77 - (swingSpeed >> 1) - 0, 134 + (gameClock >> 8) % 2);
                } else if (stepIndex != -1) {
                    g.setClip(0, 0, 128, 118);
                    drawAthlete(g, courseData[stepIndex * 5], courseData[stepIndex * 5 + 4], courseData[stepIndex * 5 + 1] - 12 + (swingSpeed >> 1), courseData[stepIndex * 5 + 2] + 97 - 56);
                }
                if (resultFlash != -1 && resultFlash < 3) {
                    for (loopIndex = 0; loopIndex < eventCount; loopIndex++) {
                        if ((resultFlash + loopIndex) % 5 != 2 && (resultFlash + loopIndex) % 5 != 3) {
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 64 - (swingSpeed >> 1) + 15 + (direction == -1 ? 24 : 0), 123, bottomCenterAnchor);
                        } else {
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 64 - (swingSpeed >> 1) + 5 + (direction == -1 ? 24 : 0), 123, bottomCenterAnchor);
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 64 - (swingSpeed >> 1) + 6 + (direction == -1 ? 24 : 0), 123, bottomCenterAnchor, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /* Diving */

    private void initDiving() {
        powerReady = false;
        bufferWidth = 128;
        loadAthleteSprites(false, true, false, false);
        subScores = new int[5];
        indicatorSprites = new SpriteFrame[1];
        athleteSprites = new SpriteFrame[21];
        loadedImage = SpriteFrame.loadImage("i10");
        athleteSprites[11] = new SpriteFrame(30, 39, 0, 24, 15, 39, loadedImage);
        athleteSprites[12] = new SpriteFrame(27, 49, 30, 14, 15, 39, loadedImage);
        athleteSprites[13] = new SpriteFrame(23, 63, 57, 0, 13, 36, loadedImage);
        athleteSprites[14] = new SpriteFrame(37, 53, 80, 10, 11, 26, loadedImage);
        athleteSprites[15] = new SpriteFrame(55, 39, 117, 24, 21, 19, loadedImage);
        athleteSprites[16] = new SpriteFrame(23, 43, 172, 20, 10, 24, loadedImage);
        athleteSprites[17] = new SpriteFrame(33, 35, 195, 28, 14, 18, loadedImage);
        athleteSprites[20] = new SpriteFrame(10, 16, 136, 9, -4, 39, loadedImage);
        waterPixels = new short[2304];
        diverSprites = new SpriteFrame[3];
        loadedImage = SpriteFrame.loadImage("i31");
        diverSprites[0] = new SpriteFrame(62, 3, 0, 0, 0, 0, loadedImage);
        diverSprites[1] = new SpriteFrame(60, 7, 0, 3, 0, 0, loadedImage);
        diverSprites[2] = new SpriteFrame(58, 12, 0, 10, 0, 0, loadedImage);
        buttonSprites = new SpriteFrame[5];
        loadedImage = SpriteFrame.loadImage("i30");
        buttonSprites[0] = new SpriteFrame(24, 10, 0, 5, 25, 0, loadedImage);
        buttonSprites[1] = new SpriteFrame(37, 16, 24, 5, 25, 0, loadedImage);
        buttonSprites[2] = new SpriteFrame(20, 24, 61, 0, 0, 0, loadedImage);
        buttonSprites[3] = new SpriteFrame(24, 32, 81, 0, 0, 0, loadedImage);
        buttonSprites[4] = new SpriteFrame(50, 11, 0, 21, 25, 0, loadedImage);
        horizonSprite = new SpriteFrame(97, 19, 0, 0, 0, 0, SpriteFrame.loadImage("i05"));
        waterSprite = new SpriteFrame(32, 6, 0, 26, 0, 0, SpriteFrame.loadImage("i22"));
        loadedImage = SpriteFrame.loadImage("i34");
        lowBoardSprite = new SpriteFrame(30, 31, 0, 0, 0, 0, loadedImage);
        midBoardSprite = new SpriteFrame(30, 29, 0, 31, 0, 0, loadedImage);
        highBoardSprite = new SpriteFrame(30, 28, 0, 60, 0, 0, loadedImage);
        loadedImage = SpriteFrame.loadImage("i23");
        cloudSprite = new SpriteFrame(34, 28, 0, 0, 0, 0, loadedImage);
        dividerSprite = new SpriteFrame(6, 10, 32, 0, true, 12, loadedImage);
        markerSprites = new SpriteFrame[7];
        loadedImage = SpriteFrame.loadImage("i06");
        markerSprites[0] = new SpriteFrame(16, 14, 0, 8, 0, 0, loadedImage);
        markerSprites[1] = new SpriteFrame(18, 14, 16, 8, 0, 0, loadedImage);
        markerSprites[4] = new SpriteFrame(6, 8, 13, 0, 0, 0, loadedImage);
        pinSprites = new SpriteFrame[2];
        loadedImage = SpriteFrame.loadImage("i15");
        pinSprites[0] = new SpriteFrame(7, 7, 23, 5, 3, 3, loadedImage);
        pinSprites[1] = new SpriteFrame(7, 7, 30, 5, 3, 3, loadedImage);
        pointSprites = new SpriteFrame[5];
        for (loopIndex = 0; loopIndex < 5; loopIndex++) {
            pointSprites[loopIndex] = new SpriteFrame(7, 5, loopIndex * 7, 0, 0, 0, loadedImage);
        }
        indicatorSprites[0] = new SpriteFrame(45, 22, 0, 0, 0, 0, SpriteFrame.loadImage("i19"));
        maxSpriteIndex = 20;
        loadedImage = null;
        System.gc();
        offsetY = -65;
    }

    private void updateDiving() {
        if (gameState == 22) {
            if (startPressed) {
                roundStart = gameClock;
                startPressed = false;
                stateFlagA = false;
            }
            screenTimeA = gameClock - roundStart;
            targetY = 0;
            targetX = 0;
            startY = 0;
            startX = 0;
            resultFlash = -1;
            hitFlag = false;
            stepIndex = 12;
            if (screenTimeA > 11000) {
                aimPower = 100 - (screenTimeA - 11000 >> 4);
                if (aimPower < 0) {
                    aimPower = 0;
                }
                scrollPos = aimPower >> 1;
            } else {
                aimPower = 100;
                scrollPos = aimPower >> 1;
                hudOffset = 0;
                meterValue = 0;
            }
            if (screenTimeA > 12900) {
                meterValue = screenTimeA - 12900 >> 5;
                if (meterValue > 85) {
                    meterValue = 85;
                }
                hudOffset = meterValue;
                if (hudOffset > 7) {
                    hudOffset = 7 + (hudOffset - 7 >> 1);
                }
            }
            powerReady = true;
        } else if (gameState == 23) {
            powerReady = false;
            if (actionPending) {
                SoundPlayer.playSound(8);
                angleOffset = launchVertical;
                if (angleOffset > 0) {
                    angleOffset--;
                } else if (angleOffset < 0) {
                    angleOffset++;
                }
                heightOffset = launchHorizontal;
                if (heightOffset > 0) {
                    heightOffset--;
                } else if (heightOffset < 0) {
                    heightOffset++;
                }
                powerSnapshot = powerMeter;
                powerMeter += 20 - (countdownPhase << 1);
                if (powerMeter < 0) {
                    powerMeter = 0;
                }
                if (powerMeter >= 50) {
                    powerMeter = 60;
                }
                GameCanvas.vibrate(powerMeter * 5);
                lastPressTime = gameClock;
                shotCount++;
                actionPending = false;
            }
            elapsed = gameClock - roundStart;
            timeBand = (elapsed >> 3) / 180;
            if ((elapsed >> 3) / 15 >= 37 && powerMeter > 30 && !stateFlagA) {
                stateFlagA = true;
                lastXMarker = aimX;
                lastYMarker = aimY;
                startTime = gameClock;
            }
            if (timeBand >= 3 && (elapsed >> 3) / 90 >= 7) {
                stateFlagB = false;
                startX = aimX;
                startY = aimY;
                tickDecay = 6;
                stepIndex = -1;
                gameState = 24;
                jumpSpin = tickDecay << 8;
                swingSpeed = 128;
                spriteIndex = 14;
                if (!stateFlagA) {
                    roundStart = gameClock;
                }
                sideDrift = 0;
            } else {
                meterValue = 85;
                hudOffset = meterValue;
                if (hudOffset > 7) {
                    hudOffset = 7 + (hudOffset - 7 >> 1);
                }
                stepIndex = 13;
                launcherFrame = 0;
                if (currentRound < 2 && timeBand == 0) {
                    aimX = 15 + (elapsed >> 6);
                } else if (currentRound < 2 && aimX < 55) {
                    aimX = 26 + (elapsed >> 7);
                } else if (timeBand >= 3) {
                    aimX = 55 + ((elapsed >> 3) - 540 >> 2);
                } else {
                    aimX = 55;
                }
                if (elapsed >> 3 > (lastPressTime >> 3) + 180) {
                    lastPressTime = gameClock;
                    if (powerMeter <= 10) {
                        powerMeter = 0;
                    } else {
                        powerMeter -= 10;
                    }
                }
                if (countdownPhase < 10) {
                    powerSnapshot = powerMeter;
                }
                // board bounce height
                countdownPhase = TrigTables.sinTable[(elapsed >> 3) % 180] * (20 + powerSnapshot) >> 16;
                if ((elapsed >> 3) / 90 >= 6) {
                    launchHorizontal = TrigTables.sinTable[(90 + (elapsed - 4320) / 3) % 360] * 20 >> 16;
                    launchVertical = TrigTables.cosTable[(90 + (elapsed - 4320) / 3) % 360] * 20 >> 16;
                } else {
                    launchHorizontal = TrigTables.sinTable[(90 + (elapsed >> 2)) % 360] * 20 >> 16;
                    launchVertical = TrigTables.cosTable[(90 + (elapsed >> 2)) % 360] * 20 >> 16;
                }
                if (currentRound >= 2) {
                    launchVertical = -launchVertical;
                }
                aimY = 72 - countdownPhase;
                if (countdownPhase < 5) {
                    stepIndex = 11;
                    launcherFrame = 1;
                    aimY += 24;
                } else if (countdownPhase < 10) {
                    stepIndex = 12;
                    aimY += 14;
                } else if (timeBand >= 3) {
                    if ((elapsed >> 3) / 50 >= 12) {
                        stepIndex = 14;
                        jumpSpin = 4;
                        if (bonusStage == 0) {
                            bonusStage = 1;
                        }
                    } else if ((elapsed >> 3) / 50 >= 11) {
                        stepIndex = 14;
                        jumpSpin = 2;
                    }
                }
            }
            if (stateFlagA) {
                aimX = lastXMarker + (gameClock - startTime >> 6);
                aimY = TrigTables.sinTable[(gameClock - startTime >> 3) % 360] >> 10;
                meterValue = 85 + aimY;
                if (meterValue < 10) {
                    meterValue = 10 - (10 - meterValue >> 1);
                }
                if (meterValue < 0) {
                    meterValue = 0;
                } else {
                    aimPower = aimX - lastXMarker;
                    scrollPos = aimPower >> 1;
                }
                hudOffset = meterValue;
                if (hudOffset > 7) {
                    hudOffset = 7 + (hudOffset - 7 >> 1);
                }
            }
        }
        if (gameState == 24) {
            if (!stateFlagB && (!stateFlagA || aimY - athleteSprites[spriteIndex].anchorY >= -206)
                    && (stateFlagA || aimY - athleteSprites[spriteIndex].anchorY <= 118)) {
                if (!stateFlagB && (!stateFlagA || aimY - athleteSprites[spriteIndex].anchorY >= -216)
                        && (stateFlagA || aimY - athleteSprites[spriteIndex].anchorY <= 118)) {
                    if (bonusStage != 0 && bonusStage != 4) {
                        if (bonusStage == 1) {
                            swingSpeed = 160 + (powerMeter << 1);
                        }
                        bonusStage++;
                    }
                    if (bonusStage > 4 && spriteIndex > 15) {
                        spriteIndex = 14;
                        swingSpeed = 0;
                        jumpSpin += 512;
                    } else if (bonusStage > 0 && bonusStage < 4 && spriteIndex != 16) {
                        spriteIndex = 16;
                        jumpSpin += 512;
                    }
                    jumpSpin += swingSpeed;
                    launchHorizontal = TrigTables.sinTable[(270 + (jumpSpin * 30 >> 9)) % 360] * 20 >> 16;
                    launchVertical = TrigTables.cosTable[(270 + (jumpSpin * 30 >> 9)) % 360] * 20 >> 16;
                    if (currentRound >= 2) {
                        launchVertical = -launchVertical;
                    }
                }
            } else {
                // entered the water
                if (resultFlash == -1) {
                    lastEventTime = gameClock;
                    if (spriteIndex != 16 && spriteIndex != 17) {
                        if (spriteIndex <= 17 && (jumpSpin >> 8) % 12 != 6) {
                            if ((jumpSpin >> 8) % 12 <= 4 || (jumpSpin >> 8) % 12 >= 8) {
                                eventCount = 1;
                            } else {
                                eventCount = 2;
                            }
                        } else {
                            eventCount = 3;
                        }
                    } else {
                        eventCount = 4;
                    }
                    GameCanvas.vibrate(eventCount * 200);
                    if (eventCount > 2) {
                        SoundPlayer.playSound(6);
                    } else {
                        SoundPlayer.playSound(3);
                    }
                    bonusStage = 8;
                }
                resultFlash = gameClock - lastEventTime >> 8;
                if (!stateFlagB) {
                    stateFlagB = true;
                    spriteSide = jumpSpin / 3 >> 11;
                    int spin = (jumpSpin >> 8) % 24;
                    if (spriteSide > 3) {
                        baseHeight = 110;
                    } else {
                        baseHeight = speedBands[spriteSide];
                    }
                    if (spin <= 12) {
                        baseHeight += pitchTable[spin];
                    } else {
                        baseHeight += pitchTable[24 - spin];
                    }
                    if (spriteIndex > 17) {
                        baseHeight -= 60;
                    } else if (spriteIndex > 15) {
                        baseHeight -= 90;
                    }
                    // five judges
                    subScores[0] = nextPositiveInt() % 9 + baseHeight + (powerMeter >> 3);
                    subScores[1] = nextPositiveInt() % 8 + baseHeight + (powerMeter >> 3);
                    subScores[2] = nextPositiveInt() % 6 + baseHeight + (powerMeter >> 3);
                    subScores[3] = nextPositiveInt() % 10 + baseHeight + (powerMeter >> 3);
                    subScores[4] = nextPositiveInt() % 7 + baseHeight + (powerMeter >> 3);
                    roundScores[currentPlayer] = 0;
                    for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                        if (subScores[loopIndex] < 0) {
                            subScores[loopIndex] = 0;
                        } else if (subScores[loopIndex] > 100) {
                            subScores[loopIndex] = 100;
                        }
                        eventScores[currentPlayer] += subScores[loopIndex];
                        roundScores[currentPlayer] += subScores[loopIndex];
                    }
                    if (currentRound == 1) {
                        if (currentPlayer < playerCount - 1) {
                            saveProgress(0, currentPlayer + 1);
                        } else {
                            saveProgress(2, 0);
                        }
                    } else if (currentRound == 3) {
                        totalScores[currentPlayer] += eventScores[currentPlayer] * 5 / 40;
                        if (currentPlayer < playerCount - 1) {
                            saveProgress(2, currentPlayer + 1);
                        } else if (tournamentMode) {
                            saveProgress(0, currentPlayer + 1);
                        } else {
                            clearRecords();
                        }
                    } else {
                        saveProgress(currentRound + 1, currentPlayer);
                    }
                }
                if (gameClock - lastEventTime > 2000) {
                    if (gameClock - lastEventTime < 5000) {
                        if (stateFlagA) {
                            aimPower = targetX - lastXMarker + 1;
                            scrollPos = aimPower >> 1;
                        } else {
                            aimPower = targetX - startX + 1;
                            if (aimPower > 100) {
                                aimPower = 100;
                            }
                            scrollPos = aimPower >> 1;
                        }
                        aimPower += gameClock - lastEventTime - 2000 >> 5;
                        scrollPos += gameClock - lastEventTime - 2000 >> 6;
                    } else {
                        if (stateFlagA) {
                            stateFlagA = false;
                        }
                        if (gameClock - lastEventTime < 6000) {
                            startX = 40;
                            resultFlash = (gameClock - lastEventTime - 5000 >> 9) % 2;
                            eventCount = 1;
                            if (resultFlash < 0) {
                                resultFlash = 0;
                            }
                            stepIndex = 13;
                            aimY = 126 - (gameClock - lastEventTime - 5000 >> 5) + 36;
                        } else {
                            if (gameClock - lastEventTime < 6500) {
                                resultFlash = 0;
                            } else if (gameClock - lastEventTime < 10000) {
                                resultFlash = (gameClock - lastEventTime - 6000 >> 7) % 2 + 7;
                            } else if (gameClock - lastEventTime > 10600) {
                                scoreReady = true;
                                resultFlash = gameClock - lastEventTime - 10600 >> 8;
                            }
                            stepIndex = 12;
                            aimY = 135 + (gameClock >> 5) % 2;
                        }
                    }
                }
            }
            if (resultFlash < 4 && (!stateFlagB || gameClock - lastEventTime < 5000)) {
                if (stateFlagA) {
                    elapsed = gameClock - startTime;
                    aimX = lastXMarker + (elapsed >> 6);
                    if (elapsed >> 3 < 180) {
                        aimY = TrigTables.sinTable[(elapsed >> 3) % 360] >> 10;
                    } else {
                        aimY = -((elapsed >> 3) - 180);
                    }
                    meterValue = 85 + aimY - sideDrift;
                    if (meterValue < 10) {
                        meterValue = 10 - (10 - meterValue >> 1);
                    }
                    if (meterValue < 0) {
                        meterValue = 0;
                    } else {
                        aimPower = aimX - lastXMarker;
                        scrollPos = aimPower >> 1;
                    }
                    hudOffset = meterValue;
                    if (hudOffset > 7) {
                        hudOffset = 7 + (hudOffset - 7 >> 1);
                    }
                    if (meterValue <= 5 && targetX == 0) {
                        targetX = aimX;
                        targetY = aimY;
                    }
                } else {
                    elapsed = gameClock - roundStart;
                    aimX = startX + (elapsed >> 6);
                    aimY = startY + (elapsed >> 4);
                    sideDrift = elapsed >> 5;
                    meterValue = 85 - (aimY + sideDrift - startY);
                    if (meterValue < 10) {
                        meterValue = 10 - (10 - meterValue >> 1);
                    }
                    if (meterValue < 0) {
                        meterValue = 0;
                    } else {
                        aimPower = aimX - startX;
                        scrollPos = aimPower >> 1;
                    }
                    hudOffset = meterValue;
                    if (hudOffset > 7) {
                        hudOffset = 7 + (hudOffset - 7 >> 1);
                    }
                    if (meterValue <= 5 && targetX == 0) {
                        targetX = aimX;
                        targetY = aimY;
                    }
                }
            }
        }
        if (gameState == 25) {
            if (scoreReady) {
                currentRound++;
                if (currentRound == 2) {
                    if (currentPlayer < playerCount - 1) {
                        currentPlayer++;
                        currentRound = 0;
                    } else {
                        gameState = 20;
                        currentPlayer = 0;
                        screenDrawn = false;
                        stateFlagB = false;
                    }
                }
                scoreReady = false;
            }
            if (currentRound == 4) {
                if (currentPlayer < playerCount - 1) {
                    currentPlayer++;
                    currentRound = 2;
                } else {
                    currentRound = 0;
                    screenDrawn = false;
                    if (practiceMode) {
                        GameCanvas.goBack();
                    } else {
                        gameState = 26;
                    }
                }
            }
        }
    }

    private void drawTower(Graphics g, int scrollX, int height) {
        if (height < 35) {
            highBoardSprite.draw(g, -scrollX, 100 + height, topLeftAnchor);
        }
        for (loopIndex = 1; loopIndex < 4; loopIndex++) {
            midBoardSprite.draw(g, -scrollX, 100 + height - loopIndex * 24, topLeftAnchor);
        }
        flipFlag = 0;
        int boardY = 99 + height - 96;
        if (stepIndex > 0 && launcherFrame < 0) {
            flipFlag = DirectGraphics.FLIP_VERTICAL;
            launcherFrame = -launcherFrame;
            if (launcherFrame == 2) {
                boardY -= 9;
            } else {
                boardY -= 4;
            }
        }
        diverSprites[launcherFrame].draw(g, -scrollX, boardY, topLeftAnchor, flipFlag);
        flipFlag = 0;
    }

    private void drawTowerBase(Graphics g, int scrollX, int height) {
        lowBoardSprite.draw(g, -scrollX, 98 + height - 96, topLeftAnchor);
    }

    private void drawDiveDial(Graphics g) {
        indicatorSprites[0].draw(g, 126, 3, topLeftAnchor, DirectGraphics.ROTATE_270);
        markerSprites[1].draw(g, 106, 72, centerAnchor, DirectGraphics.ROTATE_90);
        markerSprites[4].draw(g, 104, 58, centerAnchor);
        indicatorSprites[0].draw(g, 82, 3, topLeftAnchor, 8462);
        if (shotCount > 0 && bonusStage < 4) {
            if (heightOffset > 0) {
                pinSprites[0].draw(g, 103 + angleOffset, 25 + heightOffset, topLeftAnchor);
            } else {
                pinSprites[1].draw(g, 103 + angleOffset, 25 + heightOffset, topLeftAnchor);
            }
        }
        g.setColor(16777215);
        g.drawLine(103, 25, 103 + launchVertical, 25 + launchHorizontal);
    }

    private void drawDivingScene(Graphics g) {
        drawScene(g, 0, offsetY, 5214207, 15794091);
        GameCanvas.drawPanel(g, 66 - scrollPos, 15 + hudOffset, 117, 34);
        if (scrollPos < 128) {
            for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
                if (scrollPos < loopIndex + 32) {
                    waterSprite.draw(g, (loopIndex - scrollPos) % 128, 94 + hudOffset, topLeftAnchor);
                }
            }
        }
        if (scrollPos > 0) {
            waterSprite.draw(g, (0 - scrollPos) % 32, 94 + hudOffset, topLeftAnchor);
            for (loopIndex = 0; loopIndex < 128; loopIndex += 32) {
                waterSprite.draw(g, (loopIndex - scrollPos) % 128 + 128, 94 + hudOffset, topLeftAnchor);
            }
        }
        if (practiceMode) {
            drawScrollingBackground(g, -scrollPos, 50 + hudOffset, 0);
        } else {
            drawScrollingBackground(g, -scrollPos, 50 + hudOffset, hitFlag ? ((gameClock + 1353 >> 8) + (gameClock >> 9)) % 2 : 0);
        }
        horizonSprite.draw(g, -(scrollPos % 97), 77 + hudOffset - 2, topLeftAnchor);
        horizonSprite.draw(g, 97 - scrollPos % 97, 77 + hudOffset - 2, topLeftAnchor);
        drawSpectators(g, scrollPos, hudOffset);
        drawTower(g, scrollPos, meterValue);
        switch (gameState) {
            case 22:
                if (aimPower == 100 || meterValue == 85) {
                    GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4, topRightAnchor);
                    GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4 + 9, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4 + 9, topRightAnchor);
                    if ((gameClock >> 9) % 2 == 0) {
                        GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4 + 18, topLeftAnchor);
                        GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4 + 18, topRightAnchor);
                    }
                    GameCanvas.drawText(g, " " + roundNames[currentRound] + " " + "jump",
                            125 - scrollPos, 15 + hudOffset + 4, topCenterAnchor);
                    GameCanvas.drawText(g, " " + playerNames[currentPlayer] + " ", 125 - scrollPos,
                            15 + hudOffset + 4 + 9, topCenterAnchor);
                    GameCanvas.drawText(g, " Press any key ", 125 - scrollPos, 15 + hudOffset + 4 + 18, topCenterAnchor);
                }
                drawAthlete(g, stepIndex, 0, (currentRound < 2 ? 15 : 55) - scrollPos, meterValue - 7);
                if ((gameClock >> 9) % 2 == 0 && meterValue >= 85) {
                    markerSprites[0].draw(g, 64, 64, centerAnchor);
                    markerSprites[4].draw(g, 64, 64, centerAnchor);
                }
                break;
            case 23:
                drawDiveDial(g);
                if (stepIndex == 13) {
                    drawAthlete(g, 20, 0, aimX, aimY + 40);
                }
                drawAthlete(g, stepIndex, jumpSpin, aimX, aimY);
                break;
            case 24:
                screenTimeA = gameClock - lastEventTime;
                if (resultFlash != -1 && screenTimeA > 5000) {
                    GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4, topRightAnchor);
                    GameCanvas.drawText(g, " " + playerNames[currentPlayer] + " ", 125 - scrollPos,
                            15 + hudOffset + 4, topCenterAnchor);
                    if (screenTimeA < 10000) {
                        g.setClip(0, 0, 128, 118 + meterValue);
                        drawAthlete(g, stepIndex, 0, 40, aimY + meterValue);
                        loopIndex = 0;
                        while (true) {
                            if (loopIndex >= screenTimeA - 6000 >> 9) {
                                break;
                            }
                            if (loopIndex == 0) {
                                g.setColor(4210752);
                                g.fillRect(69 - scrollPos, 37 + hudOffset, 111, 9);
                            }
                            if (loopIndex > 4) {
                                if (eventScores[currentPlayer] >= 400) {
                                    hitFlag = true;
                                }
                                break;
                            }
                            GameCanvas.drawText(g,
                                    subScores[loopIndex] / 10 + "." + subScores[loopIndex] % 10,
                                    72 + loopIndex * 22 - scrollPos, 15 + hudOffset + 4 + 9, topLeftAnchor);
                            pointSprites[loopIndex].draw(g, 75 + loopIndex * 22 - scrollPos, 39 + hudOffset, topLeftAnchor);
                            loopIndex++;
                        }
                    } else {
                        if (screenTimeA < 11000) {
                            int hit = screenTimeA - 10000 >> 7;
                            g.setClip(0, 0, 128, 118 + meterValue);
                            drawAthlete(g, hitPointData[hit * 4], hitPointData[hit * 4 + 3], 32 + hitPointData[hit * 4 + 1], 118 + hitPointData[hit * 4 + 2] + meterValue);
                        }
                        if (screenTimeA > 10600 && screenTimeA < 11300 && resultFlash != -1 && resultFlash < 4) {
                            for (loopIndex = 0; loopIndex < 1; loopIndex++) {
                                if ((resultFlash + loopIndex) % 5 != 2 && (resultFlash + loopIndex) % 5 != 3) {
                                    buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 107, 123, bottomCenterAnchor);
                                } else {
                                    buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 97, 123, bottomCenterAnchor);
                                    buttonSprites[(resultFlash + loopIndex) % 5].draw(g, 98, 123, bottomCenterAnchor, DirectGraphics.FLIP_HORIZONTAL);
                                }
                            }
                        }
                        GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4 + 9, topLeftAnchor);
                        GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4 + 9, topRightAnchor);
                        GameCanvas.drawText(g,
                                "Total score: " + roundScores[currentPlayer] / 10 + "." + roundScores[currentPlayer] % 10, 125 - scrollPos, 15 + hudOffset + 4 + 9, topCenterAnchor);
                        if ((gameClock >> 9) % 2 == 0) {
                            GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4 + 18, topLeftAnchor);
                            GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4 + 18, topRightAnchor);
                        }
                        GameCanvas.drawText(g, " Press any key ", 125 - scrollPos, 15 + hudOffset + 4 + 18, topCenterAnchor);
                    }
                } else if (resultFlash < 4) {
                    drawDiveDial(g);
                    g.setClip(0, 0, 128, 118);
                    if (meterValue == 0) {
                        if (stateFlagA) {
                            drawAthlete(g, spriteIndex, (jumpSpin >> 8) % 24, startX, startY - 170 - aimY - targetY);
                        } else {
                            drawAthlete(g, spriteIndex, (jumpSpin >> 8) % 24, startX, startY + aimY - targetY + 5);
                        }
                    } else if (meterValue < 6) {
                        if (stateFlagA) {
                            drawAthlete(g, spriteIndex, (jumpSpin >> 8) % 24, startX, startY - 170 - aimY - targetY - meterValue);
                        } else {
                            drawAthlete(g, spriteIndex, (jumpSpin >> 8) % 24, startX, startY + aimY - targetY - meterValue + 5);
                        }
                    } else {
                        drawAthlete(g, spriteIndex, (jumpSpin >> 8) % 24, startX, startY);
                    }
                }
                if (resultFlash >= 0 && screenTimeA < 10000 && resultFlash < 3 + eventCount) {
                    for (loopIndex = 0; loopIndex < eventCount; loopIndex++) {
                        if ((resultFlash + loopIndex) % 5 != 2 && (resultFlash + loopIndex) % 5 != 3) {
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, startX - 2 + 20, 123, bottomCenterAnchor);
                        } else {
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, startX + 9, 123, bottomCenterAnchor);
                            buttonSprites[(resultFlash + loopIndex) % 5].draw(g, startX + 10, 123, bottomCenterAnchor, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                }
                break;
            case 25:
                {
                    GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4, topRightAnchor);
                    GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4 + 9, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4 + 9, topRightAnchor);
                    if ((gameClock >> 9) % 2 == 0) {
                        GameCanvas.drawText(g, "\u0001", 70 - scrollPos, 15 + hudOffset + 4 + 18, topLeftAnchor);
                        GameCanvas.drawText(g, "\u0001", 180 - scrollPos, 15 + hudOffset + 4 + 18, topRightAnchor);
                    }
                    GameCanvas.drawText(g, " " + playerNames[currentPlayer] + " ", 125 - scrollPos,
                            15 + hudOffset + 4, topCenterAnchor);
                    GameCanvas.drawText(g, " " + roundNames[currentRound] + " " + "jump",
                            125 - scrollPos, 15 + hudOffset + 4 + 9, topCenterAnchor);
                    GameCanvas.drawText(g, " Press any key ", 125 - scrollPos, 15 + hudOffset + 4 + 18, topCenterAnchor);
                    drawAthlete(g, 12, 0, (currentRound < 2 ? 10 : 55) - scrollPos, meterValue - 7);
                    break;
                }
            default:
                break;
        }
        g.setClip(0, 0, 128, 128);
        drawTowerBase(g, scrollPos, meterValue);
    }

    /* Archery */

    private void initArchery() {
        loadAthleteSprites(false, false, true, false);
        bufferImage = Image.createImage(128, 128);
        frameSprites = new SpriteFrame[4];
        loadedImage = SpriteFrame.loadImage("i02");
        frameSprites[3] = new SpriteFrame(37, 37, 0, 0, 0, 0, loadedImage);
        armSprites = new SpriteFrame[4];
        armSprites[0] = new SpriteFrame(5, 15, 37, 0, 0, 0, loadedImage);
        armSprites[1] = new SpriteFrame(7, 15, 42, 0, 0, 0, loadedImage);
        armSprites[2] = new SpriteFrame(5, 9, 49, 0, 0, 0, loadedImage);
        armSprites[3] = new SpriteFrame(5, 5, 49, 9, 0, 0, loadedImage);
        sportSprite = new SpriteFrame(22, 17, 37, 15, 0, 0, loadedImage);
        arrowSprite = new SpriteFrame(10, 16, 0, 0, 0, 0, SpriteFrame.loadImage("i04"));
        athleteSprites = new SpriteFrame[5];
        loadedImage = SpriteFrame.loadImage("i01");
        athleteSprites[0] = new SpriteFrame(27, 48, 0, 0, -1, 0, loadedImage);
        athleteSprites[1] = new SpriteFrame(31, 48, 27, 0, 0, 0, loadedImage);
        athleteSprites[2] = new SpriteFrame(26, 43, 58, 0, -1, 0, loadedImage);
        athleteSprites[3] = new SpriteFrame(26, 43, 84, 0, -1, 0, loadedImage);
        athleteSprites[4] = new SpriteFrame(27, 48, 110, 0, 0, 0, loadedImage);
        iconSprites = new SpriteFrame[2];
        iconSprites[0] = new SpriteFrame(39, 18, 0, 0, 0, 0, SpriteFrame.loadImage("i14"));
        markerSprites = new SpriteFrame[7];
        loadedImage = SpriteFrame.loadImage("i06");
        markerSprites[0] = new SpriteFrame(16, 14, 0, 8, 0, 0, loadedImage);
        markerSprites[1] = new SpriteFrame(18, 14, 16, 8, 0, 0, loadedImage);
        markerSprites[2] = new SpriteFrame(6, 8, 0, 0, 0, 0, loadedImage);
        markerSprites[3] = new SpriteFrame(7, 8, 6, 0, 0, 0, loadedImage);
        markerSprites[4] = new SpriteFrame(6, 8, 13, 0, 0, 0, loadedImage);
        markerSprites[5] = new SpriteFrame(6, 8, 19, 0, 0, 0, loadedImage);
        markerSprites[6] = new SpriteFrame(6, 8, 25, 0, 0, 0, loadedImage);
        offsetY = 0;
        xPositions = new int[5];
        yPositions = new int[5];
        hitDistancesA = new int[5];
        subScores = new int[5];
        polyX = new int[4];
        polyY = new int[4];
        if (resumeFlag) {
            for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                xPositions[loopIndex] = GameCanvas.recordValues[28 + loopIndex];
                yPositions[loopIndex] = GameCanvas.recordValues[28 + loopIndex + 5];
                hitDistancesA[loopIndex] = GameCanvas.recordValues[28 + loopIndex + 10];
                subScores[loopIndex] = GameCanvas.recordValues[28 + loopIndex + 15];
            }
        }
        fallStarted = false;
        aimX = 0;
        aimY = offsetY;
    }

    private void updateArchery() {
        try {
            if (gameState == 32 && startPressed) {
                setMeterLevel(0);
                shotCount = 0;
                aimX = 0;
                aimY = offsetY;
                for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                    xPositions[loopIndex] = 0;
                    yPositions[loopIndex] = 0;
                    hitDistancesA[loopIndex] = 0;
                    subScores[loopIndex] = 0;
                }
                startPressed = false;
            }
            if (gameState == 33) {
                if (prevState != 33) {
                    fallStarted = false;
                    SoundPlayer.playSound(7);
                    elapsed = gameClock;
                    startTime = gameClock;
                    setMeterLevel(2048);
                    randomizeTarget();
                    prevState = gameState;
                    needsRedraw = true;
                    bufferReady = false;
                } else {
                    updateCrosshair();
                    updateWind();
                    // 30 second shot clock
                    if (gameClock - elapsed >= 30000) {
                        gameState = 34;
                        lastPressTime = gameClock;
                        setMeterLevel(0);
                        bufferReady = false;
                    }
                }
            }
            if (gameState == 34) {
                stepIndex = gameClock - lastPressTime >> 8;
                if (stepIndex > 3) {
                    stepIndex--;
                }
                if (stepIndex > 4) {
                    stepIndex = 4;
                    lastPressTime = gameClock;
                    gameState = 35;
                    keyFireHeld = true;
                    SoundPlayer.playSound(3);
                }
            }
            if (gameState == 35) {
                if (keyFireHeld) {
                    recordArrow();
                }
                if (gameClock - lastPressTime < 2048 && !fallStarted) {
                    setMeterLevel(gameClock - lastPressTime);
                    aimX = xPositions[shotCount - 1] * meterPhase >> 8;
                    aimY = yPositions[shotCount - 1] * meterPhase >> 8;
                } else if (!fallStarted) {
                    setMeterLevel(2048);
                    lastPressTime = gameClock;
                    actionPending = true;
                    fallStarted = true;
                    if (hitDistancesA[shotCount - 1] < 850) {
                        GameCanvas.vibrate(200);
                        SoundPlayer.playSound(13);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawArchery(Graphics g) {
        if (needsRedraw) {
            bufferGraphics = bufferImage.getGraphics();
            needsRedraw = false;
            g = bufferGraphics;
        }
        if (!bufferReady) {
            drawScene(g, aimX, aimY, 4023039, 16765179);
        }
        switch (gameState) {
            case 32: // instructions
                sportSprite.draw(g, 57, 65 - offsetY, leftCenterAnchor);
                iconSprites[0].draw(g, 36, 103, topLeftAnchor);
                athleteSprites[0].draw(g, 30, 60, topLeftAnchor);
                drawBanner(g, roundNames[currentRound] + " " + "Arrow");
                break;
            case 33: // aiming
                {
                    if (!bufferReady) {
                        drawBullseye(g, 0, 0);
                        for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                            if (hitDistancesA[loopIndex] < 850 || yPositions[loopIndex] > 0 && Math.abs(xPositions[loopIndex]) < 20 + bullseyeRadius >> 1) {
                                g.setClip(0, 0, 64 + (20 + bullseyeRadius + 6 >> 1), 128);
                                arrowSprite.draw(g, 64 + xPositions[loopIndex] - 1, 64 + yPositions[loopIndex] + 1, topLeftAnchor);
                            }
                        }
                        g.setClip(0, 0, 128, 128);
                        for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                            if (hitDistancesA[loopIndex] < 850 || yPositions[loopIndex] > 0 && Math.abs(xPositions[loopIndex]) < 20 + bullseyeRadius >> 1) {
                                if (xPositions[loopIndex] < -8) {
                                    hitKind = 1;
                                } else if (xPositions[loopIndex] > 8) {
                                    hitKind = 3;
                                } else {
                                    hitKind = 2;
                                }
                                switch (hitKind) {
                                    case 1:
                                        armSprites[1].draw(g, 64 + xPositions[loopIndex], 64 + yPositions[loopIndex] - 13, topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
                                        break;
                                    case 2:
                                        armSprites[0].draw(g, 64 + xPositions[loopIndex] - 3, 64 + yPositions[loopIndex] - 13, topLeftAnchor);
                                        break;
                                    case 3:
                                        armSprites[1].draw(g, 64 + xPositions[loopIndex] - 1, 64 + yPositions[loopIndex] - 13, topLeftAnchor);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        bufferReady = true;
                        return;
                    }
                    g.drawImage(bufferImage, 0, 0, topLeftAnchor);
                    if (gameClock - elapsed >= 20000 && (gameClock >> 9) % 2 == 0) {
                        markerSprites[0].draw(g, 64, 100, centerAnchor);
                        markerSprites[4].draw(g, 64, 100, centerAnchor);
                    }
                    GameCanvas.drawPanel(g, 39, 109, 50, 15);
                    screenTimeA = (30100 - (gameClock - elapsed)) / 10;
                    GameCanvas.drawText(g,
                            "$ " + screenTimeA / 100 % 60 + ":" + (screenTimeA % 100 < 10 ? "0" : "") + screenTimeA % 100, 47, 112, topLeftAnchor);
                    frameSprites[3].draw(g, 64 + (crossX >> 16), 64 + (countdownPhase >> 16), centerAnchor);
                    if (currentRound == 0 && gameClock - elapsed < 3000) {
                        markerSprites[0].draw(g, 64, 64, centerAnchor);
                        markerSprites[4].draw(g, 64, 64, centerAnchor);
                        markerSprites[1].draw(g, 80, 84, centerAnchor, DirectGraphics.ROTATE_270);
                        markerSprites[1].draw(g, 84, 64, centerAnchor);
                        markerSprites[1].draw(g, 62, 78, centerAnchor, DirectGraphics.ROTATE_180);
                        markerSprites[1].draw(g, 66, 58, centerAnchor, DirectGraphics.ROTATE_90);
                        markerSprites[2].draw(g, 64, 44, centerAnchor);
                        markerSprites[3].draw(g, 46, 64, centerAnchor);
                        markerSprites[5].draw(g, 82, 64, centerAnchor);
                        markerSprites[6].draw(g, 64, 84, centerAnchor);
                    }
                    break;
                }
            case 34: // drawing the bow
                sportSprite.draw(g, 57, 65 - offsetY, leftCenterAnchor);
                iconSprites[0].draw(g, 36, 103, topLeftAnchor);
                athleteSprites[stepIndex].draw(g, 30, 60, topLeftAnchor);
                break;
            case 35: // arrow in flight and hit
                drawBullseye(g, aimX, aimY);
                if (fallStarted) {
                    for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                        if (hitDistancesA[loopIndex] < 850 || yPositions[loopIndex] > 0 && Math.abs(xPositions[loopIndex]) < 20 + bullseyeRadius >> 1) {
                            g.setClip(0, 0, 64 + (20 + bullseyeRadius + 6 >> 1) - aimX, 128);
                            arrowSprite.draw(g, 64 + xPositions[loopIndex] - 1 - xPositions[shotCount - 1], 64 + yPositions[loopIndex] + 1 - yPositions[shotCount - 1], topLeftAnchor);
                        }
                    }
                    g.setClip(0, 0, 128, 128);
                }
                for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                    if (!fallStarted) {
                        if (meterPhase < 64) {
                            armSprites[0].draw(g, 63, 64 + soundToggle, topLeftAnchor, DirectGraphics.FLIP_VERTICAL);
                        } else if (meterPhase < 128) {
                            armSprites[2].draw(g, 63, 64 + soundToggle, topLeftAnchor);
                        } else if (meterPhase < 192) {
                            armSprites[3].draw(g, 63, 64 + soundToggle, topLeftAnchor);
                        } else {
                            armSprites[2].draw(g, 63, 64 + soundToggle, topLeftAnchor, DirectGraphics.FLIP_VERTICAL);
                        }
                    } else if (hitDistancesA[loopIndex] < 850 || yPositions[loopIndex] > 0 && Math.abs(xPositions[loopIndex]) < 20 + bullseyeRadius >> 1) {
                        if (xPositions[loopIndex] < -8) {
                            hitKind = 1;
                        } else if (xPositions[loopIndex] > 8) {
                            hitKind = 3;
                        } else {
                            hitKind = 2;
                        }
                        // the newest arrow wobbles after the hit
                        if (actionPending && loopIndex == shotCount - 1) {
                            roundStart = gameClock - lastPressTime;
                            if (roundStart < 600) {
                                if (hitKind == 1) {
                                    hitKind = (roundStart >> 7) % 2 + 1;
                                } else if (hitKind == 2) {
                                    hitKind = Math.abs((roundStart >> 7) % 5 - 3) + 1;
                                } else {
                                    hitKind = (roundStart >> 7) % 2 + 2;
                                }
                            } else {
                                actionPending = false;
                            }
                        }
                        switch (hitKind) {
                            case 1:
                                armSprites[1].draw(g, 64 + xPositions[loopIndex] - xPositions[shotCount - 1], 64 + yPositions[loopIndex] - 13 - yPositions[shotCount - 1], topLeftAnchor, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 2:
                                armSprites[0].draw(g, 64 + xPositions[loopIndex] - 3 - xPositions[shotCount - 1], 64 + yPositions[loopIndex] - 13 - yPositions[shotCount - 1], topLeftAnchor);
                                break;
                            case 3:
                                armSprites[1].draw(g, 64 + xPositions[loopIndex] - 1 - xPositions[shotCount - 1], 64 + yPositions[loopIndex] - 13 - yPositions[shotCount - 1], topLeftAnchor);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (fallStarted && gameClock - lastPressTime > 1500) {
                    panelWidth = 120;
                    panelHeight = 37;
                    panelX = 64 - (panelWidth >> 1);
                    panelY = 128 - panelHeight - 5;
                    GameCanvas.drawPanel(g, panelX, panelY, panelWidth, panelHeight);
                    GameCanvas.drawText(g, "\u0001", 8, panelY + 5, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 121, panelY + 5, topRightAnchor);
                    GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + 9, topLeftAnchor);
                    GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + 9, topRightAnchor);
                    if ((gameClock >> 9) % 2 == 0) {
                        GameCanvas.drawText(g, "\u0001", 8, panelY + 5 + 18, topLeftAnchor);
                        GameCanvas.drawText(g, "\u0001", 121, panelY + 5 + 18, topRightAnchor);
                    }
                    GameCanvas.drawText(g, "Arrow " + shotCount, 64, panelY + 5 + 0, topCenterAnchor);
                    GameCanvas.drawText(g,
                            "Score: " + subScores[shotCount - 1] / 10 + "." + subScores[shotCount - 1] % 10, 64, panelY + 5 + 9, topCenterAnchor);
                    GameCanvas.drawText(g, " Press any key ", 64, panelY + 5 + 18, topCenterAnchor);
                }
                break;
            case 36: // instructions again after a round
                sportSprite.draw(g, 57, 65 - offsetY, leftCenterAnchor);
                iconSprites[0].draw(g, 36, 103, topLeftAnchor);
                athleteSprites[0].draw(g, 30, 60, topLeftAnchor);
                drawBanner(g, roundNames[currentRound] + " " + "Arrow");
                break;
            default:
                break;
        }
    }

    private void drawBullseye(Graphics g, int offsetX, int offsetY) {
        fillGradient(g, 64 - (20 + bullseyeRadius >> 1) - offsetX, 62 - offsetY, (20 + bullseyeRadius >> 1) + (20 + bullseyeRadius >> 2),
                16 + innerRadiusA, 14660474, 2036736, 12, true);
        fillGradient(g, 64 + (20 + bullseyeRadius >> 2) - offsetX, 62 - offsetY, 20 + bullseyeRadius >> 2,
                16 + innerRadiusA, 2036736, 6702114, 4, true);
        g.setColor(16579325);
        g.fillArc(64 - (20 + bullseyeRadius + 6 >> 1) - offsetX, 64 - (20 + bullseyeRadius + 6 >> 1) - offsetY,
                20 + bullseyeRadius + 6, 20 + bullseyeRadius + 6, 0, 360);
        g.setColor(15526637);
        g.fillArc(64 - (20 + bullseyeRadius >> 1) - offsetX, 64 - (20 + bullseyeRadius >> 1) - offsetY,
                20 + bullseyeRadius, 20 + bullseyeRadius, 0, 360);
        g.setColor(1580588);
        g.fillArc(64 - (16 + innerRadiusA >> 1) - offsetX, 64 - (16 + innerRadiusA >> 1) - offsetY,
                16 + innerRadiusA, 16 + innerRadiusA, 0, 360);
        g.setColor(4164802);
        g.fillArc(64 - (12 + innerRadiusB >> 1) - offsetX, 64 - (12 + innerRadiusB >> 1) - offsetY,
                12 + innerRadiusB, 12 + innerRadiusB, 0, 360);
        g.setColor(13050167);
        g.fillArc(64 - (8 + innerRadiusC >> 1) - offsetX, 64 - (8 + innerRadiusC >> 1) - offsetY,
                8 + innerRadiusC, 8 + innerRadiusC, 0, 360);
        g.setColor(16642648);
        g.fillArc(64 - (4 + ringBase >> 1) - offsetX, 64 - (4 + ringBase >> 1) - offsetY,
                4 + ringBase, 4 + ringBase, 0, 360);
        g.setColor(11245133);
        g.drawArc(64 - (4 + ringBase >> 2) - offsetX, 64 - (4 + ringBase >> 2) - offsetY,
                4 + ringBase - 1 >> 1, 4 + ringBase - 1 >> 1, 0, 360);
        g.setClip(0, 0, 128, 128);
    }

    // picks a crosshair start point away from the target centre
    private void randomizeTarget() {
        for (int dist = 0; dist < 850; dist = integerSqrt((crossX >> 16) * (crossX >> 16) + (countdownPhase >> 16) * (countdownPhase >> 16))) {
            crossX = nextPositiveInt() % 7000 * 850 - 2975000;
            countdownPhase = nextPositiveInt() % 7000 * 850 - 2975000;
        }
        windVelX = 0;
        windVelY = 0;
        windSeedTime = gameClock;
        windGustX = 0;
        windGustY = 0;
    }

    private void updateCrosshair() {
        if (keyLeftHeld) {
            windVelX -= 6000 + Math.abs(crossX) / 400;
        } else if (keyRightHeld) {
            windVelX += 6000 + Math.abs(crossX) / 400;
        }
        if (keyUpHeld) {
            windVelY -= 6000 + Math.abs(countdownPhase) / 400;
        } else if (keyDownHeld) {
            windVelY += 6000 + Math.abs(countdownPhase) / 400;
        }
        if (crossX > -4194304 && crossX < 4194304) {
            if (windVelX == 0) {
                windVelX = -600 + nextPositiveInt() % 1200;
            }
            windVelX += crossX / 800;
        }
        if (countdownPhase > -4194304 && countdownPhase < 4194304) {
            if (windVelY == 0) {
                windVelY = -600 + nextPositiveInt() % 1200;
            }
            windVelY += countdownPhase / 800;
        }
        crossX += windVelX;
        countdownPhase += windVelY;
        crossX += windGustX;
        countdownPhase += windGustY;
        if (crossX < -4194304) {
            crossX = -4194304;
            windVelX = 0;
        } else if (crossX > 4194304) {
            crossX = 4194304;
            windVelX = 0;
        }
        if (countdownPhase < -4194304) {
            countdownPhase = -4194304;
            windVelY = 0;
        } else if (countdownPhase > 4194304) {
            countdownPhase = 4194304;
            windVelY = 0;
        }
    }

    public void recordArrow() {
        xPositions[shotCount] = crossX >> 16;
        yPositions[shotCount] = countdownPhase >> 16;
        hitDistancesA[shotCount] = integerSqrt(xPositions[shotCount] * xPositions[shotCount] + yPositions[shotCount] * yPositions[shotCount]);
        int dist = hitDistancesA[shotCount];
        if (dist < 140) {
            subScores[shotCount] = 100;
        } else if (dist < 175) {
            subScores[shotCount] = 90 + (175 - dist) / 7;
        } else {
            subScores[shotCount] = (640 - (dist - 175) >> 3) + 9;
        }
        if (subScores[shotCount] < 10) {
            subScores[shotCount] = 0;
        }
        eventScores[currentPlayer] += subScores[shotCount];
        shotCount++;
        if (shotCount <= 4) {
            currentRound = shotCount;
            saveProgress(currentRound, currentPlayer);
        } else {
            currentRound = 0;
            roundScores[currentPlayer] = eventScores[currentPlayer] * 5 / 10;
            totalScores[currentPlayer] += roundScores[currentPlayer];
            if (currentPlayer >= playerCount - 1 && !tournamentMode) {
                clearRecords();
            } else {
                saveProgress(0, currentPlayer + 1);
            }
        }
        keyFireHeld = false;
    }

    // wind gusts grow with the time spent aiming
    public void updateWind() {
        windStrength = (gameClock - windSeedTime >> 7) * 2000;
        if (windStrength > 1000000) {
            windStrength = 1000000;
        }
        if (windStrength > 0) {
            windGustX = nextPositiveInt() % windStrength - (windStrength >> 1);
            windGustY = nextPositiveInt() % windStrength - (windStrength >> 1);
        }
    }

    public void setMeterLevel(int progress) {
        meterPhase = (progress << 8) / 2048;
        ringBase = progress >> 7;
        innerRadiusC = ringBase << 1;
        innerRadiusB = ringBase * 3;
        innerRadiusA = ringBase << 2;
        bullseyeRadius = ringBase * 5;
        lastPressTime -= bullseyeRadius << 1;
        soundToggle = (Math.abs(128 - meterPhase) >> 3) - 24;
    }

    /* Shooting */

    private void initShooting() {
        loadAthleteSprites(false, false, false, true);
        bufferImage = Image.createImage(128, 128);
        frameSprites = new SpriteFrame[3];
        loadedImage = SpriteFrame.loadImage("i17");
        frameSprites[0] = new SpriteFrame(19, 19, 0, 7, 0, 0, loadedImage);
        frameSprites[1] = new SpriteFrame(19, 19, 19, 7, 0, 0, loadedImage);
        frameSprites[2] = new SpriteFrame(19, 19, 38, 7, 0, 0, loadedImage);
        splashSprites = new SpriteFrame[6];
        for (int i = 0; i < 6; i++) {
            splashSprites[i] = new SpriteFrame(9, 7, i * 9, 0, 0, 0, loadedImage);
        }
        noteSprite = new SpriteFrame(16, 14, 0, 0, 0, 0, SpriteFrame.loadImage("i28"));
        athleteSprites = new SpriteFrame[10];
        loadedImage = SpriteFrame.loadImage("i27");
        athleteSprites[5] = new SpriteFrame(32, 36, 0, 0, 7, 0, loadedImage);
        athleteSprites[6] = new SpriteFrame(23, 36, 32, 0, 1, 0, loadedImage);
        athleteSprites[7] = new SpriteFrame(25, 36, 55, 0, 5, 0, loadedImage);
        athleteSprites[8] = new SpriteFrame(29, 36, 80, 0, 8, 0, loadedImage);
        athleteSprites[9] = new SpriteFrame(34, 36, 109, 0, 9, 0, loadedImage);
        iconSprites = new SpriteFrame[2];
        iconSprites[1] = new SpriteFrame(35, 18, 4, 0, 0, 0, SpriteFrame.loadImage("i14"));
        markerSprites = new SpriteFrame[7];
        loadedImage = SpriteFrame.loadImage("i06");
        markerSprites[0] = new SpriteFrame(16, 14, 0, 8, 0, 0, loadedImage);
        markerSprites[1] = new SpriteFrame(18, 14, 16, 8, 0, 0, loadedImage);
        markerSprites[3] = new SpriteFrame(7, 8, 6, 0, 0, 0, loadedImage);
        markerSprites[5] = new SpriteFrame(6, 8, 19, 0, 0, 0, loadedImage);
        xPositions = new int[40];
        yPositions = new int[40];
        dropOffsets = new int[40];
        spawnSpeed = new int[40];
        spriteState = new int[40];
        hitTimes = new int[40];
        spawnSpread = new int[40];
        spawnTimes = new int[40];
        hitDistances = new int[40];
        spawnDirection = new int[40];
        subScores = new int[3];
        leftMarker = -1000;
        rightMarker = -1000;
        lastPressTime = -1000;
        polyX = new int[4];
        polyY = new int[4];
        if (sineLookup == null) {
            sineLookup = new int[156];
        }
        // flight arc over the screen width
        int step = 46080 / 136;
        for (int i1 = 0; i1 < 156; i1++) {
            sineLookup[i1] = TrigTables.sinTable[((step * i1 >> 8) + 350) % 360];
        }
        offsetY = 0;
        if (resumeFlag) {
            for (int i1 = 0; i1 < 3; i1++) {
                subScores[i1] = GameCanvas.recordValues[28 + i1];
            }
        }
    }

    private void updateShooting() {
        if (gameState == 42) {
            soundToggle = 1;
            if (startPressed) {
                currentRound = 0;
                shotCount = 0;
            }
            secondHitKind = 0;
            firstHitKind = 0;
        }
        if (gameState == 43) {
            if (offsetY > -20) {
                bufferReady = false;
                offsetY--;
            } else if (!bufferReady && !needsRedraw) {
                needsRedraw = true;
                startTime = gameClock;
            }
            spawnTargets();
            if (actionPending) {
                if (stepIndex == 2) {
                    if (gameClock - rightMarker > 150) {
                        stepIndex--;
                        actionPending = false;
                        secondHitKind = 0;
                        firstHitKind = 0;
                    }
                } else if (gameClock - leftMarker > 150) {
                    stepIndex--;
                    actionPending = false;
                    secondHitKind = 0;
                    firstHitKind = 0;
                }
                if (!scoreReady) {
                    if (stepIndex == 2) {
                        firstHitKind = 2;
                        for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                            if (hitTimes[loopIndex] == 0 && xPositions[loopIndex] > aimPosX - 13 && xPositions[loopIndex] < aimPosX + 4
                                    && yPositions[loopIndex] > aimPosY - 13 && yPositions[loopIndex] < aimPosY + 13) {
                                firstHitKind = 1;
                                hitTimes[loopIndex] = gameClock;
                                eventScores[currentPlayer] += 10;
                            }
                        }
                        if (firstHitKind == 2) {
                            SoundPlayer.playSound(6);
                        } else {
                            SoundPlayer.playSound(14);
                        }
                    } else {
                        secondHitKind = 2;
                        for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                            if (hitTimes[loopIndex] == 0 && xPositions[loopIndex] > targetPosX - 13 && xPositions[loopIndex] < targetPosX + 4
                                    && yPositions[loopIndex] > targetPosY - 13 && yPositions[loopIndex] < targetPosY + 13) {
                                secondHitKind = 1;
                                hitTimes[loopIndex] = gameClock;
                                eventScores[currentPlayer] += 10;
                            }
                        }
                        if (secondHitKind == 2) {
                            SoundPlayer.playSound(6);
                        } else {
                            SoundPlayer.playSound(14);
                        }
                    }
                    scoreReady = true;
                }
            }
        } else if (gameState == 44) {
            if (actionPending) {
                if (stepIndex == 2) {
                    if (gameClock - rightMarker > 150) {
                        stepIndex--;
                        actionPending = false;
                        secondHitKind = 0;
                        firstHitKind = 0;
                    }
                } else if (gameClock - leftMarker > 150) {
                    stepIndex--;
                    actionPending = false;
                    secondHitKind = 0;
                    firstHitKind = 0;
                }
                if (!scoreReady) {
                    if (stepIndex == 2) {
                        firstHitKind = 2;
                        for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                            if (hitTimes[loopIndex] == 0 && xPositions[loopIndex] > aimPosX - 13 && xPositions[loopIndex] < aimPosX + 4
                                    && yPositions[loopIndex] > aimPosY - 13 && yPositions[loopIndex] < aimPosY + 13) {
                                firstHitKind = 1;
                                hitTimes[loopIndex] = gameClock;
                                eventScores[currentPlayer] += 10;
                            }
                        }
                        if (firstHitKind == 2) {
                            SoundPlayer.playSound(6);
                        } else {
                            SoundPlayer.playSound(14);
                        }
                    } else {
                        secondHitKind = 2;
                        for (loopIndex = 0; loopIndex < shotCount; loopIndex++) {
                            if (hitTimes[loopIndex] == 0 && xPositions[loopIndex] > targetPosX - 13 && xPositions[loopIndex] < targetPosX + 4
                                    && yPositions[loopIndex] > targetPosY - 13 && yPositions[loopIndex] < targetPosY + 13) {
                                secondHitKind = 1;
                                hitTimes[loopIndex] = gameClock;
                                eventScores[currentPlayer] += 10;
                            }
                        }
                        if (secondHitKind == 2) {
                            SoundPlayer.playSound(6);
                        } else {
                            SoundPlayer.playSound(14);
                        }
                    }
                    scoreReady = true;
                }
            }
            spawnTargets();
            if (startTime + 2500 < gameClock) {
                needsRedraw = true;
                if (offsetY < 0) {
                    offsetY++;
                    bufferReady = false;
                }
                if (offsetY == 0) {
                    if (!bufferReady && !needsRedraw) {
                        needsRedraw = true;
                    }
                    gameState = 45;
                    startTime = gameClock;
                    subScores[currentRound] = eventScores[currentPlayer];
                    eventScores[currentPlayer] = 0;
                    currentRound++;
                    if (currentRound > 2) {
                        if (!practiceMode) {
                            eventScores[currentPlayer] = subScores[0] + subScores[1] + subScores[2];
                            roundScores[currentPlayer] = eventScores[currentPlayer] * 5 / 20;
                            totalScores[currentPlayer] += roundScores[currentPlayer];
                            if (currentPlayer >= playerCount - 1 && !tournamentMode) {
                                clearRecords();
                            } else {
                                saveProgress(0, currentPlayer + 1);
                            }
                        }
                    } else {
                        saveProgress(currentRound, currentPlayer);
                    }
                    screenDrawn = false;
                }
            }
        }
        if (gameState == 45 && practiceMode && currentRound > 2 && gameClock - startTime > 2000) {
            GameCanvas.goBack();
        }
        if (gameState == 46 && currentRound == 3 && currentPlayer < playerCount - 1) {
            currentRound = 0;
            currentPlayer++;
            shotCount = 0;
            gameState = 42;
            lastPressTime = gameClock;
        }
    }

    private void drawBackdropPanels(Graphics g, int off) {
        directGraphics = DirectUtils.getDirectGraphics(g);
        polyX[0] = 0;
        polyX[1] = 28;
        polyX[2] = 28;
        polyX[3] = 0;
        polyY[0] = 74 - off;
        polyY[1] = 65 - off;
        polyY[2] = 68 - off;
        polyY[3] = 89 - off;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, -9145228);
        polyX[0] = 0;
        polyX[1] = 28;
        polyX[2] = 31;
        polyX[3] = 0;
        polyY[0] = 89 - off;
        polyY[1] = 68 - off;
        polyY[2] = 68 - off;
        polyY[3] = 104 - off;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, 1073741824);
        polyX[0] = 127;
        polyX[1] = 99;
        polyX[2] = 99;
        polyX[3] = 127;
        polyY[0] = 74 - off;
        polyY[1] = 65 - off;
        polyY[2] = 68 - off;
        polyY[3] = 89 - off;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, -1);
        polyX[0] = 28;
        polyX[1] = 99;
        polyX[2] = 99;
        polyX[3] = 28;
        polyY[0] = 65 - off;
        polyY[1] = 65 - off;
        polyY[2] = 68 - off;
        polyY[3] = 68 - off;
        directGraphics.fillPolygon(polyX, 0, polyY, 0, 4, -1);
    }

    private void drawSideBars(Graphics g, int off, int lampColor, boolean leftLit, boolean rightLit) {
        g.setColor(0);
        g.fillRect(0, 74 - off, 9, 18);
        g.fillRect(119, 74 - off, 9, 18);
        if (leftLit) {
            g.setColor(lampColor);
            g.fillArc(2, 76 - off, 5, 5, 0, 360);
            g.fillArc(2, 84 - off, 5, 5, 0, 360);
        } else {
            g.setColor(3881787);
            g.fillArc(2, 76 - off, 5, 5, 0, 360);
            g.fillArc(2, 84 - off, 5, 5, 0, 360);
        }
        if (rightLit) {
            g.setColor(lampColor);
            g.fillArc(121, 76 - off, 5, 5, 0, 360);
            g.fillArc(121, 84 - off, 5, 5, 0, 360);
        }
    }

    private void drawShooting(Graphics g) {
        if (needsRedraw) {
            bufferGraphics = bufferImage.getGraphics();
            needsRedraw = false;
        }
        if (bufferReady) {
            g.drawImage(bufferImage, 0, 0, topLeftAnchor);
        } else {
            if (bufferGraphics != null) {
                drawScene(bufferGraphics, 0, offsetY, 9261055, 16766812);
                iconSprites[1].draw(bufferGraphics, 48, 101 - offsetY + 0, topLeftAnchor);
                bufferReady = true;
                bufferGraphics = null;
            }
            drawScene(g, 0, offsetY, 9261055, 16766812);
            iconSprites[1].draw(g, 48, 101 - offsetY + 0, topLeftAnchor);
        }
        switch (gameState) {
            case 42:
                athleteSprites[5].draw(g, 48, 65 - offsetY + 0, topLeftAnchor);
                drawBanner(g, "Round " + (currentRound + 1));
                break;
            case 43:
                for (int i = 0; i < shotCount; i++) {
                    if (xPositions[i] < 128 && xPositions[i] > -8 && yPositions[i] > 0 && yPositions[i] < 128 && spriteState[i] <= 4 && spriteState[i] >= 0) {
                        splashSprites[spriteState[i]].draw(g, xPositions[i], yPositions[i], leftCenterAnchor);
                        if (spriteState[i] == 3) {
                            noteSprite.draw(g, hitDistances[i] - 8 + nextPositiveInt() % 8 + (gameClock - hitTimes[i] >> 5),
                                    yPositions[i] - 4 + nextPositiveInt() % 8 - (gameClock - hitTimes[i] >> 6), leftCenterAnchor);
                        } else if (spriteState[i] < 3 && xPositions[i] < 110 && xPositions[i] > 12) {
                            splashSprites[5].draw(g, xPositions[i], dropOffsets[i], leftCenterAnchor);
                        }
                    }
                }
                if (gameClock - lastPressTime < 350) {
                    if (stepIndex != 2 && stepIndex != 1) {
                        noteSprite.draw(g, 62 + nextPositiveInt() % 8 + (gameClock - lastPressTime >> 5), 75 + nextPositiveInt() % 8 - (gameClock - lastPressTime >> 6), leftCenterAnchor);
                    } else {
                        noteSprite.draw(g, 42 + nextPositiveInt() % 8 + (gameClock - lastPressTime >> 5), 72 + nextPositiveInt() % 8 - (gameClock - lastPressTime >> 6), leftCenterAnchor);
                    }
                }
                frameSprites[firstHitKind].draw(g, aimPosX, aimPosY, centerAnchor);
                frameSprites[secondHitKind].draw(g, targetPosX, targetPosY, centerAnchor);
                athleteSprites[stepIndex + 5].draw(g, 48, 65 - offsetY + 0, topLeftAnchor);
                if (bufferReady && gameClock - startTime < 2500) {
                    if ((gameClock >> 9) % 2 == 0) {
                        drawSideBars(g, offsetY, 16762368, currentRound >= 1, true);
                        if (soundToggle == 1) {
                            SoundPlayer.playSound(4);
                        }
                        soundToggle = 0;
                    } else {
                        drawSideBars(g, offsetY, 3881787, true, true);
                        soundToggle = 1;
                    }
                }
                if (currentRound == 0 && gameClock - startTime < 1500) {
                    markerSprites[1].draw(g, aimPosX + 3, aimPosY + 23 + 14, centerAnchor, DirectGraphics.ROTATE_90);
                    markerSprites[1].draw(g, targetPosX + 3, targetPosY + 23 + 14, centerAnchor, DirectGraphics.ROTATE_90);
                    markerSprites[3].draw(g, aimPosX + 1, aimPosY + 23, centerAnchor);
                    markerSprites[5].draw(g, targetPosX + 1, targetPosY + 23, centerAnchor);
                }
                break;
            case 44:
                for (int i = 0; i < shotCount; i++) {
                    if (xPositions[i] < 128 && xPositions[i] > -8 && spriteState[i] <= 4 && spriteState[i] >= 0) {
                        splashSprites[spriteState[i]].draw(g, xPositions[i], yPositions[i], leftCenterAnchor);
                        if (spriteState[i] == 3) {
                            noteSprite.draw(g, hitDistances[i] - 8 + nextPositiveInt() % 8 + (gameClock - hitTimes[i] >> 5),
                                    yPositions[i] - 4 + nextPositiveInt() % 8 - (gameClock - hitTimes[i] >> 6), leftCenterAnchor);
                        } else if (spriteState[i] < 3 && xPositions[i] < 110 && xPositions[i] > 12) {
                            splashSprites[5].draw(g, xPositions[i], dropOffsets[i], leftCenterAnchor);
                        }
                    }
                }
                if (gameClock - lastPressTime < 350) {
                    if (stepIndex != 2 && stepIndex != 1) {
                        noteSprite.draw(g, 62 + nextPositiveInt() % 8 + (gameClock - lastPressTime >> 5), 75 + nextPositiveInt() % 8 - (gameClock - lastPressTime >> 6), leftCenterAnchor);
                    } else {
                        noteSprite.draw(g, 42 + nextPositiveInt() % 8 + (gameClock - lastPressTime >> 5), 72 + nextPositiveInt() % 8 - (gameClock - lastPressTime >> 6), leftCenterAnchor);
                    }
                }
                frameSprites[firstHitKind].draw(g, aimPosX, aimPosY, centerAnchor);
                frameSprites[secondHitKind].draw(g, targetPosX, targetPosY, centerAnchor);
                athleteSprites[stepIndex + 5].draw(g, 48, 65 - offsetY + 0, topLeftAnchor);
                break;
            case 45:
                drawBanner(g,
                        "Score: " + subScores[currentRound - 1] / 10 + "/" + (currentRound < 2 ? 20 : 40));
                athleteSprites[5].draw(g, 48, 65 - offsetY + 0, topLeftAnchor);
                break;
            case 46:
                drawBanner(g, "Round " + (currentRound + 1));
                athleteSprites[5].draw(g, 48, 65 - offsetY + 0, topLeftAnchor);
                break;
            default:
                break;
        }
    }

    // launches new clay targets and moves the flying ones
    private void spawnTargets() {
        if (gameState == 44 || gameState == 43 && gameClock - startTime > 2000) {
            if (bufferReady && gameClock > roundStart + spawnDelay && (currentRound >= 1 && shotCount < 40 || shotCount < 20)) {
                spawnSpeed[shotCount] = 650 + nextPositiveInt() % 128;
                spriteState[shotCount] = 0;
                hitTimes[shotCount] = 0;
                spawnSpread[shotCount] = 64 + nextPositiveInt() % 256;
                spawnTimes[shotCount] = gameClock;
                hitDistances[shotCount] = 0;
                if (currentRound != 0 && (currentRound != 1 || shotCount % 2 != 0) && (currentRound != 2 || nextPositiveInt() % 2 != 0)) {
                    spawnDirection[shotCount] = 1;
                    xPositions[shotCount] = -7;
                    yPositions[shotCount] = 54;
                } else {
                    spawnDirection[shotCount] = -1;
                    xPositions[shotCount] = 128;
                    yPositions[shotCount] = 54;
                }
                if (currentRound == 0) {
                    spawnDelay = (shotCount % 10 == 9 ? 1000 : 0) + 850 - shotCount * 15;
                } else if (currentRound == 1) {
                    spawnDelay = (shotCount % 10 == 9 ? 1000 : 0) + 850 - 100 - shotCount * 12;
                } else {
                    spawnDelay = (shotCount % 10 == 9 ? 1000 : 0) + 850 - 100 - shotCount * 12;
                }
                roundStart = gameClock;
                shotCount++;
            }
            if (gameState == 43) {
                if (currentRound == 0) {
                    if (shotCount >= 20) {
                        gameState = 44;
                        startTime = gameClock;
                    }
                } else if (shotCount >= 40) {
                    gameState = 44;
                    startTime = gameClock;
                }
            }
            int foundLeft = 0;
            int foundRight = 0;
            wideMargin = 100;
            tallMargin = 100;
            for (int i = 0; i < shotCount && i < 40; i++) {
                if (xPositions[i] > -8 && xPositions[i] <= 128) {
                    if (spawnDirection[i] == -1) {
                        hitIndex = xPositions[i] + 15;
                        xPositions[i] = 128 - ((gameClock - spawnTimes[i]) * spawnSpeed[i] >> 13);
                        yPositions[i] = 64 - (sineLookup[hitIndex] * spawnSpread[i] >> 19) - 0;
                        dropOffsets[i] = 94 + (sineLookup[hitIndex] * spawnSpread[i] >> 21);
                    } else {
                        hitIndex = xPositions[i] + 20;
                        xPositions[i] = -7 + ((gameClock - spawnTimes[i]) * spawnSpeed[i] >> 13);
                        yPositions[i] = 64 - (sineLookup[hitIndex] * spawnSpread[i] >> 19) - 0;
                        dropOffsets[i] = 94 + (sineLookup[hitIndex] * spawnSpread[i] >> 21);
                    }
                    // the sights follow the nearest live target
                    if (spriteState[i] == 0 && Math.abs(aimPosX - xPositions[i]) < wideMargin) {
                        aimPosY = yPositions[i];
                        wideMargin = Math.abs(aimPosX - xPositions[i]);
                        foundLeft = 1;
                    }
                    if (spriteState[i] == 0 && Math.abs(targetPosX - xPositions[i]) < tallMargin) {
                        targetPosY = yPositions[i];
                        tallMargin = Math.abs(targetPosX - xPositions[i]);
                        foundRight = 1;
                    }
                    if (hitTimes[i] > 0) {
                        spriteState[i] = (gameClock - hitTimes[i] >> 9) + 3;
                        if (spriteState[i] < 0) {
                            spriteState[i] = 0;
                        }
                        if (hitDistances[i] == 0) {
                            hitDistances[i] = xPositions[i];
                        }
                    } else if (spawnDirection[i] == -1 && xPositions[i] < 20 || spawnDirection[i] == 1 && xPositions[i] > 108) {
                        spriteState[i] = 2;
                    } else if (spawnDirection[i] == -1 && xPositions[i] < 40 || spawnDirection[i] == 1 && xPositions[i] > 88) {
                        spriteState[i] = 1;
                    }
                }
            }
            if (foundLeft == 0 && aimPosY < 64) {
                aimPosY++;
            }
            if (foundRight == 0 && targetPosY < 64) {
                targetPosY++;
            }
        }
    }
}
