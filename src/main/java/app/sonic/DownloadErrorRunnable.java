package app.sonic;

import com.brarofen.sonic.download.SimpleDownloader;

public final class DownloadErrorRunnable implements Runnable {
  final SimpleDownloader downloader;
  final String url;
  final SimpleDownloader.DownloadError error;
  final String message;

  /**
   * Keeps the url, error and message. run does nothing with them when no callback is set.
   */
  public DownloadErrorRunnable(SimpleDownloader simpleDownloader, String str, SimpleDownloader.DownloadError downloadError, String str2) {
    downloader = simpleDownloader;
    url = str;
    error = downloadError;
    message = str2;
  }

  @Override
  public final void run() {
    if (SimpleDownloader.getCallback(downloader) != null) {
      SimpleDownloader.getCallback(downloader);
    }
  }
}
