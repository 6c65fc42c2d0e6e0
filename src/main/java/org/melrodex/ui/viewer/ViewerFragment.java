/*
 * Makes the document viewer an action fragment backed by a new ViewerActions instance and an empty
 * name string.
 */
package org.melrodex.ui.viewer;

import org.ak2.ui.AbstractActionFragment;

import unnamed.ViewerActions;

public class ViewerFragment extends AbstractActionFragment {

    public ViewerFragment() {
        super("", new ViewerActions(), 3492692);
    }
}
