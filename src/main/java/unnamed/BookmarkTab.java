/*
 * Lists the viewer state's current bookmark first, or a made-up "current position" entry when
 * there is none, then the bookmarks on the current page. The list is rebuilt on every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * The current position, and the bookmarks of the current page.
 */
public class BookmarkTab extends GotoTab {

    public BookmarkTab(final GotoBar bar, final int index) {
        super(bar, R.string.tab_bookmarks);
    }

    @Override
    protected List<?> items() {
        final int page = model().getCurrentPage();
        final BookmarkTag current = GotoBar.getViewerController(bar).getState().current;
        final List<Object> items = new ArrayList<>();
        // The made-up entry counts pages from one, so page index 0 shows as 1; it is flagged as
        // current.
        items.add(current != null ? current : new BookmarkTag(bar.getContext().getString(R.string.current_position, page + 1),
                new PageIndex(page), true, 0, 0));
        for (final BookmarkTag b : model().bookmarks) {
            // Both sides are 0-based page indexes, so only bookmarks on exactly this page are
            // listed.
            if (b.source.index == page) {
                items.add(b);
            }
        }
        return items;
    }
}
