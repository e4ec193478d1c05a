/*
 * Hands a bitmap for a cache key to ImageManager.deliverBitmap. While the owner's batching flag is
 * set, it re-posts itself every 200 ms on the owner's main handler instead.
 */
package app.sonic;

import android.graphics.Bitmap;

final class DelayedBitmapApply implements Runnable {

  final ImageManager owner;

  final String cacheKey;
  final Bitmap bitmap;

  DelayedBitmapApply(ImageManager scheduler, String cacheKey, Bitmap bitmap) {
    super();
    owner = scheduler;
    this.cacheKey   = cacheKey;
    this.bitmap= bitmap;
  }

  @Override
  public void run() {
    // Delivery waits until batching clears, however many 200 ms re-posts that takes.
    if (owner.batching) {
      owner.mainHandler.postDelayed(this, 200L);
      return;
    }
    ImageManager.deliverBitmap(owner, cacheKey, bitmap);
  }
}
