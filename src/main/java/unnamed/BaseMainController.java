package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import org.ak2.reader.R;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.ActionMethod;
import org.ak2.utils.exceptions.UserFrendlyError;
import org.melrodex.ui.BaseMainActivity;

/**
 * The main activity's action controller: startup, opening documents, closing and exiting.
 */
public class BaseMainController<A extends BaseMainActivity<A, ?>> extends ActionController {

    public final AtomicBoolean started = new AtomicBoolean();
    protected final A activity;

    public BaseMainController(final A activity) {
        super(null, activity);
        this.activity = activity;
    }

    /**
     * Run off the UI thread: loads settings and recent books, then on the UI thread applies the
     * settings, marks the start done and opens the document the activity was launched for.
     */
    public void startup() {
        final AppSettings settings = AppSettings.load();
        RecentBooks.load();
        activity.runOnUiThread(() -> {
            activity.applySettings(new AppSettingsDiff(null, settings), settings, new ViewSettings(), new RenderSettings());
            started.set(true);
            final Intent intent = activity.getIntent();
            if (BaseMainActivity.viewIntentActions.contains(intent.getAction())) {
                activity.onNewIntent(intent);
            }
        });
    }

    public void openDocument(final Intent intent) {
        RecentBooks.add(new IntentDocument(activity, intent).uri);
    }

    /**
     * A named resource of a type the app does not open.
     */
    public void openResource(final Intent intent) throws UserFrendlyError {
        throw new UserFrendlyError(R.string.can_not_open_book_title, R.string.unsupported_book_msg,
                new IntentDocument(activity, intent).resourceName);
    }

    /**
     * The controller keeps nothing of its own across a restart; the screens save theirs.
     */
    public void onSaveInstanceState(final Bundle outState) {
    }

    @ActionMethod(R.id.actions_doClose)
    public void close(final ActionEx action) {
        activity.finish();
    }

    @ActionMethod(R.id.mainmenu_exit)
    public void exit(final ActionEx action) {
        activity.finishAffinity();
    }
}
