/*
 * Passes a DownloadController query result to the owner's onStatusChanged; a null result is
 * dropped, so the owner is never called with null from here.
 */
package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;

public final class DownloadInfoCallback implements DownloadController.QueryCallback {
    final DownloadStateUpdater owner;

    DownloadInfoCallback(DownloadStateUpdater owner) {
        this.owner = owner;
    }

    @Override public final void onResult(DownloadInfo result) {
        if (result != null) {
            owner.onStatusChanged(result);
        }
    }
}
