/*
 * Makes a ConfigurationDiff from the bits that Configuration.diff reports as changed between the
 * old and the new configuration.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Compares configurations.
 */
public final class ConfigurationDiffs {

    public static ConfigurationDiff compare(final Context context, final Configuration old, final Configuration now) {
        return new ConfigurationDiff(old.diff(now));
    }
}
