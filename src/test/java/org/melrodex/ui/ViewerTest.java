/*
 * Tests the book viewer inside MainActivity, using books written by EbdBooks. Books are opened
 * through view, share, recents, files, picker and recreate paths, and pages are checked by
 * rendering rows from the viewer list's adapter. Each open waits until the top screen key is "",
 * the viewer's key. Other tests cover the loading state, error dialogs, where closing returns,
 * pinch zoom with its toast, and freeing page bitmaps under memory pressure. The static helpers
 * are package-visible, and RemoteScreensTest uses list.
 */
package org.melrodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.melrodex.ui.MainActivityTest.dialog;
import static org.melrodex.ui.MainActivityTest.idleUntil;
import static org.melrodex.ui.MainActivityTest.launch;
import static org.melrodex.ui.MainActivityTest.message;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.ak2.reader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityMode;
import unnamed.EbdBooks;
import unnamed.RecentBooks;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /**
     * Every page is the same EbdBooks.page drawing, written to the app's files folder, which also
     * holds the cyan image the pages name.
     */
    static File book(final String name, final int pages) throws Exception {
        final File dir = RuntimeEnvironment.getApplication().getFilesDir();
        final byte[][] p = new byte[pages][];
        for (int i = 0; i < pages; i++) {
            p[i] = EbdBooks.page(dir);
        }
        return EbdBooks.write(new File(dir, name), p);
    }

    /**
     * The viewer screen is the first child of central, and its list is that screen's first child.
     */
    static ListView list(final MainActivity a) {
        return (ListView) ((ViewGroup) ((ViewGroup) a.central).getChildAt(0)).getChildAt(0);
    }

    /**
     * Asks the adapter for a fresh view (null convertView), so the bitmap reflects the current
     * cache and zoom rather than a recycled row. The row must be an ImageView holding a
     * BitmapDrawable.
     */
    static Bitmap row(final MainActivity a, final int index) {
        final ListView list = list(a);
        return ((BitmapDrawable) ((ImageView) list.getAdapter().getView(index, null, list)).getDrawable()).getBitmap();
    }

    /**
     * Returns only after the viewer screen (key "") is on top.
     */
    static MainActivity open(final File book) throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(book)));
        idleUntil(() -> "".equals(a.screens.getTop()));
        return a;
    }

    @Test
    public void launchIntentShowsEachPageDrawn() throws Exception {
        final File book = book("two.ebd", 2);
        final MainActivity a = open(book);
        assertEquals(Uri.fromFile(book), RecentBooks.books.get(0));
        assertEquals(2, list(a).getCount());
        // Pages of 160 by 200 units are drawn at 320 by 400, so each unit is 2 pixels. The red
        // square at 10..50 covers pixels 20..100, so (60,60) is red; the magenta image at 110..150
        // covers 220..300; the cyan image at y 60..90 covers 120..180.
        final Bitmap page = row(a, 1);
        assertEquals(320, page.getWidth());
        assertEquals(400, page.getHeight());
        assertEquals(Color.WHITE, page.getPixel(5, 300));
        assertEquals(Color.RED, page.getPixel(60, 60));
        assertEquals(Color.MAGENTA, page.getPixel(260, 60));
        assertEquals(Color.CYAN, page.getPixel(60, 150));
        // The blue line at y 100 lands on pixel row 200. (120,60) lies on the green frame's left
        // edge at unit 60, while (160,60) is inside the frame and stays white.
        assertNotEquals(Color.WHITE, page.getPixel(100, 200));
        assertNotEquals(Color.WHITE, page.getPixel(120, 60));
        assertEquals(Color.WHITE, page.getPixel(160, 60));
        // The text's y of 150 maps to pixel 300 and its x of 10 to pixel 20, so row 295 between x
        // 20 and 120 must have ink.
        assertTrue(EbdBooks.inked(page, 20, 120, 295));
    }

    @Test
    public void loadingTurnsTouchesOffAndShowsAMessage() throws Exception {
        final File book = book("one.ebd", 1);
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        a.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(book)));
        assertEquals("Loading…", a.msg.getText().toString());
        assertEquals(View.VISIBLE, a.msg.getVisibility());
        // A touch-down at (10,10) is consumed while the load runs, which is how touches are turned
        // off during loading.
        assertTrue(a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
        idleUntil(() -> "".equals(a.screens.getTop()));
        assertEquals(View.GONE, a.msg.getVisibility());
        assertEquals(1, list(a).getCount());
    }

    @Test
    public void filesOpenBooksAndUnreadableOnesAskForStorage() throws Exception {
        EbdBooks.write(new File(Environment.getExternalStorageDirectory(), "ext.ebd"), EbdBooks.page(
                Environment.getExternalStorageDirectory()));
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        final File gone = new File(Environment.getExternalStorageDirectory(), "gone.ebd");
        // gone.ebd is never written, so opening it from recents ends in the no-permission error.
        RecentBooks.add(Uri.fromFile(gone));
        a.launchMode(ActivityMode.RECENTS, null);
        ((ListView) ((ViewGroup) a.central).getChildAt(0)).performItemClick(null, 0, 0);
        // Answers the storage request with code 7657 with a denial (-1 is PERMISSION_DENIED),
        // which must lead to the error dialog.
        a.onRequestPermissionsResult(7657, new String[0], new int[] { -1 });
        idleUntil(() -> dialog() != null);
        assertEquals("Unexpected error: No permission to read " + gone.getPath(), message(dialog()));

        a.launchMode(ActivityMode.FILES, null);
        final ListView files = (ListView) ((ViewGroup) a.central).getChildAt(0);
        // Relies only on ext.ebd being the third row of the files list.
        assertEquals("ext.ebd", files.getItemAtPosition(2));
        files.performItemClick(null, 2, 2);
        idleUntil(() -> "".equals(a.screens.getTop()));
        assertEquals(1, list(a).getCount());
    }

    @Test
    public void recentsAndThePickerOpenBooks() throws Exception {
        final File book = book("recent.ebd", 3);
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        RecentBooks.add(Uri.fromFile(book));
        a.launchMode(ActivityMode.RECENTS, null);
        ((ListView) ((ViewGroup) a.central).getChildAt(0)).performItemClick(null, 0, 0);
        idleUntil(() -> "".equals(a.screens.getTop()));
        assertEquals(3, list(a).getCount());

        final OpenDocActivity picker = Robolectric.buildActivity(OpenDocActivity.class).setup().get();
        // The picker turns its result into an activity start. Feeding that intent to the main
        // activity opens the one-page picked book in place of the three-page one.
        picker.onActivityResult(OpenDocActivity.OPEN_DOCUMENT_REQUEST, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(book("picked.ebd", 1))));
        a.onNewIntent(shadowOf(picker).getNextStartedActivity());
        // Waits on the page count rather than on the "" key, because the viewer is already on top
        // from the previous book.
        idleUntil(() -> list(a).getCount() == 1);
        assertEquals(1, list(a).getCount());
    }

    @Test
    public void badBooksAndOtherFilesShowErrors() throws Exception {
        final File cut = book("cut.ebd", 1);
        // Cutting the last 5 bytes leaves the only page shorter than its length prefix.
        new java.io.RandomAccessFile(cut, "rw").setLength(cut.length() - 5);
        final MainActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(cut)));
        idleUntil(() -> dialog() != null);
        assertEquals("Unexpected error: Page 1 is cut short", message(dialog()));

        final File text = new File(cut.getParent(), "notes.txt");
        text.createNewFile();
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(text)));
        // For a file that isn't a book the dialog appears without waiting, and its positive button
        // finishes the activity.
        final AlertDialog d = dialog();
        assertEquals("notes.txt is not a book this app opens.", message(d));
        MainActivityTest.click(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeGoesBackInDayMode() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        // About sits under the viewer, so close has a screen to go back to.
        a.launchMode(ActivityMode.ABOUT, null);
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(book("close.ebd", 1))));
        idleUntil(() -> "".equals(a.screens.getTop()));
        // Dark-room mode is set before closing, so the layer-type check covers leaving a viewer in
        // that mode.
        a.controller.setViewRenderMode(org.melrodex.ui.viewer.ViewRenderMode.vrmDarkRoom);
        shadowOf(a).clickMenuItem(R.id.mainmenu_close);
        assertEquals("About", a.screens.getTop());
        assertEquals(View.LAYER_TYPE_NONE, a.central.getLayerType());
    }

    /**
     * The viewer's list can't be built: its pinch detector fails.
     */
    @Implements(ScaleGestureDetector.class)
    public static class BrokenPinch {
        @Implementation
        protected void __constructor__(final Context context, final ScaleGestureDetector.OnScaleGestureListener listener) {
            throw new IllegalStateException("no pinch");
        }
    }

    @Test
    @Config(shadows = BrokenPinch.class)
    public void errorDialogCloseGoesBack() throws Exception {
        final MainActivity a = launch(new Intent(Intent.ACTION_MAIN));
        a.launchMode(ActivityMode.ABOUT, null);
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(book("broken.ebd", 1))));
        // The viewer key reaches the top even though its list failed to build; the error dialog's
        // positive button then pops it back to About.
        idleUntil(() -> "".equals(a.screens.getTop()));
        MainActivityTest.click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("About", a.screens.getTop());
    }

    /**
     * Sends one two-finger gesture. The pointers sit at x = left and x = 320 - left on row 200, so
     * the span is 320 - 2*left. The first step adds pointer 1 (its index shifted into the action
     * by 8 bits), later steps move both pointers, and a cancel ends the gesture.
     */
    private static void pinch(final ListView list, final float... lefts) {
        final android.view.MotionEvent.PointerProperties[] props = { new android.view.MotionEvent.PointerProperties(),
                new android.view.MotionEvent.PointerProperties() };
        props[1].id = 1;
        for (int i = 0; i < lefts.length; i++) {
            final android.view.MotionEvent.PointerCoords a = new android.view.MotionEvent.PointerCoords();
            final android.view.MotionEvent.PointerCoords b = new android.view.MotionEvent.PointerCoords();
            a.x = lefts[i];
            b.x = 320 - lefts[i];
            a.y = b.y = 200;
            final int action = i == 0 ? android.view.MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : android.view.MotionEvent.ACTION_MOVE;
            list.onTouchEvent(android.view.MotionEvent.obtain(0, i * 20, action, 2, props,
                    new android.view.MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        list.onTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    @Test
    public void pinchZoomsRowsAndToastsTheLevelOnce() throws Exception {
        final MainActivity a = open(book("zoom.ebd", 1));
        // Lefts of 60, 10 and -65 give spans of 200, 300 and 450; the expected 1.5 equals 450 /
        // 300, and the row width of 480 is 320 times 1.5.
        pinch(list(a), 60, 10, -65);
        assertEquals(1.5f, a.getZoom(), 0.01f);
        assertEquals(480, row(a, 0).getWidth());
        final android.widget.Toast toast = ShadowToast.getLatestToast();
        assertEquals("1.50x", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, toast.getGravity());
        // Spans of 600, 450 and 300 scale by 300 / 450, bringing 1.5 back to 1; the same Toast
        // object is reused instead of a new one.
        pinch(list(a), -140, -65, 10);
        assertEquals(1f, a.getZoom(), 0.01f);
        assertSame(toast, ShadowToast.getLatestToast());

        // The setting is committed and then reloaded into AppSettings, after which a zoom shows no
        // toast at all.
        unnamed.AppSettings.prefs().edit().putString("toastPosition", "Invisible").commit();
        unnamed.AppSettings.load();
        final int shown = ShadowToast.shownToastCount();
        pinch(list(a), 60, 10, -65);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void lowMemoryFreesPageBitmapsButNotWhenHidden() throws Exception {
        final MainActivity a = open(book("memory.ebd", 1));
        final Bitmap first = row(a, 0);
        // UI_HIDDEN keeps the cached page bitmaps, so the row gets the same one back. RUNNING_LOW
        // and onLowMemory each drop them, which forces a new render.
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertSame(first, row(a, 0));
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        final Bitmap second = row(a, 0);
        assertNotSame(first, second);
        a.onLowMemory();
        assertNotSame(second, row(a, 0));
    }

    @Test
    public void recreatedActivityShowsTheBookAgain() throws Exception {
        final File book = book("again.ebd", 2);
        final org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup();
        idleUntil(() -> "".equals(c.get().screens.getTop()));
        // Rebuilds the activity; the new instance must show the viewer with both pages again and
        // must not be finishing.
        c.recreate();
        idleUntil(() -> true);
        assertEquals("", c.get().screens.getTop());
        assertEquals(2, list(c.get()).getCount());
        assertFalse(c.get().isFinishing());
    }
}
