/*
 * Calls insertScore and buildScoreLines directly on the default boards: board 1 holds times, where
 * a lower value places higher, and board 3 holds points, where a higher value places higher. Each
 * placement shifts later rows down, rewrites the board's record store and marks the new slot.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BoardRulesTest {
    @Test
    public void timesPlaceLowestFirstAndPointsHighestFirstWithTiesNotPlacing() throws Exception {
        Player.start();
        // insertScore returns the slot taken, or -1 when the value does not place; 59000 falls
        // behind the last time on the board.
        assertEquals(-1, SportsGameCanvas.insertScore(1, 59000, "Slow"));
        assertEquals(0, SportsGameCanvas.insertScore(1, 45000, "Fast"));
        // 50500 lands in slot 2, behind 45000 and the former first row 50000, which the earlier
        // insertion pushed to slot 1.
        assertEquals(2, SportsGameCanvas.insertScore(1, 50500, "Mid"));
        assertEquals(50000, SportsGameCanvas.scoreValues[1][1]);
        // The board keeps ten rows, so 56500 only just places ahead of the 57000 now in the last
        // slot and takes slot 9.
        assertEquals(57000, SportsGameCanvas.scoreValues[1][9]);
        assertEquals(9, SportsGameCanvas.insertScore(1, 56500, "Tenth"));
        assertEquals(1, SportsGameCanvas.newEntryFlags[9]);

        assertEquals(-1, SportsGameCanvas.insertScore(3, 390, "Tie"));
        assertEquals(1, SportsGameCanvas.insertScore(3, 475, "Archer"));
        for (int row = 1; row < 10; row++) {
            assertTrue(SportsGameCanvas.scoreValues[3][row - 1] >= SportsGameCanvas.scoreValues[3][row]);
        }
        // "S3" stores a UTF name and an int value for each row in board order, so skipping the
        // first pair reads slot 1, where Archer went.
        DataInputStream stored = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S3")));
        stored.readUTF();
        stored.readInt();
        assertEquals("Archer", stored.readUTF());
        assertEquals(475, stored.readInt());

        // Each row takes four strings: index row*4+2 is the value in tenths with a decimal point,
        // and row*4+3 is "NEW" only for the slot just filled.
        String[] lines = SportsGameCanvas.buildScoreLines(3);
        assertEquals("NEW", lines[1 * 4 + 3]);
        assertEquals("", lines[0 * 4 + 3]);
        assertEquals("47.5", lines[1 * 4 + 2]);
    }

    @Test
    public void aSwimTimeUnderTheRecordBecomesTheRecordAndResetRestoresIt() {
        Player.start();
        String[] lines = SportsGameCanvas.buildScoreLines(1);
        assertEquals("Champ", lines[1]);
        // recordValues[48] holds a swim record kept apart from the rows (46740, against a first
        // row of 50000); a time under it, such as 46000, replaces it and adds ® to the row's name.
        assertEquals(46740, GameCanvas.recordValues[48]);

        SportsGameCanvas.insertScore(1, 46000, "Fast");
        lines = SportsGameCanvas.buildScoreLines(1);
        assertEquals("Fast \u00ae", lines[1]);
        assertEquals("46:00", lines[2]);
        assertEquals(46000, GameCanvas.recordValues[48]);

        SportsGameCanvas.resetScores(0);
        assertEquals(46740, GameCanvas.recordValues[48]);
        assertEquals("Champ", SportsGameCanvas.buildScoreLines(1)[1]);
    }
}
