/*
 * Adds a view to a ViewGroup with layout params that match the parent in both width and height.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds views.
 */
public final class ViewUtils {

    /**
     * The view fills the root.
     */
    public static void addView(final ViewGroup root, final View view) {
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
