package unnamed;

import android.content.Intent;

import org.ak2.BaseDroidApp;

/**
 * Broadcasts the main activity sends when it starts and stops.
 */
public final class AppBroadcasts {

    /**
     * Action names carry the app package prefix, so they do not clash with other apps' actions.
     */
    public static Intent createStartedIntent() {
        return new Intent(BaseDroidApp.APP_PACKAGE + ".action.STARTED");
    }

    public static Intent createStoppedIntent() {
        return new Intent(BaseDroidApp.APP_PACKAGE + ".action.STOPPED");
    }
}
