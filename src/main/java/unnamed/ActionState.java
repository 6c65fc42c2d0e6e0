package unnamed;

/**
 * Whether an action may run.
 */
public class ActionState {

    /**
     * Enabled by default. ActionDelegate.setActionEnabled changes it and notifies listeners.
     */
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
