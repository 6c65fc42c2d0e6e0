package unnamed;

import android.content.Intent;
import android.net.Uri;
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

    /**
     * Becomes true only after the settings are applied on the UI thread.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    protected final A activity;
    /**
     * The book the viewer shows.
     */
    public DocumentModel document;

    public BaseMainController(final A activity) {
        super(null, activity);
        this.activity = activity;
    }

    /**
     * Run off the UI thread: loads settings and recent books, then on the UI thread applies the
     * settings, marks the start done and opens the document the activity was launched for.
     */
    public void startup() {
        // Preferences are read here, off the UI thread; only the applying hops onto it.
        final AppSettings settings = AppSettings.load();
        RecentBooks.load();
        activity.runOnUiThread(() -> {
            // A null old settings object marks the first time, so every setting is applied.
            activity.applySettings(new AppSettingsDiff(null, settings), settings, new ViewSettings(), new RenderSettings());
            started.set(true);
            final Intent intent = activity.getIntent();
            // Only view intents open a book; other launches open nothing here.
            if (BaseMainActivity.viewIntentActions.contains(intent.getAction())) {
                activity.onNewIntent(intent);
            }
        });
    }

    /**
     * Adds the book to the recent ones, loads it in the background and shows it in the viewer,
     * or shows why it could not be loaded.
     */
    public void openDocument(final Intent intent) {
        final Uri uri = new IntentDocument(activity, intent).uri;
        // Added before loading, so a book that then fails to load is still among the recent ones.
        RecentBooks.add(uri);
        activity.createLoadTask(new DocumentTask(activity, uri)).thenAccept(result -> {
            if (result.error != null) {
                activity.showErrorDialog(R.string.error_dlg_title,
                        activity.getString(R.string.msg_unexpected_error, ExceptionUtils.getMessage(result.error)));
            } else {
                // Replaced only on success; after an error the previous document stays.
                document = result.model;
                activity.applyRenderSettings(new RenderSettings());
                final Bundle data = new Bundle();
                data.putParcelable("uri", uri);
                // The page to open at; 0, the first page, when the intent has none.
                data.putInt("page", intent.getIntExtra("page", 0));
                activity.launchMode(ActivityMode.VIEWVER, data);
            }
        });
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
        // Closes every activity of the task, not just this one.
        activity.finishAffinity();
    }
}
