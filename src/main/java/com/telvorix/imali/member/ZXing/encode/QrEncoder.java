/*
 * Turns a string into a black and white barcode bitmap with zxing's MultiFormatWriter. The format
 * is fixed at construction and encode may be called any number of times. It throws WriterException
 * when the contents cannot be encoded in that format.
 */
package com.telvorix.imali.member.ZXing.encode;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws the given contents as a black and white barcode of size x size pixels. The app encodes
 * plain text only (TEXT_TYPE): the contents are the text itself, so no extras are read from the
 * bundle.
 */
public final class QrEncoder {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final String contents;
    private final BarcodeFormat format;
    private final int size;

    public QrEncoder(String contents, Bundle bundle, String type, String format, int size) {
        this.contents = contents;
        // Enum.valueOf needs the exact constant name, such as "QR_CODE", and throws
        // IllegalArgumentException for any other string.
        this.format = BarcodeFormat.valueOf(format);
        this.size = size;
    }

    public Bitmap encode() throws WriterException {
        // The matrix may come back larger than size when the code needs more modules, so the
        // bitmap takes its width and height from the matrix.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so (x, y) sits at y × width + x.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
