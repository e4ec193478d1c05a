/*
 * Passes a file name and save path to the downloader's callback through onChanged. The callback is
 * fetched through SimpleDownloader.getCallback each time, and the call is skipped when that
 * returns null.
 */
package app.sonic;

import com.brarofen.sonic.download.SimpleDownloader;

public final class DownloadCallbackRunnable implements Runnable {
  final SimpleDownloader downloader;
  final String fileName;
  final String savePath;

  public DownloadCallbackRunnable(SimpleDownloader downloader, String fileName, String savePath) {
    this.downloader = downloader;
    this.fileName = fileName;
    this.savePath = savePath;
  }

  @Override
  public final void run() {
    if (SimpleDownloader.getCallback(downloader) != null) {
      SimpleDownloader.getCallback(downloader).onChanged(fileName, savePath);
    }
  }
}
