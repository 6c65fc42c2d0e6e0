/*
 * Maps a file name or MIME type to one of the enum's document types, with null standing for a type
 * the app does not open; isSupported is only that null check.
 */
package unnamed;

import java.util.Locale;

/**
 * The document types the app opens, known by file name or MIME type.
 */
public enum DroidTypes {
    EBD(".ebd", "application/x-ebd");

    private final String extension;
    private final String mimeType;

    DroidTypes(final String extension, final String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }

    public static DroidTypes of(final String name, final String mimeType) {
        for (final DroidTypes t : values()) {
            // An exact MIME match wins even without a name; the name is compared in lower case, so
            // "Book.EBD" matches ".ebd", and a null name skips that test.
            if (t.mimeType.equals(mimeType) || name != null && name.toLowerCase(Locale.ROOT).endsWith(t.extension)) {
                return t;
            }
        }
        return null;
    }

    public static boolean isSupported(final DroidTypes type) {
        return type != null;
    }
}
