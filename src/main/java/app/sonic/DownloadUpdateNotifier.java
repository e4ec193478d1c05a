/*
 * Runnable that delivers one DownloadInfo snapshot to every listener in the given list, in order,
 * on whichever thread runs it.
 */
package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;

import java.util.List;

/**
 * Sends one progress snapshot to each listener in list order, the counterpart of
 * DownloadCallbackNotifier for onUpdate.
 */
final class DownloadUpdateNotifier implements Runnable {
    final List<DownloadStateListener> listeners;
    final DownloadInfo info;

    DownloadUpdateNotifier(List<DownloadStateListener> listeners, DownloadInfo info) {
        this.listeners = listeners;
        this.info = info;
    }

    @Override
    public final void run() {
        // A listener that throws stops delivery to the listeners after it.
        for (DownloadStateListener listener : listeners) {
            listener.onUpdate(info);
        }
    }
}
