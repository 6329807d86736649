/*
 * Stand-in for the Bluetooth printer SDK's PrintPic (com.zj.btsdk), which is not served by any
 * registry. It keeps a one-bit raster of the width given to initCanvas, draws the images it is
 * given into it (dark opaque pixels print) and printDraw() returns that raster as the ESC/POS
 * command GS v 0 (0x1D 0x76 0x30 0x00 xL xH yL yH + rows), the bytes a thermal printer prints.
 * Written from the app's calls; it is not the maker's code.
 */
package com.zj.btsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

public class PrintPic {
    private int width;
    /** Rows drawn so far (the lowest edge of any image). */
    private int length;
    private boolean[] raster = new boolean[0];

    public PrintPic() {
    }

    public void initCanvas(int w) {
        width = w;
        length = 0;
        raster = new boolean[0];
    }

    public void initPaint() {
    }

    /** Draws the picture file at (x, y); a file that can't be read draws nothing. */
    public void drawImage(float x, float y, String path) {
        if (!new File(path).isFile()) {
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null || width <= 0) {
            return;
        }
        int left = (int) x;
        int top = (int) y;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int bottom = top + h;
        if (bottom > length) {
            boolean[] grown = new boolean[width * bottom];
            System.arraycopy(raster, 0, grown, 0, raster.length);
            raster = grown;
            length = bottom;
        }
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int px = left + i;
                int py = top + j;
                if (px < 0 || px >= width || py < 0) {
                    continue;
                }
                int p = pixels[j * w + i];
                int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                raster[py * width + px] = Color.alpha(p) >= 128 && lum < 128;
            }
        }
    }

    /** The drawn rows as a GS v 0 raster command; nothing drawn gives an empty array. */
    public byte[] printDraw() {
        if (length == 0) {
            return new byte[0];
        }
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * length];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (length % 256);
        data[7] = (byte) (length / 256);
        for (int y = 0; y < length; y++) {
            for (int x = 0; x < width; x++) {
                if (raster[y * width + x]) {
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
