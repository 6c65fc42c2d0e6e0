/*
 * Makes the About screen an action fragment whose actions come from a new AboutActions instance.
 */
package org.melrodex.ui.about;

import org.ak2.ui.AbstractActionFragment;

import unnamed.AboutActions;

public class AboutFragment extends AbstractActionFragment {

    public AboutFragment() {
        super("About", new AboutActions(), 3492692);
    }
}
