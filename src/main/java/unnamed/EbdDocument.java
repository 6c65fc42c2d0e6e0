/*
 * Parses an EBD book held as a byte array: the constructor reads the page size, fills the font
 * table by style id, records where each page starts and keeps the bytes in a ChunkReader. getPage
 * builds a new EBDPage from this document and an index on each call.
 */
package unnamed;

import android.graphics.Paint;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;

import org.ak2.common.log.LogManager;
import org.melrodex.droids.ebd.EBDPage;

/**
 * An EBD book: page size, font table and the offsets of its pages, all big-endian.
 */
public class EbdDocument {

    public final Log log = LogManager.getLogger().getLog("EbdDocument", true);
    public final ChunkReader reader;
    public final PageSize pageSize;
    public final int[] pageOffsets;
    public final SparseArray<FontDescriptor> fontDescriptors = new SparseArray<>();
    public final SparseArray<List<TextWord>> textCache = new SparseArray<>();
    public final FontFactory fontFactory;
    public final int renderFlags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;
    public final Paint linePaint = new Paint(renderFlags);
    public final Paint fillPaint = new Paint(renderFlags);

    /**
     * Reads the header and finds each page; a truncated book fails here.
     */
    public EbdDocument(final byte[] data) throws IOException {
        reader = new ChunkReader(data);
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        pageSize = new PageSize(in.readFloat(), in.readFloat());
        // Each font entry is a style id, then a UTF family name; id 0x0C01 splits into style 1 and
        // size 12.
        for (int i = in.readInt(); i > 0; i--) {
            final int styleId = in.readInt();
            fontDescriptors.put(styleId, FontUtils.create(in.readUTF(), FontDescriptor.getStyle(styleId), FontDescriptor.getSize(styleId)));
        }
        pageOffsets = new int[in.readInt()];
        for (int i = 0; i < pageOffsets.length; i++) {
            // The offset is the count of bytes read so far, which is where this page's length
            // prefix starts.
            pageOffsets[i] = data.length - in.available();
            final int length = in.readInt();
            // A negative length, or a skip that comes up short at the end of the data, fails the
            // whole book here rather than when the page is drawn.
            if (length < 0 || in.skipBytes(length) < length) {
                throw new EOFException("Page " + (i + 1) + " is cut short");
            }
        }
        fontFactory = new FontFactory(new StyleConfig(0, pageSize.width));
    }

    public PageSize getPageSize() {
        return pageSize;
    }

    public EBDPage getPage(final int index) {
        return new EBDPage(this, index);
    }
}
