/*
 * Plays the three rounds of the one-player clay event and checks that the event score is the sum
 * of the three round scores. It then follows that result to the high-score board and to record
 * store S4. The board is read as a flat list of strings, with the name followed by the score and
 * the NEW tag.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShootingTest {
    @Test
    public void threeRoundsOfClaysShotWithBothGunsReachTheShootingHighscores() throws Exception {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 1, 1, 1);
        Player.press(Player.FIRE);            // the title, then "Round 1"
        for (int round = 1; round <= 3; round++) {
            Events.shootRound();
        }
        int[] rounds = Events.scores("subScores");
        int result = Events.scores("eventScores")[0];
        assertEquals(rounds[0] + rounds[1] + rounds[2], result);
        Player.pause(5500);                   // the results take keys after 5 s
        Player.press(Player.FIRE);            // Next

        Player.waitFor(() -> Player.state() == 36, 5000);
        List<String> board = Arrays.asList(Player.items());
        int row = board.indexOf("Playman1");
        // The score is shown in tenths: a result of 253 appears as "25.3", followed by NEW for the
        // row just added.
        assertEquals(result / 10 + "." + result % 10 + " NEW", board.get(row + 1) + " " + board.get(row + 2));
        // S4 stores each row as a UTF name then an int. row / 4 is the new row's place, so that
        // many pairs are skipped first.
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S4")));
        for (int place = 0; place < row / 4; place++) {
            record.readUTF();
            record.readInt();
        }
        assertEquals("Playman1 " + result, record.readUTF() + " " + record.readInt());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
    }
}
