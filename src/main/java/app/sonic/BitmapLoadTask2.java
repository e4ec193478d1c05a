package app.sonic;

import java.util.concurrent.Callable;

final class BitmapLoadTask2 implements Callable {
    final FetchTask task;

    BitmapLoadTask2(FetchTask fetchTask) {
        this.task = fetchTask;
    }

    /**
     * Loads and delivers the key's bitmap on the calling thread. Always returns null.
     */
    public final Object call() {
        task.callback.deliver(task.scheduler.imageFetcher.loadBitmap(task.key));
        return null;
    }
}
