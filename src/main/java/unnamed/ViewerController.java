package unnamed;

import org.ak2.ui.actions.IActionContextController;

/**
 * The controller of the viewer of an open document.
 */
public interface ViewerController extends IActionContextController {

    void update();

    DocumentModel getDocument();

    ViewerState getState();

    ActionHost getActivityHost();

    void goToPage(int index, float x, float y, boolean animate);

    void setCurrentBookmark(BookmarkTag bookmark);

    DocumentView getDocumentView();

    /**
     * What shows the pages.
     */
    interface DocumentView {

        void refresh();
    }
}
