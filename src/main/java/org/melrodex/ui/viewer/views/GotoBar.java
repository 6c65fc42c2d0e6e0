/*
 * Go-to panel, shown as an action mode over the document viewer, that holds six tabs (bookmarks,
 * all bookmarks, go to page, notes, all notes, diary) in a view pager. onCreateActionMode
 * registers the panel as a document listener and records the page-number offset. onInitActionMode
 * picks the mode from the action that opened the panel, rebuilds the tabs and locks the drawer.
 * onDestroyActionMode reverses all of this and hides the keyboard. Methods marked with
 * @ActionMethodNamed handle the bookmark, note and diary actions, reporting changes to the tab
 * adapters and the document view. Page changes post a tab refresh to the UI thread. Static
 * accessors let tab and helper classes read this panel's private state.
 */
package org.melrodex.ui.viewer.views;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.ak2.common.log.LogManager;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.ActionMethodNamed;
import org.ak2.ui.actions.IActionContextController;
import org.ak2.ui.holders.InnerView;
import org.melrodex.ui.drawer.DrawerLayout;
import org.pdf.and.djvu.reader.R;

import unnamed.ActionItemParam;
import unnamed.ActionMode;
import unnamed.ActionModeCallback;
import unnamed.ActionModeMenu;
import unnamed.ActionResult;
import unnamed.AllBookmarksTab;
import unnamed.AllNotesTab;
import unnamed.AppSettings;
import unnamed.AnalyticsTracker;
import unnamed.ActionController;
import unnamed.BookmarkDialogs;
import unnamed.BookmarkTab;
import unnamed.BookmarkTag;
import unnamed.BookmarkTarget;
import unnamed.DiaryTab;
import unnamed.DocumentModel;
import unnamed.GotoMode;
import unnamed.GotoPageTab;
import unnamed.GotoTab;
import unnamed.ModeController;
import unnamed.NoteDialogs;
import unnamed.NoteTag;
import unnamed.NotesTab;
import unnamed.PageIndex;
import unnamed.RefreshTabsTask;
import unnamed.TabAdapter;
import unnamed.TabInflater;
import unnamed.ViewerController;
import unnamed.ViewerState;
import unnamed.Toasts;
import unnamed.ActionSource;

