package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;

/**
 * Hands one download snapshot to a single listener's onResult when run.
 */
final class DownloadEventTask implements Runnable {
  final DownloadManager2.QueryCallback listener;
  final DownloadManager2.QueryTask parent;
  final DownloadInfo info;

  DownloadEventTask(DownloadManager2.QueryTask task, DownloadManager2.QueryCallback listener, DownloadInfoImpl info) {
    this.parent = task;
    this.listener = listener;
    this.info = info;
  }

  @Override
  public final void run() {
    listener.onResult(info);
  }
}
