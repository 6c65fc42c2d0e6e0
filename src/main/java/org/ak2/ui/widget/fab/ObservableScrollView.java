/*
 * A ScrollView that passes every scroll offset change to one optional listener once the framework
 * has handled the change.
 */
package org.ak2.ui.widget.fab;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    private OnScrollChangedListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // super runs first, so the view has updated its own scroll state before the listener sees
        // the new offsets.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Keep
    public interface OnScrollChangedListener {
        /**
         * Receives the new horizontal and vertical offsets followed by the old ones, in the order
         * onScrollChanged gets them.
         */
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
}
