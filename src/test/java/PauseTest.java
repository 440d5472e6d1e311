/*
 * Pauses a practice event with Right soft: the pause menu (32) stops the game, redraws the screen
 * with colour 0x1b0000 at (16, 100), and holds gameClock until Resume. It then visits Options from
 * the pause menu and returns. Next it hides the canvas behind another Form, which stops sound 7
 * and brings the game back paused. Last, it leaves through Exit to main menu.
 */
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest {
    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so the value compares as plain RGB.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void pauseMenuOverTheFrozenSceneResumesOpensOptionsAndExits() {
        Player.toMainMenu();
        Events.enter(Events.PRACTICE, 0, 0, 1);
        Player.press(Player.FIRE, 3);
        assertEquals(13, GameCanvas.world.gameState);
        // Gives the scene time to be drawn before pixel (2, 2) is sampled.
        Player.pause(300);
        int scene = pixel(2, 2);

        Player.press(Player.RIGHT_SOFT);
        assertEquals(32, Player.state());
        assertFalse(GameCanvas.gameActive);
        assertNotEquals(scene, pixel(2, 2));
        assertEquals(0x1b0000, pixel(16, 100));
        int clock = SportsGameCanvas.gameClock;
        Player.pause(300);
        // While paused, gameClock stays where it was.
        assertEquals(clock, SportsGameCanvas.gameClock);

        Player.press(Player.FIRE);
        assertTrue(GameCanvas.gameActive);
        // After Resume, the clock moves on again within two seconds.
        Player.waitFor(() -> SportsGameCanvas.gameClock > clock, 2000);

        Player.press(Player.RIGHT_SOFT);
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        assertEquals(33, Player.state());
        Player.press(Player.RIGHT_SOFT);
        assertEquals(32, Player.state());
        assertEquals("Options", Player.item());
        Player.press(Player.UP);
        Player.press(Player.FIRE);
        assertTrue(GameCanvas.gameActive);

        assertTrue(SoundPlayer.sounds[7].playing);
        // Showing another Displayable sets GameCanvas.hidden and stops the playing sound; putting
        // the canvas back returns to the pause menu rather than to live play.
        Start.display.setCurrent(new Form("Call"));
        Player.waitFor(() -> GameCanvas.hidden, 2000);
        assertFalse(SoundPlayer.sounds[7].playing);
        Start.display.setCurrent(Start.canvas);
        Player.waitFor(() -> Player.state() == 32 && !GameCanvas.gameActive, 2000);

        // Exit to main menu is two items below the first one.
        Player.press(Player.DOWN, 2);
        assertEquals("Exit to main menu", Player.item());
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
        assertEquals("New game", Player.item());
    }
}
