/*
 * Keeps the recent books in memory and in a single newline-joined preferences string. load
 * replaces the list from that string; add moves a book to the front and writes the list back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ak2.BaseDroidApp;

/**
 * The books opened lately, newest first, kept in shared preferences.
 */
public final class RecentBooks {

    public static final List<Uri> books = new ArrayList<>();

    private static SharedPreferences prefs() {
        return BaseDroidApp.context.getSharedPreferences("recent", Context.MODE_PRIVATE);
    }

    public static synchronized void load() {
        books.clear();
        for (final String s : TextUtils.split(prefs().getString("books", ""), "\n")) {
            books.add(Uri.parse(s));
        }
    }

    public static synchronized void add(final Uri uri) {
        // Removing first keeps each URI at most once, so reopening a book only moves it to the
        // top.
        books.remove(uri);
        books.add(0, uri);
        save();
    }

    public static synchronized void remove(final Uri uri) {
        // Changes only the list in memory; the change reaches the preferences on the next save.
        books.remove(uri);
    }

    public static synchronized void save() {
        prefs().edit().putString("books", TextUtils.join("\n", books)).apply();
    }
}
