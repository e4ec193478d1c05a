package app.sonic;

/**
 * Caches one response through CachingHttpClient.putCache. The task must be a CacheableTask,
 * or the cast throws when run.
 */
final class CachePutTask implements Runnable {
  final CachingHttpClient dispatcher;
  final String taskId;
  final HttpTask task;
  final String url;

  CachePutTask(CachingHttpClient dispatcher, String taskId, HttpTask task,
      String url) {
    this.dispatcher = dispatcher;
    this.taskId = taskId;
    this.task = task;
    this.url = url;
  }

  @Override
  public final void run() {
    CachingHttpClient.putCache(this.dispatcher, this.taskId, (CacheableTask) this.task,
        this.url);
  }
}
