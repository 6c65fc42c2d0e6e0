package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that hosts actions.
 */
public interface ActionHost {

    AppCompatActivity getActivity();

    /**
     * Same signature as Activity.runOnUiThread, so an activity meets it as is.
     */
    void runOnUiThread(Runnable action);
}
