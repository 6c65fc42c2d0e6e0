package org.ak2.ui.widget.fab;

import android.support.annotation.Keep;
import android.widget.ScrollView;

/**
 * Kept so the callback survives code shrinking.
 */
@Keep
public interface ObservableScrollView$OnScrollChangedListener {
    /**
     * l and t are the new scroll offsets; oldl and oldt the previous ones.
     */
    void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
}
