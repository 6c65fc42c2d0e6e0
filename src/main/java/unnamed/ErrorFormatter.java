package unnamed;

/**
 * The text an error dialog shows for an error.
 */
public final class ErrorFormatter {

    public static String format(final Throwable th) {
        // E.g. "IOException: " then the message, or the full class name without one.
        return th.getClass().getSimpleName() + ": " + ExceptionUtils.getMessage(th);
    }
}
