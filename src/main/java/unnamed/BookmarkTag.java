package unnamed;

/**
 * A named place in a book; the current one stands for the page the panel was opened on.
 */
public class BookmarkTag {

    /**
     * Not final, so the edit dialog can rename in place.
     */
    public String name;
    public final PageIndex source;
    public final boolean current;
    /**
     * Stored bookmarks keep only zoomY, so zoomX comes back as 0 after loading.
     */
    public final float zoomX;
    public final float zoomY;

    public BookmarkTag(final String name, final PageIndex source, final boolean current, final float zoomX, final float zoomY) {
        this.name = name;
        this.source = source;
        this.current = current;
        this.zoomX = zoomX;
        this.zoomY = zoomY;
    }

    @Override
    public String toString() {
        return name;
    }
}
