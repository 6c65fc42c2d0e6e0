package org.ak2.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;

import org.ak2.ui.actions.IActionContextController;

import unnamed.ActionListener;
import unnamed.ActivityMode;
import unnamed.Screen;

/**
 * The activity's screens: fragments by name in the central view, with a back stack.
 */
public class Screens {

    private final AbstractActionActivity<?, ?> activity;
    private final int centralId;
    /**
     * Told of each screen shown, and added to its listeners.
     */
    public ActionListener listener;

    public Screens(final AbstractActionActivity<?, ?> activity, final int centralId) {
        this.activity = activity;
        this.centralId = centralId;
    }

    private FragmentManager fm() {
        return activity.getFragmentManager();
    }

    /**
     * Null when no screen is shown. The cast fails if the central view holds any other fragment
     * type.
     */
    private AbstractActionFragment top() {
        return (AbstractActionFragment) fm().findFragmentById(centralId);
    }

    /**
     * Shows the screen of the given name with the data as its arguments; the screen shown before
     * goes to the back stack, so the first one stays at the bottom.
     */
    public void show(final String name, final Bundle data) {
        final AbstractActionFragment old = top();
        // byName throws IllegalArgumentException for an unknown name. The data becomes the
        // fragment's arguments.
        final AbstractActionFragment f = (AbstractActionFragment) Fragment.instantiate(activity,
                ActivityMode.byName(name).fragmentClass, data);
        f.setActionTitleRes(ActivityMode.byName(name).titleId);
        f.addActionListener(listener);
        // The name is both the fragment's tag and its back-stack entry name, so get(name) finds
        // the screen later.
        final FragmentTransaction t = fm().beginTransaction().replace(centralId, f, name);
        if (old != null) {
            // The leaving screen is told before the replace is committed.
            old.onActionClosed();
            t.addToBackStack(name);
        }
        t.commit();
        // Runs the commit now, so f is attached, has its view and is top() before onActionReady.
        fm().executePendingTransactions();
        f.onActionReady();
    }

    /**
     * Returns to the previous screen; false when there is none.
     */
    public boolean back() {
        // A count of 0 means the first screen shown is on top.
        if (fm().getBackStackEntryCount() == 0) {
            return false;
        }
        top().onActionClosed();
        // The immediate pop makes the next top() return the restored screen.
        fm().popBackStackImmediate();
        top().onActionResumed();
        return true;
    }

    /**
     * The current screen's controller: its actions run on the screen, then on the activity.
     */
    public IActionContextController controller() {
        return top().actionDelegate.controller;
    }

    public String getTop() {
        final Fragment f = top();
        return f != null ? f.getTag() : null;
    }

    public Screen get(final String name) {
        return (Screen) fm().findFragmentByTag(name);
    }

    public boolean dispatchKeyEvent(final KeyEvent event) {
        final AbstractActionFragment f = top();
        // With no screen on top the key is reported as not handled.
        return f != null && f.actionDelegate.action.onKeyEvent(event);
    }

    public void onLowMemory() {
        for (final Fragment f : fm().getFragments()) {
            // isAdded skips fragments that were replaced and only sit in the back stack.
            if (f instanceof AbstractActionFragment && f.isAdded()) {
                ((AbstractActionFragment) f).actionDelegate.action.onLowMemory();
            }
        }
    }
}
