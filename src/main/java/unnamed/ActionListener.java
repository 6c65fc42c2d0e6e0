package unnamed;

/**
 * Told when an action, a screen or a panel, changes: shown, resumed, retitled or closed.
 */
public interface ActionListener {

    /**
     * ActionDelegate passes its host fragment as source.
     */
    void onActionChanged(Object source);
}
