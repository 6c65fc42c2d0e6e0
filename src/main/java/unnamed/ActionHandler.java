/*
 * Searches each target's public methods, in target order, for one annotated with the action's id
 * or with the resource entry name of that id. It invokes the first one found, passing the action
 * as its only argument.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.ak2.BaseDroidApp;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.ActionMethod;
import org.ak2.ui.actions.ActionMethodNamed;

/**
 * Runs an action on the first target method annotated with its id, or with its id's resource name.
 */
public class ActionHandler {

    private final Object[] targets;

    public ActionHandler(final Object... targets) {
        this.targets = targets;
    }

    public boolean run(final ActionEx action) {
        for (final Object target : targets) {
            // getMethods returns methods in no fixed order, so when two methods match, which one
            // runs is not defined.
            for (final Method m : target.getClass().getMethods()) {
                final ActionMethod byId = m.getAnnotation(ActionMethod.class);
                final ActionMethodNamed byName = m.getAnnotation(ActionMethodNamed.class);
                // The name is looked up only for methods with a name annotation whose id check
                // failed; getResourceEntryName throws Resources.NotFoundException for an id that
                // is not a resource.
                if (byId != null && Arrays.stream(byId.value()).anyMatch(id -> id == action.actionId)
                        || byName != null && Arrays.asList(byName.value()).contains(
                                BaseDroidApp.context.getResources().getResourceEntryName(action.actionId))) {
                    try {
                        m.invoke(target, action);
                    } catch (final InvocationTargetException e) {
                        // Runtime exceptions from the method propagate unchanged; any other cause
                        // is wrapped in IllegalStateException.
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                    } catch (final IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
