import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SpriteFrameTest {
    // A strip repeats one cell of the sheet count times, side by side or stacked.
    @Test
    public void aStackedStripRepeatsItsCellDownward() {
        Player.start();
        int[] sheet = new int[4 * 4];
        for (int i = 0; i < 8; i++) {
            sheet[i] = 0xffff0000;
        }
        SpriteFrame strip = new SpriteFrame(4, 2, 0, 0, false, 3, Image.createRGBImage(sheet, 4, 4, true));
        assertEquals(6, strip.height);
        int[] pixels = new int[4 * 6];
        strip.image.getRGB(pixels, 0, 4, 0, 0, 4, 6);
        for (int i = 0; i < pixels.length; i++) {
            assertEquals("pixel " + i, 0xffff0000, pixels[i]);
        }
    }
}
