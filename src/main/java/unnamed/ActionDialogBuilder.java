/*
 * AlertDialog builder bound to an action controller's context, whose positive button runs an
 * action of that controller by id.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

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

    public void setActionButton(final int text, final int actionId) {
        // The action is fetched only when the button is clicked, and created then if the
        // controller does not have it yet.
        setPositiveButton(text, (dialog, which) -> controller.getOrCreateAction(actionId).run());
    }
}
