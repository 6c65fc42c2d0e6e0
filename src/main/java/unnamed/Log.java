/*
 * Wraps android.util.Log under one tag with two switches: enabled gates info and warn, enabled and
 * debug together gate debug, and error is written whatever the switches say.
 */
package unnamed;

/**
 * A named log over android.util.Log; a disabled one writes nothing, debug only when asked for.
 */
public class Log {

    private final String tag;
    private final boolean enabled;
    private final boolean debug;

    public Log(final String tag, final boolean enabled, final boolean debug) {
        this.tag = tag;
        this.enabled = enabled;
        this.debug = debug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebugEnabled() {
        // Callers can check this before building a costly message, since debug output needs both
        // flags.
        return enabled && debug;
    }

    public void debug(final String msg) {
        if (isDebugEnabled()) {
            android.util.Log.d(tag, msg);
        }
    }

    public void info(final String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public void warn(final String msg) {
        if (enabled) {
            android.util.Log.w(tag, msg);
        }
    }

    public void error(final String msg) {
        android.util.Log.e(tag, msg);
    }

    public void error(final String msg, final Throwable th) {
        android.util.Log.e(tag, msg, th);
    }
}
