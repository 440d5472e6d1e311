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
        Events.enter(Events.PRACTICE, 1, 0, 1);
        Player.press(Player.FIRE, 2);

        // a high take-off, never opened: still tucked, the biggest splash; the retry right after it
        // gives the next dive a flight of its own
        dive(true, -1);
        assertTrue((Boolean) Events.field("stateFlagA"));
        assertEquals(16, (int) (Integer) Events.field("spriteIndex"));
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
        if (Events.gameState() == 24) {
            Player.press(Player.LEFT_SOFT);
            assertEquals(39, Player.state());
            Player.press(Player.FIRE);
        }
        Events.dive(bounce, openAt);
        if (openAt != -1) {
            assertEquals(openAt, (Integer) Events.field("jumpSpin") >> 8);
        }
    }

    private static void assertMarks(int low, int high) {
        for (int mark : (int[]) Events.field("subScores")) {
            assertTrue("mark " + mark, mark >= low && mark <= high);
        }
    }

    private static int kind() {
        return (Integer) Events.field("eventCount");
    }
}
