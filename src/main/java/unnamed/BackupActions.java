/*
 * Shows Backup and Restore buttons and a status line that receives each operation's result or
 * error text. Backup copies the three preference files in PREFS into one JSON object, with one key
 * per file, and writes it to backup.json in the app storage folder. Restore reads that file back
 * and replaces each preference file's contents. It then reloads the settings and recent books and
 * applies the changed settings to the main activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.ak2.BaseDroidApp;
import org.ak2.reader.R;
import org.ak2.ui.AbstractActionFragment;
import org.json.JSONObject;
import org.melrodex.ui.BaseMainActivity;

/**
 * The Backup and restore screen: settings, recent books and every book's marks in one JSON file.
 */
public class BackupActions implements DefaultAction {

    /**
     * Each name is both a preference file name and the key of its section in the backup JSON.
     */
    private static final String[] PREFS = { "settings", "recent", "marks" };

    private static File file() {
        return new File(BaseDroidApp.APP_STORAGE, "backup.json");
    }

    private static SharedPreferences prefs(final String name) {
        return BaseDroidApp.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        final LinearLayout view = new LinearLayout(host.getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        final TextView status = new TextView(host.getActivity());
        final Button backup = new Button(host.getActivity());
        backup.setText(R.string.backup);
        // Click listeners run on the UI thread, so the file reading and writing of both operations
        // happens there, synchronously.
        backup.setOnClickListener(v -> status.setText(backup()));
        final Button restore = new Button(host.getActivity());
        restore.setText(R.string.restore);
        restore.setOnClickListener(v -> status.setText(restore((BaseMainActivity<?, ?>) host.getActivity())));
        view.addView(backup);
        view.addView(restore);
        view.addView(status);
        return view;
    }

    private static String backup() {
        try {
            final JSONObject all = new JSONObject();
            for (final String name : PREFS) {
                // The marks file's values are JSON text held as strings, so they go into the
                // backup as strings, not as nested objects.
                all.put(name, new JSONObject(prefs(name).getAll()));
            }
            // Creates the storage folder if it is missing; without it the write below would fail.
            file().getParentFile().mkdirs();
            Files.write(file().toPath(), all.toString().getBytes("UTF-8"));
            return BaseDroidApp.context.getString(R.string.backup_done, file().getPath());
        } catch (final Exception e) {
            // Any failure, whether JSON or I/O, becomes the status text instead of escaping the
            // click handler.
            return ErrorFormatter.format(e);
        }
    }

    /**
     * Writes the preferences back and applies the settings to the activity.
     */
    private static String restore(final BaseMainActivity<?, ?> activity) {
        // With no backup file, nothing is cleared.
        if (!file().exists()) {
            return activity.getString(R.string.no_backup);
        }
        try {
            final JSONObject all = new JSONObject(new String(Files.readAllBytes(file().toPath()), "UTF-8"));
            for (final String name : PREFS) {
                // getJSONObject throws if a section is missing, which ends the restore. Sections
                // already restored stay written, since each one is committed on its own.
                final JSONObject values = all.getJSONObject(name);
                // clear() runs first, so keys absent from the backup are removed rather than kept.
                final SharedPreferences.Editor e = prefs(name).edit().clear();
                for (final Iterator<String> keys = values.keys(); keys.hasNext();) {
                    final String key = keys.next();
                    final Object v = values.get(key);
                    // JSON parsing yields Boolean and Integer for these, and those keep their
                    // type. Anything else is stored as its string form: 5 goes back through
                    // putInt, but 2.5 or a value beyond int range becomes a string such as "2.5".
                    if (v instanceof Boolean) {
                        e.putBoolean(key, (Boolean) v);
                    } else if (v instanceof Integer) {
                        e.putInt(key, (Integer) v);
                    } else {
                        e.putString(key, v.toString());
                    }
                }
                // commit writes to disk before returning, unlike apply.
                e.commit();
            }
            // Taken before load replaces the shared instance, so the diff compares the settings in
            // use with the restored ones.
            final AppSettings old = AppSettings.getInstance();
            final AppSettings now = AppSettings.load();
            RecentBooks.load();
            activity.applySettings(new AppSettingsDiff(old, now), now, new ViewSettings(), new RenderSettings());
            return activity.getString(R.string.restore_done);
        } catch (final Exception e) {
            return ErrorFormatter.format(e);
        }
    }
}
