/*
 * True only for a non-null sequence of at least one character.
 */
package unnamed;

/**
 * Checks on strings.
 */
public final class StringUtils {

    public static boolean isNotEmpty(final CharSequence s) {
        return s != null && s.length() > 0;
    }
}
