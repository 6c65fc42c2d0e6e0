package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An open book: its pages, kept once made, and the current page.
 */
public class DocumentModel {

    public final Uri uri;
    private final EbdDocument document;
    private final SparseArray<Page> pages = new SparseArray<>();
    private int currentPage;

    public DocumentModel(final Uri uri, final EbdDocument document) {
        this.uri = uri;
        this.document = document;
    }

    public static DocumentModel open(final Context context, final Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return new DocumentModel(uri, new EbdDocument(out.toByteArray()));
        }
    }

    public int getPageCount() {
        return document.pageOffsets.length;
    }

    public synchronized Page getPage(final int index) {
        Page p = pages.get(index);
        if (p == null) {
            p = document.getPage(index);
            pages.put(index, p);
        }
        return p;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final int index) {
        currentPage = index;
    }
}
