/*
 * Text view that shows a bookmark and sends its touches to a bookmark gesture detector, whose
 * listener is built around this view. Every constructor calls init, so the detector exists
 * whatever way the view is created. An action controller can be set on the view and read back
 * through getActions.
 */
package org.melrodex.ui.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import org.ak2.common.log.LogManager;
import org.ak2.ui.actions.IActionController;

import unnamed.BookmarkGestureDetector;
import unnamed.BookmarkTouchListener;
import unnamed.Log;

public class BookmarkView extends TextView {

    /**
     * Debug logger; onTouchEvent checks isEnabled first, so the event string is built only when
     * logging is on.
     */
    public final Log logger = LogManager.getLogger().getLog("BookmarkView", true);
    public BookmarkGestureDetector gestureDetector;
    public IActionController actions;

    public BookmarkView(Context context) {
        super(context);
        init(context);
    }

    public BookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookmarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context baseContext) {
        // Called from every constructor; the listener holds this view, so gestures can reach the
        // view's action controller.
        gestureDetector = new BookmarkGestureDetector(baseContext, new BookmarkTouchListener(this));
    }

    public IActionController getActions() {
        return actions;
    }

    public void setActions(final IActionController actions) {
        this.actions = actions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (logger.isEnabled()) {
            logger.debug("onTouch(" + event + ")");
        }
        // The normal TextView touch handling still runs, but its result is dropped; whether the
        // touch counts as consumed depends only on the gesture detector.
        super.onTouchEvent(event);

        return gestureDetector.onTouchEvent(event);
    }
}
