import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayerSetupTest {
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    @Test
    public void playersAreCountedAndNamedByMultiTapAndKeptAfterARestart() {
        deleteTree(new File(System.getProperty("user.home"), ".microemulator"));
        Player.toMainMenu("--rms", "file");
        Player.press(Player.FIRE);
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        assertEquals(52, Player.state());

        Player.press(Player.DOWN);
        Player.press(Player.LEFT);
        assertEquals(10, GameCanvas.playerCount);
        Player.press(Player.FIRE, 2);
        assertEquals(2, GameCanvas.playerCount);

        Player.press(Player.DOWN);
        Player.press(Player.RIGHT);
        assertEquals(3, Player.selected());
        Player.press(Player.FIRE);
        Player.press('1');
        Player.press('2');
        Player.press('0');
        Player.press('0');
        assertEquals("120", GameCanvas.buildTextDisplay(0L, false));
        Player.press(Player.RIGHT_SOFT);
        Player.press('3');
        Player.press('3');
        Player.pause(1100);
        Player.press('3');
        Player.press(Player.FIRE);
        assertEquals("1233", GameCanvas.playerNames[1]);
        assertEquals("Playman1", GameCanvas.playerNames[0]);
        // Up or Down leaves the name as it was, the default one too
        Player.press(Player.LEFT);
        Player.press(Player.FIRE);
        Player.press('4');
        Player.press(Player.UP);
        assertEquals("Playman1", GameCanvas.playerNames[0]);

        Player.press(Player.UP, 2);
        assertEquals(0, Player.selected());
        Player.press(Player.FIRE);
        Player.waitFor(() -> GameCanvas.gameActive, 5000);
        Player.press(Player.RIGHT_SOFT);
        Player.press(Player.UP);
        assertEquals("Quit Game", Player.item());
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        Player.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Start.midlet, 5000);

        GameCanvas.playerNames = null;
        Player.start("--rms", "file");
        assertEquals("1233", GameCanvas.playerNames[1]);
        assertEquals(2, GameCanvas.recordValues[7]);
    }

    @Test
    public void textEntryCyclesWithinTheWindowAndBlinksAfterIt() {
        GameCanvas.resetTextEntry();
        GameCanvas.setNameDraft("");
        long now = System.currentTimeMillis();
        GameCanvas.typeKey(0, now);
        GameCanvas.typeKey(0, now + 999);
        assertEquals("0", GameCanvas.buildTextDisplay(now + 1000, true));
        GameCanvas.typeKey(0, now + 2000);
        assertEquals("0 ", GameCanvas.buildTextDisplay(now + 2000, false));
        for (long t = now + 3001; t < now + 4100; t += 512) {
            String shown = GameCanvas.buildTextDisplay(t, true);
            assertTrue(shown, shown.equals("0 \u0003") || shown.equals("0  "));
        }
        GameCanvas.backspace();
        GameCanvas.backspace();
        GameCanvas.backspace();
        assertEquals(" ", GameCanvas.buildTextDisplay(now + 4000, false));
        GameCanvas.typeKey(9, now + 5000);
        assertEquals("9", GameCanvas.buildTextDisplay(now + 5000, false));
    }
}
