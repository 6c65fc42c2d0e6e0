package unnamed;

/**
 * The text style in force while a page's records are read.
 */
public class TextStyle {

    /**
     * Public and mutable; both fields start at zero.
     */
    public float size;
    public int styleId;
}
