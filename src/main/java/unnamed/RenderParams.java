package unnamed;

/**
 * How a page is drawn: inverted and highlighted together draw images on the highlight paint.
 */
public class RenderParams {

    /**
     * Both flags start false until a caller sets them.
     */
    public boolean inverted;
    public boolean highlighted;
}
