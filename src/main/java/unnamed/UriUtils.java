/*
 * Answers three questions about a URI: whether its scheme is file, whether the file at its path
 * can be read, and which installed application's content provider claims its authority.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.File;

/**
 * Checks on URIs.
 */
public final class UriUtils {

    public static boolean isFile(final Uri uri) {
        return "file".equals(uri.getScheme());
    }

    public static boolean isReadable(final Uri uri) {
        // Only the path is used, so this suits file URIs; canRead is false when no file exists
        // there.
        return new File(uri.getPath()).canRead();
    }

    /**
     * The application whose content provider serves the URI, or null.
     */
    public static ApplicationInfo getOwnerApplication(final Context context, final Uri uri) {
        // Flags of 0 ask for no extra provider metadata; a null ProviderInfo means no provider
        // claims the authority.
        final ProviderInfo p = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        return p != null ? p.applicationInfo : null;
    }
}
