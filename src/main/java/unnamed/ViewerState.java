package unnamed;

import org.melrodex.ui.viewer.ViewRenderMode;

/**
 * What the viewer shows page numbers from, whether it is in night mode, and its current bookmark.
 */
public class ViewerState {

    /**
     * Shown page numbers are the index plus this offset; index 2 shows as page 3.
     */
    public final int offset = 1;
    /**
     * Read once when the state is made; later changes to the render mode do not change it.
     */
    public final boolean nightMode = AppSettings.getInstance().viewRenderMode == ViewRenderMode.vrmDarkRoom;
    /**
     * The current-position bookmark last gone to; it stays the go-to panel's current position.
     */
    public BookmarkTag current;
}
