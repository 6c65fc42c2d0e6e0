/*
 * Wraps a Configuration.diff bitmask and tests it for UI-mode and screen changes.
 */
package unnamed;

import android.content.pm.ActivityInfo;

/**
 * The changes between two configurations.
 */
public class ConfigurationDiff {

    private final int changes;

    public ConfigurationDiff(final int changes) {
        this.changes = changes;
    }

    public boolean isUiModeChanged() {
        return (changes & ActivityInfo.CONFIG_UI_MODE) != 0;
    }

    public boolean isScreenChanged() {
        // True when the orientation bit, the screen-size bit or both are set.
        return (changes & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE)) != 0;
    }

    @Override
    public String toString() {
        // The hex form shows the raw change flags.
        return "ConfigurationDiff[0x" + Integer.toHexString(changes) + "]";
    }
}
