/*
 * Tests whether a key action and code are the release of the Back or Menu key; a press
 * (ACTION_DOWN) gives false.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * Checks on key events.
 */
public final class KeyEvents {

    public static boolean isBackKeyUp(final int action, final int keyCode) {
        return action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
    }

    public static boolean isMenuKeyUp(final int action, final int keyCode) {
        return action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU;
    }
}
