/*
 * Builds a scrolling list of every bookmark kept in the "marks" preferences, with one view per
 * bookmark, and opens the chosen book at that bookmark's page. onCreateView must run before open.
 * It records the host and fills the bookmark-to-book map that open reads later. Each view carries
 * its BookmarkTag as its tag, and an ActionController that sends taps to this object's named open
 * method.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

import org.ak2.ui.AbstractActionActivity;
import org.ak2.ui.AbstractActionFragment;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.ActionMethodNamed;
import org.json.JSONException;
import org.json.JSONObject;
import org.melrodex.ui.BaseMainActivity;
import org.melrodex.ui.viewer.views.BookmarkView;

/**
 * The All bookmarks screen: every book's bookmarks; a tap opens the book at one.
 */
public class AllBookmarksActions implements DefaultAction {

    /**
     * The keys are BookmarkTag objects, which don't override equals or hashCode, so a lookup works
     * only with the very object set as a view's tag.
     */
    private final Map<BookmarkTag, Uri> books = new HashMap<>();
    private AbstractActionFragment host;

    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        this.host = host;
        // The controller's parent is the activity's controller and its target is this object, so
        // the named action below is found when a bookmark is tapped.
        final ActionController actions = new ActionController(((AbstractActionActivity<?, ?>) host.getActivity()).getController(), this);
        final LinearLayout list = new LinearLayout(host.getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        try {
            // Each preference key is a book's URI string, and each value is a JSON string of that
            // book's marks, in the form DocumentModel.save writes.
            for (final Map.Entry<String, ?> book : DocumentModel.marks().getAll().entrySet()) {
                final Uri uri = Uri.parse(book.getKey());
                for (final BookmarkTag b : DocumentModel.bookmarks(new JSONObject((String) book.getValue()))) {
                    books.put(b, uri);
                    final BookmarkView v = new BookmarkView(host.getActivity());
                    // Label example: a book at .../books/a.ebd with a bookmark named "Ch 2" shows
                    // as "a.ebd: Ch 2".
                    v.setText(uri.getLastPathSegment() + ": " + b.name);
                    v.setTag(b);
                    v.setActions(actions);
                    v.setPadding(24, 24, 24, 24);
                    list.addView(v);
                }
            }
        } catch (final JSONException e) {
            // Malformed stored JSON stops the whole screen from being built.
            throw new IllegalStateException(e);
        }
        final ScrollView scroll = new ScrollView(host.getActivity());
        scroll.addView(list);
        return scroll;
    }

    /**
     * Opens the book through the main controller with an ACTION_VIEW intent. Its "page" extra is
     * the bookmark's page index, which openDocument passes on to the viewer.
     */
    @ActionMethodNamed("actions_setBookmarkedPage")
    public void open(final ActionEx a) {
        // The tapped view arrives in the "View" extra, and its tag is the bookmark that keys the
        // book map.
        final BookmarkTag b = (BookmarkTag) ((View) a.getExtra("View")).getTag();
        ((BaseMainActivity<?, ?>) host.getActivity()).getController()
                .openDocument(new Intent(Intent.ACTION_VIEW, books.get(b)).putExtra("page", b.source.index));
    }
}
