/*
 * Makes the recent documents screen, named "Recents", an action fragment backed by a new
 * RecentActions instance.
 */
package org.melrodex.ui.library;

import org.ak2.ui.AbstractActionFragment;

import unnamed.RecentActions;

public class RecentFragment extends AbstractActionFragment {

    public RecentFragment() {
        super("Recents", new RecentActions(), 3492692);
    }
}
