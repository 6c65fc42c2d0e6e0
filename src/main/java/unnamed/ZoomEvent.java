package unnamed;

/**
 * How the zoom changed: by a pinch in progress, or otherwise.
 */
public class ZoomEvent {

    /**
     * The pinch listener sets this to true on every change it makes.
     */
    private final boolean scaling;

    public ZoomEvent(final boolean scaling) {
        this.scaling = scaling;
    }

    public boolean isScaling() {
        return scaling;
    }
}
