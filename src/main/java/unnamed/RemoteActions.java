/*
 * Builds a screen with a URL field, a Go button and a list, for subclasses that know how to list
 * and open one kind of remote location. Go saves the URL under the subclass's key and loads its
 * entries. Tapping a folder loads that URL; tapping a book downloads it and opens the file. All
 * listing and downloading runs on one shared background thread, and each change to views or
 * entries is posted back to the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.ak2.BaseDroidApp;
import org.ak2.reader.R;
import org.ak2.ui.AbstractActionFragment;
import org.melrodex.ui.BaseMainActivity;

/**
 * A screen that lists, in the background, what the URL in its field (kept in the settings) names:
 * a folder opens, a book is fetched under the app's storage and opened; an error is shown and the
 * screen stays as it was.
 */
public abstract class RemoteActions implements DefaultAction {

    /**
     * One thread serves every screen, so requests run one at a time in the order they were made.
     */
    private static final Executor NETWORK = Executors.newSingleThreadExecutor();

    private final String key;
    /**
     * Row data kept parallel to the adapter: entries.get(position) is the row tapped at that
     * position.
     */
    private final List<String[]> entries = new ArrayList<>();

    protected RemoteActions(final String key) {
        this.key = key;
    }

    /**
     * The entries under the URL: title, URL, and "book" for a book.
     */
    protected abstract List<String[]> list(String url) throws Exception;

    protected abstract InputStream open(String url) throws Exception;

    protected static String[] entry(final String title, final String url, final boolean book) {
        // The third element is what the item click tests: "book" downloads, anything else loads as
        // a folder.
        return new String[] { title, url, book ? "book" : "folder" };
    }

    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        final BaseMainActivity<?, ?> activity = (BaseMainActivity<?, ?>) host.getActivity();
        final EditText url = new EditText(activity);
        url.setSingleLine();
        url.setText(AppSettings.prefs().getString(key, ""));
        final Button go = new Button(activity);
        go.setText(R.string.go);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        final ListView list = new ListView(activity);
        list.setAdapter(adapter);
        go.setOnClickListener(v -> {
            // Saved before loading, so the URL comes back even when the listing fails.
            AppSettings.prefs().edit().putString(key, url.getText().toString()).apply();
            load(activity, adapter, url.getText().toString());
        });
        list.setOnItemClickListener((parent, v, position, id) -> {
            final String[] e = entries.get(position);
            if ("book".equals(e[2])) {
                fetch(activity, e[1]);
            } else {
                load(activity, adapter, e[1]);
            }
        });
        final LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(url);
        view.addView(go);
        view.addView(list);
        return view;
    }

    private void load(final BaseMainActivity<?, ?> activity, final ArrayAdapter<String> adapter, final String url) {
        run(activity, () -> {
            final List<String[]> found = list(url);
            // Both lists are replaced together on the UI thread, and only after list succeeded, so
            // a failure leaves the old rows and their entries in step.
            activity.runOnUiThread(() -> {
                entries.clear();
                entries.addAll(found);
                adapter.clear();
                for (final String[] e : found) {
                    adapter.add(e[0]);
                }
            });
            return null;
        });
    }

    private void fetch(final BaseMainActivity<?, ?> activity, final String url) {
        run(activity, () -> {
            final File file = new File(BaseDroidApp.APP_STORAGE, Uri.parse(url).getLastPathSegment());
            file.getParentFile().mkdirs();
            try (InputStream in = open(url)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            activity.runOnUiThread(() -> activity.getController().openDocument(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))));
            return null;
        });
    }

    private static void run(final BaseMainActivity<?, ?> activity, final Callable<?> task) {
        NETWORK.execute(() -> {
            try {
                task.call();
            } catch (final Exception e) {
                activity.runOnUiThread(() -> Toasts.makeText(activity, ErrorFormatter.format(e), Toast.LENGTH_LONG).show());
            }
        });
    }
}
