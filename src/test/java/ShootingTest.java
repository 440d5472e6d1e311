import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class ShootingTest {
    @Test
    public void threeRoundsOfClaysShotWithBothGunsReachTheShootingHighscores() throws Exception {
        Player.toMainMenu();
        Player.press(Player.FIRE);            // New game
        Player.press(Player.DOWN);            // Single event
        Player.press(Player.FIRE);
        Player.press(Player.RIGHT);           // shooting, bottom right
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);            // Start game, one player
        Player.waitFor(() -> gameState() == 40, 5000);
        Player.press(Player.FIRE);            // the title, then "Round 1"
        for (int round = 1; round <= 3; round++) {
            Player.press(Player.FIRE);
            Player.waitFor(() -> gameState() == 43, 3000);
            shootTheClays();
            Player.waitFor(() -> gameState() == 45, 10000);
            Player.press(Player.FIRE);        // the round's score, then "Round n" or the results
        }
        int[] rounds = (int[]) Player.get(SportsGameCanvas.class, "subScores");
        int result = ((int[]) Player.get(SportsGameCanvas.class, "arrowScores"))[0];
        assertEquals(rounds[0] + rounds[1] + rounds[2], result);
        Player.pause(5500);                   // the results take keys after 5 s
        Player.press(Player.FIRE);            // Next

        Player.waitFor(() -> Player.state() == 36, 5000);
        List<String> board = Arrays.asList(Player.items());
        int row = board.indexOf("Playman1");
        assertEquals(result / 10 + "." + result % 10 + " NEW", board.get(row + 1) + " " + board.get(row + 2));
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S4")));
        for (int place = 0; place < row / 4; place++) {
            record.readUTF();
            record.readInt();
        }
        assertEquals("Playman1 " + result, record.readUTF() + " " + record.readInt());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
    }

    private static int gameState() {
        return GameCanvas.world.gameState;
    }

    // Fires the left or the right gun (Left, Right) when a clay not yet hit has come into its sight.
    private static void shootTheClays() {
        SportsGameCanvas world = GameCanvas.world;
        while (gameState() == 43 || gameState() == 44) {
            int[] x = (int[]) Player.get(SportsGameCanvas.class, "xPositions");
            int[] hit = (int[]) Player.get(SportsGameCanvas.class, "hitTimes");
            int[] direction = (int[]) Player.get(SportsGameCanvas.class, "spawnDirection");
            for (int i = 0; i < (Integer) Player.get(SportsGameCanvas.class, "shotCount"); i++) {
                if (hit[i] == 0) {
                    fireWhenInSight(Player.LEFT, "rightMarker", world.aimPosX, x[i], direction[i]);
                    fireWhenInSight(Player.RIGHT, "leftMarker", world.targetPosX, x[i], direction[i]);
                }
            }
            Player.pause(5);
        }
    }

    // A sight takes clays from 12 left of it to 3 right of it; fire in the half the clay comes in by.
    private static void fireWhenInSight(int key, String gunFired, int sight, int x, int direction) {
        int from = direction < 0 ? sight - 4 : sight - 12;
        if (x >= from && x <= from + 7 && SportsGameCanvas.gameClock - (Integer) Player.get(SportsGameCanvas.class, gunFired) > 380) {
            DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            display.keyPressed(key);
            display.keyReleased(key);
        }
    }
}
