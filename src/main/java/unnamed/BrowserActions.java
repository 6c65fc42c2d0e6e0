/*
 * Shows a folder browser that starts at external storage. The entries list and the adapter's
 * labels are kept in step, index by index, so a clicked position picks its File; show refills
 * both. Clicking a folder, including the ".." row, shows that folder. Clicking a file asks the
 * main controller to open it as a document.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.ak2.ui.AbstractActionFragment;
import org.melrodex.ui.BaseMainActivity;

/**
 * The Files screen: a folder's folders, then its files; ".." goes up, a file opens as a book.
 */
public class BrowserActions implements DefaultAction {

    /**
     * Holds the same number of items, in the same order, as the adapter; it is rebuilt on each
     * show.
     */
    private final List<File> entries = new ArrayList<>();

    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        final ListView list = new ListView(host.getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(host.getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            final File f = entries.get(position);
            if (f.isDirectory()) {
                show(adapter, f);
            } else {
                ((BaseMainActivity<?, ?>) host.getActivity()).getController().openDocument(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
            }
        });
        show(adapter, Environment.getExternalStorageDirectory());
        return list;
    }

    private void show(final ArrayAdapter<String> adapter, final File folder) {
        entries.clear();
        adapter.clear();
        // The root folder has no parent, so it gets no ".." row.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        final File[] files = folder.listFiles();
        // Sorting by !isDirectory puts folders first, because false sorts before true. Names then
        // sort case-sensitively, so "B.ebd" comes before "a.ebd".
        Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        for (final File f : files) {
            entries.add(f);
            // Folder labels get a trailing slash, for example "Books/".
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
    }
}
