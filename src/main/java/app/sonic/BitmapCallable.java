/*
 * Decodes the task's key at its width and height through the scheduler's file decoder, hands the
 * bitmap to the task callback, and returns null.
 */
package app.sonic;

import java.util.concurrent.Callable;

final class BitmapCallable implements Callable {

    final ImageManager.DecodeTask task;

    BitmapCallable(ImageManager.DecodeTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        task.callback.onResponse(task.scheduler.fileDecoder.getBitmap(task.key, task.width, task.height));
        return null;
    }
}
