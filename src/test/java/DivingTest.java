import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DivingTest {
    // New game, Single event, Diving, Start game with one player; four dives (two forward, then the
    // backward title, two backward), each: bounce when the board is down, the high take-off, open out
    // at the best turn after two somersaults; five judges' marks each; the total on board 2 and "S2".
    @Test
    public void fourWellJudgedDivesReachTheDivingBoard() throws Exception {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 1, 0, 1);
        Player.press(Player.FIRE);
        for (int dive = 0; dive < 4; dive++) {
            assertEquals(dive, (int) (Integer) Events.field("currentRound"));
            Events.dive(true, 60);
            assertTrue((Boolean) Events.field("stateFlagA"));
            assertEquals(1, (int) (Integer) Events.field("eventCount"));
            for (int mark : (int[]) Events.field("subScores")) {
                assertTrue("mark " + mark, mark >= 90 && mark <= 100);
            }
            Events.afterDive(dive);
        }
        Player.waitFor(() -> Events.gameState() == 26, 3000);
        int total = ((int[]) Events.field("eventScores"))[0];
        assertTrue("total " + total, total >= 1800);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 36, 5000);
        assertEquals(0, SportsGameCanvas.lastInsertSlot);
        assertEquals(total, SportsGameCanvas.scoreValues[2][0]);
        assertEquals("Playman1", SportsGameCanvas.scoreNames[2][0]);
        assertEquals(total / 10 + "." + total % 10, Player.items()[2]);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);

        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S2")));
        assertEquals("Playman1", saved.readUTF());
        assertEquals(total, saved.readInt());
    }
}
