package unnamed;

import androidx.appcompat.app.AlertDialog;

import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.IActionContextController;

/**
 * Alert dialog whose button runs an action of the given controller.
 */
public class ActionDialogBuilder extends AlertDialog.Builder {

    private final IActionContextController controller;

    public ActionDialogBuilder(final IActionContextController controller) {
        super(controller.getContext());
        this.controller = controller;
    }

    /**
     * The button runs the action with the given parameters set on it.
     */
    public void setActionButton(final int text, final int actionId, final ActionItemParam... params) {
        setPositiveButton(text, (dialog, which) -> {
            final ActionEx a = controller.getOrCreateAction(actionId);
            for (final ActionItemParam p : params) {
                a.put(p);
            }
            a.run();
        });
    }
}
