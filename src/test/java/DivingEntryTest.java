import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DivingEntryTest {
    // Practice dives, each retried with left soft and Yes as soon as the diver is in the water, opened
    // out (Fire in flight) at chosen turns of the spin: the entry kind and the five judges' marks.
    // Turns are counted in 1/24 of a somersault (jumpSpin >> 8): 12 of each somersault scores best.
    @Test
    public void entryKindsAndJudgesMarks() {
        Player.toMainMenu();
        Player.press(Player.FIRE);
        Player.press(Player.DOWN, 2);
        Player.press(Player.FIRE);
        Player.press(Player.RIGHT);
        Player.press(Player.FIRE);
        Player.waitFor(() -> gameState() == 20, 5000);
        Player.press(Player.FIRE, 2);

        // a high take-off, never opened: still tucked, the biggest splash; the retry right after it
        // gives the next dive a flight of its own
        dive(true, -1);
        assertTrue((Boolean) field("stateFlagA"));
        assertEquals(16, (int) (Integer) field("spriteIndex"));
        assertEquals(4, kind());
        // no bounces from here on: opened at turn 11 (11 of 12), a small splash; marks from 20 (less
        // than one somersault, no power)
        dive(false, 11);
        assertEquals(1, kind());
        assertMarks(20, 29);
        // turn 18 (6 of 12): a big splash; marks under 0 count 0
        dive(false, 18);
        assertEquals(3, kind());
        assertMarks(0, 0);
        // turn 17 (5 of 12): a middle splash
        dive(false, 17);
        assertEquals(2, kind());
        assertMarks(0, 0);
    }

    private static void dive(boolean bounce, int openAt) {
        if (gameState() == 24) {
            Player.press(Player.LEFT_SOFT);
            assertEquals(39, Player.state());
            Player.press(Player.FIRE);
        }
        Player.waitFor(() -> gameState() == 22 && (Boolean) field("powerReady"), 5000);
        Player.press(Player.FIRE);
        Player.waitFor(() -> (Integer) field("meterValue") == 85, 3000);
        Player.press(Player.FIRE);
        while (gameState() == 23) {
            if (bounce && (Integer) field("countdownPhase") <= 2 && SportsGameCanvas.gameClock > (Integer) field("lastPressTime") + 550) {
                Player.press(Player.FIRE);
            }
            Player.pause(5);
        }
        int frame = -1;
        while (!(Boolean) field("stateFlagB")) {
            if (SportsGameCanvas.frameCount != frame && (Integer) field("bonusStage") == 4
                    && (Integer) field("jumpSpin") + 512 >> 8 == openAt) {
                Player.press(Player.FIRE);
            }
            frame = SportsGameCanvas.frameCount;
            Player.pause(2);
        }
        nextFrame();
        if (openAt != -1) {
            assertEquals(openAt, (Integer) field("jumpSpin") >> 8);
        }
    }

    private static void assertMarks(int low, int high) {
        for (int mark : (int[]) field("subScores")) {
            assertTrue("mark " + mark, mark >= low && mark <= high);
        }
    }

    private static int kind() {
        return (Integer) field("eventCount");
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
