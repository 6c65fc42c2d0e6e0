/*
 * Puts a text into the main activity's message view and makes the view visible; because it changes
 * views, it has to run on the UI thread.
 */
package unnamed;

import android.view.View;

import org.melrodex.ui.BaseMainActivity;

/**
 * Shows a text in the main activity's message view.
 */
public class ShowMessageTask implements Runnable {

    private final BaseMainActivity<?, ?> activity;
    private final String text;

    public ShowMessageTask(final BaseMainActivity<?, ?> activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.msg.setText(text);
        activity.msg.setVisibility(View.VISIBLE);
    }
}
