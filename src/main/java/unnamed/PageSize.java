package unnamed;

/**
 * A page's size in page units.
 */
public class PageSize {

    /**
     * Width and height share units; the text viewer uses their ratio for row height.
     */
    public final float width;
    public final float height;

    public PageSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
}
