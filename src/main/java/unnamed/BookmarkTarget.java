package unnamed;

/**
 * Where a bookmark leads.
 */
public class BookmarkTarget {

    /**
     * The only place a target holds.
     */
    public final PageIndex page;

    public BookmarkTarget(final PageIndex page) {
        this.page = page;
    }
}
