package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The locale of a context, and a context in the app's locale.
 */
public final class LocaleHelper {

    public static Locale getLocale(final Context context) {
        // The first of the configured locales, the one preferred most.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static Context wrap(final Context base) {
        // A copy, so base's own configuration stays unchanged.
        final Configuration c = new Configuration(base.getResources().getConfiguration());
        c.setLocale(Locale.getDefault());
        return base.createConfigurationContext(c);
    }
}
