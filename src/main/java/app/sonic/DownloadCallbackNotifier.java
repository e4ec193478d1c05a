/*
 * Runnable that delivers one download status update to a list of state listeners, in list order,
 * giving each the same info object.
 */
package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

final class DownloadCallbackNotifier implements Runnable {
    final List callbacks;
    final DownloadInfo info;
    final DownloadController dispatcher;

    DownloadCallbackNotifier(DownloadController dispatcher, List callbacks, DownloadInfoImpl info) {
        this.dispatcher = dispatcher;
        this.callbacks = callbacks;
        this.info = info;
    }

    public final void run() {
        // Every element must be a DownloadStateListener; the cast is unchecked, so a wrong element
        // fails only when the loop reaches it.
        for (DownloadStateListener onStateChanged : (List<DownloadStateListener>) callbacks) {
            onStateChanged.onStatusChanged(info);
        }
    }
}
