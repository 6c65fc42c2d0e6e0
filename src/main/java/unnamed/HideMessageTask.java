/*
 * A Runnable that hides the main activity's message view; because it touches a view, it must run
 * on the UI thread.
 */
package unnamed;

import android.view.View;

import org.melrodex.ui.BaseMainActivity;

/**
 * Hides the main activity's message view.
 */
public class HideMessageTask implements Runnable {

    private final BaseMainActivity<?, ?> activity;

    public HideMessageTask(final BaseMainActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.msg.setVisibility(View.GONE);
    }
}
