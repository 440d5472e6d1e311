import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// Test helper: plays the events as a player does, with keys through the host.
public class Events {
    public static final int PRACTICE = 2, SINGLE = 1, TOURNAMENT = 0;

    public static int gameState() {
        return GameCanvas.world.gameState;
    }

    public static Object field(String name) {
        return Player.get(SportsGameCanvas.class, name);
    }

    public static int[] scores(String name) {
        return (int[]) field(name);
    }

    // From the main menu: New game, the mode, the event at (column, row) of the grid, the number of
    // players; Start game. Waits for the event's title.
    public static void enter(int mode, int column, int row, int players) {
        Player.press(Player.FIRE);
        Player.press(Player.DOWN, mode);
        Player.press(Player.FIRE);
        if (mode != TOURNAMENT) {
            Player.press(Player.RIGHT, column);
            Player.press(Player.DOWN, row);
            Player.press(Player.FIRE);
        }
        if (mode != PRACTICE) {
            Player.press(Player.DOWN);
            Player.press(Player.FIRE, players - 1);
            Player.press(Player.UP);
            Player.press(Player.FIRE);
        }
        Player.waitFor(() -> GameCanvas.gameActive && gameState() == 10 + 10 * column + 20 * row, 5000);
    }

    // From the title or the last arrow's score: one arrow, aimed at the centre or shot at once.
    public static void shootArrow(boolean aim) {
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 33, 3000);
        if (aim) {
            aimAtTheCentre();
        }
        Player.press(Player.FIRE);
        Player.waitFor(() -> (Boolean) field("fallStarted"), 5000);
        Player.pause(1600);
        Player.press(Player.FIRE);
    }

    // Steers the wobbling crosshair with the arrow keys, as a player does, until it rests near the
    // centre (or the shot clock runs out).
    private static void aimAtTheCentre() {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        SportsGameCanvas world = GameCanvas.world;
        while (world.gameState == 33 && (Math.abs(world.crossX) > 3 << 16 || Math.abs(world.countdownPhase) > 3 << 16
                || Math.abs(world.windVelX) > 15000 || Math.abs(world.windVelY) > 15000)) {
            int horizontal = world.windVelX > -world.crossX / 16 ? Player.LEFT : Player.RIGHT;
            display.keyReleased(horizontal);
            display.keyPressed(horizontal);
            display.keyPressed(world.windVelY > -world.countdownPhase / 16 ? Player.UP : Player.DOWN);
            Player.pause(15);
        }
        display.keyReleased(Player.LEFT);
    }

    // From the title or the last round's score: one round of clays, each fired at by the left or the
    // right gun (Left, Right) when it comes into that gun's sight; then the round's score.
    public static void shootRound() {
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 43, 3000);
        SportsGameCanvas world = GameCanvas.world;
        while (gameState() == 43 || gameState() == 44) {
            int[] x = scores("xPositions");
            int[] hit = scores("hitTimes");
            int[] direction = scores("spawnDirection");
            for (int i = 0; i < (Integer) field("shotCount"); i++) {
                if (hit[i] == 0) {
                    fireWhenInSight(Player.LEFT, "rightMarker", world.aimPosX, x[i], direction[i]);
                    fireWhenInSight(Player.RIGHT, "leftMarker", world.targetPosX, x[i], direction[i]);
                }
            }
            Player.pause(5);
        }
        Player.waitFor(() -> gameState() == 45, 10000);
        Player.press(Player.FIRE);
    }

    // A sight takes clays from 12 left of it to 3 right of it; fire in the half the clay comes in by.
    private static void fireWhenInSight(int key, String gunFired, int sight, int x, int direction) {
        int from = direction < 0 ? sight - 4 : sight - 12;
        if (x >= from && x <= from + 7 && SportsGameCanvas.gameClock - (Integer) field(gunFired) > 380) {
            fire(key);
        }
    }

    public static void fire(int key) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
    }

    // From "Get set": the dive at GO, a stroke in each half of the dial just before it reaches the
    // side, the turn, to the finish.
    public static void swimRace() {
        Player.waitFor(() -> (Boolean) field("stateFlagB"), 5000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 14, 10000);
        int half = -1;
        long end = System.currentTimeMillis() + 90000;
        while ((Integer) field("direction") != -2 && System.currentTimeMillis() < end) {
            int direction = (Integer) field("direction");
            int dial = (Integer) field("screenTimeA");
            // the dial turns the other way on the way back
            int best = direction == -1 ? (dial % 28) - 14 : 12 - (dial % 28);
            if (dial / 28 != half && best >= 0 && best <= 3) {
                Player.press(dial % 56 < 28 ? Player.RIGHT : Player.LEFT);
                half = dial / 28;
            }
            Player.pause(5);
        }
        nextFrame();
    }

    // One dive, from its start to the diver in the water: with or without bounces on the board (when
    // it is down), opened out (Fire in flight) at the turn openAt of the spin, in 1/24 of a somersault,
    // or never (-1).
    public static void dive(boolean bounce, int openAt) {
        Player.waitFor(() -> gameState() == 22 && (Boolean) field("powerReady"), 5000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> (Integer) field("meterValue") == 85, 3000);
        Player.press(Player.FIRE);
        while (gameState() == 23) {
            if (bounce && (Integer) field("countdownPhase") <= 2 && SportsGameCanvas.gameClock > (Integer) field("lastPressTime") + 550) {
                Player.press(Player.FIRE);
            }
            Player.pause(5);
        }
        int frame = -1;
        while (!(Boolean) field("stateFlagB")) {
            if (SportsGameCanvas.frameCount != frame && (Integer) field("bonusStage") == 4
                    && (Integer) field("jumpSpin") + 512 >> 8 == openAt) {
                Player.press(Player.FIRE);
            }
            frame = SportsGameCanvas.frameCount;
            Player.pause(2);
        }
        nextFrame();
    }

    // After the dive number dive (from 0): the replay, the judges' marks, the next dive's start (the
    // backward dives have a title of their own) or the results.
    public static void afterDive(int dive) {
        Player.pause(1100);
        Player.press(Player.FIRE);
        Player.waitFor(() -> (Boolean) field("scoreReady"), 3000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() != 24, 3000);
        if (dive == 1) {
            Player.waitFor(() -> gameState() == 20, 3000);
        }
        if (dive < 3) {
            Player.press(Player.FIRE);
        }
    }

    // the frame that set a flag has finished its update
    public static void nextFrame() {
        int frame = SportsGameCanvas.frameCount;
        Player.waitFor(() -> SportsGameCanvas.frameCount > frame, 1000);
    }
}
