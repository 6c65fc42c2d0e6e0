/*
 * A go-to tab with a single row such as "5 / 120": the current page shifted by the bar's page
 * offset, over the page count.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * The current page of the page count.
 */
public class GotoPageTab extends GotoTab {

    public GotoPageTab(final GotoBar bar, final int index) {
        super(bar, R.string.tab_page);
    }

    @Override
    protected List<?> items() {
        return Collections.singletonList((model().getCurrentPage() + GotoBar.getPageOffset(bar)) + " / " + model().getPageCount());
    }
}
