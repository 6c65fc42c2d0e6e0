package org.ak2.ui.actions;

import android.content.Context;

/**
 * Action controller that also gives the context its actions run in.
 */
public interface IActionContextController extends IActionController {

    /**
     * Dialogs are built on this context, as in ActionDialogBuilder.
     */
    Context getContext();
}
