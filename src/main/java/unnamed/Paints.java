package unnamed;

import android.graphics.Paint;

/**
 * Shared paints for page images: as they are, or on a highlight.
 */
public final class Paints {

    /**
     * Both paints filter bitmaps when scaled; only highlight is given a colour.
     */
    public static final Paint normal = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static final Paint highlight = new Paint(Paint.FILTER_BITMAP_FLAG);

    static {
        highlight.setColor(0x80FFD600);
    }
}
