/*
 * Makes the backup and restore screen an action fragment that draws its actions from a new
 * BackupActions instance.
 */
package org.melrodex.ui.backup;

import org.ak2.ui.AbstractActionFragment;

import unnamed.BackupActions;

public class BackupAndRestoreFragment extends AbstractActionFragment {

    public BackupAndRestoreFragment() {
        super("BackupAndRestore", new BackupActions(), 3492692);
    }
}
