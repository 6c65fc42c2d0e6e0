/*
 * Drives the go-to panel end to end in Robolectric. Each test writes a three-page book into the
 * app's files, opens it through MainActivity and starts the panel from a menu action. It then
 * types into the panel, clicks its buttons, touches its list rows and answers its dialogs. Helpers
 * shared from MainActivityTest launch the activity, pump the looper and press dialog buttons.
 * Checks read the activity controller's document model, the tab adapters and the shared
 * preferences. Page indexes in the model start at 0, while typed page numbers start at 1.
 */
package org.melrodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.melrodex.ui.MainActivityTest.click;
import static org.melrodex.ui.MainActivityTest.dialog;
import static org.melrodex.ui.MainActivityTest.idleUntil;
import static org.melrodex.ui.MainActivityTest.launch;
import static org.melrodex.ui.MainActivityTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;

import org.ak2.reader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrodex.ui.viewer.views.GotoBar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityMode;
import unnamed.AppSettings;
import unnamed.DocumentModel;
import unnamed.EbdBooks;
import unnamed.GotoTab;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GotoBarTest {

    /**
     * Both are set by openPanel; the backup test sets only a, through launch, and the
     * null-controller test uses neither.
     */
    private MainActivity a;
    private GotoBar bar;

    /**
     * Reads the document fresh on each call, because a test may clear it and have it reopened.
     */
    private DocumentModel model() {
        return a.getController().document;
    }

    /**
     * Writes one text record per page, each holding a single word, so a search can tell the pages
     * apart: alpha on page 1, beta on page 2, gamma on page 3.
     */
    private void openPanel(final int actionId) throws Exception {
        final File dir = RuntimeEnvironment.getApplication().getFilesDir();
        final String[] words = { "alpha", "beta", "gamma" };
        final byte[][] pages = new byte[3][];
        for (int i = 0; i < 3; i++) {
            pages[i] = new EbdBooks.Records().text(12, EbdBooks.STYLE, 10, 50, words[i]).end();
        }
        a = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(EbdBooks.write(new File(dir, "goto.ebd"), pages))));
        // Opening runs on the looper, so the test idles until the top screen name is empty instead
        // of assuming the book is open right after launch.
        idleUntil(() -> "".equals(a.screens.getTop()));
        shadowOf(a).clickMenuItem(actionId);
        settle();
        // Finds the panel by position, as the third child of the central view's parent, so any
        // change to that layout breaks every test here.
        bar = (GotoBar) ((ViewGroup) a.central.getParent()).getChildAt(2);
    }

    /**
     * The same field takes a page number, or search text when the panel was opened for searching.
     */
    private void go(final String text) {
        ((EditText) bar.findViewById(R.id.am_goto_pageNumber)).setText(text);
        bar.findViewById(R.id.am_goto_go).performClick();
    }

    /**
     * Runs an action from the panel's own action set by id, creating the action if needed, without
     * going through any view.
     */
    private void run(final int actionId) {
        bar.getActions().getOrCreateAction(actionId).run();
    }

    /**
     * Builds a fresh row from the tab's adapter with no recycled view or parent. Tabs count from
     * 0; the tests read bookmarks from tab 1, the current page from tab 2, notes from tabs 3 and
     * 4, and the diary from tab 5.
     */
    private View row(final int tab, final int index) {
        final GotoTab.Items items = GotoBar.getTabs(bar)[tab].adapter;
        return items.getView(index, null, null);
    }

    /**
     * Assumes the dialog's custom area holds an edit field as its first child; passing null leaves
     * the field's default, such as the suggested bookmark name.
     */
    private static void answer(final String text, final int button) {
        final AlertDialog d = dialog();
        if (text != null) {
            ((EditText) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        }
        click(d, button);
    }

    /**
     * Sends a down at the first x, moves at the middle values and an up at the last, all at y 10
     * and 10 ms apart; a single value sends only a down. So (10, 10) is a tap, and (10, 200, 400)
     * drags 390 pixels sideways.
     */
    private static void touch(final View v, final float... path) {
        for (int i = 0; i < path.length; i++) {
            final int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.onTouchEvent(MotionEvent.obtain(0, i * 10L, action, path[i], 10, 0));
        }
    }

    /**
     * Only a down is sent, and settling the looper for a second lets the long-press timeout pass
     * before any up could arrive.
     */
    private static void longPress(final View v) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
    }

    @Test
    public void panelShowsTabsLocksDrawerAndBackClosesIt() throws Exception {
        openPanel(R.id.mainmenu_show_goto_bar);
        assertTrue(a.actionMode.isStarted());
        assertEquals(6, bar.am_goto_pager.getAdapter().getCount());
        assertEquals(0, bar.am_goto_pager.getCurrentItem());
        final DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START));
        // One back press is enough to detach the panel, end the action mode, unlock the drawer and
        // leave the screen with the empty name on top.
        MainActivityTest.key(a, KeyEvent.KEYCODE_BACK);
        assertFalse(bar.isAttachedToWindow());
        assertFalse(a.actionMode.isStarted());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(android.view.Gravity.START));
        assertEquals("", a.screens.getTop());
    }

    @Test
    public void goToPageByNumberOrSaysTheRange() throws Exception {
        openPanel(R.id.mainmenu_show_goto_bar);
        go("3");
        // Typed numbers start at 1 and model pages at 0, so 3 lands on index 2; the current-page
        // tab then tags its row as 3 of 3.
        assertEquals(2, model().getCurrentPage());
        assertEquals("3 / 3", row(2, 0).getTag());
        // 9 is past the last of the 3 pages, so a toast states the valid range.
        go("9");
        assertEquals("Pages go from 1 to 3", ShadowToast.getTextOfLatestToast());
        ((EditText) bar.findViewById(R.id.am_goto_pageNumber)).setText("2");
        ((EditText) bar.findViewById(R.id.am_goto_pageNumber)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // Pressing Go on the keyboard, as done just above, works like the button: 2 goes to index
        // 1.
        assertEquals(1, model().getCurrentPage());
    }

    @Test
    public void searchFindsTheFirstPageFromTheCurrentOne() throws Exception {
        openPanel(R.id.mainmenu_search_bar);
        // When opened from the search menu item, the panel hides its tab pager.
        assertEquals(View.GONE, bar.am_goto_pager.getVisibility());
        // The search ignores case, so GAMMA finds page 3, which is index 2.
        go("GAMMA");
        assertEquals(2, model().getCurrentPage());
        // The search runs forward from page 3, so alpha on page 1 is not found, and the toast
        // shown is the page-range one.
        go("alpha");
        assertEquals("Pages go from 1 to 3", ShadowToast.getTextOfLatestToast());
        // The switch action brings the pager back, and the toggle hides it again and stores that
        // choice under showGotoPager.
        run(R.id.am_goto_switch);
        assertEquals(View.VISIBLE, bar.am_goto_pager.getVisibility());
        run(R.id.am_goto_togglepanel);
        assertEquals(View.GONE, bar.am_goto_pager.getVisibility());
        assertFalse(AppSettings.prefs().getBoolean("showGotoPager", true));
    }

    @Test
    public void bookmarksAreAddedGoneToRenamedAndDeleted() throws Exception {
        openPanel(R.id.mainmenu_show_goto_bar);
        go("3");
        bar.findViewById(R.id.am_goto_add_bookmark).performClick();
        // Accepting without typing keeps the suggested name, built from the current page number:
        // Page 3.
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Page 3", model().bookmarks.get(0).name);
        // The bookmark is also written to the shared marks store, read back here through its first
        // stored value.
        assertTrue(DocumentModel.marks().getAll().values().iterator().next().toString().contains("Page 3"));
        go("1");
        // From page 1, a tap on the bookmark row goes back to page 3, which is index 2.
        touch(row(1, 0), 10, 10);

        assertEquals(2, model().getCurrentPage());
        // A long press opens the rename dialog.
        longPress(row(1, 0));
        answer("End", AlertDialog.BUTTON_POSITIVE);
        assertEquals("End", model().bookmarks.get(0).name);
        // A sideways drag on the row asks to delete it; confirming empties both the model's list
        // and the tab's adapter.
        touch(row(1, 0), 10, 200, 400);
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertTrue(model().bookmarks.isEmpty());
        assertEquals(0, GotoBar.getTabs(bar)[1].adapter.getCount());
    }

    @Test
    public void notesAreAddedGoneToEditedDeletedAndKeptInTheDiary() throws Exception {
        openPanel(R.id.mainmenu_show_goto_bar);
        go("2");
        // Clicking the first row of tab 3 adds a note at the current page 2, after which that tab
        // lists two rows.
        bar.am_goto_pager.setCurrentItem(3);
        row(3, 0).performClick();
        answer("first", AlertDialog.BUTTON_POSITIVE);
        assertEquals("first", model().notes.get(0).text);
        assertEquals(2, GotoBar.getTabs(bar)[3].adapter.getCount());
        // The notebook button copies the note's text into the diary, which tab 5 lists; the note
        // itself stays.
        bar.findViewById(R.id.am_goto_add_notebook_page).performClick();
        assertEquals("first", model().diary.get(0).text);
        assertEquals(1, GotoBar.getTabs(bar)[5].adapter.getCount());

        go("1");
        // Clicking the note row in tab 4 goes to its page: page 2, index 1.
        row(4, 0).performClick();
        assertEquals(1, model().getCurrentPage());
        row(4, 0).performLongClick();
        answer("second", AlertDialog.BUTTON_POSITIVE);
        // The row's tag is the page number, a colon, then the note text.
        assertEquals("2: second", row(4, 0).getTag().toString());
        row(4, 0).performLongClick();
        // Neutral on the edit dialog asks for deletion, and the positive button of the dialog that
        // follows confirms it.
        answer(null, AlertDialog.BUTTON_NEUTRAL);
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertTrue(model().notes.isEmpty());
        assertEquals(0, GotoBar.getTabs(bar)[4].adapter.getCount());
    }

    @Test
    public void allBookmarksOpenTheBookAtOne() throws Exception {
        openPanel(R.id.mainmenu_show_goto_bar);
        go("3");
        bar.findViewById(R.id.am_goto_add_bookmark).performClick();
        answer("Last", AlertDialog.BUTTON_POSITIVE);
        MainActivityTest.key(a, KeyEvent.KEYCODE_BACK);
        // With the open document cleared, the final page check can only pass if tapping the row
        // reopens the book.
        a.getController().document = null;
        a.launchMode(ActivityMode.ALL_BOOKMARKS, null);
        // Reaches the first row through the first child at each of three levels below central; its
        // text is the file name, a colon and the bookmark name.
        final View row = ((ViewGroup) ((ViewGroup) ((ViewGroup) a.central).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("goto.ebd: Last", ((TextView) row).getText().toString());
        touch(row, 10, 10);
        idleUntil(() -> "".equals(a.screens.getTop()));
        // The book reopens at the bookmarked page 3, which is index 2.
        assertEquals(2, model().getCurrentPage());
    }

    @Test
    public void backupAndRestoreBringSettingsBack() throws Exception {
        a = launch(new Intent(Intent.ACTION_MAIN));
        a.launchMode(ActivityMode.BACKUP, null);
        // The backup screen's children are used by position: 0 saves, 1 restores, and 2 shows the
        // status.
        final LinearLayout screen = (LinearLayout) ((ViewGroup) a.central).getChildAt(0);
        final TextView status = (TextView) screen.getChildAt(2);
        screen.getChildAt(1).performClick();
        assertEquals("No backup to restore", status.getText().toString());
        AppSettings.prefs().edit().putInt("backgroundColor", Color.BLUE).commit();
        screen.getChildAt(0).performClick();
        assertTrue(status.getText().toString().startsWith("Saved to "));
        // Blue is saved, then red overwrites it, so the restore must bring blue back into both the
        // loaded settings and the central view's background.
        AppSettings.prefs().edit().putInt("backgroundColor", Color.RED).commit();
        screen.getChildAt(1).performClick();
        assertEquals("Restored", status.getText().toString());
        assertEquals(Color.BLUE, AppSettings.getInstance().backgroundColor);
        assertEquals(Color.BLUE, ((ColorDrawable) a.central.getBackground()).getColor());
    }

    @Test
    public void noViewerControllerNoPanel() {
        try {
            // The constructor must throw; if it returns, the next line fails the test.
            new GotoBar(null);
            throw new AssertionError();
        } catch (final NullPointerException e) {
            assertEquals("Viewer controller not defined", e.getMessage());
        }
    }
}
