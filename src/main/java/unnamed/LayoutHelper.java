package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.ak2.reader.R;
import org.melrodex.ui.drawer.DrawerLayout;

/**
 * The views of the main layout: drawer, side menu, central view and the frame panels go into.
 */
public class LayoutHelper {

    public final DrawerLayout drawer;
    public final ListView sideMenu;
    public final View central;
    public final ViewGroup panelFrame;

    private LayoutHelper(final Activity activity, final View central) {
        // Found by id, so the activity's content view must be set first.
        this.drawer = activity.findViewById(R.id.drawer_layout);
        this.sideMenu = activity.findViewById(R.id.main_side_menu);
        this.central = central;
        // Panels go into central's parent, so central must already sit in a ViewGroup.
        this.panelFrame = (ViewGroup) central.getParent();
    }

    public static LayoutHelper create(final Activity activity, final View central) {
        return new LayoutHelper(activity, central);
    }
}
