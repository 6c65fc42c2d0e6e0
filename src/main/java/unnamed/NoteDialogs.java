/*
 * Builds the dialogs that add, edit and delete notes, and changes the document's note and diary
 * lists behind them. The dialog methods only gather input and run a named action that carries it
 * as parameters. add, update and addToDiary are the matching handlers: each changes the
 * DocumentModel and saves it. showDelete empties the note's text before it runs the delete action.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import org.ak2.reader.R;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.IActionContextController;
import org.ak2.ui.actions.IActionController;

/**
 * The note dialogs of the go-to panel, and the notes they change.
 */
public final class NoteDialogs {

    /**
     * Asks for the text of a new note, starting empty; confirming runs the add-note action with
     * that text as "text", and add handles it.
     */
    public static void show(final ViewerController vc, final IActionController actions, final ActionEx a) {
        BookmarkDialogs.ask(vc.getContext(), R.string.note_add, "",
                text -> actions.getOrCreateAction(R.id.actions_doAddNote).put(new ActionItemParam("text", text)).run()).show();
    }

    /**
     * Appends a note on the current page at place 0,0 with the "text" parameter, or an empty text
     * when none came, and saves the document at once.
     */
    public static NoteTag add(final ViewerController vc, final ActionEx a) {
        final DocumentModel dm = vc.getDocument();
        final NoteTag note = new NoteTag(dm.getCurrentPage(), 0, 0, a.getParameter("text", ""));
        dm.notes.add(note);
        dm.save();
        return note;
    }

    /**
     * OK updates the note; Delete asks to delete it.
     */
    public static void edit(final IActionContextController actions, final NoteTag note) {
        BookmarkDialogs.ask(actions.getContext(), R.string.note_edit, note.text, text -> actions.getOrCreateAction(R.id.actions_doUpdateNote)
                .put(new ActionItemParam("note", note)).put(new ActionItemParam("text", text)).run())
                .setNeutralButton(R.string.delete, (d, w) -> actions.getOrCreateAction(R.id.actions_removeNote)
                        .put(new ActionItemParam("note", note)).run())
                .show();
    }

    /**
     * True when the text changed.
     */
    public static boolean update(final ViewerController vc, final ActionEx a) {
        // A missing "text" parameter keeps the old text, so changed is then false; the document is
        // saved whether or not anything changed.
        final NoteTag note = (NoteTag) a.getExtra("note");
        final String text = a.getParameter("text", note.text);
        final boolean changed = !text.equals(note.text);
        note.text = text;
        vc.getDocument().save();
        return changed;
    }

    /**
     * Yes takes the note's text, so the panel removes it.
     */
    public static void showDelete(final NoteTag note, final IActionContextController actions) {
        new AlertDialog.Builder(actions.getContext()).setTitle(R.string.note_delete).setMessage(note.text)
                .setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes, (d, w) -> {
                    note.text = null;
                    actions.getOrCreateAction(R.id.actions_doDeleteNote).put(new ActionItemParam("note", note)).run();
                }).show();
    }

    /**
     * The first note of the current page, or null.
     */
    public static NoteTag current(final ViewerController vc) {
        final DocumentModel dm = vc.getDocument();
        // Scans in list order, and add appends, so with two notes on one page the one added
        // earlier wins.
        for (final NoteTag n : dm.notes) {
            if (n.page == dm.getCurrentPage()) {
                return n;
            }
        }
        return null;
    }

    public static void addToDiary(final ViewerController vc, final IActionController actions, final NoteTag note) {
        // Stores a new NoteTag with the same page, place and text, so setting the original's text
        // later, even to null on delete, leaves the diary entry as it was.
        vc.getDocument().diary.add(new NoteTag(note.page, note.x, note.y, note.text));
        vc.getDocument().save();
    }
}
