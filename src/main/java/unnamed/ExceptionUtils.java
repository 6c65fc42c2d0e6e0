/*
 * Turns errors into text, either a short message or a full stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * Texts of errors.
 */
public final class ExceptionUtils {

    public static String getMessage(final Throwable th) {
        // An error with no message is named by its full class name.
        return th.getMessage() != null ? th.getMessage() : th.getClass().getName();
    }

    public static String getStackTrace(final Throwable th) {
        return Log.getStackTraceString(th);
    }
}
