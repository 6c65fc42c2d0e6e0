package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import org.ak2.BaseDroidApp;

/**
 * Pinching scales the zoom of a zoomable view.
 */
public class ZoomGestureDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final ZoomableView view;
    private final ScaleGestureDetector detector;

    public ZoomGestureDetector(final ZoomableView view) {
        this.view = view;
        // The listener is this object, so the detector calls back onScale here.
        this.detector = new ScaleGestureDetector(BaseDroidApp.context, this);
    }

    /**
     * True while a pinch is in progress: the touches are the zoom's.
     */
    public boolean onTouchEvent(final MotionEvent ev) {
        detector.onTouchEvent(ev);
        // Every event goes to the detector; the result only says whether a pinch is in progress.
        return detector.isInProgress();
    }

    @Override
    public boolean onScale(final ScaleGestureDetector d) {
        // Scale factors multiply: a factor of 1.1 on zoom 2.0 gives 2.2.
        view.setZoom(view.getZoom() * d.getScaleFactor(), new ZoomEvent(true));
        // Returning true makes the detector measure the next factor from this event, not from the
        // pinch start.
        return true;
    }
}
