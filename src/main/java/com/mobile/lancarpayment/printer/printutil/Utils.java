package com.mobile.lancarpayment.printer.printutil;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Helpers for printing on an ESC/POS thermal printer. */
public class Utils {

    /**
     * A sample line in the printer's code page 437: a row of box-drawing horizontal bars
     * (0xC4), used to check that the printer prints characters outside ASCII.
     */
    public static final byte[] UNICODE_TEXT = new byte[]{
            (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4,
            (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4,
            (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4,
            (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4, (byte) 0xC4};

    /**
     * Turns a bitmap into the ESC/POS raster command GS v 0 (0x1D 0x76 0x30 0x00 xL xH yL yH,
     * then the rows, one bit per dot, most significant bit leftmost). A dot is printed (bit 1)
     * where the pixel is opaque and dark (luminance below 128); transparent pixels stay white.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rows are padded to whole bytes. A width of 384 gives 48 bytes; a width of 10 gives 2
        // bytes, with the last 6 bits left 0 (white).
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // xL xH and yL yH are little-endian 16-bit counts: 300 rows give yL 44 and yH 1. Both
        // counts must stay below 65536.
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                // Integer luminance using the weights 0.299, 0.587 and 0.114 scaled by 1000. Pure
                // red gives 255*299/1000 = 76, below 128, so an opaque red pixel prints.
                int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) >= 128 && lum < 128) {
                    // Pixel x lands in byte x/8 of its row at bit 7 - x%8. For x = 10, that sets
                    // 0x20 in the row's second byte.
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
