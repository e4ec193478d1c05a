/*
 * Stores one bitmap in a BitmapLruCache under its key when run, on whichever thread runs the task.
 */
package app.sonic;

import android.graphics.Bitmap;

final class BitmapPutTask implements Runnable {
  final Bitmap bitmap;
  final String key;
  final BitmapLruCache target;

  BitmapPutTask(BitmapLruCache lruCache, String key, Bitmap bitmap) {
    this.target = lruCache;
    this.key = key;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    target.putBitmap(key, bitmap);
  }
}
