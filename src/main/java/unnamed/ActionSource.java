package unnamed;

import android.view.KeyEvent;

import org.ak2.ui.actions.IActionContextController;

/**
 * Something with actions that follows the document's page.
 */
public interface ActionSource {

    IActionContextController getActions();

    void onPageChanged(PageIndex oldIndex, PageIndex newIndex, int oldOffset);

    boolean isActive();

    /**
     * True means the key event was used.
     */
    boolean onKeyEvent(KeyEvent event);
}
