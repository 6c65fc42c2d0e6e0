package unnamed;

/**
 * Calls the screen registry makes when a screen is shown, hidden and back on top.
 */
public interface ActionLifecycle {

    void onActionReady();

    /**
     * Screens calls this on the leaving screen before the replace or the pop.
     */
    void onActionClosed();

    void onActionResumed();
}
