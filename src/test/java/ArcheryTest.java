import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class ArcheryTest {
    @Test
    public void fiveArrowsAimedAtTheCentreTopTheArcheryHighscores() throws Exception {
        Player.toMainMenu();
        Player.press(Player.FIRE);            // New game
        Player.press(Player.DOWN);            // Single event
        Player.press(Player.FIRE);
        Player.press(Player.DOWN);            // archery, bottom left
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);            // Start game, one player
        Player.waitFor(() -> gameState() == 30, 5000);
        Player.press(Player.FIRE);            // the title, then "First Arrow"
        for (int arrow = 0; arrow < 5; arrow++) {
            Player.press(Player.FIRE);
            Player.waitFor(() -> gameState() == 33, 3000);
            aimAtTheCentre();
            Player.press(Player.FIRE);        // shoot
            Player.waitFor(() -> (Boolean) Player.get(SportsGameCanvas.class, "fallStarted"), 5000);
            Player.pause(1600);               // the arrow's score, then "Press any key"
            Player.press(Player.FIRE);
        }
        int result = ((int[]) Player.get(SportsGameCanvas.class, "arrowScores"))[0];
        Player.press(Player.FIRE);            // the results: Next

        Player.waitFor(() -> Player.state() == 36, 5000);
        String[] board = Player.items();
        assertEquals("Playman1 " + result / 10 + "." + result % 10 + " NEW", board[1] + " " + board[2] + " " + board[3]);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S3")));
        assertEquals("Playman1 " + result, record.readUTF() + " " + record.readInt());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
    }

    private static int gameState() {
        return GameCanvas.world.gameState;
    }

    // Steers the wobbling crosshair with the arrow keys, as a player does, until it rests near the centre
    // (or the shot clock runs out).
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
}
