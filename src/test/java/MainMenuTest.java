/*
 * Checks that the main menu wraps between New game and Quit, and that Quit opens a prompt (34):
 * Right soft returns to the menu with Quit still selected, while Fire, then Fire to confirm, stops
 * the game thread.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainMenuTest {
    @Test
    public void upAndDownMoveSkippingContinueAndQuitAsksFirst() {
        Player.toMainMenu();
        assertEquals("New game", Player.item());
        Player.press(Player.UP);
        assertEquals("Quit", Player.item());
        Player.press(Player.DOWN);
        assertEquals("New game", Player.item());
        Player.press(Player.DOWN, 5);
        assertEquals("Quit", Player.item());

        Player.press(Player.FIRE);
        assertEquals(34, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(40, Player.state());
        assertEquals("Quit", Player.item());
        assertNotNull(Player.get(GameCanvas.class, "gameThread"));

        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.get(GameCanvas.class, "gameThread") == null, 5000);
    }
}
