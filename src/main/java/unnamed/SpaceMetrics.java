package unnamed;

/**
 * The width of a space in a font of the given size.
 */
public class SpaceMetrics extends SpacingMetric {

    public SpaceMetrics(final float width, final int fontSize) {
        // Adds nothing to SpacingMetric; the type marks the width as a space's.
        super(width, fontSize);
    }
}
