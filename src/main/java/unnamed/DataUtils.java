/*
 * Small checks: isEmpty treats null and a zero-length array alike, and allNotNull is true only
 * when no argument is null, which includes a call with no arguments.
 */
package unnamed;

/**
 * Checks on data.
 */
public final class DataUtils {

    public static boolean isEmpty(final byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean allNotNull(final Object... values) {
        for (final Object v : values) {
            if (v == null) {
                return false;
            }
        }
        return true;
    }
}
