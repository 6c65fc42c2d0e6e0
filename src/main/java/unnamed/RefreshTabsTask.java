package unnamed;

import org.melrodex.ui.viewer.views.GotoBar;

/**
 * Refreshes the go-to panel's tabs after a page change.
 */
public class RefreshTabsTask implements Runnable {

    private final GotoBar bar;

    public RefreshTabsTask(final GotoBar bar, final PageIndex newIndex) {
        this.bar = bar;
    }

    @Override
    public void run() {
        // Every tab refreshes, not only the visible one.
        for (final GotoTab tab : GotoBar.getTabs(bar)) {
            tab.refresh();
        }
    }
}
