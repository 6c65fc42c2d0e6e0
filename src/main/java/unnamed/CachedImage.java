package unnamed;

import android.graphics.Bitmap;

/**
 * An image of a page kept under its key; release() recycles it.
 */
public abstract class CachedImage {

    public final String key;
    public Bitmap bitmap;

    protected CachedImage(final String key, final Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }

    public void release() {
        // A second call does nothing, since the bitmap is then null.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
