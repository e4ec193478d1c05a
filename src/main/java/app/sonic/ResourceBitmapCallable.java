/*
 * Callable run on an executor that parses the task key as an int resource id, decodes it through
 * the scheduler using the file decoder's context, and passes the bitmap straight to the callback.
 */
package app.sonic;

import java.util.concurrent.Callable;

/**
 * Loads the bitmap of a resource task, whose key is a resource id, and reports it to the task's
 * callback. Always returns null.
 */
final class ResourceBitmapCallable implements Callable {
    final ImageManager.ResourceTask task;

    ResourceBitmapCallable(ImageManager.ResourceTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        // A key that is not an integer throws NumberFormatException before the callback is
        // reached.
        task.callback.onResponse(task.scheduler.getResourceBitmap(task.scheduler.fileDecoder.context,
                Integer.parseInt(task.key)));
        return null;
    }
}
