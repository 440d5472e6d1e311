/*
 * Walks the Rules and About screens from the main menu. assertSame checks that each page shown is
 * the very array held in GameCanvas.gameRules or GameCanvas.helpTexts, not merely an equal one.
 * The first test pages through the general rules, then opens each event's page in turn.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class RulesTest {
    @Test
    public void generalPagesScrollAndEachEventHasItsPage() {
        Player.toMainMenu();
        Player.press(Player.DOWN, 2);
        Player.press(Player.FIRE);
        assertEquals(37, Player.state());
        Player.press(Player.FIRE);
        assertEquals(38, Player.state());
        assertSame(GameCanvas.gameRules[0], Player.items());
        // Three Downs from page 0 end on page 2, not page 3, and one Up goes back to page 1; this
        // pins how far Down moves.
        Player.press(Player.DOWN, 3);
        assertSame(GameCanvas.gameRules[2], Player.items());
        Player.press(Player.UP);
        assertSame(GameCanvas.gameRules[1], Player.items());
        for (int event = 1; event <= 4; event++) {
            Player.press(Player.RIGHT_SOFT);
            assertEquals(37, Player.state());
            // Each pass backs out to state 37 and moves one entry down before opening the next
            // event.
            Player.press(Player.DOWN);
            Player.press(Player.FIRE);
            // Event pages follow the three general ones: event 1 is gameRules[3] and event 4 is
            // gameRules[6]. A Down on an event page stays on it.
            assertSame(GameCanvas.gameRules[event + 2], Player.items());
            Player.press(Player.DOWN);
            assertSame(GameCanvas.gameRules[event + 2], Player.items());
        }
        assertEquals(9, GameCanvas.gameRules[6].length);
        Player.press(Player.RIGHT_SOFT, 2);
        assertEquals("Rules", Player.item());
        // Leaving the rules sets gameRules to null, so they must be loaded again on the next
        // visit, as PracticeTest waits for.
        assertNull(GameCanvas.gameRules);
    }

    @Test
    public void aboutHasThreePages() {
        Player.toMainMenu();
        Player.press(Player.DOWN, 4);
        Player.press(Player.FIRE);
        assertEquals(31, Player.state());
        assertSame(GameCanvas.helpTexts[0], Player.items());
        Player.press(Player.DOWN);
        assertSame(GameCanvas.helpTexts[1], Player.items());
        // Two more Downs from page 1 give page 2.
        Player.press(Player.DOWN, 2);
        assertSame(GameCanvas.helpTexts[2], Player.items());
        Player.press(Player.RIGHT_SOFT);
        assertEquals("About", Player.item());
    }
}
