import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SwimmingStrokeTest {
    // Practice swim: a key before GO costs a second; Right counts on the right half of the dial, Left
    // on the left half, once each; a stroke just before the side speeds up, one past it drops to the
    // slowest pace.
    @Test
    public void falseStartAndStrokesOnTheDial() {
        Player.toMainMenu();
        Events.enter(Events.PRACTICE, 0, 0, 1);
        Player.press(Player.FIRE, 3);
        assertEquals(13, Events.gameState());
        Player.press(Player.FIRE);
        Player.waitFor(() -> (Boolean) Events.field("stateFlagB"), 5000);
        Player.press(Player.FIRE);
        int reaction = (Integer) Events.field("elapsed") - (Integer) Events.field("goalTime");
        assertTrue("reaction " + reaction, reaction >= 1000 && reaction < 1500);
        Player.waitFor(() -> Events.gameState() == 14, 10000);
        assertEquals(6, speed());

        waitForDial(6, 9);
        Player.press(Player.LEFT);
        assertEquals(0, (int) (Integer) Events.field("rightMarker"));
        assertEquals(6, speed());
        waitForDial(11, 12);
        Player.press(Player.RIGHT);
        int mark = (Integer) Events.field("leftMarker");
        assertEquals(6 + mark % 28 - 7, speed());
        Player.press(Player.RIGHT);
        assertEquals(mark, (int) (Integer) Events.field("leftMarker"));
        waitForDial(28 + mark % 28 - 3, 28 + mark % 28 - 1);
        Player.press(Player.LEFT);
        assertTrue(speed() >= 11);
        waitForDial(14, 20);
        assertTrue(speed() > 6);
        Player.press(Player.RIGHT);
        assertEquals(6, speed());
    }

    private static void waitForDial(int from, int to) {
        Player.waitFor(() -> (Integer) Events.field("screenTimeA") % 56 >= from && (Integer) Events.field("screenTimeA") % 56 <= to, 10000);
    }

    private static int speed() {
        return (Integer) Events.field("swingSpeed");
    }
}
