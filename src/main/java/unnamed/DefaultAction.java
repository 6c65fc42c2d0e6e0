/*
 * The contract each screen implements. Only onCreateView is required; every other hook does
 * nothing by default, and onKeyEvent returns false. The host fragment is passed in, so a screen
 * can reach its activity through it, as the screens here do.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import org.ak2.ui.AbstractActionFragment;

/**
 * What a screen is: its view and what the fragment's delegate hands on to it.
 */
public interface DefaultAction {

    View onCreateView(AbstractActionFragment host, LayoutInflater inflater, ViewGroup container);

    default void onCreate(final AbstractActionFragment host, final Bundle savedInstanceState) {
    }

    default void onRestoreState(final Bundle savedInstanceState) {
    }

    default void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    }

    default void onResume() {
    }

    default void onLowMemory() {
    }

    default boolean onKeyEvent(final KeyEvent event) {
        return false;
    }
}
