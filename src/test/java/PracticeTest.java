/*
 * Drives a one-player practice of the arrow event from the main menu. It checks that the rules are
 * loaded before play, that play stops after the fifth arrow, and that backing out to the main menu
 * leaves no score behind. Each key press depends on the state the previous step left.
 */
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PracticeTest {
    @Test
    public void theRulesComeFirstRetryComesAtTheEndAndNothingIsRecorded() throws Exception {
        Player.toMainMenu();
        Events.enter(Events.PRACTICE, 0, 1, 1);
        assertTrue(GameCanvas.world.practiceMode);
        Player.press(Player.FIRE);
        assertEquals(31, GameCanvas.world.gameState);
        Player.waitFor(() -> GameCanvas.gameRules != null, 2000);
        assertEquals(9, GameCanvas.gameRules[5].length);

        Player.press(Player.FIRE);
        for (int arrow = 0; arrow < 5; arrow++) {
            Events.shootArrow(false);
        }
        Player.waitFor(() -> Player.state() == 39, 3000);
        // After the fifth arrow the game is stopped in state 39. FIRE there resumes it in state
        // 32, which the menu steps below start from.
        assertFalse(GameCanvas.gameActive);
        Player.press(Player.FIRE);
        assertTrue(GameCanvas.gameActive);
        assertEquals(32, GameCanvas.world.gameState);

        Player.press(Player.RIGHT_SOFT);
        Player.press(Player.UP);
        Player.press(Player.FIRE);
        // The right soft key returns from state 34 to 32, so Up then leads to the exit entry.
        assertEquals(34, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(32, Player.state());
        Player.press(Player.UP);
        assertEquals("Exit to main menu", Player.item());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
        assertEquals("New game", Player.item());
        // recordValues[4] staying 0 and no S3 store existing together show that practice saved
        // neither progress nor a board.
        assertEquals(0, GameCanvas.recordValues[4]);
        try {
            GameCanvas.readRecord("S3");
            fail("practice recorded a score");
        } catch (RecordStoreNotFoundException e) {
            // no archery board was written
        }
    }
}
