package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;

/**
 * DownloadController reaches these listeners through a task posted to its main-thread handler.
 */
public interface DownloadStateListener {
    void onUpdate(final DownloadInfo info);

    void onStatusChanged(final DownloadInfo info);
}
