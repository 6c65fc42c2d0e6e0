package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.ak2.common.log.LogManager;

/**
 * Writes an error's message and stack trace to a file in the log folder.
 */
public class CrashReporter {

    /**
     * Returns the file written, or null when there is no log folder or it cannot be written.
     */
    public File report(final String message, final Throwable th) {
        // The time in the name keeps each report in its own file.
        final File file = LogManager.getLogFile("crash-" + System.currentTimeMillis() + ".txt");
        if (file == null) {
            return null;
        }
        try (PrintWriter out = new PrintWriter(file)) {
            out.println(message);
            // The message comes first, then the stack trace.
            th.printStackTrace(out);
            return file;
        } catch (final IOException e) {
            return null;
        }
    }
}
