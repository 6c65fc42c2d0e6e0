package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Opens a book in the background; its future gets the book or the error.
 */
public class DocumentTask {

    public final Uri uri;
    public final ResultFuture<TaskResult> future = new ResultFuture<>();
    private final Context context;

    public DocumentTask(final Context context, final Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Every Throwable, Errors too, goes into the result instead of escaping the worker thread.
     */
    public TaskResult call() {
        try {
            return new TaskResult(DocumentModel.open(context, uri), null);
        } catch (final Throwable th) {
            return new TaskResult(null, th);
        }
    }
}
