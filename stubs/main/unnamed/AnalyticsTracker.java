package unnamed;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: it only logs the screens shown.
 */
public final class AnalyticsTracker {

    public static void trackScreen(final String name) {
        Log.i("AnalyticsTracker", "Screen: " + name);
    }
}
