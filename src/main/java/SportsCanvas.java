import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SportsCanvas extends Canvas
{
  public final byte[] xOffsets = { 0, 2, 4, 6, 8, 10, 12, 14, 16, 17, 18, 19, 20, 20, 20 };
  public final byte[] yOffsets = { 0, 0, 0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 18, 20 };
  // Five bytes per step: pose, x, y, duration in tenths of a second, rotation; -1 ends a sequence.
  private byte[] timingTable = {
    1, 12, 53, 2, 0, 0, 19, 63, 4, 0, 3, 52, 41, 0, 4, 3, 52, 41, 1, 4, 3, 64, 46, 1, 6, 3, 80, 63, 1, 8,
    3, 88, 68, 1, 8, 3, 91, 74, 1, 10, 3, 98, 92, 1, 10, 3, 98, -120, 25, 2, 3, 28, 82, 2, 2, 3, 30, 78,
    2, 4, -1, 0, 0, 100, 0, 3, 28, 82, 2, 2, 3, 30, 78, 2, 4, 3, 48, 82, 2, 8, 3, 50, 85, 2,
    10, -1, 0, 0, 100, 0, 3, 83, 62, 2, 2, 3, 79, 58, 2, 4, -1, 0, 0, 100, 0
   };
  private byte[] burstTable = {
    12, 8, 17, 0, 12, 7, 20, 0, 12, 7, 24, 0, 13, 10, 9, 0, 14, 14, -1, 2, 14, 30, -5, 4, 14, 16,
    3, 8, 14, 28, 5, 8
   };
  private byte[] swayTable = { -50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10 };
  private byte[] zoneBases = { 20, 70, 90, 100, 110 };
  public static String[][] scoreNames = new String[5][10];
  public static int[][] scoreValues = new int[5][10];
  public static boolean scoresSaved = false;
  public static String[] scoreLines = new String[40];
  public static int currentBoard = -1;
  public static int newScoreSlot;
  public static byte[] scoreIsNew = new byte[10];
  private static int spareBoard = -1;
  public static boolean[] keyHeld = new boolean[256];
  public static Random random;
  private static GameMidlet midlet;
  public Sprite[] targetSprites;
  public Sprite[] shaftSprites;
  public Sprite holeSprite;
  public Sprite fenceSprite;
  public Sprite archerSprite;
  public Sprite groundTile;
  public Sprite waterTile;
  public Sprite[] skySprites;
  public Sprite[] frameSprites;
  public Sprite[] platformSprites;
  public Sprite smokeSprite;
  public Sprite[] discSprites;
  public Sprite[] headerSprites;
  public Sprite waveBody;
  public Sprite waveTop;
  public Sprite headerBackdrop;
  public Sprite horizonSprite;
  public Sprite bushSprite;
  public Sprite grassSprite;
  public Sprite towerTop;
  public Sprite towerSegment;
  public Sprite towerBase;
  public Sprite[] boardSprites;
  public Sprite[] splashSprites;
  public Sprite[] judgeSprites;
  public Sprite[] gaugeSprites;
  public Sprite[] arrowSprites;
  public Sprite[] extraSprites;
  public Sprite[] dotSprites;
  public Sprite startBlock;
  private Image background;
  public Sprite flagSprite;
  public Sprite[] waveSprites;
  public static short[] arrowFrames = { 16, 14, 17, 17, 18, 14, 32, 17, 14, 18, 18, 30, 18, 14, 0, 17, 14, 18, 18, 0, 6, 8, 5, 9, 7, 8, 11, 9, 6, 8, 32, 9, 6, 8, 38, 9, 6, 8, 32, 31 };
  public static short[] shaftFrames = { 5, 15, 0, 0, 5, 15, 24, 0, 7, 15, 5, 0, 7, 15, 17, 0, 5, 9, 12, 0, 5, 9, 29, 5, 5, 5, 12, 9, 5, 5, 29, 0 };
  public static short[] gaugeFrames = { 45, 23, 0, 22, 45, 23, 0, 0, 45, 23, 45, 22, 45, 22, 45, 68, 45, 23, 45, 0, 45, 23, 45, 45, 23, 45, 0, 45, 23, 45, 22, 45 };
  public static short[] boardFrames = { 62, 3, 0, 0, 60, 7, 0, 3, 60, 7, 0, 22, 58, 12, 0, 10, 58, 12, 0, 29 };
  public static short[] singleFrame = { 5 };
  public static short[] blankFrames = { 0 };
  public static short[] poseFrames = {
    30, 39, 0, 0, 27, 49, 0, 0, 23, 63, 0, 0, 63, 23, 0, 0, 23, 63, 0, 0, 63, 23, 0, 0, 37, 53, 0, 0,
    53, 37, 0, 0, 37, 53, 0, 0, 53, 37, 0, 0, 55, 39, 0, 0, 39, 55, 0, 0, 55, 39, 0, 0, 39, 55, 0, 0,
    23, 43, 0, 0, 43, 23, 0, 0, 23, 43, 0, 0, 43, 23, 0, 0, 33, 35, 0, 0, 35, 33, 0, 0, 33, 35, 0, 0,
    35, 33, 0, 0, 11, 15, 0, 0
   };
  public static short[] strokeFrames = {
    51, 29, 0, 0, 35, 29, 0, 0, 38, 29, 0, 0, 37, 29, 0, 0, 38, 29, 0, 0, 44, 29, 0, 0, 42, 29, 0, 0,
    34, 29, 0, 0, 37, 29, 0, 0, 50, 29, 0, 0, 53, 29, 0, 0, 51, 29, 0, 0, 35, 29, 0, 0, 38, 29, 0, 0,
    37, 29, 0, 0, 38, 29, 0, 0, 44, 29, 0, 0, 42, 29, 0, 0, 34, 29, 0, 0, 37, 29, 0, 0, 50, 29, 0, 0,
    53, 29, 0, 0
   };
  private int[] slotsA;
  private int[] slotsB;
  private boolean diveReady = false;
  private boolean reverse = false;
  private boolean drawingMenu = true;
  private int phaseMod = 0;
  private short[] tableShorts;
  private Image tempImage;
  private int spareCount = 0;
  private int meterLimit = 128;
  private int spareY = 110;
  private int spareX = 18;
  public boolean actionPressed;
  private int dx;
  private int dy;
  private int offsetX;
  private int offsetY;
  public int eventIndex;
  private int bonusStage;
  private int cycles;
  private int power;
  private int poseIndex;
  private int faceDir;
  private int strength;
  private int prevStrength;
  private static int idleCounter;
  public Image sceneImage;
  public Graphics sceneGraphics;
  public int groundY;
  private int prevPhase;
  public int textAnchor = 17;
  public int markerAnchor = 33;
  public int spriteAnchor = 3;
  public int anchor = 20;
  public int altAnchor = 6;
  public int nextAnchor = 36;
  public int rightAnchor = 24;
  public int menuAnchor = 40;
  public int level;
  public int aimX;
  public int velX;
  public int velY;
  public int meter;
  public int scrollX;
  public int scrollY;
  public int diveHeight;
  public int viewShift;
  public int lag = 0;
  public int leftState = 0;
  public int leftTargetX = 44;
  public int leftTargetY = 63;
  public int rightState = 0;
  public int rightTargetX = 84;
  public int rightTargetY = 63;
  public int leftNearest;
  public int rightNearest;
  private static int loopIndex;
  private static int labelIndex;
  public boolean leftHeld;
  public boolean rightHeld;
  public boolean upHeld;
  public boolean downHeld;
  public boolean pendingFire;
  private int shotCount;
  private int spawnDelay;
  private int[] itemX;
  private int[] itemY;
  private int[] shadowY;
  private int[] itemSpeed;
  private int[] itemFrame;
  private int[] hitTimes;
  private int[] arcHeight;
  private int[] launchTimes;
  private int[] hitX;
  private int[] itemDir;
  private int[] arcTable;
  private int stateStart;
  private int leftMark;
  private int rightMark;
  private int goTime;
  private int arcIndex;
  private int[] distances;
  private int[] shotScores;
  private int maxPose;
  private int baseScore;
  private int windStart;
  private int windX;
  private int windY;
  private int windStrength;
  private int lastAction;
  private int timer;
  private int eventStart;
  private int arrowShape;
  private int poseStart;
  private int spinStart;
  private int stage;
  private int boardFrame;
  private int boardTransform;
  private int spareValue;
  private int posX;
  private int posY;
  private int baseX;
  private int baseY;
  private int jumpX;
  private int jumpY;
  private int markX;
  private int markY;
  private int effectStart;
  private int durationSum;
  private int effectFrame;
  private int effectCount;
  private String eventTitle;
  private boolean longFlight = false;
  private boolean started = false;
  private boolean pendingShot = false;
  private boolean shotLanded = false;
  private int zoomStep;
  private boolean fastPace = false;
  private boolean resultsRanked = false;
  public boolean hudDrawn = false;
  public boolean repaintAll = false;
  public boolean sceneCached = false;
  public boolean demoMode = false;
  private int direction = 1;
  private int ringFive;
  private int ringFour;
  private int ringThree;
  private int ringTwo;
  private int ringUnit;
  private int mode = 0;
  public int bannerX;
  public int bannerTop;
  public int bannerW;
  public int bannerH;
  private int[] playerScores;
  private int[] rankOrder;
  private int[] roundScores;
  private int[] totalScores;
  private String[] jumpNames = { "First", "Second", "Third", "4th", "Final" };
  private int roundIndex = 0;
  private int currentPlayer = 0;
  private String resultLabel;
  public int phase;
  public String[] playerNames;
  public int playerCount;
  public boolean moreEvents = false;
  public String hatchPattern = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001";
  private int bobOffset;
  private int rotation;
  private boolean landed = false;
  private int phaseTime;
  private static boolean recordScores = false;
  public static boolean resumeFlag = false;
  private static boolean running = false;
  public static int frameCount;
  public static int clockMs;
  public static int elapsedTotal;
  public static int clockDelta;
  public static int fps;
  private static int frameMs;
  private static int lastClockMs;
  private static int fpsSamples;
  private static int frameDelta;
  private static int startTimeMs;
  private static int[] frameTimes = new int[10];
  public static Random seedRandom = new Random(System.currentTimeMillis());
  private static Graphics paintGraphics;
  private static boolean spritesPrimed = false;

  public static int addScore(int board, int value, String name) {
    if (currentBoard != board) {
      loadScores(board);
    }
    currentBoard = board;
    int row = -1;
    if (board == 1 && value < scoreValues[board][9] || board != 1 && value > scoreValues[board][9]) {
      scoreValues[board][9] = value;
      scoreNames[board][9] = name;
      scoreIsNew[9] = 1;
      row = 9;
      int slot;
      for (slot = 8; slot >= 0 && ((board != 1 || scoreValues[board][slot] > value) && (board == 1 || scoreValues[board][slot] < value)); slot--) {
        scoreValues[board][slot + 1] = scoreValues[board][slot];
        scoreNames[board][slot + 1] = scoreNames[board][slot];
        scoreIsNew[slot + 1] = scoreIsNew[slot];
        scoreValues[board][slot] = value;
        scoreNames[board][slot] = name;
        scoreIsNew[slot] = 1;
        row = slot;
      }
      newScoreSlot = slot + 1;
      saveScores(board);
      return row;
    }
    return row;
  }

  public static void resetScores(int board) {
    boolean persist = true;
    if (board < 0) {
      if (board == -100) {
        board = 0;
      }
      else {
        board = -board;
      }
      persist = false;
    }
    currentBoard = board;
    for (int row = 0; row < 5; ++row) {
      for (int col = 0; col < 10; ++col) {
        scoreNames[row][col] = "Champ";
        if (row == 1) {
          scoreValues[row][col] = 50000 + col * 1000;
        }
        else if (row == 2) {
          scoreValues[row][col] = (10 - col) * 50 + 1300;
        }
        else if (row == 3) {
          scoreValues[row][col] = (10 - col) * 10 + 380;
        }
        else if (row == 4) {
          scoreValues[row][col] = (10 - col) * 10 + 860;
        }
        else {
          scoreValues[row][col] = (10 - col) * 20 + 740;
        }
      }
      if (persist) {
        currentBoard = row;
        saveScores(row);
      }
    }
    loopIndex = 0;
    while (loopIndex < 10) {
      scoreIsNew[loopIndex] = -1;
      ++loopIndex;
    }
    if (persist) {
      GameMidlet.state[48] = 46740;
      GameMidlet.commitState();
    }
  }

  public static String[] getScoreLines(int board) {
    if (currentBoard != board) {
      loadScores(board);
    }
    for (int row = 0; row < 10; ++row) {
      scoreLines[row * 4 + 3] = "";
      scoreLines[row * 4] = "" + (row + 1) + ". ";
      scoreLines[row * 4 + 1] = "" + scoreNames[board][row];
      if (scoreIsNew[row] != -1) {
        scoreLines[row * 4 + 3] = "NEW";
      }
      if (board == 1) {
        scoreLines[row * 4 + 2] = "" + formatTime(scoreValues[board][row]);
      }
      else if (board == 0) {
        scoreLines[row * 4 + 2] = "" + scoreValues[board][row];
      }
      else {
        scoreLines[row * 4 + 2] = "" + scoreValues[board][row] / 10 + "." + scoreValues[board][row] % 10;
      }
      if (row == 0 && board == 1) {
        int best = scoreValues[board][row];
        if (best <= GameMidlet.state[48]) {
          GameMidlet.state[48] = scoreValues[board][row];
          scoreLines[row * 4 + 1] = scoreLines[row * 4 + 1] + " \u00ae";
        }
      }
    }
    return scoreLines;
  }

  public static void loadScores(int board) {
    resetScores((board == 0) ? -100 : (-board));
    try {
      byte[] bytes = GameMidlet.loadBytes("S" + board);
      ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
      DataInputStream dataIn = new DataInputStream(byteIn);
      for (int row = 0; row < 10; ++row) {
        scoreNames[board][row] = dataIn.readUTF();
        scoreValues[board][row] = dataIn.readInt();
        scoreIsNew[row] = -1;
      }
      return;
    }
    catch (Exception e) {
    }
  }

  public static void saveScores(int board) {
    if (currentBoard != board) {
      loadScores(board);
    }
    currentBoard = board;
    scoresSaved = false;
    try {
      Object unusedA = null;
      Object unusedB = null;
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(byteOut);
      for (int row = 0; row < 10; ++row) {
        dataOut.writeUTF(scoreNames[board][row]);
        dataOut.writeInt(scoreValues[board][row]);
      }
      byte[] bytes = byteOut.toByteArray();
      GameMidlet.saveBytes("S" + board, bytes);
    }
    catch (Exception e) {
    }
    scoresSaved = true;
  }

  public SportsCanvas(GameMidlet gameMidlet) {
    midlet = gameMidlet;
    placeAim();
    clearKeys();
    resetTimer();
    random = new Random(System.currentTimeMillis());
    playerScores = new int[10];
    rankOrder = new int[10];
    playerNames = new String[10];
    roundScores = new int[10];
    totalScores = new int[10];
    loopIndex = 0;
    while (loopIndex < 10) {
      playerNames[loopIndex] = "Playman" + (loopIndex + 1);
      if (loopIndex == 9) {
        playerNames[loopIndex] = "PlaymanX";
      }
      ++loopIndex;
    }
  }

  public void startGame() {
    setZoom(0);
    if (fenceSprite == null) {
      loadMenuSprites();
    }
    if (waveBody == null) {
      loadAuxSprites();
    }
    idleCounter = 0;
  }

  public void loadAuxSprites() {
    if (demoMode) {
      waveTop = new Sprite(64, 3, 0, 0, 0, 0, 8);
      waveBody = new Sprite(64, 24, 0, 0, 0, 0, 8);
    }
    else {
      waveTop = new Sprite(64, 3, 0, 0, 0, 0, 8);
      waveBody = new Sprite(64, 24, 0, 3, 0, 0, 8);
    }
    background = null;
    System.gc();
  }

  public void releaseSprites() {
    waveTop = null;
    waveBody = null;
    horizonSprite = null;
    System.gc();
  }

  public void loadMenuSprites() {
    skySprites = new Sprite[3];
    skySprites[0] = new Sprite(76, 10, 0, 0, 0, 0, 7);
    skySprites[1] = new Sprite(38, 7, 0, 10, 0, 0, 7);
    skySprites[2] = new Sprite(38, 4, 38, 10, 0, 0, 7);
    groundTile = new Sprite(32, 72, 0, 0, 0, 0, 22);
    fenceSprite = null;
    fenceSprite = new Sprite(14, 23, 0, 0, 0, 0, 24);
    background = null;
    System.gc();
  }

  public void reloadMenuSprites() {
    skySprites = null;
    groundTile = null;
    System.gc();
    groundTile = new Sprite(32, 10, 0, 0, 0, 0, 22);
  }

  public void loadHeaderSprites(boolean showFirst, boolean showSecond, boolean showThird, boolean showFourth) {
    headerBackdrop = new Sprite(48, 30, 0, 0, 0, 0, 11);
    headerSprites = new Sprite[4];
    if (showFirst) {
      headerSprites[0] = new Sprite(27, 18, 0, 0, 13, 10, 12);
    }
    if (showSecond) {
      headerSprites[1] = new Sprite(19, 32, 34, 0, 11, 18, 12);
    }
    if (showThird) {
      headerSprites[2] = new Sprite(28, 28, 53, 0, 12, 9, 12);
    }
    if (showFourth) {
      headerSprites[3] = new Sprite(34, 15, 0, 18, 12, 7, 12);
    }
  }

  public void unloadSprites() {
    headerBackdrop = null;
    headerSprites = null;
    System.gc();
  }

  public void beginEvent(int event) {
    try {
      resultsRanked = false;
      GameMidlet.loading = false;
      loopIndex = 0;
      while (loopIndex < playerCount) {
        playerScores[loopIndex] = rankOrder[loopIndex] = roundScores[loopIndex] = 0;
        ++loopIndex;
      }
      roundIndex = 0;
      currentPlayer = 0;
      eventIndex = event;
      meterLimit = 128;
      shotCount = 0;
      posX = 0;
      posY = 0;
      baseX = 0;
      baseY = 0;
      meter = 0;
      scrollX = 0;
      scrollY = 0;
      diveHeight = 0;
      viewShift = 0;
      markX = 0;
      markY = 0;
      if (!demoMode) {
        SoundPlayer.play(16);
        loopIndex = 0;
        while (loopIndex < playerCount) {
          playerNames[loopIndex] = GameMidlet.playerNameList[loopIndex];
          ++loopIndex;
        }
        if (resumeFlag) {
          roundIndex = GameMidlet.state[5];
          currentPlayer = GameMidlet.state[6];
          playerCount = GameMidlet.state[7];
          if (event == 18) {
            shotCount = roundIndex;
          }
          loopIndex = 0;
          while (loopIndex < playerCount) {
            if (loopIndex > currentPlayer) {
              playerScores[loopIndex] = roundScores[loopIndex] = 0;
            }
            else {
              playerScores[loopIndex] = roundScores[loopIndex] = GameMidlet.state[8 + loopIndex];
            }
            totalScores[loopIndex] = GameMidlet.state[18 + loopIndex];
            playerNames[loopIndex] = GameMidlet.playerNameList[loopIndex];
            ++loopIndex;
          }
        }
        else {
          GameMidlet.state[4] = event;
          GameMidlet.state[5] = 0;
          GameMidlet.state[6] = 0;
          loopIndex = 0;
          while (loopIndex < 10) {
            GameMidlet.state[8 + loopIndex] = 0;
            ++loopIndex;
          }
          saveProgress(0, 0);
        }
      }
      else {
        playerCount = 1;
      }
      releaseSprites();
      switch (event) {
        case 16: {
          reloadMenuSprites();
          loadSwimmingSprites();
          break;
        }
        case 17: {
          loadDivingSprites();
          break;
        }
        case 18: {
          loadArcherySprites();
          break;
        }
        case 19: {
          loadShootingSprites();
          break;
        }
        default:
          break;
      }
      resumeFlag = false;
      background = null;
      System.gc();
      loadAuxSprites();
      return;
    }
    catch (Exception ex) {
    }
  }

  public void resetEvent(int board) {
    unloadSprites();
    targetSprites = null;
    shaftSprites = null;
    holeSprite = null;
    dotSprites = null;
    horizonSprite = null;
    arrowSprites = null;
    tempImage = null;
    judgeSprites = null;
    arcTable = null;
    gaugeSprites = null;
    waterTile = null;
    frameSprites = null;
    platformSprites = null;
    grassSprite = null;
    bushSprite = null;
    extraSprites = null;
    smokeSprite = null;
    discSprites = null;
    splashSprites = null;
    boardSprites = null;
    startBlock = null;
    archerSprite = null;
    towerBase = null;
    towerSegment = null;
    towerTop = null;
    tableShorts = null;
    slotsA = null;
    slotsB = null;
    distances = null;
    shotScores = null;
    itemX = null;
    itemY = null;
    shadowY = null;
    itemSpeed = null;
    itemFrame = null;
    hitTimes = null;
    arcHeight = null;
    launchTimes = null;
    hitX = null;
    itemDir = null;
    Sprite.releaseCache();
    System.gc();
    if (board == 16) {
      loadMenuSprites();
    }
    releaseSprites();
    demoMode = false;
    loadAuxSprites();
    sceneImage = null;
    background = null;
    sceneGraphics = null;
  }

  private static void clearKeys() {
    loopIndex = 0;
    while (loopIndex < 256) {
      keyHeld[loopIndex] = false;
      ++loopIndex;
    }
  }

  public void keyReleased(int keyCode) {
    rightHeld = false;
    leftHeld = false;
    downHeld = false;
    upHeld = false;
    if (!running) {
      return;
    }
    if (keyCode >= 19 && keyCode <= 234) {
      keyHeld[keyCode + 20] = false;
      return;
    }
  }

  public void keyPressed(int keyCode) {
    try {
      if (!running) {
        return;
      }
      keyHeld[keyCode + 20] = true;
      if (keyCode == 224 && demoMode && phase % 10 > 1) {
        GameMidlet.endDemo();
        return;
      }
      if (keyCode == 225) {
        GameMidlet.exitGame();
        return;
      }
      // Outside the action phases every key acts as the fire key.
      if (phase == 24 && clockMs - eventStart > 10000 && landed || phase != 23 && phase != 24 && phase != 33 && phase != 43 && phase != 44
          && (phase != 14 || phase == 14 && direction == -2)) {
        keyCode = 53;
      }
      else if (keyCode == 224 || keyCode == -5) {
        keyCode = 53;
      }
      switch (keyCode) {
        case -4:
        case 54:
          rightHeld = true;
          switch (phase) {
            case 14:
              if (phaseTime >= 28 && (phaseTime % 56 < 0 || phaseTime % 56 >= 28 || phaseTime - rightMark * direction <= 27
                  && (direction != 0 || (!reverse || phaseTime + rightMark <= 55) && (reverse || phaseTime - rightMark <= 55)))
                  || rightMark != 0 && (direction != 1 || phaseTime <= rightMark + 28) && (direction != -1 || phaseTime >= rightMark - 28)) {
                return;
              }
              pendingShot = true;
              stateStart = phaseTime;
              rightMark = phaseTime;
              return;
            case 43:
            case 44:
              if (rightMark + 350 < clockMs) {
                stage = 4;
                rightMark = clockMs;
                pendingShot = true;
                landed = false;
                GameMidlet.vibrate(100);
              }
              return;
            default:
              return;
          }
        case -3:
        case 49:
        case 52:
          leftHeld = true;
          switch (phase) {
            case 14:
              if (direction != 0 && phaseTime % 56 >= 28 && phaseTime - leftMark * direction > 27 && clockMs > stateStart + 500
                  && (leftMark == 0 || direction == 1 && phaseTime > leftMark + 28 || direction == -1 && phaseTime < leftMark - 28)) {
                pendingShot = true;
                stateStart = phaseTime;
                leftMark = phaseTime;
              }
              return;
            case 43:
            case 44:
              if (leftMark + 350 < clockMs) {
                stage = 2;
                leftMark = clockMs;
                pendingShot = true;
                landed = false;
                GameMidlet.vibrate(100);
              }
              return;
            default:
              return;
          }
        case -2:
        case 56:
          downHeld = true;
          return;
        case -1:
        case 50:
          upHeld = true;
          return;
        case 8:
        case 53:
          switch (phase) {
            case 10:
              actionPressed = true;
              if (demoMode) {
                phase++;
                return;
              }
              SoundPlayer.stop();
              SoundPlayer.play(17);
              phase = 12;
              unloadSprites();
              stage = 0;
              hudDrawn = false;
              return;
            case 11:
            case 21:
            case 31:
            case 41: {
              phase++;
              hudDrawn = false;
              GameMidlet.roundLabels = null;
              setZoom(0);
              if (phase == 11 || phase == 41) {
                stage = 0;
                repaintAll = true;
              }
              if (phase >= 31) {
                releaseSprites();
              }
              eventStart = clockMs;
              scrollX = 0;
              meter = 0;
              diveHeight = 85;
              viewShift = 47;
              started = false;
              return;
            }
            case 12:
              SoundPlayer.play(7);
              phase = 13;
              power = 10;
              goTime = clockMs + 3000;
              timer = clockMs;
              reverse = false;
              started = false;
              effectFrame = -1;
              lag = 0;
              return;
            case 13:
              if (started && timer < goTime) {
                timer = clockMs + lag;
                repaintAll = true;
                GameMidlet.vibrate(100);
                rightMark = 0;
                leftMark = 0;
                stateStart = 0;
                SoundPlayer.play(7);
                return;
              }
              lag = 1000;
              return;
            case 14:
              if (direction == -2 && clockMs - lastAction > 1000) {
                if (currentPlayer < playerCount - 1) {
                  currentPlayer++;
                  hudDrawn = false;
                  phase = 12;
                  direction = 1;
                  stage = 0;
                  markY = 0;
                  markX = 0;
                  posY = 0;
                  posX = 0;
                  scrollY = 0;
                  scrollX = 0;
                  meter = 0;
                  return;
                }
                if (demoMode) {
                  GameMidlet.endDemo();
                  return;
                }
                resultsRanked = false;
                phase++;
                stateStart = clockMs;
                hudDrawn = false;
              }
              return;
            case 15:
            case 26:
              if (moreEvents) {
                resultsRanked = false;
                stateStart = clockMs;
                phase++;
                return;
              }
              clearProgress();
              setRunning(true);
              return;
            case 16:
            case 27:
            case 37:
              setRunning(true);
              return;
            case 20:
              if (demoMode) {
                if (roundIndex == 0) {
                  phase++;
                  return;
                }
                phase += 2;
                return;
              }
              SoundPlayer.stop();
              SoundPlayer.play(17);
              phase = 22;
              eventStart = clockMs;
              scrollX = 0;
              meter = 0;
              diveHeight = 85;
              viewShift = 47;
              started = false;
              return;
            case 22:
              if (diveReady) {
                if (diveHeight < 85) {
                  eventStart -= 18000;
                  return;
                }
                landed = false;
                SoundPlayer.play(7);
                phase = 23;
                stage = 12;
                poseStart = 0;
                eventStart = clockMs;
                stateStart = clockMs;
                leftMark = clockMs;
                pendingShot = false;
                prevStrength = 0;
                strength = 0;
                rotation = 0;
                diveHeight = 85;
                viewShift = 7 + (diveHeight - 5 >> 1);
                scrollX = 0;
                meter = 0;
                shotCount = 0;
                cycles = 0;
                bonusStage = 0;
                spareValue = 0;
              }
              return;
            case 23:
              landed = false;
              if (rotation > 0) {
                bonusStage = 1;
              }
              if (clockMs > stateStart + 500) {
                pendingShot = true;
              }
              return;
            case 24:
              if (clockMs - eventStart > 10000 && landed) {
                phase = 25;
                return;
              }
              if (bonusStage >= 4 && bonusStage < 8) {
                SoundPlayer.play(8);
                bonusStage++;
                return;
              }
              if (started && clockMs - effectStart > 1000 && clockMs - effectStart < 8000) {
                eventStart -= 11000;
                effectFrame = 6;
                stage = 13;
                effectStart = clockMs - 10000;
                longFlight = false;
                posY = 160;
                meter = 126;
                scrollX = meter >> 1;
                baseX = 40;
              }
              return;
            case 25:
              if (!landed) {
                if (currentPlayer >= playerCount && roundIndex >= 4) {
                  if (demoMode) {
                    GameMidlet.endDemo();
                    return;
                  }
                  phase = 26;
                  return;
                }
                if (!demoMode && currentPlayer == 0 && roundIndex == 2) {
                  phase = 20;
                }
                else {
                  phase = 22;
                }
                longFlight = false;
                started = false;
              }
              return;
            case 30:
              if (demoMode) {
                phase++;
              }
              else {
                SoundPlayer.stop();
                phase = 32;
                SoundPlayer.play(17);
              }
              setZoom(0);
              unloadSprites();
              releaseSprites();
              return;
            case 32:
              prevPhase = phase;
              phase = 33;
              return;
            case 33:
              phase = 34;
              stateStart = clockMs;
              setZoom(0);
              sceneCached = false;
              return;
            case 35:
              if (clockMs - stateStart > 1500) {
                if (shotCount >= 5 && currentPlayer < playerCount - 1) {
                  shotCount = 0;
                  currentPlayer++;
                }
                if (demoMode && (shotCount >= 5 || shotCount == 0)) {
                  GameMidlet.endDemo();
                  return;
                }
                phase = 36;
                posX = 0;
                posY = groundY;
                setZoom(0);
                hudDrawn = false;
                stateStart = clockMs;
              }
              return;
            case 36:
              if (shotCount >= 5 && currentPlayer >= playerCount - 1) {
                if (moreEvents) {
                  resultsRanked = false;
                  stateStart = clockMs;
                  phase = 37;
                  return;
                }
                clearProgress();
                setRunning(true);
                return;
              }
              prevPhase = phase;
              phase = 33;
              return;
            case 40:
              if (demoMode) {
                phase++;
                return;
              }
              SoundPlayer.stop();
              phase = 42;
              setZoom(0);
              repaintAll = true;
              releaseSprites();
              unloadSprites();
              SoundPlayer.play(17);
              hudDrawn = false;
              return;
            case 42:
              SoundPlayer.play(7);
              phase = 43;
              eventStart = clockMs;
              lastAction = clockMs;
              stage = 3;
              return;
            case 45:
              if (demoMode && roundIndex > 2) {
                return;
              }
              phase++;
              return;
            case 46:
              shotCount = 0;
              if (roundIndex > 2) {
                if (currentPlayer >= playerCount - 1 && clockMs - lastAction > 5000) {
                  if (moreEvents) {
                    resultsRanked = false;
                    stateStart = clockMs;
                    phase = 47;
                    return;
                  }
                  clearProgress();
                  setRunning(true);
                }
                return;
              }
              lastAction = clockMs;
              phase = 43;
              return;
            case 47:
              clearProgress();
              setRunning(true);
              return;
            default:
              return;
          }
        default:
          return;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return;
    }
  }

  public static int nextRandom() {
    return seedRandom.nextInt() >>> 1;
  }

  // Square root of a value scaled by 256, by Newton iteration.
  public static int isqrt(int n) {
    int tolerance = 256;
    int guess = n;
    while (true) {
      if (guess == 0) {
        guess = 1;
      }
      int next = guess + (n << 8) / guess >> 1;
      if (guess - next < tolerance && next - guess < tolerance) {
        return next;
      }
      guess = next;
    }
  }

  public static String formatTime(int ms) {
    if (ms < 0) {
      ms = 0;
    }
    return (ms / 60000 >= 1 ? ms / 60000 + ":" : "") + (ms / 1000 % 60 < 10 ? "0" : "")
        + ms / 1000 % 60 + ":" + (ms / 10 % 100 < 10 ? "0" : "") + ms / 10 % 100;
  }

  public static String formatTimeHms(int ms) {
    if (ms < 0) {
      ms = 0;
    }
    return ms / 60000 + ":" + (ms / 1000 % 60 < 10 ? "0" : "")
        + ms / 1000 % 60 + ":" + (ms / 10 % 100 < 10 ? "0" : "") + ms / 10 % 100;
  }

  public void saveProgress(int roundOverride, int playerOverride) {
    GameMidlet.state[7] = playerCount;
    if (roundOverride == -1) {
      GameMidlet.state[5] = roundIndex;
    }
    else {
      GameMidlet.state[5] = roundOverride;
    }
    if (playerOverride == -1) {
      GameMidlet.state[6] = currentPlayer;
    }
    else if (playerOverride >= playerCount && moreEvents && eventIndex < 19) {
      GameMidlet.state[6] = 0;
      GameMidlet.state[4] = eventIndex + 1;
    }
    else {
      GameMidlet.state[6] = playerOverride;
    }
    if (GameMidlet.state[4] != eventIndex) {
      for (int i = 0; i < playerCount; ++i) {
        GameMidlet.state[8 + i] = 0;
      }
    }
    else {
      for (int i = 0; i < playerCount; ++i) {
        GameMidlet.state[8 + i] = playerScores[i];
      }
    }
    if (moreEvents) {
      for (int i = 0; i < playerCount; ++i) {
        GameMidlet.state[18 + i] = totalScores[i];
      }
    }
    if (eventIndex == 18) {
      for (int i = 0; i < 5; ++i) {
        GameMidlet.state[28 + i] = itemX != null ? itemX[i] : 0;
        GameMidlet.state[28 + i + 5] = itemY != null ? itemY[i] : 0;
        GameMidlet.state[28 + i + 10] = distances != null ? distances[i] : 0;
        GameMidlet.state[28 + i + 15] = shotScores != null ? shotScores[i] : 0;
      }
    }
    if (eventIndex == 19) {
      for (int i = 0; i < 3; ++i) {
        GameMidlet.state[28 + i] = shotScores != null ? shotScores[i] : 0;
      }
    }
    GameMidlet.commitState();
  }

  private void clearProgress() {
    if (!demoMode) {
      loopIndex = 3;
      while (loopIndex < GameMidlet.state.length - 5) {
        GameMidlet.state[loopIndex] = 0;
        loopIndex++;
      }
      GameMidlet.commitState();
    }
  }

  public void updateEvent() {
    switch (eventIndex) {
      case 16: {
        updateSwimming();
        break;
      }
      case 17: {
        updateDiving();
        break;
      }
      case 18: {
        updateArchery();
        break;
      }
      case 19: {
        updateShooting();
        break;
      }
      default:
        break;
    }
  }

  private int blendColor(int colorA, int colorB, int amount) {
    int inverse = 256 - amount;
    return ((colorA & 0xff) * inverse + (colorB & 0xff) * amount >> 8) + ((colorA >> 8 & 0xff) * inverse + (colorB >> 8 & 0xff) * amount >> 8 << 8)
        + ((colorA >> 16 & 0xff) * inverse + (colorB >> 16 & 0xff) * amount >> 8 << 16);
  }

  private void drawGradient(Graphics graphics, int x, int y, int w, int h, int colorTop, int colorBottom, int steps, boolean vertical) {
    int stepW;
    int pos;
    if (vertical) {
      stepW = (w << 8) / steps;
      pos = x << 8;
    }
    else {
      stepW = (h << 8) / steps;
      pos = y << 8;
    }
    loopIndex = 0;
    while (loopIndex < steps) {
      graphics.setColor(blendColor(colorTop, colorBottom, loopIndex * 256 / steps));
      if (vertical) {
        graphics.fillRect(pos >> 8, y, stepW + 255 >> 8, h);
      }
      else {
        graphics.fillRect(x, pos >> 8, w, stepW + 255 >> 8);
      }
      pos += stepW;
      ++loopIndex;
    }
  }

  public void paint(Graphics graphics) {
    try {
      paintGraphics = graphics;
      updateEvent();
      paintGraphics.setClip(0, 0, 128, 127);
      switch (mode) {
        case 16:
          if (phase > 11 && phase < 15) {
            drawSwimming(paintGraphics);
            break;
          }
          drawMenu(paintGraphics);
          break;
        case 17:
          if (phase > 21 && phase < 26) {
            drawDiving(paintGraphics);
            break;
          }
          drawMenu(paintGraphics);
          break;
        case 18:
          if (phase > 31 && (phase != 36 || shotCount < 5 || currentPlayer < playerCount - 1) && phase < 37) {
            drawArchery(paintGraphics);
            break;
          }
          drawMenu(paintGraphics);
          break;
        case 19:
          if (phase > 41 && (phase != 46 || roundIndex < 3 || currentPlayer < playerCount - 1) && phase < 47) {
            drawShooting(paintGraphics);
            break;
          }
          drawMenu(paintGraphics);
          break;
        default:
          break;
      }
    }
    catch (Exception ex) {
    }
    updateTiming();
  }

  private static void resetTimer() {
    frameCount = 0;
    frameMs = 0;
    lastClockMs = 0;
    clockDelta = 0;
    fpsSamples = 0;
    elapsedTotal = 0;
    startTimeMs = (int) System.currentTimeMillis();
    clockMs = 0;
    for (int i = 0; i < 10; ++i) {
      frameTimes[i] = 0;
    }
  }

  // Smooths the game clock over the last ten frames.
  private static void updateTiming() {
    frameCount++;
    lastClockMs = clockMs;
    frameMs = (int) System.currentTimeMillis() - startTimeMs;
    int delta = frameMs - lastClockMs;
    if (delta < -1000 || delta > 1000) {
      startTimeMs += delta;
      frameMs = (int) System.currentTimeMillis() - startTimeMs;
    }
    for (int j = 0; j < 9; ++j) {
      frameTimes[j] = frameTimes[j + 1];
    }
    frameTimes[9] = frameMs;
    if (fpsSamples < 10) {
      fpsSamples++;
    }
    frameDelta = (frameMs - frameTimes[10 - fpsSamples]) / fpsSamples;
    clockMs += frameDelta;
    clockMs += (frameMs - clockMs) / 10;
    clockDelta = clockMs - lastClockMs;
    if (GameMidlet.clockRunning) {
      elapsedTotal += clockDelta;
    }
    if (frameDelta > 0) {
      fps = 1000 / frameDelta;
    }
  }

  public static void runLoop() {
    running = true;
    while (running) {
      try {
        ((Canvas) midlet).repaint();
        ((Canvas) midlet).serviceRepaints();
        Thread.yield();
      }
      catch (Exception ex) {}
    }
  }

  public int startMenu(int newMode) {
    hudDrawn = false;
    sceneCached = false;
    mode = newMode;
    switch (newMode) {
      case 16:
        phase = 10;
        eventTitle = "S  w  i  m  m  i  n  g";
        repaintAll = true;
        break;
      case 17:
        phase = 20;
        eventTitle = "D  i  v  i  n  g";
        repaintAll = true;
        eventStart = clockMs;
        break;
      case 18:
        phase = 30;
        eventTitle = "A  r  c  h  e  r  y";
        break;
      case 19:
        phase = 40;
        eventTitle = "S  h  o  o  t  i  n  g";
        break;
      default:
        break;
    }
    if (newMode != 53) {
      resetTimer();
      runLoop();
    }
    int spareA = -1;
    int spareB = -1;
    int board;
    if (newMode == 53) {
      board = 0;
    }
    else {
      board = eventIndex - 15;
    }
    resultsRanked = false;
    if (recordScores) {
      loopIndex = 0;
      while (loopIndex < 10) {
        scoreIsNew[loopIndex] = -1;
        loopIndex++;
      }
      if (!demoMode) {
        for (int player = 0; player < playerCount; player++) {
          int rank;
          if (board == 0) {
            rank = addScore(board, totalScores[player], playerNames[player]);
          }
          else {
            rank = addScore(board, playerScores[player], playerNames[player]);
          }
          if (rank != -1) {
            resultsRanked = true;
          }
        }
      }
    }
    phase = 0;
    mode = 0;
    if (resultsRanked) {
      return board;
    }
    return -1;
  }

  public synchronized void setRunning(boolean saveBoards) {
    recordScores = saveBoards;
    GameMidlet.menuActive = false;
    running = false;
  }

  public void drawBackdrop(Graphics graphics, int offset, int horizonY, int skyTop, int skyBottom) {
    drawGradient(graphics, 0, 0, graphics.getClipWidth(), 68 + ringThree - horizonY, skyTop, skyBottom, phase > 21 && phase < 26 ? 1 : 8 + (ringUnit >> 1),
        false);
    if (eventIndex >= 17 && phase <= 21 || phase >= 26) {
      if (eventIndex == 18) {
        skySprites[0].draw(graphics, 12 - ringFour - offset, 7 - ringThree, anchor);
        skySprites[1].draw(graphics, 90 + ringThree - offset, 30 - ringTwo, anchor);
        skySprites[2].draw(graphics, 10 - ringThree - offset, 40 + ringTwo, anchor);
        skySprites[2].draw(graphics, 70 + ringFour - offset, 50 + ringTwo, anchor);
      }
      else {
        skySprites[1].draw(graphics, 4 - ringThree - offset, -4 - ringTwo - (horizonY >> 1), anchor);
        skySprites[1].draw(graphics, 95 + ringThree - offset, -9 - ringTwo - (horizonY >> 1), anchor);
        skySprites[2].draw(graphics, 6 - ringFour - offset, 9 - ringTwo - (horizonY >> 1), anchor);
        skySprites[2].draw(graphics, 36 - ringFour - offset, 8 - ringTwo - (horizonY >> 1), anchor);
        skySprites[2].draw(graphics, 57 - ringFour - offset, -1 - ringTwo - (horizonY >> 1), anchor);
        skySprites[2].draw(graphics, 86 + ringFour - offset, 2 - ringTwo - (horizonY >> 1), anchor);
        skySprites[2].draw(graphics, 106 + ringFour - offset, 9 - ringTwo - (horizonY >> 1), anchor);
      }
    }
    if (phase >= 26) {
      fenceSprite.draw(graphics, 15 - ringTwo - offset, 52 + ringThree - horizonY, anchor);
      if (eventIndex == 19) {
        fenceSprite.draw(graphics, 25 - ringTwo - offset, 58 + ringThree - horizonY, anchor);
      }
      fenceSprite.draw(graphics, 100 + ringTwo - offset, 54 + ringThree - horizonY, anchor);
    }
    if (eventIndex == 18) {
      loopIndex = 0;
      while (loopIndex < 128) {
        groundTile.draw(graphics, loopIndex, 65 + ringThree - horizonY, anchor);
        loopIndex += 32;
      }
      fenceSprite.draw(graphics, 0 - ringThree - offset, 49 + ringThree - horizonY, anchor);
      fenceSprite.draw(graphics, 18 - ringThree - offset, 48 + ringThree - horizonY, anchor);
      fenceSprite.draw(graphics, 108 + ringThree - offset, 49 + ringThree - horizonY, anchor);
      fenceSprite.draw(graphics, 123 + ringThree - offset, 50 + ringThree - horizonY, anchor);
    }
    else {
      if (eventIndex == 17 || phase <= 21 || phase >= 26) {
        loopIndex = 0;
        while (loopIndex < 128) {
          groundTile.draw(graphics, loopIndex, 67 + ringThree - horizonY, anchor);
          loopIndex += 32;
        }
      }
      fenceSprite.draw(graphics, 0 - ringTwo - offset, 49 + ringThree - horizonY, anchor);
      fenceSprite.draw(graphics, 115 + ringTwo - offset, 52 + ringThree - horizonY, anchor);
    }
    if (mode == 19 && !drawingMenu) {
      drawOverlay(graphics, horizonY);
      drawSideBars(graphics, horizonY, 3881787, true, true);
    }
  }

  public void drawWaveRow(Graphics graphics, int scroll, int y, int bodyShift) {
    loopIndex = 0;
    while (loopIndex < 128) {
      waveTop.draw(graphics, scroll % 64 + loopIndex, y, anchor);
      waveBody.draw(graphics, scroll % 64 + loopIndex, y + 3 - bodyShift, anchor);
      loopIndex += 64;
    }
    if (scroll < 0) {
      waveTop.draw(graphics, scroll % 64 + 128, y, anchor);
      waveBody.draw(graphics, scroll % 64 + 128, y + 3 - bodyShift, anchor);
    }
    else if (scroll > 0) {
      waveTop.draw(graphics, scroll % 64 - 64, y, anchor);
      waveBody.draw(graphics, scroll % 64 - 64, y + 3 - bodyShift, anchor);
    }
  }

  public void drawWaterSurface(Graphics graphics, int offset, int y) {
    WaterLayer.draw(graphics);
    loopIndex = 0;
    while (loopIndex < 192) {
      waveSprites[(clockMs >> 7 & 1) << 1].draw(graphics, -5 - offset % 64 + loopIndex, 110 + y, anchor);
      loopIndex += 64;
    }
    if (phase != 13 && (phase != 14 || direction != -2) || effectFrame <= 4) {
      if (eventIndex != 16 && effectFrame > 4 && effectFrame < 9 && (clockMs - effectStart < 1500 || clockMs - effectStart > 3000 && clockMs - effectStart < 12000)) {
        if (longFlight) {
          splashSprites[4].drawTransformed(graphics, baseX - 11 + 22, 125, markerAnchor, effectFrame % 2 == 0 ? 8192 : 0);
        }
        else {
          splashSprites[4].drawTransformed(graphics, baseX - 2 + 22, 125, markerAnchor, effectFrame % 2 == 0 ? 8192 : 0);
        }
      }
    }
    else {
      splashSprites[4].drawTransformed(graphics, (phase == 13 ? 115 : 64) - 2 + 20 - scrollX, 123, markerAnchor, effectFrame % 2 == 0 ? 8192 : 0);
    }
  }

  public void drawSeaScene(Graphics graphics, int scroll, int y) {
    if (y > 27) {
      return;
    }
    drawWaterSurface(graphics, scroll, y);
    int startX = 46 - scroll;
    int endX = 300 - scroll;
    if (startX < 0) {
      startX = -6 + startX % 6;
    }
    if (endX > 128) {
      int limit = 128;
    }
    if (scroll < 46) {
      for (int x = -35; x < 21; x += 7) {
        bushSprite.draw(graphics, x - scroll, 100 + y, anchor);
      }
    }
    grassSprite.draw(graphics, startX, 100 + y, anchor);
    if (scroll > 1095) {
      graphics.setClip(0, 0, 1250 - scroll - 27, 127);
    }
    grassSprite.draw(graphics, startX + 72, 100 + y, anchor);
    graphics.setClip(0, 0, 128, 127);
    if (scroll > 1076) {
      flagSprite.draw(graphics, 1278 - scroll - 35, 100 + y, anchor);
      flagSprite.draw(graphics, 1271 - scroll - 35, 100 + y, anchor);
      flagSprite.draw(graphics, 1264 - scroll - 35, 100 + y, anchor);
      flagSprite.draw(graphics, 1257 - scroll - 35, 100 + y, anchor);
      flagSprite.draw(graphics, 1250 - scroll - 35, 100 + y, anchor);
    }
    graphics.setClip(0, 0, 128, 127);
  }

  private void drawPose(Graphics graphics, int index, int rotationIndex, int x, int y) {
    if (mode == 17 && roundIndex > 1 && !landed) {
      rotationIndex = (24 - rotationIndex) % 24;
    }
    int rotationAngle = 0;
    if (rotationIndex >= 18) {
      rotationAngle = 90;
    }
    else if (rotationIndex >= 12) {
      rotationAngle = 180;
    }
    else if (rotationIndex >= 6) {
      rotationAngle = 270;
    }
    if (mode == 16 && (direction < 0 || direction == 0 && clockMs - lastAction >= 5600 && clockMs - lastAction < 6000)) {
      rotationAngle |= 0x2000;
    }
    if (mode == 17 || phase == 12 || phase == 14 && direction == 0) {
      if (index == 3) {
        index += (rotationIndex >> 1) % 3 - 1;
      }
      else if (rotationIndex > 0) {
        index += rotationIndex / 3 % 2;
      }
    }
    if (phase == 12 || phase == 13 || phase == 14 && direction == 0) {
      index += 11;
    }
    if (index <= maxPose && index >= 0) {
      if (longFlight) {
        frameSprites[index].drawTransformed(graphics, jumpX - (jumpX - x >> 1), jumpY - (jumpY - y >> 1), anchor, rotationAngle);
      }
      else {
        frameSprites[index].drawTransformed(graphics, x, y, anchor, rotationAngle);
      }
    }
  }

  private void drawMenu(Graphics graphics) {
    drawingMenu = true;
    if (!hudDrawn) {
      setZoom(1400);
      drawBackdrop(graphics, 0, 0, 4023039, 16765179);
      hudDrawn = true;
    }
    GameMidlet.drawPanel(graphics, 0, 3, 127, 104);
    phaseTime = clockMs;
    graphics.setClip(4, 7, 118, 94);
    switch (phase) {
      case 10:
      case 20:
      case 30:
      case 40:
        if (headerSprites == null) {
          loadHeaderSprites(eventIndex == 16, eventIndex == 17, eventIndex == 18, eventIndex == 19);
        }
        if (phaseTime < 1000) {
          headerBackdrop.draw(graphics, 64 - (1000 - phaseTime >> 3), 30, spriteAnchor);
          headerSprites[eventIndex - 16].draw(graphics, 64 - (1000 - phaseTime >> 3), 26, anchor);
          break;
        }
        headerBackdrop.draw(graphics, 64, 30, spriteAnchor);
        headerSprites[eventIndex - 16].draw(graphics, 64, 26, anchor);
        if (phaseTime < 2000) {
          GameMidlet.drawStyledText(graphics, eventTitle, 64 + (2000 - phaseTime >> 3), 46, 0, textAnchor, false);
        }
        else {
          GameMidlet.drawStyledText(graphics, eventTitle, 64, 46, 0, textAnchor, false);
          String subtitle = null;
          if (phase == 10) {
            subtitle = "100m freestyle";
          }
          else if (phase == 20) {
            if (roundIndex < 2) {
              subtitle = "Forward jump";
            }
            else {
              subtitle = "Backward jump";
            }
          }
          if (subtitle != null) {
            if (phaseTime < 3000) {
              GameMidlet.drawStyledText(graphics, subtitle, 64 + (phaseTime - 3000 >> 3), 57, 0, textAnchor, false);
            }
            else {
              GameMidlet.drawStyledText(graphics, subtitle, 64, 57, 0, textAnchor, false);
            }
          }
        }
        if (phaseTime > 3000) {
          if (eventIndex == 16 && !demoMode) {
            GameMidlet.drawStyledText(graphics, "\u00ae " + formatTime(GameMidlet.state[48]), 64, 68, 0, textAnchor, false);
          }
          if ((clockMs >> 9) % 2 == 0) {
            GameMidlet.drawText(graphics, hatchPattern, 4, 77, anchor);
            GameMidlet.drawText(graphics, "\u0001", 4, 86, anchor);
            GameMidlet.drawText(graphics, "\u0001", 124, 86, rightAnchor);
            GameMidlet.drawText(graphics, hatchPattern, 4, 95, anchor);
          }
          GameMidlet.drawText(graphics, " Press any key ", 65, 86, textAnchor);
        }
        break;
      case 11:
      case 21:
      case 31:
      case 41: {
        if (GameMidlet.roundLabels == null) {
          unloadSprites();
          midlet.loadRoundLabels();
        }
        labelIndex = 0;
        while (labelIndex < GameMidlet.roundLabels[eventIndex - 13].length) {
          String label = GameMidlet.roundLabels[eventIndex - 13][labelIndex];
          GameMidlet.drawText(graphics, " " + label + " ", 64, 7 + labelIndex * 11, textAnchor);
          labelIndex++;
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
      case 47: {
        if (headerSprites == null) {
          loadHeaderSprites(eventIndex == 16, eventIndex == 17, eventIndex == 18, eventIndex == 19);
        }
        if (!resultsRanked) {
          rankPlayers(phase != 15, phase != 16 && phase != 27 && phase != 37 && phase != 47 ? playerScores : totalScores);
          if (!moreEvents || phase == 47) {
            SoundPlayer.play(1);
          }
        }
        posY = 0;
        markY = 3;
        if (phase != 16 && phase != 27 && phase != 37 && phase != 47) {
          if (phase == 26) {
            markY--;
          }
        }
        else {
          markY += 3;
        }
        // Scroll the list when more players than rows fit.
        if (playerCount > markY) {
          posY = clockMs - stateStart >> 7;
          if (posY > (playerCount - markY) * 9) {
            posY = (playerCount - markY) * 9;
          }
        }
        if (phase == 26) {
          posY -= 9;
        }
        if (phase != 16 && phase != 27 && phase != 37 && phase != 47) {
          headerBackdrop.draw(graphics, 59, 25 - posY, spriteAnchor);
          headerSprites[eventIndex - 16].draw(graphics, 59, 21 - posY, anchor);
          resultLabel = "Results";
        }
        else {
          posY += 27;
          eventTitle = "Tournament status";
          resultLabel = "Total score";
        }
        GameMidlet.drawStyledText(graphics, eventTitle, 64, 41 - posY, 0, textAnchor, false);
        GameMidlet.drawText(graphics, resultLabel, 64, 56 - posY, textAnchor);
        GameMidlet.drawText(graphics, " ---------------------------- ", 6, 65 - posY, anchor);
        loopIndex = 0;
        while (loopIndex < playerCount) {
          GameMidlet.drawText(graphics, (loopIndex + 1) + ".", 10, 47 + (3 + loopIndex) * 9 - posY, anchor);
          if (phase != 16 && phase != 27 && phase != 37 && phase != 47) {
            StringBuffer buffer = new StringBuffer().append(playerNames[rankOrder[loopIndex]]);
            String recordMark;
            if (loopIndex == 0 && eventIndex == 16) {
              int time = playerScores[rankOrder[loopIndex]];
              if (time < GameMidlet.state[48]) {
                recordMark = " \u00ae";
              }
              else {
                recordMark = "";
              }
            }
            else {
              recordMark = "";
            }
            GameMidlet.drawText(graphics, buffer.append(recordMark).toString(), 21, 47 + (3 + loopIndex) * 9 - posY, anchor);
            if (phase == 15) {
              GameMidlet.drawText(graphics, formatTime(playerScores[rankOrder[loopIndex]]), 111, 47 + (3 + loopIndex) * 9 - posY, rightAnchor);
            }
            else {
              GameMidlet.drawText(graphics, playerScores[rankOrder[loopIndex]] / 10 + "." + playerScores[rankOrder[loopIndex]] % 10, 111,
                  47 + (3 + loopIndex) * 9 - posY, rightAnchor);
            }
          }
          else {
            GameMidlet.drawText(graphics, playerNames[rankOrder[loopIndex]], 21, 47 + (3 + loopIndex) * 9 - posY, anchor);
            GameMidlet.drawText(graphics, "" + totalScores[rankOrder[loopIndex]], 111, 47 + (3 + loopIndex) * 9 - posY, rightAnchor);
          }
          loopIndex++;
        }
        break;
      }
      default:
        break;
    }
    graphics.setClip(0, 0, 128, 127);
    if (waveBody == null) {
      loadAuxSprites();
    }
    if (demoMode) {
      drawWaveRow(graphics, 0, 107, 1);
    }
    else {
      drawWaveRow(graphics, 0, 107, ((phaseTime + 1353 >> 8) + (phaseTime >> 9)) % 2);
    }
    drawingMenu = false;
    GameMidlet.drawSoftKey(graphics, "Next", 3, 124, nextAnchor);
    GameMidlet.drawSoftKey(graphics, "Menu", 125, 124, menuAnchor);
  }

  private void drawBanner(Graphics graphics, String message) {
    bannerW = 127;
    bannerH = 37;
    bannerX = 64 - (bannerW >> 1);
    bannerTop = 8;
    GameMidlet.drawPanel(graphics, bannerX, bannerTop, bannerW, bannerH);
    GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5, anchor);
    GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5, rightAnchor);
    GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + 9, anchor);
    GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + 9, rightAnchor);
    if ((clockMs >> 9) % 2 == 0) {
      GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + 18, anchor);
      GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + 18, rightAnchor);
    }
    GameMidlet.drawText(graphics, playerNames[currentPlayer], 64, bannerTop + 5, textAnchor);
    GameMidlet.drawText(graphics, message, 64, bannerTop + 5 + 9, textAnchor);
    GameMidlet.drawText(graphics, " Press any key ", 64, bannerTop + 5 + 18, textAnchor);
  }

  private void rankPlayers(boolean descending, int[] scores) {
    loopIndex = 0;
    while (loopIndex < playerCount) {
      rankOrder[loopIndex] = 0;
      ++loopIndex;
    }
    loopIndex = 0;
    while (loopIndex < playerCount) {
      rankOrder[loopIndex] = loopIndex;
      for (int i = 0; i < loopIndex; ++i) {
        if (descending && scores[rankOrder[i]] < scores[loopIndex] || !descending && scores[rankOrder[i]] > scores[loopIndex]) {
          for (int j = loopIndex; j > i; j--) {
            rankOrder[j] = rankOrder[j - 1];
          }
          rankOrder[i] = loopIndex;
          break;
        }
      }
      ++loopIndex;
    }
    resultsRanked = true;
  }

  private void loadSwimmingSprites() {
    direction = 1;
    power = 10;
    rightMark = 0;
    leftMark = 0;
    stateStart = 0;
    started = false;
    baseX = 70;
    loadHeaderSprites(true, false, false, false);
    frameSprites = new Sprite[16];
    frameSprites[11] = new Sprite(68, 15, 39, poseFrames);
    frameSprites[11].addFrame(0, 0);
    frameSprites[12] = new Sprite(69, 15, 39, poseFrames);
    frameSprites[12].addFrame(1, 0);
    frameSprites[12].addFrame(1, 8192);
    frameSprites[13] = new Sprite(70, 13, 36, poseFrames);
    frameSprites[13].addFrame(2, 0);
    frameSprites[13].addFrameFromImage(3, 270, 71);
    frameSprites[13].addFrameFromImage(4, 180, 72);
    frameSprites[13].addFrameFromImage(5, 90, 73);
    frameSprites[14] = new Sprite(74, 11, 26, poseFrames);
    frameSprites[14].addFrame(6, 0);
    frameSprites[14].addFrameFromImage(7, 270, 75);
    frameSprites[14].addFrameFromImage(8, 180, 76);
    frameSprites[14].addFrameFromImage(9, 90, 77);
    frameSprites[15] = new Sprite(78, 21, 19, poseFrames);
    frameSprites[15].addFrame(10, 0);
    frameSprites[15].addFrameFromImage(11, 270, 79);
    frameSprites[15].addFrameFromImage(12, 180, 80);
    frameSprites[15].addFrameFromImage(13, 90, 81);
    for (int i = 0; i < 11; ++i) {
      frameSprites[i] = new Sprite(45 + i, 29, 0, strokeFrames);
      frameSprites[i].addFrame(i, 0);
      frameSprites[i].addFrameFromImage(i + 11, 8192, 56 + i);
    }
    loadHeaderSprites(true, false, false, false);
    splashSprites = new Sprite[5];
    splashSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
    splashSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
    splashSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 41);
    splashSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 41);
    splashSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
    waterTile = new Sprite(32, 6, 0, 26, 0, 0, 22);
    horizonSprite = new Sprite(97, 19, 0, 0, 0, 0, 5);
    waveSprites = new Sprite[4];
    waveSprites[0] = new Sprite(64, 39, 0, 0, 0, 0, 35);
    waveSprites[2] = new Sprite(64, 39, 0, 0, 0, 0, 37);
    bushSprite = new Sprite(34, 28, 0, 0, 0, 0, 23);
    flagSprite = new Sprite(32, 28, 0, 0, 0, 0, 39);
    grassSprite = new Sprite(72, 10, 0, 0, 0, 0, 67);
    arrowSprites = new Sprite[7];
    arrowSprites[0] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[0].addFrame(0, 0);
    arrowSprites[1] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[1].addFrame(1, 0);
    arrowSprites[1].addFrame(2, 270);
    arrowSprites[1].addFrame(3, 180);
    arrowSprites[1].addFrame(4, 90);
    arrowSprites[3] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[3].addFrame(6, 0);
    arrowSprites[4] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[4].addFrame(7, 0);
    arrowSprites[5] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[5].addFrame(8, 0);
    startBlock = new Sprite(36, 23, 0, 0, 0, 0, 32);
    gaugeSprites = new Sprite[2];
    gaugeSprites[0] = new Sprite(19, 0, 0, gaugeFrames);
    gaugeSprites[0].addFrame(4, 0);
    gaugeSprites[0].addFrame(2, 180);
    gaugeSprites[0].addFrame(3, 16384);
    gaugeSprites[0].addFrame(5, 16564);
    gaugeSprites[1] = new Sprite(19, 0, 0, gaugeFrames);
    gaugeSprites[1].addFrame(0, 0);
    gaugeSprites[1].addFrame(1, 16384);
    dotSprites = new Sprite[2];
    dotSprites[0] = new Sprite(7, 7, 23, 5, 3, 3, 15);
    dotSprites[1] = new Sprite(7, 7, 30, 5, 3, 3, 15);
    maxPose = 16;
    background = null;
    System.gc();
    groundY = 7;
  }

  private void updateSwimming() {
    if (phase == 12) {
      if (actionPressed) {
        direction = 1;
        stage = 0;
        markY = 0;
        markX = 0;
        posY = 0;
        posX = 0;
        scrollY = 0;
        scrollX = 0;
        meter = 0;
        repaintAll = true;
        actionPressed = false;
      }
      level = 0;
      effectFrame = 0;
    }
    if (phase == 13) {
      if (clockMs - goTime > 0 && !started) {
        resultsRanked = false;
        started = true;
      }
      if (started && timer > goTime) {
        durationSum = 0;
        loopIndex = 0;
        while (loopIndex < stage + 1) {
          durationSum += timingTable[loopIndex * 5 + 3] * 100;
          loopIndex++;
        }
        while (durationSum < clockMs - timer) {
          stage++;
          durationSum += timingTable[stage * 5 + 3] * 100;
        }
        if (stage > 6 && !resultsRanked) {
          GameMidlet.vibrate(200);
          effectStart = clockMs;
          effectCount = 2;
          effectFrame = 0;
          resultsRanked = true;
        }
        if (effectFrame != -1) {
          effectFrame = clockMs - effectStart >> 8;
        }
        if (stage > 1) {
          meter += power >> 1;
          scrollX = meter * 5 >> 3;
          scrollY = meter >> 1;
        }
        if (timingTable[stage * 5] == -1) {
          poseStart = 13;
          stage = 13;
          phase = 14;
          effectFrame = -1;
          repaintAll = true;
        }
      }
    }
    if (phase == 14) {
      if (pendingShot) {
        markX = posX;
        if (markX > 64) {
          markX--;
        }
        else if (markX < 64) {
          markX++;
        }
        markY = posY;
        if (markY > 63) {
          markY--;
        }
        else if (markY < 63) {
          markY++;
        }
        phaseMod = phaseTime % 28;
        if (phaseMod > 13 && direction == 1 || phaseMod < 14 && direction == -1) {
          power = 10;
          faceDir = 1;
        }
        else if (direction == 1) {
          power += phaseMod - 7;
          faceDir = phaseMod - 7 < 0 ? 1 : 0;
        }
        else {
          power += 28 - phaseMod - 7;
          faceDir = 28 - phaseMod - 7 < 0 ? 1 : 0;
        }
        if (power > 24) {
          power = 24;
        }
        if (power < 10) {
          power = 10;
        }
        int sound = 8 + (power - 10) * 2 / 5;
        if (sound > 13) {
          sound = 13;
        }
        SoundPlayer.play(sound);
        pendingShot = false;
        started = true;
      }
      else if (direction != 0 && (!reverse && phaseTime - stateStart > 28 || reverse && stateStart - phaseTime > 28)) {
        stateStart = phaseTime;
        power -= 4;
        if (power < 10) {
          power = 10;
        }
      }
      if (effectFrame != -1) {
        effectFrame = clockMs - effectStart >> 8;
      }
      if (direction == 1) {
        meter += power >> 1;
        scrollX = meter * 5 >> 3;
        scrollY = meter >> 1;
      }
      else if (direction == -1) {
        if (stage != -1) {
          durationSum = 0;
          loopIndex = poseStart;
          while (loopIndex < stage + 1) {
            durationSum += timingTable[loopIndex * 5 + 3] * 100;
            loopIndex++;
          }
          while (durationSum < clockMs - lastAction) {
            stage++;
            durationSum += timingTable[stage * 5 + 3] * 100;
          }
          if (timingTable[stage * 5] == -1) {
            stage = -1;
          }
        }
        meter -= power >> 1;
        scrollX = meter * 5 >> 3;
        scrollY = meter >> 1;
      }
      else if (direction == 0) {
        if (scrollX < 1122 && !reverse) {
          meter += power >> 1;
          scrollX = meter * 5 >> 3;
          scrollY = meter >> 1;
        }
        else {
          reverse = true;
          meter -= power >> 1;
          scrollX = meter * 5 >> 3;
          scrollY = meter >> 1;
        }
      }
      if (direction == 0 && stage != -1) {
        durationSum = 0;
        loopIndex = poseStart;
        while (loopIndex < stage + 1) {
          durationSum += timingTable[loopIndex * 5 + 3] * 100;
          loopIndex++;
        }
        while (durationSum < clockMs - lastAction) {
          stage++;
          durationSum += timingTable[stage * 5 + 3] * 100;
        }
        if (timingTable[stage * 5] == -1) {
          stage = -1;
        }
      }
      // Turn at the far wall.
      if (scrollX > 1024 && direction == 1) {
        leftMark = 0;
        rightMark = 0;
        direction = 0;
        markX = 0;
        lastAction = clockMs;
        effectFrame = 0;
        effectStart = clockMs;
        effectCount = 1;
      }
      if (direction == 0 && scrollX < 1024) {
        stateStart = phaseTime;
        lastAction = clockMs;
        poseStart = 18;
        stage = 18;
        direction = -1;
        effectFrame = 0;
        effectStart = clockMs;
        effectCount = 1;
      }
      // Finish at the start wall.
      if (meter - (power >> 1) + 12 <= 1 && direction == -1) {
        if (!demoMode) {
          SoundPlayer.play(18);
        }
        lastAction = clockMs;
        direction = -2;
        playerScores[currentPlayer] = clockMs - goTime;
        if (playerScores[currentPlayer] < 60000) {
          fastPace = true;
        }
        if (playerScores[currentPlayer] > 97000) {
          roundScores[currentPlayer] = 0;
        }
        else {
          roundScores[currentPlayer] = (97000 - playerScores[currentPlayer]) / 200;
        }
        totalScores[currentPlayer] = roundScores[currentPlayer];
        if (currentPlayer >= playerCount - 1 && !moreEvents) {
          clearProgress();
        }
        else {
          saveProgress(0, currentPlayer + 1);
        }
        repaintAll = true;
      }
    }
  }

  private void drawStrokeGauge(Graphics graphics) {
    phaseTime = (scrollX >> 1) + 75;
    if (direction == 1) {
      gaugeSprites[0].draw(graphics, 64, 41, textAnchor);
      gaugeSprites[0].drawTransformed(graphics, 64, 63, textAnchor, 180);
    }
    else if (direction == -1) {
      gaugeSprites[0].drawTransformed(graphics, 64, 63, textAnchor, 16384);
      gaugeSprites[0].drawTransformed(graphics, 64, 41, textAnchor, 16564);
    }
    else if (direction == 0) {
      if (scrollX > 1066) {
        gaugeSprites[1].draw(graphics, 64, 63, textAnchor);
        gaugeSprites[1].drawTransformed(graphics, 64, 41, textAnchor, 16384);
      }
      else if (!reverse) {
        gaugeSprites[0].draw(graphics, 64, 41, textAnchor);
        gaugeSprites[1].draw(graphics, 64, 63, textAnchor);
      }
      else {
        gaugeSprites[0].drawTransformed(graphics, 64, 63, textAnchor, 16384);
        gaugeSprites[1].drawTransformed(graphics, 64, 41, textAnchor, 16384);
      }
    }
    if (phaseTime % 56 < 14) {
      posX = 64 + xOffsets[phaseTime % 14];
      posY = 43 + yOffsets[phaseTime % 14];
    }
    else if (phaseTime % 56 < 28) {
      posX = 64 + xOffsets[(27 - phaseTime % 56) % 14];
      posY = 83 - yOffsets[(27 - phaseTime % 56) % 14];
    }
    else if (phaseTime % 56 < 42) {
      posX = 64 - xOffsets[phaseTime % 14];
      posY = 83 - yOffsets[phaseTime % 14];
    }
    else {
      posX = 64 - xOffsets[(55 - phaseTime % 56) % 14];
      posY = 43 + yOffsets[(55 - phaseTime % 56) % 14];
    }
    if (direction != 0 && started && markX != 0) {
      dotSprites[faceDir].draw(graphics, markX, markY + 0, anchor);
    }
    graphics.setColor(16777215);
    graphics.drawLine(64, 63, posX, posY + 0);
    if (phase == 14) {
      if (direction == 1 && phaseTime % 56 > 14 && phaseTime % 56 < 42 || direction == -1 && (phaseTime % 56 < 14 || phaseTime % 56 > 42)) {
        arrowSprites[1].draw(graphics, 33, 63, spriteAnchor);
        arrowSprites[3].draw(graphics, 31, 63, spriteAnchor);
      }
      else if (!reverse && direction != 0 || scrollX < 1066) {
        arrowSprites[1].drawTransformed(graphics, 96, 63, spriteAnchor, 180);
        arrowSprites[5].draw(graphics, 98, 63, spriteAnchor);
      }
    }
  }

  private void drawSwimming(Graphics graphics) {
    if (repaintAll) {
      drawBackdrop(graphics, 0, groundY, 5214207, 15794091);
      repaintAll = false;
    }
    if (scrollX < 0) {
      waterTile.draw(graphics, -32 - scrollX, 94, anchor);
    }
    if (scrollX < 128) {
      loopIndex = 0;
      while (loopIndex < 128) {
        if (scrollX < loopIndex + 32) {
          waterTile.draw(graphics, (loopIndex - scrollX) % 128, 94, anchor);
        }
        loopIndex += 32;
      }
    }
    if (scrollX > 0) {
      waterTile.draw(graphics, (0 - scrollX) % 32, 94, anchor);
      loopIndex = 0;
      while (loopIndex < 128) {
        waterTile.draw(graphics, (loopIndex - scrollX) % 128 + 128, 94, anchor);
        loopIndex += 32;
      }
    }
    if (demoMode) {
      drawWaveRow(graphics, -scrollY, 50, 0);
    }
    else {
      drawWaveRow(graphics, -scrollY, 50, fastPace ? ((clockMs + 1353 >> 8) + (clockMs >> 9)) % 2 : 0);
    }
    if (scrollX < 0) {
      horizonSprite.draw(graphics, -97 - scrollX, 75, anchor);
    }
    if (194 - scrollX % 97 < 128) {
      horizonSprite.draw(graphics, 194 - scrollX % 97, 75, anchor);
    }
    horizonSprite.draw(graphics, -(scrollX % 97), 75, anchor);
    horizonSprite.draw(graphics, 97 - scrollX % 97, 75, anchor);
    drawSeaScene(graphics, scrollX, 0);
    if (scrollX < 34) {
      startBlock.draw(graphics, -scrollX - 0 - 2, 97, anchor);
    }
    switch (phase) {
      case 12:
        // Draw every frame once off screen so the images are ready.
        if (!spritesPrimed) {
          for (int i = 0; i < frameSprites.length; i++) {
            if (frameSprites[i] != null) {
              frameSprites[i].draw(graphics, 158, 157, 20);
              if (i < 11) {
                frameSprites[i].drawTransformed(graphics, 158, 157, 20, 8192);
              }
            }
          }
          spritesPrimed = true;
        }
        drawBanner(graphics, "Get ready");
        drawPose(graphics, timingTable[0], timingTable[4], timingTable[1] - 0 + 12, timingTable[2] + 97 - 56);
        break;
      case 13:
        spritesPrimed = false;
        if (!hudDrawn) {
          bannerW = 127;
          bannerH = 37;
          bannerX = 64 - (bannerW >> 1);
          bannerTop = 8;
          GameMidlet.drawPanel(graphics, bannerX, bannerTop, bannerW, bannerH);
        }
        if (started && timer >= goTime) {
          if (!hudDrawn) {
            loopIndex = 0;
            while (loopIndex < 3) {
              GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + loopIndex * 9, anchor);
              GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + loopIndex * 9, rightAnchor);
              loopIndex++;
            }
            int reaction = timer - goTime;
            GameMidlet.drawText(graphics, " Reaction time ", 64, bannerTop + 5, textAnchor);
            GameMidlet.drawText(graphics, "$  " + formatTimeHms(reaction), 64, bannerTop + 5 + 9, textAnchor);
            if (meter > 80) {
              drawStrokeGauge(graphics);
            }
          }
        }
        else if (clockMs - goTime < 0) {
          if (clockMs - goTime < -1900) {
            fastPace = false;
            loopIndex = 0;
            while (loopIndex < 3) {
              GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + loopIndex * 9, anchor);
              GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + loopIndex * 9, rightAnchor);
              loopIndex++;
            }
            GameMidlet.drawText(graphics, " R e a d y ! ", 64, bannerTop + 5 + 9, textAnchor);
            if (level == 0) {
              SoundPlayer.play(8);
            }
            level = 1;
          }
          else if (clockMs - goTime > -1500 && clockMs - goTime < -350) {
            loopIndex = 0;
            while (loopIndex < 3) {
              GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + loopIndex * 9, anchor);
              GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + loopIndex * 9, rightAnchor);
              loopIndex++;
            }
            GameMidlet.drawText(graphics, " G e t   s e t ! ", 64, bannerTop + 5 + 9, textAnchor);
            if (level == 1) {
              SoundPlayer.play(8);
            }
            level = 2;
          }
        }
        else {
          GameMidlet.drawText(graphics, hatchPattern, 4, bannerTop + 5 + 0, anchor);
          GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + 9, anchor);
          GameMidlet.drawText(graphics, " G O ! ", 64, bannerTop + 5 + 9, textAnchor);
          GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + 9, rightAnchor);
          GameMidlet.drawText(graphics, hatchPattern, 4, bannerTop + 5 + 18, anchor);
          if (level == 2) {
            SoundPlayer.play(13);
          }
          level = 3;
          if ((clockMs >> 9) % 2 == 0) {
            arrowSprites[0].draw(graphics, 64 - meter, 63, spriteAnchor);
            arrowSprites[4].draw(graphics, 64 - meter, 63, spriteAnchor);
          }
        }
        if (effectFrame != -1 && effectFrame < 3 + effectCount) {
          loopIndex = 0;
          while (loopIndex < effectCount) {
            splashSprites[(effectFrame + loopIndex) % 5].draw(graphics, 128 - scrollX, 123, markerAnchor);
            loopIndex++;
          }
        }
        graphics.setClip(0, 0, 128, 118);
        loopIndex = 0;
        if (stage < 10) {
          loopIndex = meter;
        }
        drawPose(graphics, timingTable[stage * 5], timingTable[stage * 5 + 4], timingTable[stage * 5 + 1] - 0 + 12 - loopIndex, timingTable[stage * 5 + 2] + 97 - 56);
        break;
      case 14:
        if (direction != -2) {
          GameMidlet.drawPanel(graphics, 34, 20, 60, 17);
          GameMidlet.drawText(graphics, "$  " + formatTimeHms(clockMs - goTime), 38, 24, anchor);
          drawStrokeGauge(graphics);
        }
        else if (playerScores[currentPlayer] > clockMs - goTime - 3000) {
          GameMidlet.drawPanel(graphics, 34, 20, 60, 17);
          GameMidlet.drawText(graphics, "$  " + formatTimeHms(playerScores[currentPlayer]), 38, 24, anchor);
        }
        else {
          drawBanner(graphics, "$  " + formatTimeHms(playerScores[currentPlayer]));
        }
        if (direction == 1) {
          drawPose(graphics, ((meter >> 3) + 3) % 11, 0, 64 + (power >> 1) - 12, 97);
        }
        else if (direction == -1) {
          if (stage != -1) {
            graphics.setClip(0, 0, 128, 118);
            drawPose(graphics, timingTable[stage * 5], timingTable[stage * 5 + 4], 64 - (power >> 1) + 12, timingTable[stage * 5 + 2] + 97 - 56);
          }
          else {
            drawPose(graphics, (1634 - (meter >> 3) + 3) % 11, 0, 64 - (power >> 1) + 12, 97);
          }
        }
        else if (direction == -2) {
          graphics.setClip(0, 0, 128, 118);
          drawPose(graphics, 12, 0, 77 - (power >> 1) - 0, 134 + (clockMs >> 8) % 2);
        }
        else if (stage != -1) {
          graphics.setClip(0, 0, 128, 118);
          drawPose(graphics, timingTable[stage * 5], timingTable[stage * 5 + 4], timingTable[stage * 5 + 1] - 12 + (power >> 1), timingTable[stage * 5 + 2] + 97 - 56);
        }
        if (effectFrame != -1 && effectFrame < 3) {
          loopIndex = 0;
          while (loopIndex < effectCount) {
            if ((effectFrame + loopIndex) % 5 != 2 && (effectFrame + loopIndex) % 5 != 3) {
              splashSprites[(effectFrame + loopIndex) % 5].draw(graphics, 64 - (power >> 1) + 15 + (direction == -1 ? 24 : 0), 123, markerAnchor);
            }
            else {
              splashSprites[(effectFrame + loopIndex) % 5].draw(graphics, 64 - (power >> 1) + 5 + (direction == -1 ? 24 : 0), 123, markerAnchor);
              splashSprites[(effectFrame + loopIndex) % 5].drawTransformed(graphics, 64 - (power >> 1) + 6 + (direction == -1 ? 24 : 0), 123, markerAnchor, 8192);
            }
            loopIndex++;
          }
        }
        break;
      default:
        break;
    }
  }

  private void loadDivingSprites() {
    diveReady = false;
    meterLimit = 128;
    loadHeaderSprites(false, true, false, false);
    shotScores = new int[5];
    gaugeSprites = new Sprite[1];
    frameSprites = new Sprite[21];
    frameSprites[11] = new Sprite(68, 15, 39, poseFrames);
    frameSprites[11].addFrame(0, 0);
    frameSprites[12] = new Sprite(69, 15, 39, poseFrames);
    frameSprites[12].addFrame(1, 0);
    frameSprites[13] = new Sprite(70, 13, 36, poseFrames);
    frameSprites[13].addFrame(2, 0);
    frameSprites[13].addFrameFromImage(3, 270, 71);
    frameSprites[13].addFrameFromImage(4, 180, 72);
    frameSprites[13].addFrameFromImage(5, 90, 73);
    frameSprites[14] = new Sprite(74, 11, 26, poseFrames);
    frameSprites[14].addFrame(6, 0);
    frameSprites[14].addFrameFromImage(7, 270, 75);
    frameSprites[14].addFrameFromImage(8, 180, 76);
    frameSprites[14].addFrameFromImage(9, 90, 77);
    frameSprites[15] = new Sprite(78, 21, 19, poseFrames);
    frameSprites[15].addFrame(10, 0);
    frameSprites[15].addFrameFromImage(11, 270, 79);
    frameSprites[15].addFrameFromImage(12, 180, 80);
    frameSprites[15].addFrameFromImage(13, 90, 81);
    frameSprites[16] = new Sprite(82, 11, 27, poseFrames);
    frameSprites[16].addFrame(14, 0);
    frameSprites[16].addFrameFromImage(15, 270, 83);
    frameSprites[16].addFrameFromImage(16, 180, 84);
    frameSprites[16].addFrameFromImage(17, 90, 85);
    frameSprites[17] = new Sprite(86, 14, 24, poseFrames);
    frameSprites[17].addFrame(18, 0);
    frameSprites[17].addFrameFromImage(19, 270, 87);
    frameSprites[17].addFrameFromImage(20, 180, 88);
    frameSprites[17].addFrameFromImage(21, 90, 89);
    frameSprites[20] = new Sprite(90, -4, 39, poseFrames);
    frameSprites[20].addFrame(22, 0);
    boardSprites = new Sprite[3];
    boardSprites[0] = new Sprite(62, 3, 0, 0, 0, 0, 31);
    boardSprites[1] = new Sprite(31, 0, 0, boardFrames);
    boardSprites[1].addFrame(1, 0);
    boardSprites[1].addFrame(2, 16384);
    boardSprites[2] = new Sprite(31, 0, 0, boardFrames);
    boardSprites[2].addFrame(3, 0);
    boardSprites[2].addFrame(4, 16384);
    splashSprites = new Sprite[5];
    splashSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
    splashSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
    splashSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 41);
    splashSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 41);
    splashSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
    horizonSprite = new Sprite(97, 19, 0, 0, 0, 0, 5);
    waterTile = new Sprite(32, 6, 0, 26, 0, 0, 22);
    towerTop = new Sprite(30, 31, 0, 0, 0, 0, 34);
    towerSegment = new Sprite(30, 29, 0, 31, 0, 0, 34);
    towerBase = new Sprite(30, 28, 0, 60, 0, 0, 34);
    bushSprite = new Sprite(34, 28, 0, 0, 0, 0, 23);
    grassSprite = new Sprite(72, 10, 0, 0, 0, 0, 67);
    arrowSprites = new Sprite[7];
    arrowSprites[0] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[0].addFrame(0, 0);
    arrowSprites[1] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[1].addFrame(1, 0);
    arrowSprites[1].addFrame(2, 270);
    arrowSprites[1].addFrame(3, 180);
    arrowSprites[1].addFrame(4, 90);
    arrowSprites[4] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[4].addFrame(7, 0);
    dotSprites = new Sprite[2];
    dotSprites[0] = new Sprite(7, 7, 23, 5, 3, 3, 15);
    dotSprites[1] = new Sprite(7, 7, 30, 5, 3, 3, 15);
    judgeSprites = new Sprite[5];
    loopIndex = 0;
    while (loopIndex < 5) {
      judgeSprites[loopIndex] = new Sprite(7, 5, loopIndex * 7, 0, 0, 0, 15);
      loopIndex++;
    }
    gaugeSprites[0] = new Sprite(19, 0, 0, gaugeFrames);
    gaugeSprites[0].addFrame(7, 270);
    gaugeSprites[0].addFrame(6, 8462);
    waveSprites = new Sprite[4];
    waveSprites[0] = new Sprite(64, 39, 0, 0, 0, 0, 35);
    waveSprites[2] = new Sprite(64, 39, 0, 0, 0, 0, 37);
    maxPose = 20;
    background = null;
    System.gc();
    groundY = -65;
  }

  private void updateDiving() {
    if (phase == 22) {
      if (actionPressed) {
        eventStart = clockMs;
        actionPressed = false;
      }
      phaseTime = clockMs - eventStart;
      markY = 0;
      markX = 0;
      baseY = 0;
      baseX = 0;
      effectFrame = -1;
      fastPace = false;
      stage = 12;
      if (phaseTime > 11000) {
        meter = 100 - (phaseTime - 11000 >> 4);
        if (meter < 0) {
          meter = 0;
        }
        scrollX = meter >> 1;
      }
      else {
        meter = 100;
        scrollX = meter >> 1;
        viewShift = 0;
        diveHeight = 0;
      }
      if (phaseTime > 12900) {
        diveHeight = phaseTime - 12900 >> 5;
        if (diveHeight > 85) {
          diveHeight = 85;
        }
        viewShift = diveHeight;
        if (viewShift > 7) {
          viewShift = 7 + (viewShift - 7 >> 1);
        }
      }
      diveReady = true;
    }
    else if (phase == 23) {
      diveReady = false;
      if (pendingShot) {
        SoundPlayer.play(8);
        offsetX = dx;
        if (offsetX > 0) {
          offsetX--;
        }
        else if (offsetX < 0) {
          offsetX++;
        }
        offsetY = dy;
        if (offsetY > 0) {
          offsetY--;
        }
        else if (offsetY < 0) {
          offsetY++;
        }
        prevStrength = strength;
        strength += 20 - (level << 1);
        if (strength < 0) {
          strength = 0;
        }
        if (strength >= 50) {
          strength = 60;
        }
        GameMidlet.vibrate(strength * 5);
        stateStart = clockMs;
        shotCount++;
        pendingShot = false;
      }
      timer = clockMs - eventStart;
      cycles = (timer >> 3) / 180;
      if ((timer >> 3) / 15 >= 37 && strength > 30 && !longFlight) {
        longFlight = true;
        jumpX = posX;
        jumpY = posY;
        lastAction = clockMs;
      }
      if (cycles >= 3 && (timer >> 3) / 90 >= 7) {
        started = false;
        baseX = posX;
        baseY = posY;
        spinStart = 6;
        stage = -1;
        phase = 24;
        rotation = spinStart << 8;
        power = 128;
        poseIndex = 14;
        if (!longFlight) {
          eventStart = clockMs;
        }
        lag = 0;
      }
      else {
        diveHeight = 85;
        viewShift = diveHeight;
        if (viewShift > 7) {
          viewShift = 7 + (viewShift - 7 >> 1);
        }
        stage = 13;
        boardFrame = 0;
        if (roundIndex < 2 && cycles == 0) {
          posX = 15 + (timer >> 6);
        }
        else if (roundIndex < 2 && posX < 55) {
          posX = 26 + (timer >> 7);
        }
        else if (cycles >= 3) {
          posX = 55 + ((timer >> 3) - 540 >> 2);
        }
        else {
          posX = 55;
        }
        if (timer >> 3 > (stateStart >> 3) + 180) {
          stateStart = clockMs;
          if (strength <= 10) {
            strength = 0;
          }
          else {
            strength -= 10;
          }
        }
        if (level < 10) {
          prevStrength = strength;
        }
        level = Trig.sin[(timer >> 3) % 180] * (20 + prevStrength) >> 16;
        if ((timer >> 3) / 90 >= 6) {
          dy = Trig.sin[(90 + (timer - 4320) / 3) % 360] * 20 >> 16;
          dx = Trig.cos[(90 + (timer - 4320) / 3) % 360] * 20 >> 16;
        }
        else {
          dy = Trig.sin[(90 + (timer >> 2)) % 360] * 20 >> 16;
          dx = Trig.cos[(90 + (timer >> 2)) % 360] * 20 >> 16;
        }
        if (roundIndex >= 2) {
          dx = -dx;
        }
        posY = 72 - level;
        if (level < 5) {
          stage = 11;
          boardFrame = 1;
          posY += 24;
        }
        else if (level < 10) {
          stage = 12;
          posY += 14;
        }
        else if (cycles >= 3) {
          if ((timer >> 3) / 50 >= 12) {
            stage = 14;
            rotation = 4;
            if (bonusStage == 0) {
              bonusStage = 1;
            }
          }
          else if ((timer >> 3) / 50 >= 11) {
            stage = 14;
            rotation = 2;
          }
        }
      }
      if (longFlight) {
        posX = jumpX + (clockMs - lastAction >> 6);
        posY = Trig.sin[(clockMs - lastAction >> 3) % 360] >> 10;
        diveHeight = 85 + posY;
        if (diveHeight < 10) {
          diveHeight = 10 - (10 - diveHeight >> 1);
        }
        if (diveHeight < 0) {
          diveHeight = 0;
        }
        else {
          meter = posX - jumpX;
          scrollX = meter >> 1;
        }
        viewShift = diveHeight;
        if (viewShift > 7) {
          viewShift = 7 + (viewShift - 7 >> 1);
        }
      }
    }
    if (phase == 24) {
      if (!started && (!longFlight || posY - frameSprites[poseIndex].pivotY >= -206) && (longFlight || posY - frameSprites[poseIndex].pivotY <= 118)) {
        if (!started && (!longFlight || posY - frameSprites[poseIndex].pivotY >= -216) && (longFlight || posY - frameSprites[poseIndex].pivotY <= 118)) {
          if (bonusStage != 0 && bonusStage != 4) {
            if (bonusStage == 1) {
              power = 320 + strength * 10;
            }
            bonusStage++;
          }
          if (bonusStage > 4 && poseIndex > 15) {
            poseIndex = 14;
            power = 0;
            rotation += 512;
          }
          else if (bonusStage > 0 && bonusStage < 4 && poseIndex != 16) {
            poseIndex = 16;
            rotation += 512;
          }
          rotation += power;
          dy = Trig.sin[(270 + (rotation * 30 >> 9)) % 360] * 20 >> 16;
          dx = Trig.cos[(270 + (rotation * 30 >> 9)) % 360] * 20 >> 16;
          if (roundIndex >= 2) {
            dx = -dx;
          }
        }
      }
      else {
        // Entering the water.
        if (effectFrame == -1) {
          effectStart = clockMs;
          if (poseIndex != 16 && poseIndex != 17) {
            if (poseIndex <= 17 && (rotation >> 8) % 12 != 6) {
              if ((rotation >> 8) % 12 <= 4 || (rotation >> 8) % 12 >= 8) {
                effectCount = 1;
              }
              else {
                effectCount = 2;
              }
            }
            else {
              effectCount = 3;
            }
          }
          else {
            effectCount = 4;
          }
          GameMidlet.vibrate(effectCount * 200);
          if (effectCount > 2) {
            SoundPlayer.play(6);
          }
          else {
            SoundPlayer.play(3);
          }
          bonusStage = 8;
        }
        effectFrame = clockMs - effectStart >> 8;
        if (!started) {
          started = true;
          faceDir = rotation / 3 >> 11;
          int turn = (rotation >> 8) % 24;
          if (faceDir > 3) {
            baseScore = 110;
          }
          else {
            baseScore = zoneBases[faceDir];
          }
          if (turn <= 12) {
            baseScore += swayTable[turn];
          }
          else {
            baseScore += swayTable[24 - turn];
          }
          if (poseIndex > 17) {
            baseScore -= 60;
          }
          else if (poseIndex > 15) {
            baseScore -= 90;
          }
          shotScores[0] = nextRandom() % 9 + baseScore + (strength >> 3);
          shotScores[1] = nextRandom() % 8 + baseScore + (strength >> 3);
          shotScores[2] = nextRandom() % 6 + baseScore + (strength >> 3);
          shotScores[3] = nextRandom() % 10 + baseScore + (strength >> 3);
          shotScores[4] = nextRandom() % 7 + baseScore + (strength >> 3);
          roundScores[currentPlayer] = 0;
          loopIndex = 0;
          while (loopIndex < 5) {
            if (shotScores[loopIndex] < 0) {
              shotScores[loopIndex] = 0;
            }
            else if (shotScores[loopIndex] > 100) {
              shotScores[loopIndex] = 100;
            }
            playerScores[currentPlayer] += shotScores[loopIndex];
            roundScores[currentPlayer] += shotScores[loopIndex];
            loopIndex++;
          }
          if (roundScores[currentPlayer] != 0 && !demoMode) {
            SoundPlayer.play(18);
          }
          if (roundIndex == 1) {
            if (currentPlayer < playerCount - 1) {
              saveProgress(0, currentPlayer + 1);
            }
            else {
              saveProgress(2, 0);
            }
          }
          else if (roundIndex == 3) {
            totalScores[currentPlayer] += playerScores[currentPlayer] * 5 / 40;
            if (currentPlayer < playerCount - 1) {
              saveProgress(2, currentPlayer + 1);
            }
            else if (moreEvents) {
              saveProgress(0, currentPlayer + 1);
            }
            else {
              clearProgress();
            }
          }
          else {
            saveProgress(roundIndex + 1, currentPlayer);
          }
        }
        if (clockMs - effectStart > 2000) {
          if (clockMs - effectStart < 5000) {
            if (longFlight) {
              meter = markX - jumpX + 1;
              scrollX = meter >> 1;
            }
            else {
              meter = markX - baseX + 1;
              if (meter > 100) {
                meter = 100;
              }
              scrollX = meter >> 1;
            }
            meter += clockMs - effectStart - 2000 >> 5;
            scrollX += clockMs - effectStart - 2000 >> 6;
          }
          else {
            if (longFlight) {
              longFlight = false;
            }
            if (clockMs - effectStart < 6000) {
              baseX = 40;
              effectFrame = (clockMs - effectStart - 5000 >> 9) % 2;
              effectCount = 1;
              if (effectFrame < 0) {
                effectFrame = 0;
              }
              stage = 13;
              posY = 126 - (clockMs - effectStart - 5000 >> 5) + 36;
            }
            else {
              if (clockMs - effectStart < 6500) {
                effectFrame = 0;
              }
              else if (clockMs - effectStart < 10000) {
                effectFrame = (clockMs - effectStart - 6000 >> 7) % 2 + 7;
              }
              else if (clockMs - effectStart > 10600) {
                landed = true;
                effectFrame = clockMs - effectStart - 10600 >> 8;
              }
              stage = 12;
              posY = 135 + (clockMs >> 5) % 2;
            }
          }
        }
      }
      if (effectFrame < 4 && (!started || clockMs - effectStart < 5000)) {
        if (longFlight) {
          timer = clockMs - lastAction;
          posX = jumpX + (timer >> 6);
          if (timer >> 3 < 180) {
            posY = Trig.sin[(timer >> 3) % 360] >> 10;
          }
          else {
            posY = -((timer >> 3) - 180);
          }
          diveHeight = 85 + posY - lag;
          if (diveHeight < 10) {
            diveHeight = 10 - (10 - diveHeight >> 1);
          }
          if (diveHeight < 0) {
            diveHeight = 0;
          }
          else {
            meter = posX - jumpX;
            scrollX = meter >> 1;
          }
          viewShift = diveHeight;
          if (viewShift > 7) {
            viewShift = 7 + (viewShift - 7 >> 1);
          }
          if (diveHeight <= 5 && markX == 0) {
            markX = posX;
            markY = posY;
          }
        }
        else {
          timer = clockMs - eventStart;
          posX = baseX + (timer >> 6);
          posY = baseY + (timer >> 4);
          lag = timer >> 5;
          diveHeight = 85 - (posY + lag - baseY);
          if (diveHeight < 10) {
            diveHeight = 10 - (10 - diveHeight >> 1);
          }
          if (diveHeight < 0) {
            diveHeight = 0;
          }
          else {
            meter = posX - baseX;
            scrollX = meter >> 1;
          }
          viewShift = diveHeight;
          if (viewShift > 7) {
            viewShift = 7 + (viewShift - 7 >> 1);
          }
          if (diveHeight <= 5 && markX == 0) {
            markX = posX;
            markY = posY;
          }
        }
      }
    }
    if (phase == 25) {
      if (landed) {
        roundIndex++;
        if (roundIndex == 2) {
          if (currentPlayer < playerCount - 1) {
            currentPlayer++;
            roundIndex = 0;
          }
          else {
            phase = 20;
            currentPlayer = 0;
            hudDrawn = false;
            started = false;
          }
        }
        landed = false;
      }
      if (roundIndex == 4) {
        if (currentPlayer < playerCount - 1) {
          currentPlayer++;
          roundIndex = 2;
        }
        else {
          roundIndex = 0;
          hudDrawn = false;
          if (demoMode) {
            GameMidlet.endDemo();
          }
          else {
            phase = 26;
          }
        }
      }
    }
  }

  private void drawTower(Graphics graphics, int offset, int height) {
    if (height < 35) {
      towerBase.draw(graphics, -offset, 100 + height, anchor);
    }
    loopIndex = 1;
    while (loopIndex < 4) {
      towerSegment.draw(graphics, -offset, 100 + height - loopIndex * 24, anchor);
      loopIndex++;
    }
    boardTransform = 0;
    int boardY = 99 + height - 96;
    if (stage > 0 && boardFrame < 0) {
      boardTransform = 16384;
      boardFrame = -boardFrame;
      if (boardFrame == 2) {
        boardY -= 9;
      }
      else {
        boardY -= 4;
      }
    }
    boardSprites[boardFrame].drawTransformed(graphics, -offset, boardY, anchor, boardTransform);
    boardTransform = 0;
  }

  private void drawTowerTop(Graphics graphics, int offset, int height) {
    towerTop.draw(graphics, -offset, 98 + height - 96, anchor);
  }

  private void drawBalanceGauge(Graphics graphics) {
    gaugeSprites[0].drawTransformed(graphics, 126, 3, rightAnchor, 270);
    arrowSprites[1].drawTransformed(graphics, 105, 56, spriteAnchor, 90);
    arrowSprites[4].draw(graphics, 105, 58, spriteAnchor);
    gaugeSprites[0].drawTransformed(graphics, 82, 3, anchor, 8462);
    if (shotCount > 0 && bonusStage < 4) {
      if (offsetY > 0) {
        dotSprites[0].draw(graphics, 103 + offsetX, 25 + offsetY, anchor);
      }
      else {
        dotSprites[1].draw(graphics, 103 + offsetX, 25 + offsetY, anchor);
      }
    }
    graphics.setColor(16777215);
    graphics.drawLine(103, 25, 103 + dx, 25 + dy);
  }

  private void drawDiving(Graphics graphics) {
    drawBackdrop(graphics, 0, groundY, 5214207, 15794091);
    GameMidlet.drawPanel(graphics, 66 - scrollX, 15 + viewShift, 117, 34);
    if (scrollX < 128) {
      loopIndex = 0;
      while (loopIndex < 128) {
        if (scrollX < loopIndex + 32) {
          waterTile.draw(graphics, (loopIndex - scrollX) % 128, 94 + viewShift, anchor);
        }
        loopIndex += 32;
      }
    }
    if (scrollX > 0) {
      waterTile.draw(graphics, (0 - scrollX) % 32, 94 + viewShift, anchor);
      loopIndex = 0;
      while (loopIndex < 128) {
        waterTile.draw(graphics, (loopIndex - scrollX) % 128 + 128, 94 + viewShift, anchor);
        loopIndex += 32;
      }
    }
    if (demoMode) {
      drawWaveRow(graphics, -scrollX, 50 + viewShift, 0);
    }
    else {
      drawWaveRow(graphics, -scrollX, 50 + viewShift, fastPace ? ((clockMs + 1353 >> 8) + (clockMs >> 9)) % 2 : 0);
    }
    horizonSprite.draw(graphics, -(scrollX % 97), 77 + viewShift - 2, anchor);
    horizonSprite.draw(graphics, 97 - scrollX % 97, 77 + viewShift - 2, anchor);
    drawSeaScene(graphics, scrollX, viewShift);
    drawTower(graphics, scrollX, diveHeight);
    switch (phase) {
      case 22:
        if (!spritesPrimed) {
          for (int i = 0; i < frameSprites.length; i++) {
            if (frameSprites[i] != null) {
              frameSprites[i].draw(graphics, 158, 157, 20);
              if (i >= 13 && i <= 17) {
                frameSprites[i].drawTransformed(graphics, 158, 157, 20, 90);
                frameSprites[i].drawTransformed(graphics, 158, 157, 20, 180);
                frameSprites[i].drawTransformed(graphics, 158, 157, 20, 270);
              }
            }
          }
          spritesPrimed = true;
        }
        if (meter == 100 || diveHeight == 85) {
          GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4, anchor);
          GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4, rightAnchor);
          GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4 + 9, anchor);
          GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4 + 9, rightAnchor);
          if ((clockMs >> 9) % 2 == 0) {
            GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4 + 18, anchor);
            GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4 + 18, rightAnchor);
          }
          GameMidlet.drawText(graphics, " " + jumpNames[roundIndex] + " " + "jump", 125 - scrollX, 15 + viewShift + 4, textAnchor);
          GameMidlet.drawText(graphics, " " + playerNames[currentPlayer] + " ", 125 - scrollX, 15 + viewShift + 4 + 9, textAnchor);
          GameMidlet.drawText(graphics, " Press any key ", 125 - scrollX, 15 + viewShift + 4 + 18, textAnchor);
        }
        drawPose(graphics, stage, 0, (roundIndex < 2 ? 15 : 55) - scrollX, diveHeight - 7);
        if ((clockMs >> 9) % 2 == 0 && diveHeight >= 85) {
          arrowSprites[0].draw(graphics, 64, 63, spriteAnchor);
          arrowSprites[4].draw(graphics, 64, 63, spriteAnchor);
        }
        break;
      case 23:
        spritesPrimed = false;
        drawBalanceGauge(graphics);
        if (stage == 13) {
          drawPose(graphics, 20, 0, posX, posY + 40);
        }
        drawPose(graphics, stage, rotation, posX, posY);
        break;
      case 24:
        phaseTime = clockMs - effectStart;
        if (effectFrame != -1 && phaseTime > 5000) {
          GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4, anchor);
          GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4, rightAnchor);
          GameMidlet.drawText(graphics, " " + playerNames[currentPlayer] + " ", 125 - scrollX, 15 + viewShift + 4, textAnchor);
          if (phaseTime < 10000) {
            graphics.setClip(0, 0, 128, 118 + diveHeight);
            drawPose(graphics, stage, 0, 40, posY + diveHeight);
            // Reveal one judge score every half second.
            loopIndex = 0;
            while (loopIndex < phaseTime - 6000 >> 9) {
              if (loopIndex == 0) {
                graphics.setColor(4210752);
                graphics.fillRect(69 - scrollX, 37 + viewShift, 111, 9);
              }
              if (loopIndex > 4) {
                if (playerScores[currentPlayer] >= 400) {
                  fastPace = true;
                }
                break;
              }
              GameMidlet.drawText(graphics, shotScores[loopIndex] / 10 + "." + shotScores[loopIndex] % 10, 72 + loopIndex * 22 - scrollX,
                  15 + viewShift + 4 + 9, anchor);
              judgeSprites[loopIndex].draw(graphics, 75 + loopIndex * 22 - scrollX, 39 + viewShift, anchor);
              loopIndex++;
            }
          }
          else {
            if (phaseTime < 11000) {
              int frame = phaseTime - 10000 >> 7;
              graphics.setClip(0, 0, 128, 118 + diveHeight);
              drawPose(graphics, burstTable[frame * 4], burstTable[frame * 4 + 3], 32 + burstTable[frame * 4 + 1], 118 + burstTable[frame * 4 + 2] + diveHeight);
            }
            if (((phaseTime > 10600 ? 1 : 0) & (phaseTime < 11300 ? 1 : 0)) != 0 && effectFrame != -1 && effectFrame < 4) {
              loopIndex = 0;
              while (loopIndex < 1) {
                splashSprites[(effectFrame + loopIndex) % 5].draw(graphics, 107, 123, 33);
                loopIndex++;
              }
            }
            GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4 + 9, anchor);
            GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4 + 9, rightAnchor);
            GameMidlet.drawText(graphics, "Total score: " + roundScores[currentPlayer] / 10 + "." + roundScores[currentPlayer] % 10, 125 - scrollX,
                15 + viewShift + 4 + 9, textAnchor);
            if ((clockMs >> 9) % 2 == 0) {
              GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4 + 18, anchor);
              GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4 + 18, rightAnchor);
            }
            GameMidlet.drawText(graphics, " Press any key ", 125 - scrollX, 15 + viewShift + 4 + 18, textAnchor);
          }
        }
        else if (effectFrame < 4) {
          drawBalanceGauge(graphics);
          graphics.setClip(0, 0, 128, 118);
          if (diveHeight == 0) {
            if (longFlight) {
              drawPose(graphics, poseIndex, (rotation >> 8) % 24, baseX, baseY - 170 - posY - markY);
            }
            else {
              drawPose(graphics, poseIndex, (rotation >> 8) % 24, baseX, baseY + posY - markY + 5);
            }
          }
          else if (diveHeight < 6) {
            if (longFlight) {
              drawPose(graphics, poseIndex, (rotation >> 8) % 24, baseX, baseY - 170 - posY - markY - diveHeight);
            }
            else {
              drawPose(graphics, poseIndex, (rotation >> 8) % 24, baseX, baseY + posY - markY - diveHeight + 5);
            }
          }
          else {
            drawPose(graphics, poseIndex, (rotation >> 8) % 24, baseX, baseY);
          }
        }
        if (effectFrame >= 0 && phaseTime < 10000 && effectFrame < 3 + effectCount) {
          loopIndex = 0;
          while (loopIndex < effectCount) {
            splashSprites[(effectFrame + loopIndex) % 5].draw(graphics, baseX - 2 + 20, 123, 33);
            loopIndex++;
          }
        }
        break;
      case 25: {
        GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4, anchor);
        GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4, rightAnchor);
        GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4 + 9, anchor);
        GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4 + 9, rightAnchor);
        if ((clockMs >> 9) % 2 == 0) {
          GameMidlet.drawText(graphics, "\u0001", 70 - scrollX, 15 + viewShift + 4 + 18, anchor);
          GameMidlet.drawText(graphics, "\u0001", 180 - scrollX, 15 + viewShift + 4 + 18, rightAnchor);
        }
        GameMidlet.drawText(graphics, " " + playerNames[currentPlayer] + " ", 125 - scrollX, 15 + viewShift + 4, textAnchor);
        GameMidlet.drawText(graphics, " " + jumpNames[roundIndex] + " " + "jump", 125 - scrollX, 15 + viewShift + 4 + 9, textAnchor);
        GameMidlet.drawText(graphics, " Press any key ", 125 - scrollX, 15 + viewShift + 4 + 18, textAnchor);
        drawPose(graphics, 12, 0, (roundIndex < 2 ? 10 : 55) - scrollX, diveHeight - 7);
        break;
      }
      default:
        break;
    }
    graphics.setClip(0, 0, 128, 127);
    drawTowerTop(graphics, scrollX, diveHeight);
  }

  private void loadArcherySprites() {
    loadHeaderSprites(false, false, true, false);
    sceneImage = Image.createImage(128, 127);
    targetSprites = new Sprite[4];
    targetSprites[3] = new Sprite(37, 37, 0, 0, 0, 0, 2);
    shaftSprites = new Sprite[4];
    shaftSprites[0] = new Sprite(3, 0, 0, shaftFrames);
    shaftSprites[0].addFrame(0, 0);
    shaftSprites[0].addFrame(1, 16384);
    shaftSprites[1] = new Sprite(3, 0, 0, shaftFrames);
    shaftSprites[1].addFrame(2, 0);
    shaftSprites[1].addFrame(3, 8192);
    shaftSprites[2] = new Sprite(3, 0, 0, shaftFrames);
    shaftSprites[2].addFrame(4, 0);
    shaftSprites[2].addFrame(5, 16384);
    shaftSprites[3] = new Sprite(3, 0, 0, shaftFrames);
    shaftSprites[3].addFrame(6, 0);
    shaftSprites[3].addFrame(7, 16384);
    archerSprite = new Sprite(22, 17, 37, 15, 0, 0, 2);
    holeSprite = new Sprite(10, 16, 0, 0, 0, 0, 4);
    frameSprites = new Sprite[5];
    frameSprites[0] = new Sprite(27, 48, 0, 0, -1, 0, 1);
    frameSprites[1] = new Sprite(31, 48, 27, 0, 0, 0, 1);
    frameSprites[2] = new Sprite(26, 43, 58, 0, -1, 0, 1);
    frameSprites[3] = new Sprite(26, 43, 84, 0, -1, 0, 1);
    frameSprites[4] = new Sprite(27, 48, 110, 0, 0, 0, 1);
    platformSprites = new Sprite[2];
    platformSprites[0] = new Sprite(39, 18, 0, 0, 0, 0, 14);
    platformSprites[1] = platformSprites[0];
    arrowSprites = new Sprite[7];
    arrowSprites[0] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[0].addFrame(0, 0);
    arrowSprites[1] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[1].addFrame(1, 0);
    arrowSprites[1].addFrame(2, 270);
    arrowSprites[1].addFrame(3, 180);
    arrowSprites[1].addFrame(4, 90);
    arrowSprites[2] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[2].addFrame(5, 0);
    arrowSprites[3] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[3].addFrame(6, 0);
    arrowSprites[4] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[4].addFrame(7, 0);
    arrowSprites[5] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[5].addFrame(8, 0);
    arrowSprites[6] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[6].addFrame(9, 0);
    groundY = 0;
    itemX = new int[5];
    itemY = new int[5];
    distances = new int[5];
    shotScores = new int[5];
    slotsA = new int[4];
    slotsB = new int[4];
    if (resumeFlag) {
      loopIndex = 0;
      while (loopIndex < 5) {
        itemX[loopIndex] = GameMidlet.state[28 + loopIndex];
        itemY[loopIndex] = GameMidlet.state[28 + loopIndex + 5];
        distances[loopIndex] = GameMidlet.state[28 + loopIndex + 10];
        shotScores[loopIndex] = GameMidlet.state[28 + loopIndex + 15];
        loopIndex++;
      }
    }
    shotLanded = false;
    posX = 0;
    posY = groundY;
  }

  private void updateArchery() {
    try {
      if (phase == 32 && actionPressed) {
        setZoom(0);
        shotCount = 0;
        posX = 0;
        posY = groundY;
        loopIndex = 0;
        while (loopIndex < 5) {
          itemX[loopIndex] = 0;
          itemY[loopIndex] = 0;
          distances[loopIndex] = 0;
          shotScores[loopIndex] = 0;
          loopIndex++;
        }
        actionPressed = false;
      }
      if (phase == 33) {
        if (prevPhase != 33) {
          shotLanded = false;
          SoundPlayer.play(7);
          timer = clockMs;
          lastAction = clockMs;
          setZoom(2048);
          placeAim();
          prevPhase = phase;
          repaintAll = true;
          sceneCached = false;
        }
        else {
          moveAim();
          updateWind();
          if (clockMs - timer >= 30000) {
            phase = 34;
            stateStart = clockMs;
            setZoom(0);
            sceneCached = false;
          }
        }
      }
      if (phase == 34) {
        stage = clockMs - stateStart >> 8;
        if (stage > 3) {
          stage--;
        }
        if (stage > 4) {
          stage = 4;
          stateStart = clockMs;
          phase = 35;
          pendingFire = true;
          SoundPlayer.play(3);
        }
      }
      if (phase == 35) {
        if (pendingFire) {
          fireShot();
        }
        if (clockMs - stateStart < 2048 && !shotLanded) {
          setZoom(clockMs - stateStart);
          posX = itemX[shotCount - 1] * zoomStep >> 8;
          posY = itemY[shotCount - 1] * zoomStep >> 8;
        }
        else if (!shotLanded) {
          setZoom(2048);
          stateStart = clockMs;
          pendingShot = true;
          shotLanded = true;
          if (distances[shotCount - 1] < 850) {
            GameMidlet.vibrate(200);
            SoundPlayer.play(13);
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void drawArchery(Graphics graphics) {
    if (repaintAll) {
      sceneGraphics = sceneImage.getGraphics();
      repaintAll = false;
      graphics = sceneGraphics;
    }
    if (!sceneCached) {
      drawBackdrop(graphics, posX, posY, 4023039, 16765179);
    }
    switch (phase) {
      case 32:
        archerSprite.draw(graphics, 57, 64 - groundY, altAnchor);
        platformSprites[0].draw(graphics, 36, 102, anchor);
        frameSprites[0].draw(graphics, 30, 59, anchor);
        drawBanner(graphics, jumpNames[roundIndex] + " " + "Arrow");
        break;
      case 33: {
        if (!sceneCached) {
          drawTarget(graphics, 0, 0);
          loopIndex = 0;
          while (loopIndex < shotCount) {
            if (distances[loopIndex] < 850 || itemY[loopIndex] > 0 && Math.abs(itemX[loopIndex]) < 20 + ringFive >> 1) {
              graphics.setClip(0, 0, 64 + (20 + ringFive + 6 >> 1), 127);
              holeSprite.draw(graphics, 64 + itemX[loopIndex] - 1, 63 + itemY[loopIndex] + 1, anchor);
            }
            loopIndex++;
          }
          graphics.setClip(0, 0, 128, 127);
          loopIndex = 0;
          while (loopIndex < shotCount) {
            if (distances[loopIndex] < 850 || itemY[loopIndex] > 0 && Math.abs(itemX[loopIndex]) < 20 + ringFive >> 1) {
              if (itemX[loopIndex] < -8) {
                arrowShape = 1;
              }
              else if (itemX[loopIndex] > 8) {
                arrowShape = 3;
              }
              else {
                arrowShape = 2;
              }
              switch (arrowShape) {
                case 1:
                  shaftSprites[1].drawTransformed(graphics, 64 + itemX[loopIndex], 63 + itemY[loopIndex] - 13, rightAnchor, 8192);
                  break;
                case 2:
                  shaftSprites[0].draw(graphics, 64 + itemX[loopIndex] - 3, 63 + itemY[loopIndex] - 13, anchor);
                  break;
                case 3:
                  shaftSprites[1].draw(graphics, 64 + itemX[loopIndex] - 1, 63 + itemY[loopIndex] - 13, anchor);
                  break;
                default:
                  break;
              }
            }
            loopIndex++;
          }
          sceneCached = true;
          return;
        }
        graphics.drawImage(sceneImage, 0, 0, 20);
        if (clockMs - timer >= 20000 && (clockMs >> 9) % 2 == 0) {
          arrowSprites[0].draw(graphics, 64, 99, spriteAnchor);
          arrowSprites[4].draw(graphics, 64, 99, spriteAnchor);
        }
        GameMidlet.drawPanel(graphics, 39, 108, 50, 15);
        phaseTime = (30100 - (clockMs - timer)) / 10;
        GameMidlet.drawText(graphics, "$ " + phaseTime / 100 % 60 + ":" + (phaseTime % 100 < 10 ? "0" : "") + phaseTime % 100, 47, 111, anchor);
        targetSprites[3].draw(graphics, 64 + (aimX >> 16), 63 + (level >> 16), spriteAnchor);
        if (roundIndex == 0 && clockMs - timer < 3000) {
          arrowSprites[0].draw(graphics, 64, 63, spriteAnchor);
          arrowSprites[4].draw(graphics, 64, 63, spriteAnchor);
          arrowSprites[1].drawTransformed(graphics, 64, 83, spriteAnchor, 270);
          arrowSprites[1].draw(graphics, 84, 63, spriteAnchor);
          arrowSprites[1].drawTransformed(graphics, 44, 63, spriteAnchor, 180);
          arrowSprites[1].drawTransformed(graphics, 64, 43, spriteAnchor, 90);
          arrowSprites[2].draw(graphics, 64, 43, spriteAnchor);
          arrowSprites[3].draw(graphics, 46, 63, spriteAnchor);
          arrowSprites[5].draw(graphics, 82, 63, spriteAnchor);
          arrowSprites[6].draw(graphics, 64, 83, spriteAnchor);
        }
        break;
      }
      case 34:
        archerSprite.draw(graphics, 57, 64 - groundY, altAnchor);
        platformSprites[0].draw(graphics, 36, 102, anchor);
        frameSprites[stage].draw(graphics, 30, 59, anchor);
        break;
      case 35:
        drawTarget(graphics, posX, posY);
        if (shotLanded) {
          loopIndex = 0;
          while (loopIndex < shotCount) {
            if (distances[loopIndex] < 850 || itemY[loopIndex] > 0 && Math.abs(itemX[loopIndex]) < 20 + ringFive >> 1) {
              graphics.setClip(0, 0, 64 + (20 + ringFive + 6 >> 1) - posX, 127);
              holeSprite.draw(graphics, 64 + itemX[loopIndex] - 1 - itemX[shotCount - 1], 63 + itemY[loopIndex] + 1 - itemY[shotCount - 1], anchor);
            }
            loopIndex++;
          }
          graphics.setClip(0, 0, 128, 127);
        }
        loopIndex = 0;
        while (loopIndex < shotCount) {
          if (!shotLanded) {
            if (zoomStep < 64) {
              shaftSprites[0].drawTransformed(graphics, 63, 63 + bobOffset, anchor, 16384);
            }
            else if (zoomStep < 128) {
              shaftSprites[2].draw(graphics, 63, 63 + bobOffset, anchor);
            }
            else if (zoomStep < 192) {
              shaftSprites[3].draw(graphics, 63, 63 + bobOffset, anchor);
            }
            else {
              shaftSprites[2].drawTransformed(graphics, 63, 63 + bobOffset, anchor, 16384);
            }
          }
          else if (distances[loopIndex] < 850 || itemY[loopIndex] > 0 && Math.abs(itemX[loopIndex]) < 20 + ringFive >> 1) {
            if (itemX[loopIndex] < -8) {
              arrowShape = 1;
            }
            else if (itemX[loopIndex] > 8) {
              arrowShape = 3;
            }
            else {
              arrowShape = 2;
            }
            // The newest arrow wobbles after it hits.
            if (pendingShot && loopIndex == shotCount - 1) {
              eventStart = clockMs - stateStart;
              if (eventStart < 600) {
                if (arrowShape == 1) {
                  arrowShape = (eventStart >> 7) % 2 + 1;
                }
                else if (arrowShape == 2) {
                  arrowShape = Math.abs((eventStart >> 7) % 5 - 3) + 1;
                }
                else {
                  arrowShape = (eventStart >> 7) % 2 + 2;
                }
              }
              else {
                pendingShot = false;
              }
            }
            switch (arrowShape) {
              case 1:
                shaftSprites[1].drawTransformed(graphics, 64 + itemX[loopIndex] - itemX[shotCount - 1], 63 + itemY[loopIndex] - 13 - itemY[shotCount - 1], rightAnchor, 8192);
                break;
              case 2:
                shaftSprites[0].draw(graphics, 64 + itemX[loopIndex] - 3 - itemX[shotCount - 1], 63 + itemY[loopIndex] - 13 - itemY[shotCount - 1], anchor);
                break;
              case 3:
                shaftSprites[1].draw(graphics, 64 + itemX[loopIndex] - 1 - itemX[shotCount - 1], 63 + itemY[loopIndex] - 13 - itemY[shotCount - 1], anchor);
                break;
              default:
                break;
            }
          }
          loopIndex++;
        }
        if (shotLanded && clockMs - stateStart > 1500) {
          bannerW = 127;
          bannerH = 37;
          bannerX = 64 - (bannerW >> 1);
          bannerTop = 127 - bannerH - 5;
          GameMidlet.drawPanel(graphics, bannerX, bannerTop, bannerW, bannerH);
          GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5, anchor);
          GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5, rightAnchor);
          GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + 9, anchor);
          GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + 9, rightAnchor);
          if ((clockMs >> 9) % 2 == 0) {
            GameMidlet.drawText(graphics, "\u0001", 4, bannerTop + 5 + 18, anchor);
            GameMidlet.drawText(graphics, "\u0001", 124, bannerTop + 5 + 18, rightAnchor);
          }
          GameMidlet.drawText(graphics, "Arrow " + shotCount, 64, bannerTop + 5 + 0, textAnchor);
          GameMidlet.drawText(graphics, "Score: " + shotScores[shotCount - 1] / 10 + "." + shotScores[shotCount - 1] % 10, 64, bannerTop + 5 + 9, textAnchor);
          GameMidlet.drawText(graphics, " Press any key ", 64, bannerTop + 5 + 18, 17);
        }
        break;
      case 36:
        archerSprite.draw(graphics, 57, 64 - groundY, altAnchor);
        platformSprites[0].draw(graphics, 36, 102, anchor);
        frameSprites[0].draw(graphics, 30, 59, anchor);
        drawBanner(graphics, jumpNames[roundIndex] + " " + "Arrow");
        break;
      default:
        break;
    }
  }

  private void drawTarget(Graphics graphics, int offsetX, int offsetY) {
    drawGradient(graphics, 64 - (20 + ringFive >> 1) - offsetX, 61 - offsetY, (20 + ringFive >> 1) + (20 + ringFive >> 2), 16 + ringFour, 14660474, 2036736, 12,
        true);
    drawGradient(graphics, 64 + (20 + ringFive >> 2) - offsetX, 61 - offsetY, 20 + ringFive >> 2, 16 + ringFour, 2036736, 6702114, 4, true);
    graphics.setColor(16579325);
    graphics.fillArc(64 - (20 + ringFive + 6 >> 1) - offsetX, 63 - (20 + ringFive + 6 >> 1) - offsetY, 20 + ringFive + 6, 20 + ringFive + 6, 0, 360);
    graphics.setColor(15526637);
    graphics.fillArc(64 - (20 + ringFive >> 1) - offsetX, 63 - (20 + ringFive >> 1) - offsetY, 20 + ringFive, 20 + ringFive, 0, 360);
    graphics.setColor(1580588);
    graphics.fillArc(64 - (16 + ringFour >> 1) - offsetX, 63 - (16 + ringFour >> 1) - offsetY, 16 + ringFour, 16 + ringFour, 0, 360);
    graphics.setColor(4164802);
    graphics.fillArc(64 - (12 + ringThree >> 1) - offsetX, 63 - (12 + ringThree >> 1) - offsetY, 12 + ringThree, 12 + ringThree, 0, 360);
    graphics.setColor(13050167);
    graphics.fillArc(64 - (8 + ringTwo >> 1) - offsetX, 63 - (8 + ringTwo >> 1) - offsetY, 8 + ringTwo, 8 + ringTwo, 0, 360);
    graphics.setColor(16642648);
    graphics.fillArc(64 - (4 + ringUnit >> 1) - offsetX, 63 - (4 + ringUnit >> 1) - offsetY, 4 + ringUnit, 4 + ringUnit, 0, 360);
    graphics.setColor(11245133);
    graphics.drawArc(64 - (4 + ringUnit >> 2) - offsetX, 63 - (4 + ringUnit >> 2) - offsetY, 4 + ringUnit - 1 >> 1, 4 + ringUnit - 1 >> 1, 0, 360);
    graphics.setClip(0, 0, 128, 127);
  }

  // Picks a random aim start outside the target.
  private void placeAim() {
    for (int dist = 0; dist < 850; dist = isqrt((aimX >> 16) * (aimX >> 16) + (level >> 16) * (level >> 16))) {
      aimX = nextRandom() % 7000 * 850 - 2975000;
      level = nextRandom() % 7000 * 850 - 2975000;
    }
    velX = 0;
    velY = 0;
    windStart = clockMs;
    windX = 0;
    windY = 0;
  }

  private void moveAim() {
    if (leftHeld) {
      velX -= 10000 + Math.abs(aimX) / 200;
    }
    else if (rightHeld) {
      velX += 10000 + Math.abs(aimX) / 200;
    }
    if (upHeld) {
      velY -= 10000 + Math.abs(level) / 200;
    }
    else if (downHeld) {
      velY += 10000 + Math.abs(level) / 200;
    }
    if (aimX > -4194304 && aimX < 4194304) {
      if (velX == 0) {
        velX = -1200 + nextRandom() % 2400;
      }
      velX += aimX / 400;
    }
    if (level > -4128768 && level < 4128768) {
      if (velY == 0) {
        velY = -1200 + nextRandom() % 2400;
      }
      velY += level / 400;
    }
    aimX += velX;
    level += velY;
    aimX += windX;
    level += windY;
    if (aimX < -4194304) {
      aimX = -4194304;
      velX = 0;
    }
    else if (aimX > 4194304) {
      aimX = 4194304;
      velX = 0;
    }
    if (level < -4128768) {
      level = -4128768;
      velY = 0;
    }
    else if (level > 4128768) {
      level = 4128768;
      velY = 0;
    }
  }

  public void fireShot() {
    itemX[shotCount] = aimX >> 16;
    itemY[shotCount] = level >> 16;
    distances[shotCount] = isqrt(itemX[shotCount] * itemX[shotCount] + itemY[shotCount] * itemY[shotCount]);
    int dist = distances[shotCount];
    if (dist < 140) {
      shotScores[shotCount] = 100;
    }
    else if (dist < 175) {
      shotScores[shotCount] = 90 + (175 - dist) / 7;
    }
    else {
      shotScores[shotCount] = (640 - (dist - 175) >> 3) + 9;
    }
    if (shotScores[shotCount] < 10) {
      shotScores[shotCount] = 0;
    }
    playerScores[currentPlayer] += shotScores[shotCount];
    shotCount++;
    if (shotCount <= 4) {
      roundIndex = shotCount;
      saveProgress(roundIndex, currentPlayer);
    }
    else {
      if (!demoMode) {
        SoundPlayer.play(18);
      }
      roundIndex = 0;
      roundScores[currentPlayer] = playerScores[currentPlayer] * 5 / 10;
      totalScores[currentPlayer] += roundScores[currentPlayer];
      if (currentPlayer >= playerCount - 1 && !moreEvents) {
        clearProgress();
      }
      else {
        saveProgress(0, currentPlayer + 1);
      }
    }
    pendingFire = false;
  }

  public void updateWind() {
    windStrength = (clockMs - windStart >> 7) * 2000;
    if (windStrength > 1000000) {
      windStrength = 1000000;
    }
    if (windStrength > 0) {
      windX = nextRandom() % windStrength - (windStrength >> 1);
      windY = nextRandom() % windStrength - (windStrength >> 1);
    }
  }

  // Scales the target rings; 2048 is fully zoomed in.
  public void setZoom(int zoom) {
    zoomStep = (zoom << 8) / 2048;
    ringUnit = zoom >> 7;
    ringTwo = ringUnit << 1;
    ringThree = ringUnit * 3;
    ringFour = ringUnit << 2;
    ringFive = ringUnit * 5;
    stateStart -= ringFive << 1;
    bobOffset = (Math.abs(128 - zoomStep) >> 3) - 24;
  }

  private void loadShootingSprites() {
    loadHeaderSprites(false, false, false, true);
    sceneImage = Image.createImage(128, 127);
    targetSprites = new Sprite[3];
    targetSprites[0] = new Sprite(19, 19, 0, 7, 0, 0, 17);
    targetSprites[1] = new Sprite(19, 19, 19, 7, 0, 0, 17);
    targetSprites[2] = new Sprite(19, 19, 38, 7, 0, 0, 17);
    discSprites = new Sprite[6];
    loopIndex = 0;
    while (loopIndex < 6) {
      discSprites[loopIndex] = new Sprite(9, 7, loopIndex * 9, 0, 0, 0, 17);
      loopIndex++;
    }
    smokeSprite = new Sprite(16, 14, 0, 0, 0, 0, 28);
    frameSprites = new Sprite[10];
    frameSprites[5] = new Sprite(32, 36, 0, 0, 7, 0, 27);
    frameSprites[6] = new Sprite(23, 36, 32, 0, 1, 0, 27);
    frameSprites[7] = new Sprite(25, 36, 55, 0, 5, 0, 27);
    frameSprites[8] = new Sprite(29, 36, 80, 0, 8, 0, 27);
    frameSprites[9] = new Sprite(34, 36, 109, 0, 9, 0, 27);
    platformSprites = new Sprite[2];
    platformSprites[0] = new Sprite(39, 18, 0, 0, 3, 0, 14);
    platformSprites[1] = platformSprites[0];
    arrowSprites = new Sprite[7];
    arrowSprites[0] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[0].addFrame(0, 0);
    arrowSprites[1] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[1].addFrame(1, 0);
    arrowSprites[1].addFrame(2, 270);
    arrowSprites[1].addFrame(3, 180);
    arrowSprites[1].addFrame(4, 90);
    arrowSprites[3] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[3].addFrame(6, 0);
    arrowSprites[5] = new Sprite(6, 0, 0, arrowFrames);
    arrowSprites[5].addFrame(8, 0);
    itemX = new int[40];
    itemY = new int[40];
    shadowY = new int[40];
    itemSpeed = new int[40];
    itemFrame = new int[40];
    hitTimes = new int[40];
    arcHeight = new int[40];
    launchTimes = new int[40];
    hitX = new int[40];
    itemDir = new int[40];
    shotScores = new int[3];
    rightMark = -1000;
    leftMark = -1000;
    stateStart = -1000;
    slotsA = new int[4];
    slotsB = new int[4];
    if (arcTable == null) {
      arcTable = new int[156];
    }
    int step = 46080 / 136;
    for (int i = 0; i < 156; i++) {
      arcTable[i] = Trig.sin[((step * i >> 8) + 350) % 360];
    }
    groundY = 0;
    if (resumeFlag) {
      for (int i = 0; i < 3; i++) {
        shotScores[i] = GameMidlet.state[28 + i];
      }
      return;
    }
  }

  private void updateShooting() {
    if (phase == 42) {
      bobOffset = 1;
      if (actionPressed) {
        roundIndex = 0;
        shotCount = 0;
      }
      rightState = 0;
      leftState = 0;
    }
    if (phase == 43) {
      if (groundY > -20) {
        sceneCached = false;
        groundY -= 2;
      }
      else if (!sceneCached && !repaintAll) {
        repaintAll = true;
        lastAction = clockMs;
      }
      updateDiscs();
      if (pendingShot) {
        if (stage == 2) {
          if (clockMs - leftMark > 150) {
            stage--;
            pendingShot = false;
            rightState = 0;
            leftState = 0;
          }
        }
        else if (clockMs - rightMark > 150) {
          stage--;
          pendingShot = false;
          rightState = 0;
          leftState = 0;
        }
        if (!landed) {
          if (stage == 2) {
            leftState = 2;
            loopIndex = 0;
            while (loopIndex < shotCount) {
              if (hitTimes[loopIndex] == 0 && itemX[loopIndex] > leftTargetX - 13 && itemX[loopIndex] < leftTargetX + 4 && itemY[loopIndex] > leftTargetY - 13 && itemY[loopIndex] < leftTargetY + 13) {
                leftState = 1;
                hitTimes[loopIndex] = clockMs;
                playerScores[currentPlayer] += 10;
              }
              loopIndex++;
            }
            if (leftState == 2) {
              SoundPlayer.play(6);
            }
            else {
              SoundPlayer.play(14);
            }
          }
          else {
            rightState = 2;
            loopIndex = 0;
            while (loopIndex < shotCount) {
              if (hitTimes[loopIndex] == 0 && itemX[loopIndex] > rightTargetX - 13 && itemX[loopIndex] < rightTargetX + 4 && itemY[loopIndex] > rightTargetY - 13 && itemY[loopIndex] < rightTargetY + 13) {
                rightState = 1;
                hitTimes[loopIndex] = clockMs;
                playerScores[currentPlayer] += 10;
              }
              loopIndex++;
            }
            if (rightState == 2) {
              SoundPlayer.play(6);
            }
            else {
              SoundPlayer.play(14);
            }
          }
          landed = true;
        }
      }
    }
    else if (phase == 44) {
      if (pendingShot) {
        if (stage == 2) {
          if (clockMs - leftMark > 150) {
            stage--;
            pendingShot = false;
            rightState = 0;
            leftState = 0;
          }
        }
        else if (clockMs - rightMark > 150) {
          stage--;
          pendingShot = false;
          rightState = 0;
          leftState = 0;
        }
        if (!landed) {
          if (stage == 2) {
            leftState = 2;
            loopIndex = 0;
            while (loopIndex < shotCount) {
              if (hitTimes[loopIndex] == 0 && itemX[loopIndex] > leftTargetX - 13 && itemX[loopIndex] < leftTargetX + 4 && itemY[loopIndex] > leftTargetY - 13 && itemY[loopIndex] < leftTargetY + 13) {
                leftState = 1;
                hitTimes[loopIndex] = clockMs;
                playerScores[currentPlayer] += 10;
              }
              loopIndex++;
            }
            if (leftState == 2) {
              SoundPlayer.play(6);
            }
            else {
              SoundPlayer.play(14);
            }
          }
          else {
            rightState = 2;
            loopIndex = 0;
            while (loopIndex < shotCount) {
              if (hitTimes[loopIndex] == 0 && itemX[loopIndex] > rightTargetX - 13 && itemX[loopIndex] < rightTargetX + 4 && itemY[loopIndex] > rightTargetY - 13 && itemY[loopIndex] < rightTargetY + 13) {
                rightState = 1;
                hitTimes[loopIndex] = clockMs;
                playerScores[currentPlayer] += 10;
              }
              loopIndex++;
            }
            if (rightState == 2) {
              SoundPlayer.play(6);
            }
            else {
              SoundPlayer.play(14);
            }
          }
          landed = true;
        }
      }
      updateDiscs();
      if (lastAction + 2500 < clockMs) {
        repaintAll = true;
        if (groundY < 0) {
          groundY += 2;
          sceneCached = false;
        }
        if (groundY == 0) {
          if (!sceneCached && !repaintAll) {
            repaintAll = true;
          }
          phase = 45;
          lastAction = clockMs;
          shotScores[roundIndex] = playerScores[currentPlayer];
          playerScores[currentPlayer] = 0;
          roundIndex++;
          if (roundIndex > 2) {
            if (!demoMode) {
              SoundPlayer.play(18);
            }
            if (!demoMode) {
              playerScores[currentPlayer] = shotScores[0] + shotScores[1] + shotScores[2];
              roundScores[currentPlayer] = playerScores[currentPlayer] * 5 / 20;
              totalScores[currentPlayer] += roundScores[currentPlayer];
              if (currentPlayer >= playerCount - 1 && !moreEvents) {
                clearProgress();
              }
              else {
                saveProgress(0, currentPlayer + 1);
              }
            }
          }
          else {
            saveProgress(roundIndex, currentPlayer);
          }
          hudDrawn = false;
        }
      }
    }
    if (phase == 45 && demoMode && roundIndex > 2 && clockMs - lastAction > 2000) {
      GameMidlet.endDemo();
    }
    if (phase == 46 && roundIndex == 3 && currentPlayer < playerCount - 1) {
      roundIndex = 0;
      currentPlayer++;
      shotCount = 0;
      phase = 42;
      stateStart = clockMs;
    }
  }

  private void drawOverlay(Graphics graphics, int horizonY) {}

  private void drawSideBars(Graphics graphics, int offset, int color, boolean left, boolean right) {
    graphics.setColor(0);
    graphics.fillRect(0, 74 - offset, 9, 18);
    graphics.fillRect(119, 74 - offset, 9, 18);
    if (left) {
      graphics.setColor(color);
      graphics.fillArc(2, 76 - offset, 5, 5, 0, 360);
      graphics.fillArc(2, 84 - offset, 5, 5, 0, 360);
    }
    else {
      graphics.setColor(3881787);
      graphics.fillArc(2, 76 - offset, 5, 5, 0, 360);
      graphics.fillArc(2, 84 - offset, 5, 5, 0, 360);
    }
    if (right) {
      graphics.setColor(color);
      graphics.fillArc(121, 76 - offset, 5, 5, 0, 360);
      graphics.fillArc(121, 84 - offset, 5, 5, 0, 360);
    }
  }

  private void drawShooting(Graphics graphics) {
    if (repaintAll) {
      sceneGraphics = sceneImage.getGraphics();
      repaintAll = false;
    }
    if (sceneCached) {
      graphics.drawImage(sceneImage, 0, 0, anchor);
    }
    else {
      if (sceneGraphics != null) {
        drawBackdrop(sceneGraphics, 0, groundY, 9261055, 16766812);
        platformSprites[1].draw(sceneGraphics, 48, 100 - groundY + 0, anchor);
        sceneCached = true;
        sceneGraphics = null;
      }
      drawBackdrop(graphics, 0, groundY, 9261055, 16766812);
      platformSprites[1].draw(graphics, 48, 100 - groundY + 0, anchor);
    }
    switch (phase) {
      case 42:
        frameSprites[5].draw(graphics, 48, 64 - groundY + 0, anchor);
        drawBanner(graphics, "Round " + (roundIndex + 1));
        break;
      case 43:
        for (int i = 0; i < shotCount; i++) {
          if (itemX[i] < 128 && itemX[i] > -8 && itemY[i] > 0 && itemY[i] < 127 && itemFrame[i] <= 4 && itemFrame[i] >= 0) {
            discSprites[itemFrame[i]].draw(graphics, itemX[i], itemY[i], altAnchor);
            if (itemFrame[i] == 3) {
              smokeSprite.draw(graphics, hitX[i] - 8 + nextRandom() % 8 + (clockMs - hitTimes[i] >> 5),
                  itemY[i] - 4 + nextRandom() % 8 - (clockMs - hitTimes[i] >> 6), altAnchor);
            }
            else if (itemFrame[i] < 3 && itemX[i] < 110 && itemX[i] > 12) {
              discSprites[5].draw(graphics, itemX[i], shadowY[i], altAnchor);
            }
          }
        }
        if (clockMs - stateStart < 350) {
          if (stage != 2 && stage != 1) {
            smokeSprite.draw(graphics, 62 + nextRandom() % 8 + (clockMs - stateStart >> 5), 75 + nextRandom() % 8 - (clockMs - stateStart >> 6), altAnchor);
          }
          else {
            smokeSprite.draw(graphics, 42 + nextRandom() % 8 + (clockMs - stateStart >> 5), 72 + nextRandom() % 8 - (clockMs - stateStart >> 6), altAnchor);
          }
        }
        targetSprites[leftState].draw(graphics, leftTargetX, leftTargetY, spriteAnchor);
        targetSprites[rightState].draw(graphics, rightTargetX, rightTargetY, spriteAnchor);
        frameSprites[stage + 5].draw(graphics, 48, 64 - groundY + 0, anchor);
        if (sceneCached && clockMs - lastAction < 2500) {
          if ((clockMs >> 9) % 2 == 0) {
            drawSideBars(graphics, groundY, 16762368, roundIndex >= 1, true);
            if (bobOffset == 1) {
              SoundPlayer.play(4);
            }
            bobOffset = 0;
          }
          else {
            drawSideBars(graphics, groundY, 3881787, true, true);
            bobOffset = 1;
          }
        }
        if (roundIndex == 0 && clockMs - lastAction < 1500) {
          arrowSprites[1].drawTransformed(graphics, leftTargetX + 1, leftTargetY + 21, spriteAnchor, 90);
          arrowSprites[1].drawTransformed(graphics, rightTargetX + 1, rightTargetY + 21, spriteAnchor, 90);
          arrowSprites[3].draw(graphics, leftTargetX + 1, leftTargetY + 23, spriteAnchor);
          arrowSprites[5].draw(graphics, rightTargetX + 1, rightTargetY + 23, spriteAnchor);
        }
        break;
      case 44:
        for (int i = 0; i < shotCount; i++) {
          if (itemX[i] < 128 && itemX[i] > -8 && itemFrame[i] <= 4 && itemFrame[i] >= 0) {
            discSprites[itemFrame[i]].draw(graphics, itemX[i], itemY[i], altAnchor);
            if (itemFrame[i] == 3) {
              smokeSprite.draw(graphics, hitX[i] - 8 + nextRandom() % 8 + (clockMs - hitTimes[i] >> 5),
                  itemY[i] - 4 + nextRandom() % 8 - (clockMs - hitTimes[i] >> 6), altAnchor);
            }
            else if (itemFrame[i] < 3 && itemX[i] < 110 && itemX[i] > 12) {
              discSprites[5].draw(graphics, itemX[i], shadowY[i], altAnchor);
            }
          }
        }
        if (clockMs - stateStart < 350) {
          if (stage != 2 && stage != 1) {
            smokeSprite.draw(graphics, 62 + nextRandom() % 8 + (clockMs - stateStart >> 5), 75 + nextRandom() % 8 - (clockMs - stateStart >> 6), altAnchor);
          }
          else {
            smokeSprite.draw(graphics, 42 + nextRandom() % 8 + (clockMs - stateStart >> 5), 72 + nextRandom() % 8 - (clockMs - stateStart >> 6), altAnchor);
          }
        }
        targetSprites[leftState].draw(graphics, leftTargetX, leftTargetY, spriteAnchor);
        targetSprites[rightState].draw(graphics, rightTargetX, rightTargetY, spriteAnchor);
        frameSprites[stage + 5].draw(graphics, 48, 64 - groundY + 0, anchor);
        break;
      case 45:
        drawBanner(graphics, "Score: " + shotScores[roundIndex - 1] / 10 + "/" + (roundIndex < 2 ? 20 : 40));
        frameSprites[5].draw(graphics, 48, 64 - groundY + 0, anchor);
        break;
      case 46:
        drawBanner(graphics, "Round " + (roundIndex + 1));
        frameSprites[5].draw(graphics, 48, 64 - groundY + 0, anchor);
        break;
      default:
        break;
    }
  }

  // Launches new clay discs and moves the flying ones along their arcs.
  private void updateDiscs() {
    if (phase == 44 || phase == 43 && clockMs - lastAction > 2000) {
      if (sceneCached && clockMs > eventStart + spawnDelay && (roundIndex >= 1 && shotCount < 40 || shotCount < 20)) {
        itemSpeed[shotCount] = 650 + nextRandom() % 128;
        itemFrame[shotCount] = 0;
        hitTimes[shotCount] = 0;
        arcHeight[shotCount] = 64 + nextRandom() % 256;
        launchTimes[shotCount] = clockMs;
        hitX[shotCount] = 0;
        if (roundIndex != 0 && (roundIndex != 1 || shotCount % 2 != 0) && (roundIndex != 2 || nextRandom() % 2 != 0)) {
          itemDir[shotCount] = 1;
          itemX[shotCount] = -7;
          itemY[shotCount] = 53;
        }
        else {
          itemDir[shotCount] = -1;
          itemX[shotCount] = 128;
          itemY[shotCount] = 53;
        }
        if (roundIndex == 0) {
          spawnDelay = (shotCount % 10 == 9 ? 1000 : 0) + 850 - shotCount * 15;
        }
        else if (roundIndex == 1) {
          spawnDelay = (shotCount % 10 == 9 ? 1000 : 0) + 850 - 100 - shotCount * 12;
        }
        else {
          spawnDelay = (shotCount % 10 == 9 ? 1000 : 0) + 850 - 100 - shotCount * 12;
        }
        eventStart = clockMs;
        shotCount++;
      }
      if (phase == 43) {
        if (roundIndex == 0) {
          if (shotCount >= 20) {
            phase = 44;
            lastAction = clockMs;
          }
        }
        else if (shotCount >= 40) {
          phase = 44;
          lastAction = clockMs;
        }
      }
      int leftFound = 0;
      int rightFound = 0;
      leftNearest = 100;
      rightNearest = 100;
      for (int i = 0; i < shotCount && i < 40; i++) {
        if (itemX[i] > -8 && itemX[i] <= 128) {
          if (itemDir[i] == -1) {
            arcIndex = itemX[i] + 15;
            itemX[i] = 128 - ((clockMs - launchTimes[i]) * itemSpeed[i] >> 13);
            itemY[i] = 63 - (arcTable[arcIndex] * arcHeight[i] >> 19) - 0;
            shadowY[i] = 93 + (arcTable[arcIndex] * arcHeight[i] >> 21);
          }
          else {
            arcIndex = itemX[i] + 20;
            itemX[i] = -7 + ((clockMs - launchTimes[i]) * itemSpeed[i] >> 13);
            itemY[i] = 63 - (arcTable[arcIndex] * arcHeight[i] >> 19) - 0;
            shadowY[i] = 93 + (arcTable[arcIndex] * arcHeight[i] >> 21);
          }
          if (itemFrame[i] == 0 && Math.abs(leftTargetX - itemX[i]) < leftNearest) {
            leftTargetY = itemY[i];
            leftNearest = Math.abs(leftTargetX - itemX[i]);
            leftFound = 1;
          }
          if (itemFrame[i] == 0 && Math.abs(rightTargetX - itemX[i]) < rightNearest) {
            rightTargetY = itemY[i];
            rightNearest = Math.abs(rightTargetX - itemX[i]);
            rightFound = 1;
          }
          if (hitTimes[i] > 0) {
            itemFrame[i] = (clockMs - hitTimes[i] >> 9) + 3;
            if (itemFrame[i] < 0) {
              itemFrame[i] = 0;
            }
            if (hitX[i] == 0) {
              hitX[i] = itemX[i];
            }
          }
          else if (itemDir[i] == -1 && itemX[i] < 20 || itemDir[i] == 1 && itemX[i] > 108) {
            itemFrame[i] = 2;
          }
          else if (itemDir[i] == -1 && itemX[i] < 40 || itemDir[i] == 1 && itemX[i] > 88) {
            itemFrame[i] = 1;
          }
        }
      }
      if (leftFound == 0 && leftTargetY < 63) {
        leftTargetY++;
      }
      if (rightFound == 0 && rightTargetY < 63) {
        rightTargetY++;
      }
      return;
    }
  }
}
