/*
 * Checked exception carrying a title resource, a message resource and the message's format
 * arguments; show turns it into a dialog whose single positive button runs the given action on the
 * controller.
 */
package org.ak2.utils.exceptions;

import android.content.Context;

import org.ak2.ui.actions.IActionContextController;

import unnamed.ActionDialogBuilder;

/**
 * Error whose title and message are string resources, shown to the user as a dialog.
 */
public class UserFrendlyError extends Exception {

    private static final long serialVersionUID = 1L;

    public final int titleId;
    private final int messageId;
    private final Object[] args;

    /**
     * No message goes to the superclass, so the inherited getMessage() returns null; the text
     * comes from getMessage(Context).
     */
    public UserFrendlyError(final int titleId, final int messageId, final Object... args) {
        this.titleId = titleId;
        this.messageId = messageId;
        this.args = args;
    }

    public String getMessage(final Context context) {
        // The stored args fill the format specifiers of the message string.
        return context.getString(messageId, args);
    }

    public void show(final IActionContextController controller, final int iconId, final int buttonText, final int actionId) {
        final ActionDialogBuilder builder = new ActionDialogBuilder(controller);
        builder.setIcon(iconId);
        builder.setTitle(titleId);
        builder.setMessage(getMessage(controller.getContext()));
        builder.setActionButton(buttonText, actionId);
        builder.show();
    }
}
