/*
 * Holds one opened book: the parsed EbdDocument, a cache of pages built from it on demand, the
 * current page index, and the listeners told about changes. The constructor loads the book's
 * bookmarks, notes and diary from the "marks" preferences, kept under the URI string. save writes
 * them back there as one JSON object. open reads the whole stream into memory before parsing it.
 * Both save and setCurrentPage notify the listeners through the same page-changed callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ak2.BaseDroidApp;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An open book: its pages, kept once made, the current page and its listeners, and the book's
 * bookmarks, notes and diary, kept as JSON under the book's URI.
 */
public class DocumentModel {

    public final Uri uri;
    private final EbdDocument document;
    private final SparseArray<Page> pages = new SparseArray<>();
    /**
     * Copy-on-write, so a listener can add or remove listeners while it is being notified without
     * a ConcurrentModificationException.
     */
    private final List<ActionSource> listeners = new CopyOnWriteArrayList<>();
    public final List<BookmarkTag> bookmarks = new ArrayList<>();
    public final List<NoteTag> notes = new ArrayList<>();
    public final List<NoteTag> diary = new ArrayList<>();
    private int currentPage;

    public DocumentModel(final Uri uri, final EbdDocument document) {
        this.uri = uri;
        this.document = document;
        try {
            // A book with no stored marks reads "{}" and gets empty lists.
            final JSONObject marks = new JSONObject(marks().getString(uri.toString(), "{}"));
            bookmarks.addAll(bookmarks(marks));
            notes(marks.optJSONArray("notes"), notes);
            notes(marks.optJSONArray("diary"), diary);
        } catch (final JSONException e) {
            // Stored JSON that can't be parsed makes the constructor fail with an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public static SharedPreferences marks() {
        return BaseDroidApp.context.getSharedPreferences("marks", Context.MODE_PRIVATE);
    }

    /**
     * A stored entry ["Ch 2", 14, 0.5] becomes a non-current bookmark named "Ch 2" at page index
     * 14, with zoomX 0 and zoomY 0.5. A missing "bookmarks" array gives an empty list.
     */
    public static List<BookmarkTag> bookmarks(final JSONObject marks) throws JSONException {
        final List<BookmarkTag> list = new ArrayList<>();
        final JSONArray a = marks.optJSONArray("bookmarks");
        for (int i = 0; a != null && i < a.length(); i++) {
            final JSONArray b = a.getJSONArray(i);
            list.add(new BookmarkTag(b.getString(0), new PageIndex(b.getInt(1)), false, 0, (float) b.getDouble(2)));
        }
        return list;
    }

    private static void notes(final JSONArray a, final List<NoteTag> list) throws JSONException {
        for (int i = 0; a != null && i < a.length(); i++) {
            final JSONArray n = a.getJSONArray(i);
            // Each note is stored as [page, x, y, text], for example [3, 0.2, 0.7, "hi"].
            list.add(new NoteTag(n.getInt(0), (float) n.getDouble(1), (float) n.getDouble(2), n.getString(3)));
        }
    }

    private static JSONArray json(final List<NoteTag> list) throws JSONException {
        final JSONArray a = new JSONArray();
        for (final NoteTag n : list) {
            a.put(new JSONArray().put(n.page).put(n.x).put(n.y).put(n.text));
        }
        return a;
    }

    /**
     * Keeps the marks and tells the listeners, so what shows them is refreshed.
     */
    public void save() {
        try {
            final JSONArray b = new JSONArray();
            for (final BookmarkTag t : bookmarks) {
                // Only the name, page index and zoomY are written, the same three fields that
                // bookmarks() reads back.
                b.put(new JSONArray().put(t.name).put(t.source.index).put(t.zoomY));
            }
            final JSONObject marks = new JSONObject().put("bookmarks", b).put("notes", json(notes)).put("diary", json(diary));
            // apply writes in the background, while reads through the same preferences see the new
            // string at once.
            marks().edit().putString(uri.toString(), marks.toString()).apply();
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
        // Passing currentPage as the old page gives listeners equal old and new pages, which is a
        // refresh without a move.
        firePageChanged(currentPage);
    }

    public void addListener(final ActionSource l) {
        listeners.add(l);
    }

    public void removeListener(final ActionSource l) {
        listeners.remove(l);
    }

    private void firePageChanged(final int old) {
        for (final ActionSource l : listeners) {
            l.onPageChanged(new PageIndex(old), new PageIndex(currentPage), 0);
        }
    }

    public static DocumentModel open(final Context context, final Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            // The whole book is kept in memory as a byte array.
            return new DocumentModel(uri, new EbdDocument(out.toByteArray()));
        }
    }

    public int getPageCount() {
        // There is one page for each page offset in the document.
        return document.pageOffsets.length;
    }

    /**
     * Synchronized so that concurrent callers don't both build the same page or modify the
     * SparseArray at the same time, since it has no locking of its own.
     */
    public synchronized Page getPage(final int index) {
        Page p = pages.get(index);
        if (p == null) {
            // Each index is built once and then served from the cache; nothing here removes pages
            // from it.
            p = document.getPage(index);
            pages.put(index, p);
        }
        return p;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final int index) {
        final int old = currentPage;
        currentPage = index;
        // Setting the page that is already current notifies no one.
        if (old != index) {
            firePageChanged(old);
        }
    }
}
