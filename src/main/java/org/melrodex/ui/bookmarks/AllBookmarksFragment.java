/*
 * Makes the all-bookmarks screen an action fragment that draws its actions from a new
 * AllBookmarksActions instance.
 */
package org.melrodex.ui.bookmarks;

import org.ak2.ui.AbstractActionFragment;

import unnamed.AllBookmarksActions;

public class AllBookmarksFragment extends AbstractActionFragment {

    public AllBookmarksFragment() {
        super("AllBookmarks", new AllBookmarksActions(), 3492692);
    }
}
