/*
 * Plays all four tournament events for one player in order: swimming, diving, arrows, then clay
 * shooting. It checks how each event's result becomes tournament points and that progress is saved
 * after each event. The final total must reach tournament board 0. recordValues[4] holds the saved
 * stage: 16 on entry, 17 to 19 after the first three events, and 0 once the tournament ends.
 * recordValues[18] tracks the running total.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TournamentTest {
    // The event's results, then "Tournament status" with the progress saved for the next event; Next
    // goes on to the event's board, where the result places, and Next again to the next event.
    private static void statusThenBoard(int results, int nextStage, int board) {
        Player.waitFor(() -> Events.gameState() == results, 10000);
        // The 5.5 s pause comes first because the results screen takes keys only after 5 s.
        Player.pause(5500);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Events.gameState() == results + 1, 2000);
        assertEquals(nextStage, GameCanvas.recordValues[4]);
        assertEquals(Events.scores("totalScores")[0], GameCanvas.recordValues[18]);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 36, 5000);
        // selectedGame names the board shown: 1 after swimming, 2 after diving, 3 after arrows.
        assertEquals(board, Player.get(GameCanvas.class, "selectedGame"));
        Player.press(Player.FIRE);
    }

    @Test
    public void theFourEventsInTurnAddUpToTheTournamentBoard() {
        Player.toMainMenu();
        Events.enter(Events.TOURNAMENT, 0, 0, 1);
        assertEquals(1, GameCanvas.recordValues[3]);
        assertEquals(16, GameCanvas.recordValues[4]);
        Player.press(Player.FIRE, 2);
        Events.swimRace();
        int swim = Events.scores("totalScores")[0];
        // Swimming points are (97000 - time) / 200 in integer division, so a 55000 ms swim gives
        // 210.
        assertEquals((97000 - Events.scores("eventScores")[0]) / 200, swim);
        Player.pause(1100);
        Player.press(Player.FIRE);
        statusThenBoard(15, 17, 1);

        Player.waitFor(() -> GameCanvas.gameActive && Events.gameState() == 20, 5000);
        Player.press(Player.FIRE);
        for (int dive = 0; dive < 4; dive++) {
            Events.dive(true, 60);
            Events.afterDive(dive);
        }
        // Diving points are the event score * 5 / 40: an event score of 200 gives 25. They are
        // read before statusThenBoard moves on.
        int diving = Events.scores("eventScores")[0] * 5 / 40;
        statusThenBoard(26, 18, 2);
        // The total is exactly swim plus diving, so nothing else is added between events.
        assertEquals(swim + diving, Events.scores("totalScores")[0]);

        Player.waitFor(() -> GameCanvas.gameActive && Events.gameState() == 30, 5000);
        Player.press(Player.FIRE);
        for (int arrow = 0; arrow < 5; arrow++) {
            Events.shootArrow(true);
        }
        statusThenBoard(36, 19, 3);

        Player.waitFor(() -> GameCanvas.gameActive && Events.gameState() == 40, 5000);
        Player.press(Player.FIRE);
        for (int round = 0; round < 3; round++) {
            Events.shootRound();
        }
        // The total is read before results state 46 and status 47. Shooting's own board 4 comes
        // first, then board 0, where the total must sit at lastInsertSlot.
        int total = Events.scores("totalScores")[0];
        Player.waitFor(() -> Events.gameState() == 46, 10000);
        Player.pause(5500);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Events.gameState() == 47, 2000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 36 && (Integer) Player.get(GameCanvas.class, "selectedGame") == 4, 5000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 36 && (Integer) Player.get(GameCanvas.class, "selectedGame") == 0, 5000);
        assertEquals(total, SportsGameCanvas.scoreValues[0][SportsGameCanvas.lastInsertSlot]);
        // The scripted play of all four events must total more than 760 points.
        assertTrue(total > 760);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
        assertEquals(0, GameCanvas.recordValues[4]);
        assertEquals("New game", Player.item());
    }
}
