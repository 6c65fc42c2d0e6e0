package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.widget.EditText;

import java.util.Locale;

import org.ak2.reader.R;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * The go-to panel's mode: its title, its menu and what its field means.
 */
public class ModeController {

    private final GotoBar bar;
    public GotoMode mode = GotoMode.GOTO;

    public ModeController(final GotoBar bar) {
        this.bar = bar;
    }

    private EditText field() {
        return bar.findViewById(R.id.am_goto_pageNumber);
    }

    /**
     * No mode keeps the one there is.
     */
    public void setMode(final ActionMode actionMode, final Menu menu, final GotoMode newMode) {
        // A null mode keeps the current one, but the menu and title are still set up again.
        if (newMode != null) {
            mode = newMode;
        }
        // The menu is inflated only once; later calls find the switch item and reuse it.
        if (menu.findItem(R.id.am_goto_switch) == null) {
            new MenuInflater(bar.getContext()).inflate(R.menu.am_goto_menu, menu);
        }
        actionMode.setTitle(mode.titleId);
        // The panel toggle shows only in GOTO mode.
        menu.findItem(R.id.am_goto_togglepanel).setVisible(mode == GotoMode.GOTO);
    }

    public void toggleMode(final ActionMode actionMode, final Menu menu) {
        setMode(actionMode, menu, mode == GotoMode.GOTO ? GotoMode.SEARCH : GotoMode.GOTO);
        bar.setPagerVisible(mode == GotoMode.GOTO && AppSettings.getInstance().showGotoPager);
        activate();
    }

    /**
     * The field gets the focus, with the current page number in GOTO mode.
     */
    public void activate() {
        final DocumentModel dm = GotoBar.getViewerController(bar).getDocument();
        // GOTO shows the current page plus the bar's page offset: page 0 with offset 1 shows "1".
        // SEARCH starts empty.
        field().setText(mode == GotoMode.GOTO ? String.valueOf(dm.getCurrentPage() + GotoBar.getPageOffset(bar)) : "");
        field().requestFocus();
    }

    /**
     * The page the field names: by number, or the first from the current one holding its text;
     * -1 when there is none.
     */
    public int getPage() {
        // Trimmed and lower-cased in the root locale, so the search ignores case and doesn't
        // depend on the device locale.
        final String text = field().getText().toString().trim().toLowerCase(Locale.ROOT);
        final DocumentModel dm = GotoBar.getViewerController(bar).getDocument();
        if (mode == GotoMode.GOTO) {
            try {
                // The typed number less the page offset: "5" with offset 1 gives 4. Empty or
                // non-numeric text gives -1.
                return Integer.parseInt(text) - GotoBar.getPageOffset(bar);
            } catch (final NumberFormatException e) {
                return -1;
            }
        }
        // Only pages from the current one to the end are searched. Words are joined with spaces,
        // so a phrase across words can match. Empty text matches the current page.
        for (int i = dm.getCurrentPage(); i < dm.getPageCount(); i++) {
            final StringBuilder page = new StringBuilder();
            for (final TextWord w : dm.getPage(i).getPageText().getWords()) {
                page.append(w.text).append(' ');
            }
            if (page.toString().toLowerCase(Locale.ROOT).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
