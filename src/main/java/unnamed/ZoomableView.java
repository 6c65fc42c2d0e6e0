package unnamed;

/**
 * What has a zoom, and tells one listener of its changes.
 */
public interface ZoomableView {

    float getZoom();

    /**
     * The event tells whether a pinch caused the change.
     */
    void setZoom(float zoom, ZoomEvent event);

    void setZoomListener(ZoomListener listener);
}
