package unnamed;

import org.ak2.ui.AbstractActionActivity;

/**
 * The action controller of a viewer UI; actions it does not have go to the activity's.
 */
public abstract class FragmentController extends ActionController {

    protected final ViewerFragmentBase fragment;

    protected FragmentController(final ViewerFragmentBase fragment) {
        // The fragment must be attached to an AbstractActionActivity here, or this fails.
        super(((AbstractActionActivity<?, ?>) fragment.getActivity()).getController(), fragment);
        this.fragment = fragment;
    }

    public ActionHost getActivityHost() {
        return fragment.host.getActionHost();
    }

    public abstract void onLowMemory();
}
