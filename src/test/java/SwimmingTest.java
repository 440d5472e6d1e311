import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SwimmingTest {
    // New game, Single event, Swimming, Start game with one player; the dive at GO, a stroke on each
    // half of the dial just before it reaches the side, the turn; the time goes to board 1 and "S1".
    @Test
    public void aWellSwum100mTakesAboutAMinuteAndItsTimeReachesTheSwimmingBoard() throws Exception {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 0, 0, 1);
        Player.press(Player.FIRE, 2);
        assertEquals(13, Events.gameState());
        Events.swimRace();
        int time = Events.scores("eventScores")[0];
        assertTrue("time " + time, time > 45000 && time < 60000);

        Player.pause(1100);
        Player.press(Player.FIRE);
        assertEquals(15, Events.gameState());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 36, 5000);
        int slot = SportsGameCanvas.lastInsertSlot;
        assertEquals(time, SportsGameCanvas.scoreValues[1][slot]);
        assertEquals("Playman1", SportsGameCanvas.scoreNames[1][slot]);
        assertEquals("NEW", Player.items()[3 + slot * 4]);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);

        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("S1")));
        for (int row = 0; row < slot; row++) {
            saved.readUTF();
            saved.readInt();
        }
        assertEquals("Playman1", saved.readUTF());
        assertEquals(time, saved.readInt());
    }
}
