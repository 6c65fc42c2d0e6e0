package unnamed;

/**
 * A spacing width for a font of the given size.
 */
public class SpacingMetric {

    /**
     * Both fields are final, so a metric never changes once made.
     */
    public final float width;
    public final int fontSize;

    public SpacingMetric(final float width, final int fontSize) {
        this.width = width;
        this.fontSize = fontSize;
    }
}
