/*
 * Bridges a LoadTask's callback to the static ImageManager.deliverBitmap. It carries the scheduler
 * and cache key captured at creation, so the result reaches the right cache entry.
 */
package app.sonic;

import android.graphics.Bitmap;

/**
 * The callback of one LoadTask: hands its bitmap (null when the load failed) to the scheduler
 * under the task's cache key.
 */
final class ResponseListener implements ImageManager.BitmapCallback {
    final ImageManager scheduler;
    final String cacheKey;

    ResponseListener(ImageManager scheduler, String cacheKey) {
        this.scheduler = scheduler;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResponse(Bitmap bitmap) {
        ImageManager.deliverBitmap(scheduler, cacheKey, bitmap);
    }
}
