/*
 * Lists and reads SMB shares through jcifs, using one guest-credential context for all requests;
 * the URL is remembered under the "smbUrl" setting.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jcifs.CIFSContext;
import jcifs.context.SingletonContext;
import jcifs.smb.SmbFile;

/**
 * The SMB screen: a share's folders, then its files, as a guest; ".." goes up within the share.
 */
public class SmbActions extends RemoteActions {

    private static final CIFSContext GUEST = SingletonContext.getInstance().withGuestCrendentials();

    public SmbActions() {
        super("smbUrl");
    }

    @Override
    protected List<String[]> list(final String url) throws Exception {
        final List<String[]> entries = new ArrayList<>();
        if (Uri.parse(url).getPathSegments().size() > 1) {
            entries.add(entry("..", new SmbFile(url, GUEST).getParent(), false));
        }
        final SmbFile[] files = new SmbFile(url, GUEST).listFiles();
        // Names ending in "/" are folders; false sorts before true, so folders come first, and
        // each group is sorted by name.
        Arrays.sort(files, Comparator.comparing((SmbFile f) -> !f.getName().endsWith("/")).thenComparing(SmbFile::getName));
        for (final SmbFile f : files) {
            entries.add(entry(f.getName(), f.getURL().toString(), !f.getName().endsWith("/")));
        }
        return entries;
    }

    @Override
    protected InputStream open(final String url) throws Exception {
        return new SmbFile(url, GUEST).getInputStream();
    }
}
