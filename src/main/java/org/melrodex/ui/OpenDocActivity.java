/*
 * Lets the user pick a document through the system document picker and passes it to MainActivity
 * as a view intent. onCreate launches the picker only on a fresh start, and onActivityResult
 * handles the result. On success it tries to keep persistable read access, then sends the returned
 * intent on to MainActivity. The activity finishes after every result, successful or not, so it
 * never stays on screen.
 */
package org.melrodex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.ak2.reader.R;
import org.ak2.ui.BaseActivity;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class OpenDocActivity extends BaseActivity {

    /**
     * Request code used both to start the picker and to recognise its result.
     */
    public static final int OPEN_DOCUMENT_REQUEST = 9999;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == OPEN_DOCUMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            // Try to keep read access to the chosen document
            ContentResolver contentResolver = getContentResolver();

            try {
                // Throws SecurityException when the provider granted no persistable permission;
                // the document is still passed on either way.
                contentResolver.takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                System.err.println("ODA: Yay!!! Calling app do provide persistable permission!!!");
            } catch (SecurityException swallowed) {
                System.err.println("ODA: Calling app do not provide persistable permission");
            }

            // The picker's result intent is reused, so its data URI reaches MainActivity; setFlags
            // replaces every flag it carried with NO_ANIMATION.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClass(getApplication(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.menu_opendoc);
        setContentView(R.layout.activity_opendoc);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its result still comes to onActivityResult.
            return;
        }

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Asks for a persistable grant so takePersistableUriPermission can succeed on the result.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setType("*/*");
        startActivityForResult(intent, OPEN_DOCUMENT_REQUEST);
    }

}
