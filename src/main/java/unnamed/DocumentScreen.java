package unnamed;

/**
 * A screen that shows a document through a viewer controller.
 */
public interface DocumentScreen extends Screen {

    /**
     * The controller that shows this screen's document.
     */
    ViewerController getDocumentController();
}
