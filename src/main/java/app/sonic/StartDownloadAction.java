/*
 * A button action that passes a StartTask for the download to the application's
 * DownloadController, but only when a network is available.
 */
package app.sonic;

import android.widget.Toast;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.DownloadInfo;

public final class StartDownloadAction
        implements ButtonAction
{
    private DownloadInfo downloadInfo;

    public StartDownloadAction(DownloadInfo info)
    {
        downloadInfo = info;
    }

    @Override
    public final void perform()
    {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()))
        {
            DownloadController downloadManager = SonicApplication.getInstance().downloadManager;
            downloadManager.execute(downloadManager.new StartTask(downloadInfo));
            return;
        }
        // Without a network nothing is queued. A short toast is shown instead, and the action has
        // to be triggered again.
        Toast.makeText(AppContextHolder.getContext(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
    }
}
