/*
 * A base for the go-to panel's tabs: a subclass supplies items(), init builds the adapter and
 * list, and refresh makes the adapter clear and refill from items(). Bookmark and note rows run
 * actions through the bar's action controller. Removing an item also drops it from the document's
 * bookmarks and notes and saves the document. init must run before refresh, release or getView, or
 * the adapter is null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.BookmarkView;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * A tab of the go-to panel: a list of what items() gives, read again on each change.
 */
public abstract class GotoTab {

    protected final GotoBar bar;
    public final String title;
    public Items adapter;
    private ListView list;

    protected GotoTab(final GotoBar bar, final int titleId) {
        this.bar = bar;
        this.title = bar.getContext().getString(titleId);
    }

    protected abstract List<?> items();

    protected DocumentModel model() {
        return GotoBar.getViewerController(bar).getDocument();
    }

    public void init() {
        adapter = new Items();
        list = new ListView(GotoBar.getThemeContext(bar));
        list.setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void release() {
        adapter.clear();
    }

    public View getView() {
        return list;
    }

    private boolean run(final int actionId, final View view) {
        // Gets or creates the action, hands it the tapped view under the name "View", and returns
        // the action's result as the listener's result.
        return GotoBar.getActionController(bar).getOrCreateAction(actionId).put(new ActionItemParam("View", view)).run();
    }

    /**
     * Bookmarks show as BookmarkViews; a note goes to its place on a tap and is edited on a long press.
     */
    protected View row(final Object item) {
        final TextView v = item instanceof BookmarkTag ? new BookmarkView(GotoBar.getThemeContext(bar)) : new TextView(GotoBar.getThemeContext(bar));
        v.setText(item.toString());
        v.setTag(item);
        v.setPadding(24, 16, 24, 16);
        if (v instanceof BookmarkView) {
            ((BookmarkView) v).setActions(GotoBar.getActionController(bar));
        } else if (item instanceof NoteTag) {
            v.setOnClickListener(x -> run(R.id.actions_setNotedPage, x));
            v.setOnLongClickListener(x -> run(R.id.note_edit, x));
        }
        return v;
    }

    /**
     * The tab's items; a change reads them again, and a removed bookmark or note leaves the book.
     */
    public class Items extends ArrayAdapter<Object> {

        Items() {
            super(GotoBar.getThemeContext(bar), 0);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // A new row is built on every call; convertView is never reused.
            return row(getItem(position));
        }

        @Override
        public void notifyDataSetChanged() {
            // Without this, clear and addAll would each call this override again and recurse; the
            // super call at the end sends one notification and turns the flag back on.
            setNotifyOnChange(false);
            clear();
            addAll(items());
            super.notifyDataSetChanged();
        }

        @Override
        public void remove(final Object item) {
            // The item is taken out of both lists, because it may be either a bookmark or a note;
            // the book is saved before the row leaves the adapter.
            model().bookmarks.remove(item);
            model().notes.remove(item);
            model().save();
            super.remove(item);
        }

        public int pageOf(final NoteTag note) {
            return note.page;
        }

        public BookmarkTarget find(final int page) {
            return new PageIndex(page).resolve(model(), GotoBar.getViewerController(bar).getState());
        }

        /**
         * A note left without text is removed.
         */
        public void update(final NoteTag note) {
            if (note.text == null) {
                remove(note);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
