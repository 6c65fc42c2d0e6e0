/*
 * Subclass of the androidx drawer layout that adds nothing beyond the constructor used when
 * inflating from XML attributes.
 */
package org.melrodex.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's drawer layout.
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public DrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
