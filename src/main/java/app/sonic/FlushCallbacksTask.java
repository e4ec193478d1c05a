package app.sonic;

import com.android.volley.VolleyError;

final class FlushCallbacksTask implements Runnable {
  final ImageFetcher cache;
  final VolleyError error;

  FlushCallbacksTask(ImageFetcher cache, VolleyError error) {
    this.cache = cache;
    this.error = error;
  }

  @Override
  public final void run() {
    // Each request with a listener gets its batch's bitmap, or the shared error. Requests without
    // a listener are skipped.
    for (ImageFetcher.Batch batch : cache.batches.values()) {
      for (ImageFetcher.CancellableRequest request : batch.requests) {
        if (request.listener != null) {
          if (error == null) {
            request.result = batch.bitmap;
            request.listener.onResponse(request, false);
          } else {
            request.listener.onError(this.error);
          }
        }
      }
    }

    // Batches are emptied and flushTask is cleared only after every callback has run.
    cache.batches.clear();
    cache.flushTask = null;
  }
}
