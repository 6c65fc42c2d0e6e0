/*
 * A go-to panel tab whose items are the open book's notes list itself, taken from the model each
 * time the tab asks for items.
 */
package unnamed;

import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * All notes of the book.
 */
public class AllNotesTab extends GotoTab {

    public AllNotesTab(final GotoBar bar, final int index) {
        super(bar, R.string.tab_all_notes);
    }

    @Override
    protected List<?> items() {
        return model().notes;
    }
}
