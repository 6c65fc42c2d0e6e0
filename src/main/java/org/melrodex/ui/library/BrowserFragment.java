/*
 * Makes the file browser screen, named "Files", an action fragment backed by a new BrowserActions
 * instance.
 */
package org.melrodex.ui.library;

import org.ak2.ui.AbstractActionFragment;

import unnamed.BrowserActions;

public class BrowserFragment extends AbstractActionFragment {

    public BrowserFragment() {
        super("Files", new BrowserActions(), 3492692);
    }
}
