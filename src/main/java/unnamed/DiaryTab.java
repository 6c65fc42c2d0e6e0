/*
 * A go-to panel tab whose items are the open book's diary list itself, taken from the model each
 * time the tab asks for items.
 */
package unnamed;

import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * The notes put in the book's diary.
 */
public class DiaryTab extends GotoTab {

    public DiaryTab(final GotoBar bar, final int index) {
        super(bar, R.string.tab_diary);
    }

    @Override
    protected List<?> items() {
        return model().diary;
    }
}
