/*
 * Copies a bitmap's pixels into a direct buffer together with its width, height and config, so
 * that an equal bitmap can be rebuilt later with toBitmap.
 */
package org.melrodex.common.bitmaps;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * A bitmap's pixels in a direct buffer, kept after the bitmap itself is recycled.
 */
public class ByteBufferBitmap {

    private final ByteBuffer pixels;
    private final int width;
    private final int height;
    private final Bitmap.Config config;

    private ByteBufferBitmap(final Bitmap bitmap) {
        // Sized by getByteCount: a 100x50 ARGB_8888 bitmap needs 100*4*50 = 20000 bytes.
        pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        config = bitmap.getConfig();
    }

    public static ByteBufferBitmap fromBitmap(final Bitmap bitmap) {
        return new ByteBufferBitmap(bitmap);
    }

    public ByteBuffer getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap toBitmap() {
        final Bitmap b = Bitmap.createBitmap(width, height, config);
        // Copying in moved the buffer position to the end, so it is rewound first; this lets
        // toBitmap be called repeatedly.
        pixels.rewind();
        b.copyPixelsFromBuffer(pixels);
        return b;
    }
}
