package app.sonic;

import com.brarofen.sonic.download.SimpleDownloader;

public final class DownloadErrorRunnable implements Runnable {
  final SimpleDownloader downloader;
  final String fileName;
  final SimpleDownloader.DownloadError error;
  final String message;

  /**
   * Keeps the file name, error and message. run does nothing with them when no callback is set.
   */
  public DownloadErrorRunnable(SimpleDownloader downloader, String fileName, SimpleDownloader.DownloadError error, String message) {
    this.downloader = downloader;
    this.fileName = fileName;
    this.error = error;
    this.message = message;
  }

  @Override
  public final void run() {
    if (SimpleDownloader.getCallback(downloader) != null) {
      SimpleDownloader.getCallback(downloader);
    }
  }
}
