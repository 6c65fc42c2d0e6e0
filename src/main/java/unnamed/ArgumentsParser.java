package unnamed;

import android.os.Bundle;

/**
 * A screen's arguments taken from its saved state.
 */
public final class ArgumentsParser {

    public static Bundle parse(final Bundle savedState) {
        // A copy, so changes to the arguments do not touch the saved state.
        return new Bundle(savedState);
    }
}
