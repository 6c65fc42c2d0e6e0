/*
 * Builds the add, edit and delete bookmark dialogs, and carries out the add. The add and delete
 * dialogs don't change the model themselves. Their OK runs a named action of the controller with a
 * "name" or "bookmark" parameter, and a handler such as add reads that parameter back. Edit
 * renames the tag directly. Both add and edit end in DocumentModel.save, which stores the book's
 * marks and tells its listeners.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.function.Consumer;

import org.ak2.reader.R;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.IActionController;

/**
 * The bookmark dialogs of the go-to panel; their OK runs the next action of the panel.
 */
public final class BookmarkDialogs {

    /**
     * A dialog with a text field; OK hands its text on.
     */
    static AlertDialog.Builder ask(final Context context, final int titleId, final String text, final Consumer<String> ok) {
        // The field starts with the suggested text, so pressing OK without editing passes that
        // text on unchanged.
        final EditText field = new EditText(context);
        field.setText(text);
        return new AlertDialog.Builder(context).setTitle(titleId).setView(field).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> ok.accept(field.getText().toString()));
    }

    public static void show(final ViewerController vc, final IActionController actions, final ActionEx a) {
        // The suggested name is the model's page plus the viewer state's offset. For example, page
        // 4 with offset 1 fills the page_n string with 5.
        final String name = vc.getContext().getString(R.string.page_n, vc.getDocument().getCurrentPage() + vc.getState().offset);
        ask(vc.getContext(), R.string.bookmark_add, name,
                n -> actions.getOrCreateAction(R.id.actions_addBookmark).put(new ActionItemParam("name", n)).run()).show();
    }

    public static void showEdit(final ViewerController vc, final Context context, final IActionController actions, final BookmarkTag tag) {
        ask(context, R.string.bookmark_edit, tag.name, n -> {
            // Renames in place; save then rewrites all of the book's marks.
            tag.name = n;
            vc.getDocument().save();
        }).show();
    }

    public static void add(final ViewerController vc, final ActionEx a) {
        final DocumentModel dm = vc.getDocument();
        // The name is empty if the action carries none. The new bookmark is not the current one,
        // records the model's current page, and has both zooms at 0.
        dm.bookmarks.add(new BookmarkTag(a.getParameter("name", ""), new PageIndex(dm.getCurrentPage()), false, 0, 0));
        dm.save();
    }

    public static void showDelete(final Context context, final IActionController actions, final ActionEx a) {
        // The tag comes from the view that the touch listener puts in the "View" extra.
        final BookmarkTag tag = (BookmarkTag) ((View) a.getExtra("View")).getTag();
        new AlertDialog.Builder(context).setTitle(R.string.bookmark_delete).setMessage(tag.name).setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes,
                        (d, w) -> actions.getOrCreateAction(R.id.actions_removeBookmark).put(new ActionItemParam("bookmark", tag)).run())
                .show();
    }
}
