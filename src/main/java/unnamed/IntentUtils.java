/*
 * Turns an intent into one intent-scheme URI string that holds its action, data and extras.
 */
package unnamed;

import android.content.Intent;

/**
 * Texts of intents.
 */
public final class IntentUtils {

    public static String describe(final Intent intent) {
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }
}
