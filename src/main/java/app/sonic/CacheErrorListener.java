package app.sonic;

import com.android.volley.VolleyError;

public final class CacheErrorListener implements RequestListeners.ErrorListener {
  final ImageFetcher cache;
  final String key;

  CacheErrorListener(ImageFetcher cache, String key) {
    this.cache = cache;
    this.key = key;
  }

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    // Removing the batch first reports each in-flight key's error once. An error for a key no
    // longer in flight is ignored.
    ImageFetcher.Batch batch = cache.inFlight.remove(key);
    if (batch != null)
      cache.onBatchError(key, batch, volleyError);
  }
}
