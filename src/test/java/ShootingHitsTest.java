/*
 * Plays round 1 of the one-player clay event and checks the hit rules through firstHitKind and
 * secondHitKind, one per gun. The test reads them as 2 after a miss and 1 after a hit, and each
 * falls back to 0 afterwards.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShootingHitsTest {
    // Round 1: the clays fly from the right, past the right gun's sight, then the left gun's.
    @Test
    public void aShotHitsAClayInItsGunsSightOnceAndAGunFiresOnceIn350Ms() {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 1, 1, 1);
        Player.press(Player.FIRE, 2);
        Player.waitFor(() -> GameCanvas.world.gameState == 43, 3000);
        SportsGameCanvas world = GameCanvas.world;

        Events.fire(Player.LEFT);             // no clay yet: a miss
        Player.waitFor(() -> world.firstHitKind == 2, 1000);
        Player.waitFor(() -> world.firstHitKind == 0, 1000);
        // This press comes within the reload, so after 100 ms the kind is still 0. The next press
        // comes at least 400 ms after the first shot and fires.
        Events.fire(Player.LEFT);             // still reloading: no shot
        Player.pause(100);
        assertEquals(0, world.firstHitKind);
        Player.pause(300);
        Events.fire(Player.LEFT);
        Player.waitFor(() -> world.firstHitKind == 2, 1000);
        // Each gun reloads on its own, so the right gun fires at once after the left. With no clay
        // in its window, that shot is a miss.
        Events.fire(Player.RIGHT);
        Player.waitFor(() -> world.secondHitKind == 2, 1000);

        // The right gun's window is targetPosX-4 to targetPosX+3, eight x values. The left gun's
        // window is the same span around aimPosX.
        Player.waitFor(() -> clayX(0) >= world.targetPosX - 4 && clayX(0) <= world.targetPosX + 3, 10000);
        Events.fire(Player.RIGHT);
        Player.waitFor(() -> world.secondHitKind == 1, 1000);
        // One hit is worth 10. The score stays 10 after the left gun fires at the fallen clay, so
        // a clay counts only once.
        assertEquals(10, score());
        Player.waitFor(() -> clayX(0) >= world.aimPosX - 4 && clayX(0) <= world.aimPosX + 3, 3000);
        Events.fire(Player.LEFT);             // the clay is already down
        Player.waitFor(() -> world.firstHitKind == 2, 1000);
        assertEquals(10, score());
    }

    private static int clayX(int clay) {
        return Events.scores("xPositions")[clay];
    }

    private static int score() {
        return Events.scores("eventScores")[0];
    }
}
