package app.sonic;

import java.util.concurrent.Callable;

final class BitmapCallable implements Callable {

    final ImageLoader.DecodeTask task;

    BitmapCallable(ImageLoader.DecodeTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        task.listener.onBitmapLoaded(task.imageLoader.diskCache.getBitmap(task.url, task.width, task.height));
        return null;
    }
}
