package org.ak2.ui.actions;

/**
 * Owner of actions: creates them and runs them through its handlers.
 */
public interface IActionController {

    <A extends ActionEx> A getOrCreateAction(int id);

    /**
     * In ActionController this also creates the action when it is missing.
     */
    ActionEx getAction(int id);

    /**
     * Runs the action through this controller's handler, then its parent's; false when none has it.
     */
    boolean run(ActionEx action);
}
