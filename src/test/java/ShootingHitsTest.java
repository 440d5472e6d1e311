import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class ShootingHitsTest {
    // Round 1: the clays fly from the right, past the right gun's sight, then the left gun's.
    @Test
    public void aShotHitsAClayInItsGunsSightOnceAndAGunFiresOnceIn350Ms() {
        Player.toMainMenu();
        Player.press(Player.FIRE);            // New game
        Player.press(Player.DOWN);            // Single event
        Player.press(Player.FIRE);
        Player.press(Player.RIGHT);           // shooting
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);            // Start game
        Player.waitFor(() -> GameCanvas.world.gameState == 40, 5000);
        Player.press(Player.FIRE, 2);
        Player.waitFor(() -> GameCanvas.world.gameState == 43, 3000);
        SportsGameCanvas world = GameCanvas.world;

        fire(Player.LEFT);                    // no clay yet: a miss
        Player.waitFor(() -> world.firstHitKind == 2, 1000);
        Player.waitFor(() -> world.firstHitKind == 0, 1000);
        fire(Player.LEFT);                    // still reloading: no shot
        Player.pause(100);
        assertEquals(0, world.firstHitKind);
        Player.pause(300);
        fire(Player.LEFT);
        Player.waitFor(() -> world.firstHitKind == 2, 1000);
        fire(Player.RIGHT);
        Player.waitFor(() -> world.secondHitKind == 2, 1000);

        Player.waitFor(() -> clayX(0) >= world.targetPosX - 4 && clayX(0) <= world.targetPosX + 3, 10000);
        fire(Player.RIGHT);
        Player.waitFor(() -> world.secondHitKind == 1, 1000);
        assertEquals(10, score());
        Player.waitFor(() -> clayX(0) >= world.aimPosX - 4 && clayX(0) <= world.aimPosX + 3, 3000);
        fire(Player.LEFT);                    // the clay is already down
        Player.waitFor(() -> world.firstHitKind == 2, 1000);
        assertEquals(10, score());
    }

    private static void fire(int key) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
    }

    private static int clayX(int clay) {
        return ((int[]) Player.get(SportsGameCanvas.class, "xPositions"))[clay];
    }

    private static int score() {
        return ((int[]) Player.get(SportsGameCanvas.class, "arrowScores"))[0];
    }
}
