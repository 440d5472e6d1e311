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
        Player.press(Player.FIRE);
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 20, 5000);
        Player.press(Player.FIRE);
        for (int dive = 0; dive < 4; dive++) {
            assertEquals(dive, (int) (Integer) field("currentRound"));
            Player.waitFor(() -> gameState() == 22 && (Boolean) field("powerReady"), 5000);
            Player.press(Player.FIRE);
            Player.waitFor(() -> (Integer) field("meterValue") == 85, 3000);
            Player.press(Player.FIRE);
            assertEquals(23, gameState());
            while (gameState() == 23) {
                if ((Integer) field("countdownPhase") <= 2 && SportsGameCanvas.gameClock > (Integer) field("lastPressTime") + 550) {
                    Player.press(Player.FIRE);
                }
                Player.pause(5);
            }
            assertTrue((Boolean) field("stateFlagA"));
            int frame = -1;
            while (!(Boolean) field("stateFlagB")) {
                int spin = (Integer) field("jumpSpin") + 512;
                if (SportsGameCanvas.frameCount != frame && (Integer) field("bonusStage") == 4 && spin >= 2 * 6144 && (spin >> 8) % 24 == 12) {
                    Player.press(Player.FIRE);
                }
                frame = SportsGameCanvas.frameCount;
                Player.pause(2);
            }
            nextFrame();
            assertEquals(1, (int) (Integer) field("eventCount"));
            for (int mark : (int[]) field("subScores")) {
                assertTrue("mark " + mark, mark >= 90 && mark <= 100);
            }
            Player.pause(1100);
            Player.press(Player.FIRE);
            Player.waitFor(() -> (Boolean) field("scoreReady"), 3000);
            Player.press(Player.FIRE);
            Player.waitFor(() -> gameState() != 24, 3000);
            if (dive == 1) {
                Player.waitFor(() -> gameState() == 20, 3000);
            }
            if (dive < 3) {
                Player.press(Player.FIRE);
            }
        }
        Player.waitFor(() -> gameState() == 26, 3000);
        int total = ((int[]) field("arrowScores"))[0];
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
