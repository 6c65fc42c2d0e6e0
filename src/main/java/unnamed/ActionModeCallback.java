package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import org.ak2.ui.actions.ActionEx;

/**
 * What an action mode started by ActionModeSupport asks of its owner.
 */
public interface ActionModeCallback {

    boolean onCreateActionMode(ActionMode mode, Menu menu);

    /**
     * Runs right after onCreateActionMode, only when that returned true, with the action that
     * started the mode.
     */
    boolean onInitActionMode(ActionMode mode, Menu menu, ActionEx params);

    boolean onPrepareActionMode(ActionMode mode, Menu menu);

    ActionResult onActionItemClicked(ActionMode mode, MenuItem item);

    void onDestroyActionMode(ActionMode mode, ActionModeMenu menu);
}
