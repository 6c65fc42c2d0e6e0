/*
 * Base for a viewer UI that lives inside an AbstractActionFragment; the host field must be set
 * before getActivity or getContext is called, since both read the activity from it. Subclasses
 * supply the lifecycle steps and a controller factory, which controller() calls on demand and
 * caches. The two menu resource ids are fixed at construction, so the owner can inflate one or the
 * other.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.ak2.ui.AbstractActionFragment;

/**
 * A viewer's UI inside its host fragment, with its menus and its controller.
 */
public abstract class ViewerFragmentBase {

    public AbstractActionFragment host;
    public final int menuId;
    public final int sideMenuId;
    private FragmentController controller;

    protected ViewerFragmentBase(final int menuId, final int sideMenuId, final int... showTypes) {
        this.menuId = menuId;
        this.sideMenuId = sideMenuId;
    }

    public Activity getActivity() {
        return host.getActivity();
    }

    public Context getContext() {
        return host.getActivity();
    }

    /**
     * controller() calls this at most once while it returns non-null; a null result is not cached,
     * so the next controller() call asks again.
     */
    protected abstract FragmentController getController();

    /**
     * The controller, made on the first call and kept.
     */
    public FragmentController controller() {
        if (controller == null) {
            controller = getController();
        }
        return controller;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onRestoreState(Bundle savedInstanceState);

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState);

    public abstract void onResume();
}
