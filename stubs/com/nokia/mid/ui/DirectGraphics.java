// Stand-in for the Nokia UI API's DirectGraphics (no registry serves that API): image
// manipulation, ARGB colours and 444 pixel access done through MIDP 2 and MicroEmulator's graphics.
package com.nokia.mid.ui;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;
import org.microemu.device.j2se.J2SEDisplayGraphics;

public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 8192;
    public static final int FLIP_VERTICAL = 16384;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;

    // MIDP transforms for counter-clockwise rotations of 0, 90, 180, 270 degrees, then the same
    // followed by a horizontal flip.
    private static final int[] TRANSFORMS = {0, 6, 3, 5, 2, 7, 1, 4};

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        boolean flip = (manipulation & FLIP_HORIZONTAL) != 0;
        int rotation = manipulation & 0xfff;
        if ((manipulation & FLIP_VERTICAL) != 0) {
            flip = !flip;
            rotation += 180;
        }
        int transform = TRANSFORMS[rotation / 90 % 4 + (flip ? 4 : 0)];
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    public void setARGBColor(int argb) {
        awt().setColor(new Color(argb, true));
    }

    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argb) {
        int[] xs = new int[nPoints];
        int[] ys = new int[nPoints];
        System.arraycopy(xPoints, xOffset, xs, 0, nPoints);
        System.arraycopy(yPoints, yOffset, ys, 0, nPoints);
        Graphics2D awt = awt();
        Color color = awt.getColor();
        awt.setColor(new Color(argb, true));
        awt.fillPolygon(xs, ys, nPoints);
        awt.setColor(color);
    }

    // Reads back the pixels under this graphics as 4 bits a channel (format 444).
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
        // The format argument is ignored, so pixels always come back as 444. Nokia's method
        // returns them in the format asked for.
        int[] rgb = new int[width * height];
        ((DisplayGraphics) g).getImage().getRGB(rgb, 0, width, x + g.getTranslateX(), y + g.getTranslateY(), width, height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = rgb[row * width + col];
                pixels[offset + row * scanlength + col] = (short) ((c >> 12 & 0xf00) | (c >> 8 & 0xf0) | (c >> 4 & 0xf));
            }
        }
    }

    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height,
            int manipulation, int format) {
        // Unlike Nokia's DirectGraphics, which applies manipulation and honours format, this stub
        // ignores both. It always reads the shorts as 444 and draws them opaque.
        int[] rgb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = pixels[offset + row * scanlength + col];
                rgb[row * width + col] = 0xff000000 | (c & 0xf00) * 0x1100 | (c & 0xf0) * 0x110 | (c & 0xf) * 0x11;
            }
        }
        g.drawRGB(rgb, 0, width, x, y, width, height, false);
    }

    private Graphics2D awt() {
        return ((J2SEDisplayGraphics) g).getGraphics();
    }
}
