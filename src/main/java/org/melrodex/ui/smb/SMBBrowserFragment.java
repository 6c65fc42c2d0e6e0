/*
 * Makes the SMB share browser an action fragment whose actions come from a new SmbActions
 * instance.
 */
package org.melrodex.ui.smb;

import org.ak2.ui.AbstractActionFragment;

import unnamed.SmbActions;

public class SMBBrowserFragment extends AbstractActionFragment {

    public SMBBrowserFragment() {
        super("SMB", new SmbActions(), 3492692);
    }
}
