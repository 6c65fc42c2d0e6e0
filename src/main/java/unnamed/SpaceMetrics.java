package unnamed;

/**
 * The width of a space in a font of the given size.
 */
public class SpaceMetrics {

    public final float width;
    public final int fontSize;

    public SpaceMetrics(final float width, final int fontSize) {
        this.width = width;
        this.fontSize = fontSize;
    }
}
