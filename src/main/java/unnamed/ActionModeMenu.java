package unnamed;

import android.view.Menu;

/**
 * The menu of an action mode.
 */
public class ActionModeMenu {

    private final Menu menu;

    public ActionModeMenu(final Menu menu) {
        // ActionModeSupport builds one to pass to onDestroyActionMode.
        this.menu = menu;
    }

    public Menu getMenu() {
        return menu;
    }
}
