package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes font descriptors, one for each family and style.
 */
public final class FontUtils {

    private static final Map<String, FontDescriptor> DESCRIPTORS = new HashMap<>();

    /**
     * The size is the style id's; a descriptor serves all sizes, so it is not part of the key.
     */
    public static synchronized FontDescriptor create(final String family, final int style, final int size) {
        // Keys look like "serif/1"; each typeface is created once and shared by all callers.
        return DESCRIPTORS.computeIfAbsent(family + "/" + style, k -> new FontDescriptor(Typeface.create(family, style), style));
    }
}
