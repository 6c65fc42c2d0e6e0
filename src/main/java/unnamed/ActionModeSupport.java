/*
 * Starts a support action mode for the activity and adapts its callbacks to an ActionModeCallback,
 * remembering the running mode so that isStarted and finish work. A callback that is also a View
 * is shown as the activity's panel while the mode lasts and is hidden when the mode is destroyed;
 * closing that panel finishes the mode.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.ak2.ui.AbstractActionActivity;
import org.ak2.ui.actions.ActionEx;

/**
 * The activity's action mode; a callback that is a view shows as the activity's panel meanwhile.
 */
public class ActionModeSupport {

    private final AbstractActionActivity<?, ?> activity;
    private androidx.appcompat.view.ActionMode mode;

    public ActionModeSupport(final AbstractActionActivity<?, ?> activity) {
        this.activity = activity;
    }

    public void start(final ActionModeCallback callback, final ActionEx action) {
        activity.startSupportActionMode(new androidx.appcompat.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(final androidx.appcompat.view.ActionMode m, final Menu menu) {
                mode = m;
                // Init runs only if create returned true; a false result from either keeps the
                // mode from starting.
                return callback.onCreateActionMode(new ActionMode(m), menu) && callback.onInitActionMode(new ActionMode(m), menu, action);
            }

            @Override
            public boolean onPrepareActionMode(final androidx.appcompat.view.ActionMode m, final Menu menu) {
                return callback.onPrepareActionMode(new ActionMode(m), menu);
            }

            @Override
            public boolean onActionItemClicked(final androidx.appcompat.view.ActionMode m, final MenuItem item) {
                // Only STOP_ACTION_PROCESSING counts as handled; any other result, null included,
                // reports the click as not handled.
                return callback.onActionItemClicked(new ActionMode(m), item) == ActionResult.STOP_ACTION_PROCESSING;
            }

            @Override
            public void onDestroyActionMode(final androidx.appcompat.view.ActionMode m) {
                // Cleared first, so isStarted is already false while the callback tears down.
                mode = null;
                callback.onDestroyActionMode(new ActionMode(m), new ActionModeMenu(m.getMenu()));
                // Showing and hiding the panel casts the activity to MainView, so a View callback
                // requires the activity to implement it.
                if (callback instanceof View) {
                    ((MainView<?, ?>) activity).showPanel(null, "", null);
                }
            }
        });
        if (callback instanceof View) {
            ((MainView<?, ?>) activity).showPanel((View) callback, callback.getClass().getSimpleName(), source -> finish());
        }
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
