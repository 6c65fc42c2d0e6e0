/*
 * Thin wrapper over an androidx action mode that forwards finish and title changes and wraps its
 * menu.
 */
package unnamed;

/**
 * An action mode as its callback sees it.
 */
public class ActionMode {

    private final androidx.appcompat.view.ActionMode mode;

    public ActionMode(final androidx.appcompat.view.ActionMode mode) {
        this.mode = mode;
    }

    public void finish() {
        mode.finish();
    }

    public ActionModeMenu getMenu() {
        // Returns a fresh wrapper on each call.
        return new ActionModeMenu(mode.getMenu());
    }

    public void setTitle(final int titleId) {
        mode.setTitle(titleId);
    }
}
