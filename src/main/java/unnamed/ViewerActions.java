package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.ak2.reader.R;
import org.ak2.ui.AbstractActionFragment;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.ActionMethod;
import org.melrodex.ui.BaseMainActivity;
import org.melrodex.ui.viewer.TextViewerFragmentUI;
import org.melrodex.ui.viewer.views.GotoBar;

/**
 * The viewer screen: the text viewer UI in a frame of its own, its menu and its actions.
 */
public class ViewerActions implements DefaultAction {

    /**
     * One UI per ViewerActions; it lives as long as the frame that holds its views.
     */
    private final TextViewerFragmentUI ui = new TextViewerFragmentUI();
    private FrameLayout frame;

    @Override
    public void onCreate(final AbstractActionFragment host, final Bundle savedInstanceState) {
        // The host must be set before onCreate, because the UI reaches its activity through it.
        ui.host = host;
        ui.onCreate(savedInstanceState);
    }

    @Override
    public void onRestoreState(final Bundle savedInstanceState) {
        ui.onRestoreState(savedInstanceState);
    }

    /**
     * The frame outlives the fragment's view, so the list is made once and shown again.
     */
    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        if (frame == null) {
            frame = new FrameLayout(host.getActivity());
            // The UI builds its views into the frame; no saved state is given for the view.
            ui.onCreateView(inflater, frame, null);
            // Without a list the UI has shown its error dialog, and there is nothing to fill.
            if (ui.listView != null) {
                // Called only so the controller is made now; its result is not needed here.
                ui.controller();
            }
        }
        return frame;
    }

    @Override
    public void onResume() {
        ui.onResume();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // With an action bar showing, the bar's menu is used; otherwise the side menu's items are.
        inflater.inflate(ThemeHelper.INSTANCE.hasActionBar(activity()) ? ui.menuId : ui.sideMenuId, menu);
    }

    @Override
    public void onLowMemory() {
        // This makes the controller if it does not exist yet.
        ui.controller().onLowMemory();
    }

    private BaseMainActivity<?, ?> activity() {
        // The cast holds only while the host lives in a BaseMainActivity.
        return (BaseMainActivity<?, ?>) ui.getActivity();
    }

    /**
     * Starts the go-to panel in the mode of the action.
     */
    @ActionMethod({ R.id.mainmenu_show_goto_bar, R.id.mainmenu_search_bar })
    public void showGotoBar(final ActionEx action) {
        // Both menu ids open the same panel, and the action tells it which mode to start in. The
        // cast needs the controller to be a ViewerController.
        activity().actionMode.start(new GotoBar((ViewerController) ui.controller()), action);
    }

    /**
     * Closes the book: back to the screen before, in day mode.
     */
    @ActionMethod(R.id.mainmenu_close)
    public void close(final ActionEx action) {
        final BaseMainActivity<?, ?> activity = activity();
        // Going back comes first, then day mode is set, whatever mode the viewer was in.
        activity.screens.back();
        activity.setDayMode();
    }
}
