/*
 * Tells whether the platform the app runs on has at least the given API level.
 */
package unnamed;

import android.os.Build;

/**
 * The platform's API level.
 */
public final class AndroidVersion {

    public static boolean isAtLeast(final int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
