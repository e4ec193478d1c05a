/*
 * Decodes the file at the FileTask's key at full size with the scheduler's decoder and hands the
 * bitmap, possibly null, to the task's callback.
 */
package app.sonic;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

/**
 * Loads a cached bitmap for a scale task and reports it to the task's callback.
 */
final class FileTaskCallable implements Callable {
  final ImageManager.FileTask owner;

  FileTaskCallable(ImageManager.FileTask task) {
    owner = task;
  }

  /**
   * Always returns null; the bitmap reaches the owner only through its callback.
   */
  public final Object call() {
    Bitmap bitmap = owner.scheduler.fileDecoder.get(owner.key);
    owner.callback.onResponse(bitmap);
    return null;
  }
}