public class GotoBar extends FrameLayout
        implements ActionSource, ActionModeCallback
{
    /**
     * Is the view's own context; rebuildTabs switches its theme between dark and light before
     * inflating, so newly inflated views follow the night mode setting.
     */
    private final ContextThemeWrapper themeContext;    
    private final ViewerController viewerController;
    private final ActionController actionController;
    private final ModeController modeController;
    /**
     * The bookmark and note tabs are also kept in their own fields, because the action methods
     * call their adapters directly.
     */
    private final BookmarkTab bookmarkTab;
    private final AllBookmarksTab allBookmarksTab;
    private final GotoPageTab gotoPageTab;
    private final NotesTab notesTab;
    private final AllNotesTab allNotesTab;
    private final DiaryTab diaryTab;
    /**
     * Array order matches the TAB_* constants, so each constant is both the id passed to its tab
     * and its index here.
     */
    private final GotoTab[] tabs;

    /**
     * rebuildTabs reads these straight after TabInflater.inflateInto, so that call is expected to
     * set them; before the first rebuild am_goto_pager can be null, which rebuildTabs checks for.
     */
    @InnerView
    public ViewPager am_goto_pager;
    @InnerView
    public PagerTabStrip am_goto_tabs;
    @InnerView
    public View am_goto_placeholder;


    /**
     * Tab ids, each equal to its tab's position in the tabs array and in the pager.
     */
    public static final int TAB_BOOKMARKS = 0, TAB_ALL_BOOKMARKS = 1, TAB_GOTO_PAGE = 2, TAB_NOTES = 3, TAB_ALL_NOTES = 4, TAB_DIARY = 5;
    /**
     * Number shown for the first page, taken from the viewer state when the action mode is
     * created, with 1 as the fallback; used only to display page numbers in the invalid-page
     * message.
     */
    private int pageOffset;
    /**
     * Set in onCreateActionMode; switchMode uses it without a null check, so that mode must
     * already exist.
     */
    private ActionMode actionMode;

    public GotoBar(ViewerController viewerController) {
        // createThemedContext runs before the superclass constructor, so a missing controller or
        // context fails before the view exists.
        super(createThemedContext(viewerController));

        try {
            Context ctx = getContext();
            // The superclass received a ContextThemeWrapper, so getContext should return that same
            // wrapper; if it does not, construction fails.
            if (ctx instanceof ContextThemeWrapper) {
                themeContext = (ContextThemeWrapper) ctx;
            } else {
                throw new IllegalArgumentException("Theme context not created");
            }
            
            this.viewerController = viewerController;
            // Receives this panel as well, and onActionItemClicked later looks up actions in it by
            // menu item id.
            this.actionController = new ActionController(viewerController, this);
            this.modeController = new ModeController(this);

            this.bookmarkTab = new BookmarkTab(this, TAB_BOOKMARKS);
            this.allBookmarksTab = new AllBookmarksTab(this, TAB_ALL_BOOKMARKS);
            this.gotoPageTab = new GotoPageTab(this, TAB_GOTO_PAGE);
            this.notesTab = new NotesTab(this, TAB_NOTES);
            this.allNotesTab = new AllNotesTab(this, TAB_ALL_NOTES);
            this.diaryTab = new DiaryTab(this, TAB_DIARY);

            this.tabs = new GotoTab[]{bookmarkTab, allBookmarksTab, gotoPageTab, notesTab, allNotesTab, diaryTab};
        } catch (Throwable th) {
            // Any failure, including the theme check above, is rethrown as the error built by
            // LogManager.wrapError.
            throw LogManager.wrapError("Cannot create GotoBar", th);
        }
    }

    /**
     * Static because it has to run before the superclass constructor; it starts from the light
     * theme, which rebuildTabs may later replace.
     */
    private static Context createThemedContext(final ViewerController viewerController) {
        if (viewerController == null) {
            throw new NullPointerException("Viewer controller not defined");
        }
        final Context ctx = viewerController.getContext();
        if (ctx == null) {
            throw new NullPointerException("Viewer controller context not defined");
        }
        return new ContextThemeWrapper(ctx, R.style.GotoBarViewLight);
    }

    @Override
    public IActionContextController getActions() {
        return actionController;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        try {
            actionMode = mode;

            // Registration makes onPageChanged fire while the panel is open; onDestroyActionMode
            // removes it again.
            viewerController.getDocument().addListener(this);

            final ViewerState state = viewerController.getState();
            // With no viewer state, page numbers are shown counting from 1.
            pageOffset = state != null ? state.offset : 1;

            return true;
        } catch (Throwable th) {
            throw LogManager.wrapError("Cannot create GotoBar action mode", th);
        }
    }

    public void rebuildTabs(final int currentTab) {
        // -1 means keep the pager's current page, or page 0 if the pager has not been inflated
        // yet. Any other value is used as the target tab.
        int selectedTab = currentTab;
        if (currentTab == -1) {
            if (am_goto_pager != null) {
                selectedTab = am_goto_pager.getCurrentItem();
            } else {
                selectedTab =  0;
            }
        }

        themeContext.setTheme(viewerController.getState().nightMode ?
                R.style.GotoBarViewDark : R.style.GotoBarViewLight);

        // The old layout is discarded first, so each rebuild inflates a fresh view tree with the
        // current theme.
        removeAllViews();

        TabInflater.inflateInto(this, R.layout.am_goto_view, this, actionController, themeContext);

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) am_goto_placeholder.getLayoutParams();
        // The placeholder only takes part in the layout when the inflated layout gives it a
        // non-zero weight.
        am_goto_placeholder.setVisibility(lp.weight == 0.0f ? GONE : VISIBLE);

        for (final GotoTab tab : tabs) {
            // Each tab is initialised and then filled with data before the adapter is set, so the
            // pager sees tabs that are ready.
            tab.init();
            tab.refresh();
        }

        am_goto_pager.setAdapter(new TabAdapter(this));

        // walk through all pages once, finishing on the selected tab
        int sz = tabs.length;
        // Runs tabs.length + 1 times, so every page is visited once and the walk ends on
        // (selectedTab + sz) % sz, which is the selected tab. For example, with 6 tabs and
        // selectedTab 2 it visits 2, 3, 4, 5, 0, 1 and then 2.
        for (int i = 0; i <= sz; i++) {
            am_goto_pager.setCurrentItem((selectedTab + i) % sz);
        }

        // The pager is shown only in GOTO mode and only when the pager setting is on; search mode
        // keeps it hidden.
        setPagerVisible(modeController.mode == GotoMode.GOTO && AppSettings.getInstance().showGotoPager);
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return true;
    }

    @Override
    public boolean onInitActionMode(ActionMode mode, Menu menu, ActionEx params) {
        try {
            int id = params.actionId;
            // The action that opened the panel picks the mode: the search bar action gives SEARCH,
            // the goto bar action gives GOTO, and anything else passes null.
            if (id == R.id.mainmenu_search_bar) {
                modeController.setMode(mode, menu, GotoMode.SEARCH);
            } else if (id == R.id.mainmenu_show_goto_bar) {
                modeController.setMode(mode, menu, GotoMode.GOTO);
            } else {
                modeController.setMode(mode, menu, null);
            }

            // The "initial_tab" extra is read once and then overwritten with -1, so a later init
            // with the same params keeps the current page instead of jumping back.
            int initialTab = (Integer) params.getExtraOrDefault("initial_tab", -1);
            params.put(new ActionItemParam("initial_tab", -1));
            rebuildTabs(initialTab);

            AnalyticsTracker.trackScreen("GotoView");

            modeController.activate();

            // While the panel is active the drawer is locked closed; onDestroyActionMode unlocks
            // it.
            DrawerLayout dl = viewerController.getActivityHost().getActivity().findViewById(R.id.drawer_layout);
            if(dl != null) {
                dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            return true;
        } catch (Throwable th) {
            throw LogManager.wrapError("Cannot init GotoBar action mode", th);
        }
    }

    @Override
    public ActionResult onActionItemClicked(final ActionMode mode, final MenuItem item) {
        try {
            // The action is run only when it is enabled. Every path returns
            // STOP_ACTION_PROCESSING, including failures, which are logged.
            final ActionEx a = actionController.getAction(item.getItemId());
            if (a.getState().isEnabled()) {
                a.run();
            }
            return ActionResult.STOP_ACTION_PROCESSING;
        } catch (Throwable th) {
            LogManager.logError(th);
            return ActionResult.STOP_ACTION_PROCESSING;
        }
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode, final ActionModeMenu menu) {
        try {
            // Mirrors onCreateActionMode and onInitActionMode: stops page-change events, releases
            // every tab and unlocks the drawer. Errors here are logged, not thrown.
            viewerController.getDocument().removeListener(this);
            AnalyticsTracker.trackScreen("DocumentView.Default");

            for (final GotoTab tab : tabs) {
                tab.release();
            }

            DrawerLayout dl = viewerController.getActivityHost().getActivity().findViewById(R.id.drawer_layout);
            if(dl != null) {
                dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            // Hides any soft keyboard open for this window, so it does not stay on screen after
            // the panel closes.
            final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        } catch (Throwable th) {
            LogManager.logError(th);
        }
    }

    @ActionMethodNamed(value = "am_goto_togglepanel")
    @SuppressWarnings("unused")
    public void togglePanel(final ActionEx a) {
        // AppSettings.togglePagerVisibility returns the new state, which is applied straight away.
        setPagerVisible(AppSettings.togglePagerVisibility());
    }

    public void setPagerVisible(boolean visible) {
        // Needs am_goto_pager, which exists only after rebuildTabs has run.
        am_goto_pager.setVisibility(visible ? VISIBLE : GONE);
    }

    @ActionMethodNamed(value = "am_goto_switch")
    @SuppressWarnings("unused")
    public void switchMode(final ActionEx a) {
        // Switches between modes by rebuilding the menu of the current action mode.
        modeController.toggleMode(actionMode, actionMode.getMenu().getMenu());
    }


    @ActionMethodNamed(value = {"am_goto_pageNumber", "am_goto_go"})
    @SuppressWarnings("unused")
    public void gotoPage(final ActionEx a) {
        final DocumentModel dm = viewerController.getDocument();
        // The page index from the mode controller is zero-based; only 0 to n - 1 leads to
        // navigation.
        final int pageIndex = modeController.getPage();
        final int n = dm.getPageCount();

        if (pageIndex >= 0 && pageIndex < n) {
            viewerController.goToPage(pageIndex, 0, 0, AppSettings.getInstance().animatePageTurn);
        } else {
            // The message shows the valid range with pageOffset added: with offset 1 and 10 pages
            // it reads from 1 to 10. With 0 pages it gives offset and offset - 1.
            final String s = viewerController.getContext().getString(R.string.bookmark_invalid_page, //
                    pageOffset, pageOffset + n - 1);
            Toasts.makeText(viewerController.getContext(), s, Toast.LENGTH_LONG).show();
        }
    }

    @ActionMethodNamed(value = "actions_setBookmarkedPage")
    @SuppressWarnings("unused")
    public void gotoBookmark(final ActionEx a) {
        // The bookmark is the tag of the view that raised the action; a view without a tag does
        // nothing.
        final BookmarkTag bookmark = (BookmarkTag) ((View) a.getExtra("View")).getTag();
        if (bookmark != null) {
            final DocumentModel dm = viewerController.getDocument();
            // Resolving against the current document and state can fail and return null; nothing
            // happens in that case.
            final BookmarkTarget loc = bookmark.source.resolve(dm, viewerController.getState());
            if (loc != null) {
                final AppSettings settings = AppSettings.getInstance();
                // The current bookmark jumps to its page with zero offsets and no animation and is
                // kept as current. Any other bookmark uses its stored zoomX and zoomY, follows the
                // animation setting and clears the current bookmark.
                if (bookmark.current) {
                    viewerController.goToPage(loc.page.index, 0, 0, false);
                    viewerController.setCurrentBookmark(bookmark);
                } else {
                    viewerController.goToPage(loc.page.index, bookmark.zoomX, bookmark.zoomY, settings.animatePageTurn);
                    viewerController.setCurrentBookmark(null);
                }
            }
        }
    }

    //---------------------------------------------------
    //  Bookmarks
    //---------------------------------------------------

    public void showAddDialog(ActionEx a) {
        // The tab is chosen by comparing titles: on the notes tab this opens the add-note dialog,
        // on any other tab it finishes the action mode and closes the panel.
        final String title = tabs[am_goto_pager.getCurrentItem()].title;
        if (notesTab.title.equals(title)) {
            showAddNoteDlg(a);
        } else if (actionMode != null) {
            actionMode.finish();
        }
    }

    @ActionMethodNamed(value = "am_goto_add_bookmark")
    @SuppressWarnings("unused")
    public void showAddBookmarkDialog(ActionEx a) {
        // The all-bookmarks list is notified once the dialog call returns, so it shows the current
        // bookmark data.
        BookmarkDialogs.show(viewerController, actionController, a);
        allBookmarksTab.adapter.notifyDataSetChanged();
    }

    @ActionMethodNamed(value = "bookmark_add")
    @SuppressWarnings("unused")
    public void showEditBookmarkDlg(final ActionEx a) {
        // Only runs when the sending view carries a bookmark tag.
        BookmarkTag data = (BookmarkTag) ((View) a.getExtra("View")).getTag();
        if (data != null) {
            BookmarkDialogs.showEdit(viewerController, actionController.getContext(), actionController, data);
        }
    }

    @ActionMethodNamed(value = "actions_addBookmark")
    @SuppressWarnings("unused")
    public void doAddBookmark(final ActionEx a) {
        // Adds the bookmark through the dialog helper, then refreshes the all-bookmarks list the
        // same way as after the add dialog.
        BookmarkDialogs.add(viewerController, a);
        allBookmarksTab.adapter.notifyDataSetChanged();
    }


    @ActionMethodNamed(value = "actions_showDeleteBookmarkDlg")
    @SuppressWarnings("unused")
    public void showDeleteBookmarkDlg(final ActionEx a) {
        // Opens the delete confirmation; the actual removal happens in removeBookmark.
        BookmarkDialogs.showDelete(actionController.getContext(), actionController, a);
    }

    @ActionMethodNamed(value = "actions_removeBookmark")
    @SuppressWarnings("unused")
    public void removeBookmark(final ActionEx a) {
        // The bookmark comes from the "bookmark" extra rather than from a view tag. It is removed
        // from the all-bookmarks adapter, and the document view is then refreshed to match.
        final BookmarkTag bookmark = (BookmarkTag) a.getExtra("bookmark");
        allBookmarksTab.adapter.remove(bookmark);
        viewerController.getDocumentView().refresh();
    }

    //---------------------------------------------------
    //  Notes
    //---------------------------------------------------

    @ActionMethodNamed(value = "actions_setNotedPage")
    @SuppressWarnings("unused")
    public void gotoNotes(final ActionEx a) {
        final NoteTag note = (NoteTag) ((View) a.getExtra("View")).getTag();
        if (note != null) {
            final AppSettings settings = AppSettings.getInstance();
            // The note's page is found through the notes adapter, and the note's x and y are used
            // as the position on that page; an unresolved page does nothing.
            final BookmarkTarget loc = notesTab.adapter.find(notesTab.adapter.pageOf(note));
            if (loc != null) {
                viewerController.goToPage(loc.page.index, note.x, note.y, settings.animatePageTurn);
            }
        }
    }

    /**
     * Has no action name of its own; showAddDialog reaches it when the notes tab is selected.
     */
    public void showAddNoteDlg(final ActionEx a) {
        NoteDialogs.show(viewerController, actionController, a);
    }

    @ActionMethodNamed(value = "actions_doAddNote")
    @SuppressWarnings("unused")
    public void doAddNote(final ActionEx a) {
        // Whatever NoteDialogs.add returns is added to the notes tab adapter.
        notesTab.adapter.add(NoteDialogs.add(viewerController, a));
    }

    @ActionMethodNamed(value = "note_edit")
    @SuppressWarnings("unused")
    public void showEditNoteDlg(final ActionEx a) {
        NoteTag note = (NoteTag) ((View) a.getExtra("View")).getTag();
        if (note != null) {
            NoteDialogs.edit(actionController, note);
        }
    }

    @ActionMethodNamed(value = "actions_doUpdateNote")
    @SuppressWarnings("unused")
    public void updateNote(final ActionEx a) {
        // When the update reports success, the note from the "note" extra is updated in both note
        // lists. Otherwise both lists are simply notified to redraw.
        if (NoteDialogs.update(viewerController, a)) {
            final NoteTag note = (NoteTag) a.getExtra("note");
            notesTab.adapter.update(note);
            allNotesTab.adapter.update(note);
        } else {
            notesTab.adapter.notifyDataSetChanged();
            allNotesTab.adapter.notifyDataSetChanged();
        }
    }

    @ActionMethodNamed(value = "actions_removeNote")
    @SuppressWarnings("unused")
    public void showDeleteNoteDlg(final ActionEx a) {
        View sender = (View) a.getExtra("View");
        // When a view sent the action, its tag supplies the note; otherwise the "note" extra does.
        NoteTag note = (NoteTag) (sender != null ? sender.getTag() : a.getExtra("note"));
        NoteDialogs.showDelete(note, actionController);
    }

    @ActionMethodNamed(value = "actions_doDeleteNote")
    @SuppressWarnings("unused")
    public void removeNote(final ActionEx a) {
        // Passes the note from the "note" extra to the notes adapter's update, then refreshes the
        // document view.
        final NoteTag note = (NoteTag) a.getExtra("note");
        notesTab.adapter.update(note);
        viewerController.getDocumentView().refresh();
    }

    //---------------------------------------------------
    //  Diary
    //---------------------------------------------------

    @ActionMethodNamed(value = "am_goto_add_notebook_page")
    @SuppressWarnings("unused")
    public void showAddDiaryDialog(ActionEx a) {
        // Only acts when there is a current note to add to the diary.
        NoteTag current = NoteDialogs.current(viewerController);
        if (current != null) {
            NoteDialogs.addToDiary(viewerController, actionController, current);
        }
    }


    //---------------------------------------------------
    //  Page change listener
    //---------------------------------------------------

    @Override
    public void onPageChanged(PageIndex oldIndex, PageIndex newIndex, int oldOffset) {
        // The refresh is posted with runOnUiThread, so tab views are changed only on the UI
        // thread, whatever thread reports the page change.
        viewerController.getActivityHost().runOnUiThread(new RefreshTabsTask(this, newIndex));
    }

    @Override
    public boolean isActive() {
        // Always reports itself as active to the action source machinery.
        return true;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Key events are never consumed here, so they go on to other handlers.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the frame itself are never consumed.
        return false;
    }

    // Accessors for the tab and helper classes

    public static ModeController getModeController(GotoBar gb) {
        // These static accessors give tab and helper classes access to private state. getTabs
        // returns the internal array itself, so changes to it affect this panel.
        return gb.modeController;
    }

    public static BookmarkTab getBookmarkTab(GotoBar gb) {
        return gb.bookmarkTab;
    }

    public static GotoPageTab getGotoPageTab(GotoBar gb) {
        return gb.gotoPageTab;
    }

    public static ViewerController getViewerController(GotoBar gb) {
        return gb.viewerController;
    }

    public static ContextThemeWrapper getThemeContext(GotoBar gb) {
        return gb.themeContext;
    }

    public static ActionController getActionController(GotoBar gb) {
        return gb.actionController;
    }

    public static int getPageOffset(GotoBar gb) {
        // Returns the value recorded by the last onCreateActionMode, or 0 if that has not run yet.
        return gb.pageOffset;
    }

    public static ActionMode getActionMode(GotoBar gb) {
        return gb.actionMode;
    }

    public static GotoTab[] getTabs(GotoBar gb) {
        return gb.tabs;
    }
}
