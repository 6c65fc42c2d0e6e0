package unnamed;

/**
 * The controller of the viewer of an open document.
 */
public interface ViewerController {

    void update();
}
