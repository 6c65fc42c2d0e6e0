/*
 * Lists the main activity's screens, each tying a screen name to a fragment class name and a title
 * string resource; byName maps a name back to its entry.
 */
package unnamed;

import android.os.Bundle;

import org.ak2.reader.R;

/**
 * The routes of the main activity: each names a screen, its fragment and its title.
 */
public enum ActivityMode {
    /**
     * The viewer's screen name is the empty string, so byName("") selects it.
     */
    VIEWVER("", "org.melrodex.ui.viewer.ViewerFragment", R.string.app_name),
    FILES("Files", "org.melrodex.ui.library.BrowserFragment", R.string.title_files),
    RECENTS("Recents", "org.melrodex.ui.library.RecentFragment", R.string.title_recents),
    OPDS("OPDS", "org.melrodex.ui.opds.OPDSFragment", R.string.title_opds),
    SMB("SMB", "org.melrodex.ui.smb.SMBBrowserFragment", R.string.title_smb),
    ALL_BOOKMARKS("AllBookmarks", "org.melrodex.ui.bookmarks.AllBookmarksFragment", R.string.title_bookmarks),
    BACKUP("BackupAndRestore", "org.melrodex.ui.backup.BackupAndRestoreFragment", R.string.title_backup),
    ABOUT("About", "org.melrodex.ui.about.AboutFragment", R.string.title_about);

    private final String screenName;
    public final String fragmentClass;
    public final int titleId;

    ActivityMode(final String screenName, final String fragmentClass, final int titleId) {
        this.screenName = screenName;
        this.fragmentClass = fragmentClass;
        this.titleId = titleId;
    }

    /**
     * The bundle is not consulted; each entry returns its fixed name.
     */
    public String getScreenName(final Bundle data) {
        return screenName;
    }

    public static ActivityMode byName(final String name) {
        for (final ActivityMode m : values()) {
            // Linear search in declaration order; a name that matches nothing ends in
            // IllegalArgumentException, and so does null, since equals(null) is false.
            if (m.screenName.equals(name)) {
                return m;
            }
        }
        throw new IllegalArgumentException("No screen: " + name);
    }
}
