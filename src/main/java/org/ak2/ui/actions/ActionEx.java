/*
 * Holds one action id with a name-to-value parameter map and its own enabled state; run passes the
 * action back to the controller that owns it, whose handlers decide whether it runs.
 */
package org.ak2.ui.actions;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionItemParam;
import unnamed.ActionState;

/**
 * One action of a controller, with its parameters; run() hands it to the controller's handlers.
 */
public class ActionEx {

    public final int actionId;
    private final IActionController controller;
    private final Map<String, Object> params = new HashMap<>();
    private final ActionState state = new ActionState();

    public ActionEx(final IActionController controller, final int actionId) {
        this.controller = controller;
        this.actionId = actionId;
    }

    public boolean run() {
        return controller.run(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(final String name, final T defaultValue) {
        // Uses containsKey rather than a null check, so a parameter stored as null returns null,
        // not the default.
        return params.containsKey(name) ? (T) params.get(name) : defaultValue;
    }

    public Object getExtra(final String name) {
        return params.get(name);
    }

    public Object getExtraOrDefault(final String name, final Object defaultValue) {
        return getParameter(name, defaultValue);
    }

    public ActionEx put(final ActionItemParam param) {
        // A later parameter with the same name replaces the earlier value.
        params.put(param.name, param.value);
        return this;
    }

    public ActionState getState() {
        return state;
    }
}
