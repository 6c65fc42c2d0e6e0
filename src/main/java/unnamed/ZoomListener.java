package unnamed;

/**
 * Told when the zoom changes.
 */
public interface ZoomListener {

    /**
     * Both the old and the new zoom are given, so a listener can scale by their ratio.
     */
    void onZoomChanged(float oldZoom, float newZoom, ZoomEvent event);
}
