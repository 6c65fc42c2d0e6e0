package unnamed;

/**
 * What a document task gives: the opened document, or the error that stopped it.
 */
public class TaskResult {

    /**
     * The constructor stores both fields as given, nulls included.
     */
    public final DocumentModel model;
    public final Throwable error;

    public TaskResult(final DocumentModel model, final Throwable error) {
        this.model = model;
        this.error = error;
    }
}
