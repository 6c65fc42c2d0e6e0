/*
 * Lists, for the go-to panel, an add-note row followed by the notes on the current page; tapping
 * the add row opens the add dialog.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * An entry that adds a note, and the notes of the current page.
 */
public class NotesTab extends GotoTab {

    public NotesTab(final GotoBar bar, final int index) {
        super(bar, R.string.tab_notes);
    }

    @Override
    protected List<?> items() {
        // The first item is always the add-note string, so a page without notes still shows one
        // row.
        final List<Object> items = new ArrayList<>();
        items.add(bar.getContext().getString(R.string.note_add));
        for (final NoteTag n : model().notes) {
            if (n.page == model().getCurrentPage()) {
                items.add(n);
            }
        }
        return items;
    }

    @Override
    protected View row(final Object item) {
        final View v = super.row(item);
        // Only the add row gets this listener; note rows keep whatever the base row set.
        if (!(item instanceof NoteTag)) {
            v.setOnClickListener(x -> bar.showAddDialog(GotoBar.getActionController(bar).getOrCreateAction(R.id.actions_doAddNote)));
        }
        return v;
    }
}
