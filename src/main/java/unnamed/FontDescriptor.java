package unnamed;

import android.graphics.Typeface;

/**
 * A typeface in a style; a style id holds the size above its low byte and the style in it.
 */
public class FontDescriptor {

    public final Typeface typeface;
    public final int style;
    /**
     * Bold asked for but not given by the typeface, so it is faked.
     */
    public final boolean fakeBold;

    public FontDescriptor(final Typeface typeface, final int style) {
        this.typeface = typeface;
        this.style = style;
        this.fakeBold = (style & Typeface.BOLD) != 0 && !typeface.isBold();
    }

    public static int getStyle(final int styleId) {
        // For id 0x0C01 the style is 1, Typeface.BOLD, and getSize gives 12.
        return styleId & 0xFF;
    }

    public static int getSize(final int styleId) {
        // An arithmetic shift, so a negative id gives a negative size.
        return styleId >> 8;
    }
}
