/*
 * A go-to panel tab whose items are the open book's bookmark list itself, taken from the model
 * each time the tab asks for items.
 */
package unnamed;

import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * All bookmarks of the book.
 */
public class AllBookmarksTab extends GotoTab {

    public AllBookmarksTab(final GotoBar bar, final int index) {
        super(bar, R.string.tab_all_bookmarks);
    }

    @Override
    protected List<?> items() {
        return model().bookmarks;
    }
}
