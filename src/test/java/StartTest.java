import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class StartTest {
    @Test
    public void soundsQuestionAndIntroLeadToTheMainMenuWhereQuitAsksFirst() {
        Player.toMainMenu();
        assertEquals("New game", Player.item());
        Player.press(Player.DOWN);
        assertEquals("Highscores", Player.item());

        Player.press(Player.RIGHT_SOFT);
        assertEquals(34, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(40, Player.state());
        assertSame(Start.canvas, Start.display.getCurrent());

        Player.press(Player.RIGHT_SOFT);
        Player.press(Player.FIRE);
        Player.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Start.midlet, 5000);
        assertNull(Player.get(GameCanvas.class, "gameThread"));
    }
}
