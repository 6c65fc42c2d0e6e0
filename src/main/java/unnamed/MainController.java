package unnamed;

import org.melrodex.ui.MainActivity;

/**
 * The action controller of MainActivity.
 */
public class MainController extends BaseMainController<MainActivity> {

    /**
     * Only fixes BaseMainController's activity type to MainActivity.
     */
    public MainController(final MainActivity activity) {
        super(activity);
    }
}
