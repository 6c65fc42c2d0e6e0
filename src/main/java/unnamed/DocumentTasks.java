package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.ak2.reader.R;
import org.melrodex.ui.BaseMainActivity;

/**
 * Runs document tasks one at a time in the background, with touches off and a message shown; a
 * file that cannot be read waits for the storage permission first.
 */
public class DocumentTasks {

    /**
     * Tells this class's permission answer apart from other requests the activity makes.
     */
    private static final int REQUEST_STORAGE = 7657;

    private final BaseMainActivity<?, ?> activity;
    /**
     * One worker thread, so tasks run one at a time, in launch order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private DocumentTask pending;

    public DocumentTasks(final BaseMainActivity<?, ?> activity) {
        this.activity = activity;
    }

    public ResultFuture<TaskResult> launch(final DocumentTask task) {
        if (UriUtils.isFile(task.uri) && !UriUtils.isReadable(task.uri)
            && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only one task waits for the answer; its future is returned still open.
            pending = task;
            activity.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_STORAGE);
        } else {
            run(task);
        }
        return task.future;
    }

    private void run(final DocumentTask task) {
        // Touches go off before the worker starts and come back on, on the UI thread, before the
        // future completes.
        activity.setTouchDisabled(true);
        activity.showMessage(activity.getString(R.string.msg_loading));
        executor.execute(() -> {
            final TaskResult result = task.call();
            activity.runOnUiThread(() -> {
                activity.setTouchDisabled(false);
                activity.hideMessage();
                task.future.complete(result);
            });
        });
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        answer(requestCode, resultCode == Activity.RESULT_OK);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as denied.
        answer(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The pending task runs when granted, and fails with a SecurityException when not.
     */
    private void answer(final int requestCode, final boolean granted) {
        final DocumentTask task = pending;
        // Answers to other requests, or with no task waiting, are ignored.
        if (requestCode == REQUEST_STORAGE && task != null) {
            pending = null;
            if (granted) {
                run(task);
            } else {
                task.future.complete(new TaskResult(null, new SecurityException("No permission to read " + task.uri.getPath())));
            }
        }
    }
}
