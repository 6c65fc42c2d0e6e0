/*
 * Runs the OPDS and SMB browsing screens of one shared MainActivity from start to finish. show
 * picks a screen, types a location and starts the fetch; pick clicks a row and waits for a deeper
 * listing or the viewer; error waits for a new toast. Both tests write the same two books, one
 * under "sub". Each first checks that bad locations toast an exception name, then walks into the
 * folder and opens its one-page book.
 */
package org.melrodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.melrodex.ui.MainActivityTest.idleUntil;
import static org.melrodex.ui.MainActivityTest.launch;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.OpdsServer;
import unnamed.ActivityMode;
import unnamed.AppSettings;
import unnamed.EbdBooks;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteScreensTest {

    /**
     * Launched on the first show and reused, so later calls in a test switch screens on the same
     * activity.
     */
    private MainActivity a;

    /**
     * The remote screen is a LinearLayout holding the location field (child 0), the button that
     * starts the fetch (1) and the result list (2). The returned list fills asynchronously.
     */
    private ListView show(final ActivityMode mode, final String url) throws Exception {
        a = a != null ? a : launch(new Intent(Intent.ACTION_MAIN));
        a.launchMode(mode, null);
        final LinearLayout screen = (LinearLayout) ((ViewGroup) a.central).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(url);
        screen.getChildAt(1).performClick();
        return (ListView) screen.getChildAt(2);
    }

    /**
     * Passes once next is either the top screen key ("" is the viewer) or the list's first row, so
     * it covers both opening a book and entering a folder. The getCount guard keeps
     * getItemAtPosition off a list that is still empty.
     */
    private void pick(final ListView list, final int position, final String next) throws Exception {
        list.performItemClick(null, position, position);
        idleUntil(() -> next.equals(a.screens.getTop()) || list.getCount() > 0 && next.equals(list.getItemAtPosition(0)));
        assertTrue(next.equals(a.screens.getTop()) || next.equals(list.getItemAtPosition(0)));
    }

    /**
     * The named-image file goes to the app's files folder, so the served folder holds only
     * sub/two.ebd and top.ebd, which gives the two rows the OPDS test waits for.
     */
    private static void books(final File folder) throws Exception {
        final File images = RuntimeEnvironment.getApplication().getFilesDir();
        EbdBooks.write(new File(folder, "sub/two.ebd"), EbdBooks.page(images));
        EbdBooks.write(new File(folder, "top.ebd"), EbdBooks.page(images));
    }

    /**
     * The toast count is read before waiting, so only a toast shown after this call passes; its
     * text must start with start, here an exception class name.
     */
    private void error(final String start) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    @Test
    public void opdsWalksTheCatalogAndOpensABook() throws Exception {
        // nanoTime keeps the folder unique, so files from earlier runs can't change the listing.
        final File root = new File(System.getProperty("java.io.tmpdir"), "opds-" + System.nanoTime());
        books(root);
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        final HttpServer server = OpdsServer.start(root, 0);
        try {
            final String catalog = "http://127.0.0.1:" + server.getAddress().getPort();
            // A book URL returns bytes that are not a feed, so parsing fails with an
            // XmlPullParserException toast.
            show(ActivityMode.OPDS, catalog + "/book/top.ebd");
            error("XmlPullParserException");
            show(ActivityMode.OPDS, catalog + "/nothing");
            error("FileNotFoundException");
            final ListView list = show(ActivityMode.OPDS, catalog + "/feed/");
            idleUntil(() -> list.getCount() == 2);
            assertEquals(catalog + "/feed/", AppSettings.prefs().getString("opdsUrl", null));
            // Row order isn't fixed, so the index of "sub" is chosen at run time; entering it must
            // show two.ebd first.
            pick(list, list.getItemAtPosition(0).equals("sub") ? 0 : 1, "two.ebd");
            pick(list, 0, "");
            assertEquals(1, ViewerTest.list(a).getCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void smbWalksTheShareAndOpensABook() throws Exception {
        books(new File("/tmp/ebd-smb/books"));
        show(ActivityMode.SMB, "smb://127.0.0.1:4445/nope/");
        error("SmbException");
        final ListView list = show(ActivityMode.SMB, "smb://127.0.0.1:4445/books/");
        idleUntil(() -> list.getCount() > 0);
        assertEquals("sub/", list.getItemAtPosition(0));
        // Each pick moves one level: into sub/ (first row ".."), back up through ".." (first row
        // "sub/"), into sub/ again, then row 1 after ".." is two.ebd, which opens the viewer.
        pick(list, 0, "..");
        pick(list, 0, "sub/");
        pick(list, 0, "..");
        pick(list, 1, "");
        assertEquals(1, ViewerTest.list(a).getCount());
    }
}
