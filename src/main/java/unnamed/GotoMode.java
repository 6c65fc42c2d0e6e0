package unnamed;

import org.ak2.reader.R;

/**
 * What the go-to panel's field holds: a page number, or text to search for.
 */
public enum GotoMode {
    /**
     * Titles come from the menu's string resources.
     */
    GOTO(R.string.menu_goto), SEARCH(R.string.menu_search);

    public final int titleId;

    GotoMode(final int titleId) {
        this.titleId = titleId;
    }
}
