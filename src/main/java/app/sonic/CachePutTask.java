/*
 * Holds a key, a task and the response text so that a cache write can run later on another thread;
 * all three go unchanged to putCache.
 */
package app.sonic;

/**
 * Caches one response through CachingHttpClient.putCache. The task must be a CacheableTask,
 * or the cast throws when run.
 */
final class CachePutTask implements Runnable {
  final CachingHttpClient client;
  final String key;
  final HttpTask task;
  final String response;

  CachePutTask(CachingHttpClient client, String key, HttpTask task,
      String response) {
    this.client = client;
    this.key = key;
    this.task = task;
    this.response = response;
  }

  @Override
  public final void run() {
    CachingHttpClient.putCache(this.client, this.key, (CacheableTask) this.task,
        this.response);
  }
}
