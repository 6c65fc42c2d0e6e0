/*
 * Turns gestures on one BookmarkView into actions of that view's controller. Each action carries
 * the view as its "View" parameter, so the handler can read the bookmark from the view's tag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.GestureDetector;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.BookmarkView;

/**
 * A tap on a bookmark goes to it, a long press edits it, a fling asks to delete it.
 */
public class BookmarkTouchListener extends GestureDetector.SimpleOnGestureListener {

    private final BookmarkView view;

    public BookmarkTouchListener(final BookmarkView view) {
        this.view = view;
    }

    private void run(final int actionId) {
        view.getActions().getOrCreateAction(actionId).put(new ActionItemParam("View", view)).run();
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true here lets the detector go on to report the tap, fling or long press that
        // follows; returning false would drop the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        run(R.id.actions_setBookmarkedPage);
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        run(R.id.bookmark_add);
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Any fling, in any direction and at any speed, triggers the delete action.
        run(R.id.actions_showDeleteBookmarkDlg);
        return true;
    }
}
