package app.sonic;

import com.brarofen.sonic.download.SimpleDownloader;

public final class DownloadCallbackRunnable implements Runnable {
  final SimpleDownloader downloader;
  final String url;
  final String savePath;

  public DownloadCallbackRunnable(SimpleDownloader simpleDownloader, String str, String str2) {
    downloader = simpleDownloader;
    url = str;
    savePath = str2;
  }

  @Override
  public final void run() {
    // With no callback set, the completion is dropped.
    if (SimpleDownloader.getCallback(downloader) != null) {
      SimpleDownloader.getCallback(downloader).onChanged(url, savePath);
    }
  }
}
