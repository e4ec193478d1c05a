/*
 * Extends DownloadStateUpdater to drive a StatefulProgressButton: both progress callbacks and
 * status changes funnel into updateProgress, which sets downloaded divided by total.
 */
package app.sonic;

import com.brarofen.sonic.download.DownloadInfo;
import com.brarofen.sonic.ui.views.button.StatefulProgressButton;

public final class DownloadProgressUpdater extends DownloadStateUpdater {
    private void updateProgress(DownloadInfo downloadInfo) {
        if (downloadInfo != null && (downloadInfo.getStatus() == DownloadInfo.Status.PAUSED || downloadInfo.getStatus() == DownloadInfo.Status.DOWNLOADING)) {
            float progress = 0.0f;
            // A zero total keeps progress at 0 instead of a float division giving NaN or infinity;
            // 25 of 100 bytes gives 0.25.
            if (downloadInfo.getTotalSize() != 0) {
                progress = ((float) downloadInfo.getDownloadedSize()) / ((float) downloadInfo.getTotalSize());
            }
            if (this.view instanceof StatefulProgressButton) {
                ((StatefulProgressButton) this.view).setProgress(progress);
            }
        }
    }

    @Override
    protected final void onProgress(DownloadInfo downloadInfo) {
        updateProgress(downloadInfo);
    }

    @Override
    protected final void onStatusChanged(DownloadInfo downloadInfo) {
        super.onStatusChanged(downloadInfo);
        switch (downloadInfo.getStatus()) {
            case CREATED:
            case PENDING:
            case DOWNLOADING:
            case PAUSED:
                // CREATED and PENDING reach here too, but updateProgress ignores them, so only
                // PAUSED and DOWNLOADING move the bar.
                updateProgress(downloadInfo);
                break;
        }
    }
}
