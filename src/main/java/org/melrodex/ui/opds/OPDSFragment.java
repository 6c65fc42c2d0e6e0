/*
 * Makes the OPDS catalog screen an action fragment backed by a new OpdsActions instance.
 */
package org.melrodex.ui.opds;

import org.ak2.ui.AbstractActionFragment;

import unnamed.OpdsActions;

public class OPDSFragment extends AbstractActionFragment {

    public OPDSFragment () {
        super("OPDS", new OpdsActions(), 3492692);
    }
}
