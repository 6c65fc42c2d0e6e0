/*
 * Passes text and duration straight to Toast.makeText and returns the toast unshown, so the caller
 * decides when to show it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts.
 */
public final class Toasts {

    public static Toast makeText(final Context context, final CharSequence text, final int duration) {
        return Toast.makeText(context, text, duration);
    }
}
