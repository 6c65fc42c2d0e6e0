package unnamed;

/**
 * Logs under a given tag.
 */
public enum LogRegistry {
    DEFAULT;

    public void log(final String tag, final String msg) {
        // Always at info level; nothing turns it off.
        android.util.Log.i(tag, msg);
    }
}
