/*
 * Keeps one ActionEx per id for a target object. It runs an action through a handler built over
 * the target and this controller, then through the parent chain, and returns false when the chain
 * ends without a match.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.IActionContextController;

/**
 * Keeps the actions of a target; they run on the target's methods, then on the parent's.
 */
public class ActionController implements IActionContextController {

    private final IActionContextController parent;
    private final Object target;
    public final ActionHandler handler;
    private final SparseArray<ActionEx> actions = new SparseArray<>();

    public ActionController(final IActionContextController parent, final Object target) {
        this.parent = parent;
        this.target = target;
        this.handler = new ActionHandler(target, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A extends ActionEx> A getOrCreateAction(final int id) {
        // The same id always yields the same instance, so parameters and state put on it persist
        // between runs.
        ActionEx a = actions.get(id);
        if (a == null) {
            a = new ActionEx(this, id);
            actions.put(id, a);
        }
        return (A) a;
    }

    @Override
    public ActionEx getAction(final int id) {
        return getOrCreateAction(id);
    }

    @Override
    public boolean run(final ActionEx action) {
        // Short-circuit: the parent is asked only when this handler found no method, and a null
        // parent ends the chain.
        return handler.run(action) || parent != null && parent.run(action);
    }

    @Override
    public Context getContext() {
        if (target instanceof Context) {
            return (Context) target;
        }
        // A target that is neither a Context nor a View takes the parent's context, so the parent
        // must not be null in that case.
        return target instanceof View ? ((View) target).getContext() : parent.getContext();
    }
}
