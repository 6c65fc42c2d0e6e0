/*
 * Shows the recent books as a plain list of their last path segments and opens the tapped one
 * through the main activity's controller.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.ak2.ui.AbstractActionFragment;
import org.melrodex.ui.BaseMainActivity;

/**
 * The Recents screen: the recent books, newest first; a tap opens one.
 */
public class RecentActions implements DefaultAction {

    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        // A copy, so row positions keep matching the URIs even if the shared list changes while
        // the screen is shown.
        final List<Uri> books = new ArrayList<>(RecentBooks.books);
        final List<String> names = new ArrayList<>();
        for (final Uri uri : books) {
            names.add(uri.getLastPathSegment());
        }
        final ListView list = new ListView(host.getActivity());
        list.setAdapter(new ArrayAdapter<>(host.getActivity(), android.R.layout.simple_list_item_1, names));
        // The position indexes the copy made above, which holds one URI per name in the same
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> ((BaseMainActivity<?, ?>) host.getActivity())
                .getController().openDocument(new Intent(Intent.ACTION_VIEW, books.get(position))));
        return list;
    }
}
