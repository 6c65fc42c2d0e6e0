/*
 * Tests MainActivity in Robolectric and provides the helpers that GotoBarTest reuses. launch keeps
 * the last activity in a static field so that settle can also drive its drawer. idleUntil pumps
 * the main looper with real sleeps until a condition holds, while settle advances looper time in
 * fixed steps. dialog, message and click read and press the latest dialog. The tests cover
 * startup, the side menu and back order, the simple screens, touch lock, settings, night mode,
 * unreadable or nameless books, and the document picker activity.
 */
package org.melrodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ak2.reader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrodex.ui.viewer.ViewRenderMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.AppSettingsDiff;
import unnamed.RecentBooks;
import unnamed.RenderSettings;
import unnamed.ViewSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds the last activity from launch and is shared by every test that calls launch; settle
     * keeps using it until a later launch replaces it.
     */
    private static MainActivity current;

    /**
     * Launches MainActivity and idles until its startup is done or a dialog shows.
     */
    public static MainActivity launch(final Intent intent) throws InterruptedException {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        current = a;
        // A failed startup shows a dialog instead of setting started, so without the dialog check
        // the wait would run to its full limit.
        idleUntil(() -> a.getController().started.get() || ShadowDialog.getLatestDialog() != null);
        return a;
    }

    /**
     * Runs at least 20 rounds of a 5 ms sleep plus a looper idle, then continues until done is
     * true. It gives up after 2000 rounds, about 10 seconds, and returns normally without failing.
     */
    public static void idleUntil(final java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; (i < 20 || !done.getAsBoolean()) && i < 2000; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    public static AlertDialog dialog() {
        // The cast expects the AndroidX AlertDialog; a platform dialog would throw
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(final Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void key(final MainActivity a, final int keyCode) {
        // Sends down then up, as a real press would, then settles so that anything posted by the
        // key handlers runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /**
     * Runs the main looper one second on; the drawer slides as drawing would slide it.
     */
    public static void settle() {
        // 50 steps of 20 ms make up the second.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Before any launch, only the looper runs.
            if (current != null) {
                current.findViewById(R.id.drawer_layout).computeScroll();
            }
        }
    }

    public static void click(final AlertDialog d, final int button) {
        // Settles afterwards so the dialog's dismissal and anything its button posted have run
        // before the test checks.
        d.getButton(button).performClick();
        settle();
    }

    private static String title(final MainActivity a) {
        return String.valueOf(((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
    }

    private static void pick(final ListView list, final String label) {
        // Items are matched by equality with the label, so the adapter must hold plain strings.
        // The first match is clicked, with its position passed as the id; the test fails if
        // nothing matches.
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("No item " + label);
    }

    private static ListView screenList(final MainActivity a) {
        // The simple screens put their list as the first child of central.
        return (ListView) ((android.view.ViewGroup) a.central).getChildAt(0);
    }

    @Test
    public void launchShowsLayoutAndReportsStartup() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        assertNotNull(a.findViewById(R.id.drawer_layout));
        assertTrue(a.findViewById(R.id.toolbar).isShown());
        assertTrue(a.central.isShown());
        // The status view holds the startup message but stays hidden.
        assertEquals("Application initialized", a.msg.getText().toString());
        assertEquals(View.GONE, a.msg.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failingStartupShowsErrorDialogWhoseCloseFinishes() throws Exception {
        // This fullScreen value makes startup fail; the failure must show as an error dialog whose
        // OK button finishes the activity.
        AppSettings.prefs().edit().putString("fullScreen", "yes").commit();
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        final AlertDialog d = dialog();
        assertTrue(message(d).startsWith("Unexpected error: "));
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void sideMenuListsScreensAndShowsThePickedOne() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        final org.melrodex.ui.drawer.DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opens the drawer through its action; picking About closes the drawer, shows that screen
        // and titles the toolbar with it.
        a.getController().getOrCreateAction(R.id.actions_showSideMenu).run();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        pick(a.findViewById(R.id.main_side_menu), "About");
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("About", title(a));
        assertEquals("About", a.screens.getTop());

        // With the action bar hidden, the menu key opens the side menu.
        a.getSupportActionBar().hide();
        key(a, KeyEvent.KEYCODE_MENU);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void sideMenuActionClosesPanelUnlessAskedNotTo() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        final AtomicBoolean closed = new AtomicBoolean();
        final View panel = new View(a);
        a.showPanel(panel, "panel", source -> closed.set(source == panel));
        // With the close parameter false, the side menu action leaves the panel attached. With it
        // true, the action removes the panel and passes the panel as source to its close callback.
        a.getController().getOrCreateAction(R.id.actions_showSideMenu).put(new unnamed.ActionItemParam("close", false)).run();
        assertTrue(panel.isAttachedToWindow());
        a.getController().getOrCreateAction(R.id.actions_showSideMenu).put(new unnamed.ActionItemParam("close", true)).run();
        assertFalse(panel.isAttachedToWindow());
        assertTrue(closed.get());
    }

    @Test
    public void backClosesDrawerThenPanelThenScreenThenActivity() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // Stacks Files then About, adds a panel and opens the drawer. Back presses then undo these
        // in reverse: drawer, panel, About, and a fourth on Files finishes the activity.
        a.launchMode(unnamed.ActivityMode.FILES, null);
        a.launchMode(unnamed.ActivityMode.ABOUT, null);
        final View panel = new View(a);
        a.showPanel(panel, "panel", source -> { });
        a.controller.toggleSideMenu();
        settle();
        key(a, KeyEvent.KEYCODE_BACK);
        assertFalse(((org.melrodex.ui.drawer.DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertTrue(panel.isAttachedToWindow());
        key(a, KeyEvent.KEYCODE_BACK);
        assertFalse(panel.isAttachedToWindow());
        assertEquals("About", a.screens.getTop());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals("Files", a.screens.getTop());
        assertEquals("Files", title(a));
        assertFalse(a.isFinishing());
        key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        a.launchMode(unnamed.ActivityMode.ABOUT, null);
        assertEquals("EBD Reader\n0.1", ((TextView) ((android.view.ViewGroup) a.central).getChildAt(0)).getText().toString());
    }

    @Test
    public void filesListsFoldersFirstAndWalksTheTree() throws Exception {
        // The Files screen lists the external storage root, so the test creates a folder b with c
        // inside and a file a.ebd there.
        final File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "b/c").mkdirs());
        assertTrue(new File(root, "a.ebd").createNewFile());
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        a.launchMode(unnamed.ActivityMode.FILES, null);
        final ListView list = screenList(a);
        // The parent entry comes first, then folders marked with a trailing slash, then files.
        assertEquals("..", list.getItemAtPosition(0));
        assertEquals("b/", list.getItemAtPosition(1));
        assertEquals("a.ebd", list.getItemAtPosition(2));
        // Inside b, the list holds only the parent entry and c/; going up restores the root
        // listing.
        pick(list, "b/");
        assertEquals(2, list.getCount());
        assertEquals("c/", list.getItemAtPosition(1));
        pick(list, "..");
        assertEquals("a.ebd", list.getItemAtPosition(2));
    }

    @Test
    public void recentsListsNewestFirst() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // The entries are added after launch; the Recents screen, opened afterwards, lists them
        // newest first.
        RecentBooks.add(Uri.parse("file:///books/old.ebd"));
        RecentBooks.add(Uri.parse("file:///books/new.ebd"));
        a.launchMode(unnamed.ActivityMode.RECENTS, null);
        assertEquals("new.ebd", screenList(a).getItemAtPosition(0));
        assertEquals("old.ebd", screenList(a).getItemAtPosition(1));
    }

    @Test
    public void touchLockSwallowsTouches() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        final AtomicBoolean touched = new AtomicBoolean();
        a.central.setOnTouchListener((v, e) -> touched.getAndSet(true));
        final long t = SystemClock.uptimeMillis();
        // The same down event is dispatched in both the locked and the unlocked state.
        final MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0);
        // While the lock is on, the activity reports the touch as handled and the central view's
        // listener never sees it; after unlocking, the same event gets through.
        a.toggleTouchLock();
        assertEquals("Touch disabled", ShadowToast.getTextOfLatestToast());
        assertTrue(a.dispatchTouchEvent(down));
        assertFalse(touched.get());
        a.toggleTouchLock();
        assertEquals("Touch enabled", ShadowToast.getTextOfLatestToast());
        a.dispatchTouchEvent(down);
        assertTrue(touched.get());
    }

    @Test
    public void settingsApplyOnlyWhatChanged() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        final View toolbar = a.findViewById(R.id.toolbar);
        final AppSettings day = AppSettings.getInstance();
        // Baseline: central has no background and the toolbar has no hardware layer.
        assertNull(a.central.getBackground());
        assertEquals(View.LAYER_TYPE_NONE, toolbar.getLayerType());

        // Blue background, landscape orientation and the dark render mode are written, then loaded
        // as a second settings object. The diff against the day settings tells applySettings what
        // changed.
        AppSettings.prefs().edit().putInt("backgroundColor", Color.BLUE)
                .putInt("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .putString("viewRenderMode", ViewRenderMode.vrmDarkRoom.name()).commit();
        final AppSettings dark = AppSettings.load();
        a.applySettings(new AppSettingsDiff(day, dark), dark, new ViewSettings(), new RenderSettings());
        assertEquals(Color.BLUE, ((ColorDrawable) a.central.getBackground()).getColor());
        assertTrue(fullScreen(a));
        assertEquals(View.LAYER_TYPE_HARDWARE, toolbar.getLayerType());
        assertEquals(View.LAYER_TYPE_HARDWARE, a.central.getLayerType());

        // Day mode drops the hardware layers from both views.
        a.setDayMode();
        assertEquals(View.LAYER_TYPE_NONE, toolbar.getLayerType());
        assertEquals(View.LAYER_TYPE_NONE, a.central.getLayerType());

        // Applying only render settings restores the stored landscape orientation and the
        // toolbar's hardware layer, but leaves the window out of full screen.
        a.applyRenderSettings(new RenderSettings());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertFalse(fullScreen(a));
        assertEquals(View.LAYER_TYPE_HARDWARE, toolbar.getLayerType());
    }

    private static boolean fullScreen(final MainActivity a) {
        // Reads the full-screen flag straight from the window attributes.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void uiModeChangePaintsTheActionBar() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // The qualifier changes how resources resolve, and the copied configuration carries night
        // mode into onConfigurationChanged; the toolbar must then be painted black.
        org.robolectric.RuntimeEnvironment.setQualifiers("+night");
        final Configuration night = new Configuration(a.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        a.onConfigurationChanged(night);
        final View bar = (View) a.findViewById(R.id.toolbar);
        assertEquals(Color.BLACK, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void unreadableFileAsksAndOkForgetsIt() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // No file exists at this path; it is put in the recents first, so the test can see OK
        // remove it.
        final Uri uri = Uri.parse("file:///missing/book.ebd");
        RecentBooks.add(uri);
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, uri));
        final AlertDialog d = dialog();
        assertEquals("The file /missing/book.ebd cannot be read.", message(d));
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertFalse(RecentBooks.books.contains(uri));
    }

    @Test
    public void namelessContentNamesItsProvider() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // The dialog names the URI's authority in place of a book name.
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://books.provider/17")));
        assertEquals("The book given by books.provider has no name.", message(dialog()));
    }

    @Test
    public void openDocActivityHandsThePickedDocumentOn() {
        // After setup and a recreate, only one picker request is queued, so the recreated activity
        // does not ask again.
        final OpenDocActivity a = Robolectric.buildActivity(OpenDocActivity.class).setup().recreate().get();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        final Uri uri = Uri.parse("content://books.provider/17");
        // A picked URI is passed on as a VIEW intent to MainActivity, and the picker activity
        // finishes.
        a.onActivityResult(OpenDocActivity.OPEN_DOCUMENT_REQUEST, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        final Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(uri, next.getData());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        final OpenDocActivity c = Robolectric.buildActivity(OpenDocActivity.class).setup().get();
        // A cancelled pick also finishes the activity; the only started intent is the picker
        // request made at setup.
        c.onActivityResult(OpenDocActivity.OPEN_DOCUMENT_REQUEST, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(c).getNextStartedActivity().getAction());
        assertTrue(c.isFinishing());
        // The picker activity must be registered as a launcher entry of this package.
        assertTrue(a.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(a.getPackageName()), 0).stream().anyMatch(r -> OpenDocActivity.class.getName().equals(r.activityInfo.name)));
    }
}
