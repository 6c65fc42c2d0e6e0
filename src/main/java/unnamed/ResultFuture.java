package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * The result of a background task, completed on the UI thread.
 */
public class ResultFuture<T> extends CompletableFuture<T> {
}
