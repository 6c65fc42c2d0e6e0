/*
 * Connects a BookmarkTouchListener to Android's gesture detection, so touches on a bookmark view
 * become tap, long-press and fling callbacks.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The gestures on a bookmark view.
 */
public class BookmarkGestureDetector extends GestureDetector {

    public BookmarkGestureDetector(final Context context, final BookmarkTouchListener listener) {
        super(context, listener);
    }
}
