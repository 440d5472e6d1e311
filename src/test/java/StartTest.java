/*
 * From a fresh start, the right soft key answers the first screen and leaves recordValues[0] at 0.
 * At most 50 FIRE presses must then reach the seven-item main menu, state 40.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {
    @Test
    public void soundsQuestionAndIntroLeadToTheMainMenu() {
        Player.start();
        Player.press(Player.RIGHT_SOFT);
        assertEquals(0, GameCanvas.recordValues[0]);
        Player.waitFor(() -> Player.state() == 2, 2000);
        for (int i = 0; i < 50 && Player.state() != 40; i++) {
            Player.press(Player.FIRE);
        }
        assertEquals(40, Player.state());
        assertEquals("New game", Player.item());
        assertEquals(7, Player.items().length);
    }
}
