package unnamed;

/**
 * A page of a document by its index.
 */
public class PageIndex {

    public final int index;

    public PageIndex(final int index) {
        this.index = index;
    }

    /**
     * Where the page is in the document, or null when the document has no such page.
     */
    public BookmarkTarget resolve(final DocumentModel model, final ViewerState state) {
        // Only indices from 0 to the page count less one resolve.
        return index >= 0 && index < model.getPageCount() ? new BookmarkTarget(this) : null;
    }
}
