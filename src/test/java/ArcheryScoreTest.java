import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ArcheryScoreTest {
    // Arrows at (x, y) pixels from the centre: 10.0 within 8.75 pixels (140 sixteenths), 9.0 and up
    // within 175, then a tenth less for each 8 sixteenths further, and nothing below 1.0.
    @Test
    public void anArrowScoresByItsDistanceFromTheCentreAndTheFiveAddUp() {
        Player.toMainMenu();
        Events.enter(Events.SINGLE, 0, 1, 1);
        Player.press(Player.FIRE);
        Player.waitFor(() -> GameCanvas.world.gameState == 32, 3000);

        SportsGameCanvas world = GameCanvas.world;
        int[][] arrows = {{3, 4}, {0, -10}, {-12, 16}, {30, -40}, {-51, 0}};
        for (int[] arrow : arrows) {
            world.crossX = arrow[0] << 16;
            world.countdownPhase = arrow[1] << 16;
            world.recordArrow();
        }
        assertArrayEquals(new int[] {100, 92, 70, 10, 0}, (int[]) Player.get(SportsGameCanvas.class, "subScores"));
        assertEquals(272, ((int[]) Player.get(SportsGameCanvas.class, "eventScores"))[0]);
    }
}
