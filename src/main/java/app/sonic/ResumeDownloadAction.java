/*
 * A button action that wraps the stored download in a ResumeTask and passes it to the
 * application's DownloadController through execute.
 */
package app.sonic;

import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.DownloadInfo;

public final class ResumeDownloadAction
        implements ButtonAction
{
    private DownloadInfo downloadInfo;

    public ResumeDownloadAction(DownloadInfo info)
    {
        downloadInfo = info;
    }

    @Override
    public final void perform()
    {
        DownloadController downloadManager = SonicApplication.getInstance().downloadManager;
        downloadManager.execute(downloadManager.new ResumeTask(downloadInfo));
    }
}
