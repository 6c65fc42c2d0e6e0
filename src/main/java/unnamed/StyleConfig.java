package unnamed;

/**
 * The widths text paints take their spacings from.
 */
public class StyleConfig {

    /**
     * Both fields are final; other widths need a new config.
     */
    public final float spaceWidth;
    public final float lineWidth;

    public StyleConfig(final float spaceWidth, final float lineWidth) {
        this.spaceWidth = spaceWidth;
        this.lineWidth = lineWidth;
    }
}
