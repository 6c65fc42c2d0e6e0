/*
 * Thin helpers over Bitmap. createBitmap logs the name and size and wraps a new bitmap in a
 * ManagedBitmap, recycle frees the wrapped bitmap, and reportError writes to the same log.
 */
package unnamed;

import android.graphics.Bitmap;

import org.ak2.common.log.LogManager;

/**
 * Makes and recycles managed bitmaps, and reports when one cannot be made.
 */
public final class BitmapUtils {

    private static final Log LOG = LogManager.getLogger().getLog("BitmapUtils", true);

    public static ManagedBitmap createBitmap(final String name, final int width, final int height, final Bitmap.Config config) {
        LOG.debug("createBitmap(" + name + ", " + width + "x" + height + ")");
        // Bitmap.createBitmap throws IllegalArgumentException for a zero or negative width or
        // height.
        return new ManagedBitmap(Bitmap.createBitmap(width, height, config));
    }

    public static void recycle(final ManagedBitmap bitmap) {
        bitmap.getBitmap().recycle();
    }

    public static void reportError(final String message) {
        LOG.error(message);
    }
}
