package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap made by BitmapUtils, with a canvas on it.
 */
public class ManagedBitmap {

    private final Bitmap bitmap;
    private final Canvas canvas;

    ManagedBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        // The canvas draws into this same bitmap, so both getters show the same pixels.
        this.canvas = new Canvas(bitmap);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
