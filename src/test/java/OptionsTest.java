/*
 * Opens Options from the main menu and toggles sound, vibration and lights, checking the effects
 * through the static fields of Sound and DeviceControl. On leaving, the three settings are written
 * to record "playman2" as three ints in that order, which storedOptions reads back.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OptionsTest {
    private static int[] storedOptions() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(GameCanvas.readRecord("playman2")));
        return new int[] {in.readInt(), in.readInt(), in.readInt()};
    }

    @Test
    public void soundVibrationAndLightsToggleReachTheDevicesAndAreKept() throws Exception {
        Player.toMainMenu();
        Player.press(Player.DOWN, 3);
        Player.press(Player.FIRE);
        assertEquals(33, Player.state());
        assertEquals(100, DeviceControl.lightLevel);

        Player.press(Player.FIRE);
        // Sound is now off (recordValues[0] is 0), so playSound leaves Sound.played unchanged.
        assertEquals(0, GameCanvas.recordValues[0]);
        int played = Sound.played;
        SoundPlayer.playSound(7);
        assertEquals(played, Sound.played);

        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        // The first toggle leaves vibraDuration at 0 and the second sets it to 100, so vibration
        // is stored as 1.
        assertEquals(0, DeviceControl.vibraDuration);
        Player.press(Player.FIRE);
        assertEquals(100, DeviceControl.vibraDuration);

        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        assertEquals(0, GameCanvas.recordValues[2]);
        // Turning lights off sets recordValues[2] to 0 and drops the light level from 100 to 0.
        assertEquals(0, DeviceControl.lightLevel);

        Player.press(Player.RIGHT_SOFT);
        assertEquals("Options", Player.item());
        assertEquals(0, storedOptions()[0]);
        assertEquals(1, storedOptions()[1]);
        assertEquals(0, storedOptions()[2]);

        // Fire twice turns sound back on, after which playSound counts again.
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        SoundPlayer.playSound(7);
        assertEquals(played + 1, Sound.played);
    }
}
