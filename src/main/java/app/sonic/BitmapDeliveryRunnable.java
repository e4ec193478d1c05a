/*
 * Hands a finished bitmap to the callback held by the given BlurTask when the runnable is run.
 */
package app.sonic;

import android.graphics.Bitmap;

final class BitmapDeliveryRunnable implements Runnable {

  final BlurTask task;
  final Bitmap bitmap;

  BitmapDeliveryRunnable(BlurTask task, Bitmap bitmap) {
    this.task = task;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    task.callback.onFinish(bitmap);
  }
}
