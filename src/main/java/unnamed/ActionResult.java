package unnamed;

/**
 * What an action mode does after an item was handled.
 */
public enum ActionResult {
    /**
     * Any other value, such as null, marks the click as not handled.
     */
    STOP_ACTION_PROCESSING
}
