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
        Player.press(Player.FIRE);
        Player.press(Player.DOWN);
        assertEquals("Single event", Player.item());
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        assertEquals(52, Player.state());
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 10, 5000);
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        assertEquals(13, gameState());
        Player.waitFor(() -> (Boolean) field("stateFlagB"), 5000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 14, 10000);

        boolean turned = false;
        int half = -1;
        long end = System.currentTimeMillis() + 90000;
        while ((Integer) field("direction") != -2 && System.currentTimeMillis() < end) {
            int direction = (Integer) field("direction");
            int dial = (Integer) field("screenTimeA");
            turned |= direction == -1;
            // the dial turns the other way on the way back
            int best = direction == -1 ? (dial % 28) - 14 : 12 - (dial % 28);
            if (dial / 28 != half && best >= 0 && best <= 3) {
                Player.press(dial % 56 < 28 ? Player.RIGHT : Player.LEFT);
                half = dial / 28;
            }
            Player.pause(5);
        }
        nextFrame();
        assertTrue(turned);
        int time = ((int[]) field("arrowScores"))[0];
        assertTrue("time " + time, time > 45000 && time < 60000);

        Player.pause(1100);
        Player.press(Player.FIRE);
        assertEquals(15, gameState());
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

    // the frame that set a flag has finished its update
    private static void nextFrame() {
        int frame = SportsGameCanvas.frameCount;
        Player.waitFor(() -> SportsGameCanvas.frameCount > frame, 1000);
    }

    private static int gameState() {
        return (Integer) field("gameState");
    }

    private static Object field(String name) {
        return Player.get(SportsGameCanvas.class, name);
    }
}
