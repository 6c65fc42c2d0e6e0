/*
 * Works out from an intent the URI, name and document type to open; with no URI the name is null,
 * and the type then rests on the intent's MIME type alone.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * The document an intent asks to open: its URI, its name and its type.
 */
public class IntentDocument {

    public final Uri uri;
    public final String resourceName;
    public final DroidTypes droidType;

    public IntentDocument(final Activity activity, final Intent intent) {
        // A SEND intent carries the document in EXTRA_STREAM; any other intent carries it as its
        // data.
        uri = Intent.ACTION_SEND.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        resourceName = uri == null ? null : UriUtils.isFile(uri) ? uri.getLastPathSegment() : displayName(activity);
        droidType = DroidTypes.of(resourceName, intent.getType());
    }

    private String displayName(final Activity activity) {
        try (Cursor c = activity.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
            // A null or empty cursor leaves the name null.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
