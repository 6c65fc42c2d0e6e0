package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.ak2.ui.AbstractActionActivity;
import org.ak2.ui.actions.IActionController;

/**
 * Inflates a layout into a parent, binds the target's @InnerView fields and wires each text view
 * with an id to run the action of that id: a field on its editor action, the others on a click.
 */
public final class TabInflater {

    public static void inflateInto(final Object target, final int layoutId, final ViewGroup parent, final IActionController actions,
            final Context context) {
        // Attached to parent, so bind and wire find the new views under parent.
        LayoutInflater.from(context).inflate(layoutId, parent, true);
        AbstractActionActivity.bind(target, parent);
        wire(parent, actions);
    }

    private static void wire(final View v, final IActionController actions) {
        // EditText is a TextView, so it must be tested first to get the editor listener instead of
        // a click.
        if (v instanceof EditText) {
            ((EditText) v).setOnEditorActionListener((view, id, event) -> run(actions, view));
        } else if (v instanceof TextView && v.getId() != View.NO_ID) {
            v.setOnClickListener(view -> run(actions, view));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wire(((ViewGroup) v).getChildAt(i), actions);
            }
        }
    }

    private static boolean run(final IActionController actions, final View view) {
        // The view goes along as the "View" parameter. For a field, the result tells the editor
        // whether the action was handled.
        return actions.getOrCreateAction(view.getId()).put(new ActionItemParam("View", view)).run();
    }
}
