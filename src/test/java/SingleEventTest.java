/*
 * Two players shoot five arrows each in turn, the first with shootArrow(true) and the second with
 * false. The first must score higher, lead rankOrder, and show on the event's board with the NEW
 * tag.
 */
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SingleEventTest {
    @Test
    public void twoPlayersTakeTurnsAndThePlacingScoreShowsInItsBoard() {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 0, 1, 2);
        assertEquals(2, GameCanvas.world.playerCount);
        Player.press(Player.FIRE);
        for (int arrow = 0; arrow < 5; arrow++) {
            Events.shootArrow(true);
        }
        // After the first player's five arrows, currentPlayer is 1.
        assertEquals(1, Events.field("currentPlayer"));
        for (int arrow = 0; arrow < 5; arrow++) {
            Events.shootArrow(false);
        }
        int[] scores = Events.scores("eventScores");
        assertTrue(scores[0] > scores[1]);
        // rankOrder is polled for up to 2000 ms rather than asserted at once, as it may be set
        // after the last arrow returns.
        Player.waitFor(() -> Events.scores("rankOrder")[0] == 0 && Events.scores("rankOrder")[1] == 1, 2000);

        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 36, 5000);
        List<String> board = Arrays.asList(Player.items());
        int row = board.indexOf("Playman1");
        // Scores show in tenths: 87 appears as "8.7".
        assertEquals(scores[0] / 10 + "." + scores[0] % 10, board.get(row + 1));
        assertEquals("NEW", board.get(row + 2));
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
    }
}
