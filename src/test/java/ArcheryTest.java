/*
 * Plays a single archery event with five arrows steered to the centre by Events.shootArrow, then
 * checks that the event total tops the board shown on screen 36 and is the first name and int pair
 * written to record store "S3".
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ArcheryTest {
    @Test
    public void fiveArrowsAimedAtTheCentreTopTheArcheryHighscores() throws Exception {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 0, 1, 1);
        Player.press(Player.FIRE);            // the title, then "First Arrow"
        for (int arrow = 0; arrow < 5; arrow++) {
            Events.shootArrow(true);
        }
        int result = Events.scores("eventScores")[0];
        Player.press(Player.FIRE);            // the results: Next

        Player.waitFor(() -> Player.state() == 36, 5000);
        String[] board = Player.items();
        // Scores are in tenths, so a total of 475 shows as "47.5"; items 1 to 3 hold the first
        // row's name, value and marker.
        assertEquals("Playman1 " + result / 10 + "." + result % 10 + " NEW", board[1] + " " + board[2] + " " + board[3]);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S3")));
        assertEquals("Playman1 " + result, record.readUTF() + " " + record.readInt());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
    }
}
