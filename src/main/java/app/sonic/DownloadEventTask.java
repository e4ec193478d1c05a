/*
 * Carries one query result and its callback so the result can be delivered by posting this task to
 * another thread; run passes the info to onResult.
 */
package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;

final class DownloadEventTask implements Runnable {
  final DownloadController.QueryCallback listener;
  final DownloadController.QueryTask parent;
  final DownloadInfo info;

  DownloadEventTask(DownloadController.QueryTask task, DownloadController.QueryCallback listener, DownloadInfoImpl info) {
    this.parent = task;
    this.listener = listener;
    this.info = info;
  }

  @Override
  public final void run() {
    listener.onResult(info);
  }
}
