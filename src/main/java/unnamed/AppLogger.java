package unnamed;

/**
 * The app's logger: hands out logs tagged under its own tag.
 */
public class AppLogger {

    private final String tag;
    private final boolean debug;

    public AppLogger(final String tag, final boolean debug) {
        this.tag = tag;
        this.debug = debug;
    }

    /**
     * Log names are the app tag, a dot, then the name. For example, tag "R" and name "BitmapUtils"
     * give "R.BitmapUtils".
     */
    public Log getLog(final String name, final boolean enabled) {
        return new Log(tag + "." + name, enabled, debug);
    }
}
