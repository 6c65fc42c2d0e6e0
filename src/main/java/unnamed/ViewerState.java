package unnamed;

import org.melrodex.ui.viewer.ViewRenderMode;

/**
 * What the viewer shows page numbers from, and whether it is in night mode.
 */
public class ViewerState {

    public final int offset = 1;
    public final boolean nightMode = AppSettings.current().viewRenderMode == ViewRenderMode.vrmDarkRoom;
}
