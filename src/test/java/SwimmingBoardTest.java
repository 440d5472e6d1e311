import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SwimmingBoardTest {
    // Board 1 holds times: the lower the better, one slower than the tenth stays out; a first place
    // at or under the record in settings[48] becomes the record and is marked.
    @Test
    public void theSwimmingBoardKeepsTheFastestTimesAndMarksTheRecord() {
        Player.start();
        String[] lines = SportsGameCanvas.buildScoreLines(1);
        assertEquals("Champ", lines[1]);
        assertEquals("50:00", lines[2]);
        assertEquals(46740, GameCanvas.recordValues[48]);

        assertEquals(3, SportsGameCanvas.insertScore(1, 52500, "Ann"));
        assertEquals(-1, SportsGameCanvas.insertScore(1, 58500, "Bob"));
        assertEquals(58000, SportsGameCanvas.scoreValues[1][9]);
        assertEquals(0, SportsGameCanvas.insertScore(1, 46000, "Cid"));
        lines = SportsGameCanvas.buildScoreLines(1);
        assertEquals("Cid \u00ae", lines[1]);
        assertEquals("NEW", lines[3]);
        assertEquals("Ann", lines[4 * 4 + 1]);
        assertEquals(46000, GameCanvas.recordValues[48]);
    }
}
