/*
 * Holds one cache of text paints for a document, made from a style config; Cache.get returns the
 * paint for a descriptor at a size, building and storing it on the first request.
 */
package unnamed;

import android.graphics.Paint;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import org.melrodex.droids.text.textmarkup.style.CustomTextPaint;

/**
 * A document's text paints.
 */
public class FontFactory {

    public final Cache cache;

    public FontFactory(final StyleConfig config) {
        cache = new Cache(config);
    }

    /**
     * Builds and keeps a paint for each descriptor and size; a new size of a known descriptor
     * scales that descriptor's first paint.
     */
    public static class Cache {

        private final StyleConfig config;
        private final Map<FontDescriptor, SparseArray<CustomTextPaint>> paints = new HashMap<>();

        Cache(final StyleConfig config) {
            this.config = config;
        }

        /**
         * Every lookup and insert runs under this lock, since neither HashMap nor SparseArray
         * guards itself.
         */
        public synchronized CustomTextPaint get(final FontDescriptor descriptor, final int size, final int flags) {
            final SparseArray<CustomTextPaint> sizes = paints.computeIfAbsent(descriptor, d -> new SparseArray<>());
            CustomTextPaint p = sizes.get(size);
            if (p == null) {
                // The size is packed above the descriptor's style byte, the layout
                // FontDescriptor.getSize and getStyle unpack: size 12 with style 1 gives 0x0C01.
                final int styleId = size << 8 | descriptor.style;
                p = sizes.size() > 0 ? new CustomTextPaint(sizes.valueAt(0), styleId, descriptor, size, config)
                        : new CustomTextPaint(new Paint(flags), styleId, descriptor, size, config);
                sizes.put(size, p);
            }
            return p;
        }
    }
}
