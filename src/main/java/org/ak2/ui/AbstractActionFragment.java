/*
 * A Fragment base that forwards its action-component interface and its lifecycle and menu
 * callbacks to one ActionDelegate built in the constructor. Most lifecycle methods are final, so
 * subclasses cannot skip the delegate, and each calls the framework and the delegate in a fixed
 * order. Attach, resume, pause and destroy-view also go through the delegate's before and after
 * phases. The host activity must be an AbstractActionActivity, since getActionActivity and
 * getActionHost cast to it.
 */
package org.ak2.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import org.ak2.BaseDroidApp;

import unnamed.DefaultAction;
import unnamed.ActionDelegate;
import unnamed.ActionComponent;
import unnamed.ActionHost;
import unnamed.ActionLifecycle;
import unnamed.ActionListener;
import unnamed.ActionHandler;
import unnamed.ActionState;

public abstract class AbstractActionFragment extends Fragment implements ActionComponent , ActionLifecycle {

    /**
     * Built in the constructor, before any callback can arrive, so every forwarding method can use
     * it without a null check.
     */
    protected final ActionDelegate actionDelegate;

    @Override
    public ActionHost getActionHost() {
        return getActionActivity();
    }

    /**
     * showTypes may be empty; the varargs array goes to the delegate as given.
     */
    protected AbstractActionFragment(String actionName, DefaultAction defaultAction, int... showTypes) {
        actionDelegate = new ActionDelegate(this, actionName, defaultAction, showTypes);
    }

    /**
     * Throws ClassCastException if the fragment is attached to another kind of Activity, and
     * returns null while it is not attached.
     */
    public final AbstractActionActivity getActionActivity() {
        return (AbstractActionActivity) super.getActivity();
    }


    @Override
    public ActionState getActionState() {
        return actionDelegate.getActionState();
    }

    @Override
    public Bundle getSavedState() {
        return actionDelegate.getSavedState();
    }

    @Override
    public final String getActionName() {
        return actionDelegate.getActionName();
    }

    @Override
    public final void setActionName(String name) {
        actionDelegate.setActionName(name);
    }

    @Override
    public final String getActionTitle() {
        return actionDelegate.getActionTitle();
    }

    @Override
    public final void setActionTitle(String title) {
        actionDelegate.setActionTitle(title);
    }

    @Override
    public final void setActionTitleRes(int titleRes) {
        // The string is looked up through the app-wide context, not the attached activity, so this
        // does not depend on the fragment being attached.
        setActionTitle( BaseDroidApp.context.getString( titleRes) );
    }

    @Override
    public Serializable getExtra(String key) {
        return actionDelegate.getExtra(key);
    }

    @Override
    public void putExtra(String key, Serializable value) {
        actionDelegate.putExtra(key, value);
    }

    @Override
    public final ActionHandler getActionHandler() {
        return actionDelegate.getActionHandler();
    }

    /**
     * Both the framework and the delegate receive the same bundle, so getArguments and the
     * delegate stay consistent.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        actionDelegate.setArguments(args);
    }

    /**
     * Unlike setArguments, only the delegate is updated; the framework's own arguments are left as
     * they were.
     */
    @Override
    public void initArguments(Bundle aArgs) {
        actionDelegate.setArguments(aArgs);
    }

    /**
     * Only the delegate writes into outState; the superclass method is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        actionDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void restoreState(Bundle aSavedInstanceState) {
        actionDelegate.restoreState(aSavedInstanceState);
    }

    /**
     * super runs first, so the activity is already attached when the delegate's three attach
     * phases run in order.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        actionDelegate.beforeAttach(activity);
        actionDelegate.onAttach(activity);
        actionDelegate.afterAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionDelegate.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes only from the delegate; a null result means the fragment has no UI.
        return actionDelegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        actionDelegate.onStart();
    }

    @Override
    public final void onResume() {
        // beforeResume runs ahead of the framework's onResume, and the other two phases run after
        // it; onPause and onDestroyView use the same order.
        actionDelegate.beforeResume();
        super.onResume();
        actionDelegate.onResume();
        actionDelegate.afterResume();
    }

    @Override
    public final void onPause() {
        actionDelegate.beforePause();
        super.onPause();
        actionDelegate.onPause();
        actionDelegate.afterPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        actionDelegate.onStop();
    }

    @Override
    public final void onDestroyView() {
        actionDelegate.beforeDestroyView();
        super.onDestroyView();
        actionDelegate.onDestroyView();
        actionDelegate.afterDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        actionDelegate.onDestroy();
    }


    /**
     * Not final, so a subclass overriding it must call super or the delegate never hears of the
     * detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        actionDelegate.onDetach();
    }

    @Override
    public void onActionReady() {
        actionDelegate.onActionReady();
    }

    @Override
    public void onActionClosed() {
        actionDelegate.onActionClosed();
    }

    /**
     * Unlike onPrepareOptionsMenu this is overridable, letting subclasses add items as long as
     * they call super.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        actionDelegate.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        actionDelegate.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The delegate is asked first; if it returns true the superclass is never consulted.
        return actionDelegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        actionDelegate.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // The same order as the options menu: the delegate first, the superclass only when the
        // delegate returns false.
        return actionDelegate.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    public void onActionResumed() {
        actionDelegate.onActionResumed();
    }

    @Override
    public void setActionEnabled(boolean enabled) {
        actionDelegate.setActionEnabled(enabled);
    }

    @Override
    public void addActionListener(ActionListener l) {
        actionDelegate.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        actionDelegate.removeActionListener(l);
    }
}
