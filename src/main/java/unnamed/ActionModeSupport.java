package unnamed;

import androidx.appcompat.view.ActionMode;

import org.ak2.ui.AbstractActionActivity;

/**
 * The activity's action mode.
 */
public class ActionModeSupport {

    private final AbstractActionActivity<?, ?> activity;
    private ActionMode mode;

    public ActionModeSupport(final AbstractActionActivity<?, ?> activity) {
        this.activity = activity;
    }

    public boolean isStarted() {
        return mode != null;
    }

    public void finish() {
        if (mode != null) {
            mode.finish();
        }
    }
}
