/*
 * Walks the New game screens: the mode list (30), the Single event grid (51), whose cursor sits in
 * modeColumn and modeRow, player setup (52), and the screens for Practice (50) and Tournament
 * (53). Right soft steps back one screen at a time and keeps the item that led forward selected,
 * so the final step lands on the main menu with New game selected.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewGameTest {
    private static int column() {
        return (Integer) Player.get(GameCanvas.class, "modeColumn");
    }

    private static int row() {
        return (Integer) Player.get(GameCanvas.class, "modeRow");
    }

    @Test
    public void modeMenuAndEventGridGoForwardAndBackStepByStep() {
        Player.toMainMenu();
        Player.press(Player.FIRE);
        assertEquals(30, Player.state());
        assertEquals("Tournament", Player.item());

        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        assertEquals(51, Player.state());
        Player.press(Player.RIGHT);
        assertEquals(1, column());
        Player.press(Player.DOWN);
        assertEquals(1, row());
        // Down from cell (1, 1) wraps to (0, 0), and Up from (0, 0) wraps back to (1, 1), so
        // column and row change together at the ends.
        Player.press(Player.DOWN);
        assertEquals(0, column());
        assertEquals(0, row());
        Player.press(Player.UP);
        assertEquals(1, column());
        assertEquals(1, row());
        Player.press(Player.LEFT);
        assertEquals(0, column());

        Player.press(Player.FIRE);
        assertEquals(52, Player.state());
        assertEquals(18, Player.get(GameCanvas.class, "selectedMode"));
        Player.press(Player.RIGHT_SOFT);
        assertEquals(51, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(30, Player.state());
        // Back on the mode list, the entry that led to the grid is still selected.
        assertEquals("Single event", Player.item());

        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        assertEquals(50, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals("Practice", Player.item());
        Player.press(Player.UP, 2);
        Player.press(Player.FIRE);
        assertEquals(53, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals("Tournament", Player.item());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(40, Player.state());
        assertEquals("New game", Player.item());
    }
}
