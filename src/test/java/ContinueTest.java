/*
 * Starts a two-player tournament, finishes the first player's swim and leaves through the pause
 * menu. It then checks that Continue on the main menu resumes play at the second player's turn,
 * with the first player's time and points intact.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContinueTest {
    @Test
    public void aTournamentLeftThroughThePauseMenuContinuesAtTheSavedTurnWithItsScores() {
        Player.toMainMenu();
        Events.enter(Events.TOURNAMENT, 0, 0, 2);
        Player.press(Player.FIRE, 2);
        Events.swimRace();
        int time = Events.scores("eventScores")[0];
        int points = Events.scores("totalScores")[0];
        Player.pause(1100);
        Player.press(Player.FIRE);
        // currentPlayer at 1 shows that the turn passed before the game was left.
        assertEquals(1, Events.field("currentPlayer"));

        Player.press(Player.RIGHT_SOFT);
        Player.press(Player.DOWN, 2);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
        // Continue is selected first, and Down followed by Up comes back to it.
        assertEquals("Continue", Player.item());
        Player.press(Player.DOWN);
        Player.press(Player.UP);
        assertEquals("Continue", Player.item());

        Player.press(Player.FIRE);
        Player.waitFor(() -> GameCanvas.gameActive && Events.gameState() == 10, 5000);
        assertEquals(16, GameCanvas.world.stageId);
        assertEquals(1, Events.field("currentPlayer"));
        assertEquals(2, GameCanvas.world.playerCount);
        assertEquals(time, Events.scores("eventScores")[0]);
        assertEquals(points, Events.scores("totalScores")[0]);
    }
}
