package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.ak2.common.log.LogManager;

/**
 * Logs the creation and destruction of an activity's support fragments.
 */
public class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    private final Log log;

    /**
     * With no log given, the owner's class names one.
     */
    public FragmentCallbacks(final Context owner, final Log log) {
        // The owner is read only when no log is given, and then it must not be null.
        this.log = log != null ? log : LogManager.getLogger().getLog(owner.getClass().getSimpleName(), true);
    }

    @Override
    public void onFragmentCreated(final FragmentManager fm, final Fragment f, final Bundle savedInstanceState) {
        // The text is whatever the fragment's toString gives.
        log.info("Fragment created: " + f);
    }

    @Override
    public void onFragmentDestroyed(final FragmentManager fm, final Fragment f) {
        log.info("Fragment destroyed: " + f);
    }
}
