package unnamed;

import android.view.Gravity;

/**
 * Where toasts show, or that they do not.
 */
public enum ToastPosition {
    /**
     * The gravity flags combine with |, so Top and Bottom are also centred across the width.
     */
    Invisible(Gravity.NO_GRAVITY), Top(Gravity.TOP | Gravity.CENTER_HORIZONTAL), Center(Gravity.CENTER),
    Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    public final int gravity;

    ToastPosition(final int gravity) {
        this.gravity = gravity;
    }
}
