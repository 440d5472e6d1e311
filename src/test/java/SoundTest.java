/*
 * Uses the stubbed Sound.played counter to check cue playback around the swim practice start.
 * Reaching the start must play cues, and a direct playSound call after the right soft key must add
 * nothing. After the menu steps that return to the main menu, a second practice start must play
 * none.
 */
import com.nokia.mid.sound.Sound;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SoundTest {
    private static void practiceSwimToTheStart() {
        Events.enter(Events.PRACTICE, 0, 0, 1);
        Player.press(Player.FIRE, 3);
        // The cues counted by the test are those played on the way to state 13.
        assertEquals(13, GameCanvas.world.gameState);
    }

    @Test
    public void eventCuesPlayWhileSoundIsOnAndNoneWhenOffOrPaused() {
        Player.toMainMenu();
        int played = Sound.played;
        practiceSwimToTheStart();
        assertTrue(Sound.played > played);
        played = Sound.played;

        Player.press(Player.RIGHT_SOFT);
        SoundPlayer.playSound(7);
        assertEquals(played, Sound.played);

        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.press(Player.FIRE);
        Player.press(Player.RIGHT_SOFT);
        Player.press(Player.DOWN);
        Player.press(Player.FIRE);
        Player.waitFor(() -> Player.state() == 40, 5000);
        practiceSwimToTheStart();
        assertEquals(played, Sound.played);
    }
}
