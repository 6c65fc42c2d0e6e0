/*
 * Compares two settings snapshots field by field, so callers apply only what changed. A null old
 * snapshot makes every check true; the new one must not be null.
 */
package unnamed;

import java.util.Objects;

/**
 * What changed between two settings; the first time, with no old settings, everything did.
 */
public class AppSettingsDiff {

    private final AppSettings old;
    private final AppSettings now;

    public AppSettingsDiff(final AppSettings old, final AppSettings now) {
        this.old = old;
        this.now = now;
    }

    public boolean isFirstTime() {
        return old == null;
    }

    public boolean isBackgroundChanged() {
        // Objects.equals is used because backgroundImage is null when no image is set.
        return old == null || old.backgroundColor != now.backgroundColor || old.backgroundTiled != now.backgroundTiled
               || !Objects.equals(old.backgroundImage, now.backgroundImage);
    }

    public boolean isFullScreenChanged() {
        return old == null || old.fullScreen != now.fullScreen;
    }

    public boolean isViewRenderModeChanged() {
        return old == null || old.viewRenderMode != now.viewRenderMode;
    }
}
