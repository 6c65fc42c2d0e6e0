package unnamed;

/**
 * A run of text and its bounds as fractions of the page.
 */
public class TextWord {

    public final String text;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    /**
     * Bounds are stored as given; nothing checks that left <= right or top <= bottom.
     */
    public TextWord(final String text, final float left, final float top, final float right, final float bottom) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
