package app.sonic;

/**
 * Caches one response through CachingHttpClient.putCache. The task must be a DownloadRecord,
 * or the cast throws when run.
 */
final class DownloadRunnable implements Runnable {
  final CachingHttpClient dispatcher;
  final String taskId;
  final DownloadTask task;
  final String url;

  DownloadRunnable(CachingHttpClient dispatcher, String taskId, DownloadTask task,
      String url) {
    this.dispatcher = dispatcher;
    this.taskId = taskId;
    this.task = task;
    this.url = url;
  }

  @Override
  public final void run() {
    CachingHttpClient.putCache(this.dispatcher, this.taskId, (DownloadRecord) this.task,
        this.url);
  }
}
