/*
 * Loads the bitmap for a FetchTask's key through NotificationContentLoader and passes it to the
 * task's callback; the Callable's return value carries nothing.
 */
package app.sonic;

import java.util.concurrent.Callable;

final class FetchTaskCallable implements Callable {
    final ImageManager.FetchTask task;

    FetchTaskCallable(ImageManager.FetchTask fetchTask) {
        this.task = fetchTask;
    }

    /**
     * Loads and delivers the key's bitmap on the calling thread. Always returns null.
     */
    public final Object call() {
        task.callback.onResponse(NotificationContentLoader.load(task.key));
        return null;
    }
}
