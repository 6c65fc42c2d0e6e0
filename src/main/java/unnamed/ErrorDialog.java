/*
 * Builds an action dialog on the controller of the activity's current screen; the activity must be
 * an AbstractActionActivity or the cast fails.
 */
package unnamed;

import android.app.Activity;

import org.ak2.ui.AbstractActionActivity;

/**
 * An action dialog over the current screen's controller.
 */
public class ErrorDialog extends ActionDialogBuilder {

    public ErrorDialog(final Activity activity) {
        super(((AbstractActionActivity<?, ?>) activity).screens.controller());
    }

    public void addButton(final int text, final int actionId) {
        setActionButton(text, actionId);
    }
}
