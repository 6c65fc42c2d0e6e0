/*
 * Carries the state that an action-driven fragment delegates: name, title, enabled state, extras,
 * arguments, saved state and listeners. When the fragment attaches, it creates an ActionController
 * whose target is the DefaultAction and whose parent is the activity's controller, so menu item
 * ids run on the screen's methods first and on the activity's otherwise. Creation, view building,
 * resume and options-menu creation are forwarded to the DefaultAction; the other lifecycle hooks
 * are empty. Title and enabled changes, and the ready and resumed calls, notify every listener
 * with the hosting fragment as source.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ak2.ui.AbstractActionActivity;
import org.ak2.ui.AbstractActionFragment;

/**
 * What an AbstractActionFragment forwards: its name, title, extras, arguments, state and
 * listeners; the view, menus and resume go to its DefaultAction, and menu items run as actions.
 */
public class ActionDelegate {

    private final AbstractActionFragment host;
    public final DefaultAction action;
    private String name;
    private String title;
    private final ActionState state = new ActionState();
    private final Map<String, Serializable> extras = new HashMap<>();
    private final List<ActionListener> listeners = new ArrayList<>();
    public Bundle arguments;
    private Bundle savedState;
    /**
     * Null until onAttach, so getActionHandler and menu selection need the fragment to be attached
     * first.
     */
    public ActionController controller;

    public ActionDelegate(final AbstractActionFragment host, final String name, final DefaultAction action, final int... showTypes) {
        this.host = host;
        this.name = name;
        this.action = action;
    }

    private void notifyListeners() {
        for (final ActionListener l : listeners) {
            // Listeners get the fragment, not this delegate, as the changed source.
            l.onActionChanged(host);
        }
    }

    public ActionState getActionState() {
        return state;
    }

    public void setActionEnabled(final boolean enabled) {
        state.enabled = enabled;
        notifyListeners();
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public String getActionName() {
        return name;
    }

    public void setActionName(final String name) {
        // Unlike title and enabled changes, renaming tells no listener.
        this.name = name;
    }

    public String getActionTitle() {
        return title;
    }

    public void setActionTitle(final String title) {
        this.title = title;
        notifyListeners();
    }

    public Serializable getExtra(final String key) {
        return extras.get(key);
    }

    public void putExtra(final String key, final Serializable value) {
        extras.put(key, value);
    }

    public ActionHandler getActionHandler() {
        return controller.handler;
    }

    public void setArguments(final Bundle args) {
        arguments = args;
    }

    /**
     * The arguments go into the saved state, so a recreated screen gets them back.
     */
    public void onSaveInstanceState(final Bundle outState) {
        if (arguments != null) {
            // putAll copies every argument into the outgoing bundle and replaces any entry with
            // the same key; extras are not saved.
            outState.putAll(arguments);
        }
    }

    public void restoreState(final Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void addActionListener(final ActionListener l) {
        // There is no duplicate check: a listener added twice is told twice, and remove drops one
        // copy at a time.
        listeners.add(l);
    }

    public void removeActionListener(final ActionListener l) {
        listeners.remove(l);
    }

    public void beforeAttach(final Activity activity) {
    }

    public void onAttach(final Activity activity) {
        // The cast requires the hosting activity to be an AbstractActionActivity, whose controller
        // becomes the parent of this screen's controller.
        controller = new ActionController(((AbstractActionActivity<?, ?>) activity).getController(), action);
    }

    public void afterAttach(final Activity activity) {
    }

    public void onCreate(final Bundle savedInstanceState) {
        // Saved state is stored before the action's onCreate so the action can already read it;
        // onRestoreState then runs only on a recreation with a non-null bundle.
        restoreState(savedInstanceState);
        action.onCreate(host, savedInstanceState);
        if (savedInstanceState != null) {
            action.onRestoreState(savedInstanceState);
        }
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return action.onCreateView(host, inflater, container);
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void beforeResume() {
    }

    public void onResume() {
        action.onResume();
    }

    public void afterResume() {
    }

    public void beforePause() {
    }

    public void onPause() {
    }

    public void afterPause() {
    }

    public void onStop() {
    }

    public void beforeDestroyView() {
    }

    public void onDestroyView() {
    }

    public void afterDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActionReady() {
        // Screens calls this after showing the fragment, so listeners hear about the new top
        // screen.
        notifyListeners();
    }

    public void onActionClosed() {
    }

    public void onActionResumed() {
        notifyListeners();
    }

    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        action.onCreateOptionsMenu(menu, inflater);
    }

    public void onPrepareOptionsMenu(final Menu menu) {
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        // The menu item id is used as the action id; the result is true when a method in the chain
        // handled it.
        return controller.getOrCreateAction(item.getItemId()).run();
    }

    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
    }

    public boolean onContextItemSelected(final MenuItem item) {
        // Context items go through the same action lookup as options items.
        return onOptionsItemSelected(item);
    }
}
