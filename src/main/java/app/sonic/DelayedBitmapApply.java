package app.sonic;

import android.graphics.Bitmap;

final class DelayedBitmapApply implements Runnable {

  final DownloadScheduler owner;

  final String url;
  final Bitmap bitmap;

  DelayedBitmapApply(DownloadScheduler scheduler, String url, Bitmap bitmap) {
    super();
    owner = scheduler;
    this.url   = url;
    this.bitmap= bitmap;
  }

  @Override
  public void run() {
    // While the scheduler is batching, this re-posts itself every 200 ms. It delivers only once
    // batching has ended.
    if (owner.batching) {
      owner.mainHandler.postDelayed(this, 200L);
      return;
    }
    DownloadScheduler.deliverBitmap(owner, url, bitmap);
  }
}
