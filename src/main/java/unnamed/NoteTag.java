package unnamed;

/**
 * A note at a place of a page; a deleted note has no text.
 */
public class NoteTag {

    public final int page;
    public final float x;
    public final float y;
    public String text;

    public NoteTag(final int page, final float x, final float y, final String text) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.text = text;
    }

    @Override
    public String toString() {
        // Pages are shown one-based: a note on page 0 reads "1: text".
        return (page + 1) + ": " + text;
    }
}
