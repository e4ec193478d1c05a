package app.sonic;

import android.graphics.Bitmap;

/**
 * Hands a bitmap loaded on a worker thread to the scheduler on the main thread.
 */
final class DeliverBitmapRunnable implements Runnable {
    final DownloadScheduler scheduler;
    final String cacheKey;
    final Bitmap bitmap;

    DeliverBitmapRunnable(DownloadScheduler scheduler, String cacheKey, Bitmap bitmap) {
        this.scheduler = scheduler;
        this.cacheKey = cacheKey;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        DownloadScheduler.deliverBitmap(scheduler, cacheKey, bitmap);
    }
}
