/*
 * Shows a string resource as a short toast in the given context, keeping no state.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public final class ToastHelper {

    public static void show(final Context context, final int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
