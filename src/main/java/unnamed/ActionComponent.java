/*
 * Contract for a screen driven by actions: its name and title, serializable extras, argument and
 * saved-state bundles, enabled state, action handler and change listeners, all exposed through the
 * Screen type.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A screen run by an ActionDelegate: its name, title, extras, arguments, state and listeners.
 */
public interface ActionComponent extends Screen {

    ActionHost getActionHost();

    ActionState getActionState();

    Bundle getSavedState();

    String getActionName();

    void setActionName(String name);

    String getActionTitle();

    void setActionTitle(String title);

    void setActionTitleRes(int titleRes);

    Serializable getExtra(String key);

    void putExtra(String key, Serializable value);

    /**
     * Gives the handler that runs this screen's annotated action methods.
     */
    ActionHandler getActionHandler();

    void initArguments(Bundle args);

    void restoreState(Bundle savedInstanceState);

    void setActionEnabled(boolean enabled);

    void addActionListener(ActionListener l);

    void removeActionListener(ActionListener l);
}
