/*
 * Decides how a download task fetches its file, using dservice info parsed from the first mirror
 * URL. With status 1, the info becomes a segment config: the task's sizes and any partial file are
 * reset, the config is saved to the database, and all segments start. Otherwise a single-block
 * download starts, switching taskInfo.url to the first URL after sorting by
 * DownloadUrlWeightComparator when the info lists any. Both paths time and report the dservice
 * fetch through the task's statistic reporter, and the whole run holds the lock on taskInfo.
 */
package app.sonic;

import android.content.ContentValues;
import android.text.TextUtils;

import com.brarofen.download.log.DownloadStatisticLogReporter;
import com.brarofen.download.model.DownloadUrlInfo;
import com.brarofen.download.model.DserviceInfo;
import com.brarofen.download.model.segments.DownloadConfigInfo;

import java.io.File;
import java.util.Collections;

final class DownloadDServiceFetchTask
    implements Runnable
{

    DownloadDServiceFetchTask(final DownloadTaskManager task)
    {
        this.task = task;
    }

    public final void run()
    {
        synchronized (task.taskInfo)
        {
            DserviceInfo dserviceinfo = null;
            DownloadStatisticLogReporter reporter = task.statisticReporter;
            DownloadStatisticLogReporter.EventKeys keys = DownloadStatisticLogReporter.EventKeys.FETCH_DSERVICE_URL;
            // The start time goes into eventStartTimes under that map's own lock, and finishEvent
            // below closes the same FETCH_DSERVICE_URL key on either path.
            synchronized (reporter.eventStartTimes)
            {
                reporter.eventStartTimes.put(keys, System.currentTimeMillis());
            }
            // With no mirror URLs, dserviceinfo stays null and the single-block path runs with
            // taskInfo.url unchanged.
            if (task.taskInfo.mirrorUrls != null && task.taskInfo.mirrorUrls.length > 0)
            {
                dserviceinfo = DownloadUrlUtils.parseDserviceInfo(task.taskInfo.mirrorUrls[0]);
            }
            // Only status 1 selects the segmented path; any other status, or a parse that yields
            // null, falls to the single-block path.
            if (dserviceinfo != null && dserviceinfo.getStatus() == 1)
            {
                task.statisticReporter.finishEvent(DownloadStatisticLogReporter.EventKeys.FETCH_DSERVICE_URL);
                DownloadTaskManager.reportDServiceResult(task.statisticReporter, task.taskInfo.mirrorUrls[0], true);
                task.taskInfo.segmentConfig = DownloadConfigInfo.fromDServiceInfo(dserviceinfo);
                // The total size is taken from the config and the bytes done are reset to 0. The
                // columns written below mirror these two fields.
                task.taskInfo.totalSize = task.taskInfo.segmentConfig.getTotalSize();
                task.taskInfo.currentBytes = 0L;
                if (task.downloadListener != null)
                {
                    task.taskInfo.copy();
                }
                // Any file already at the filePath path is deleted, so the segmented download starts
                // from nothing.
                if (!TextUtils.isEmpty(task.taskInfo.filePath))
                {
                    File file = new File(task.taskInfo.filePath);
                    if (file.exists())
                        file.delete();
                }
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("current_bytes", Long.valueOf(task.taskInfo.currentBytes));
                contentvalues.put("segment_config", task.taskInfo.segmentConfig.toJson());
                contentvalues.put("total_bytes", Long.valueOf(task.taskInfo.totalSize));
                // The row is selected by taskInfo.taskId.
                DownloadDao.update(task.downloadDatabase.context, task.taskInfo.taskId, contentvalues);
                // Segments start only after the database row holds the new config and sizes.
                task.startAllSegments(task.taskInfo.segmentConfig);
            } else
            {
                task.statisticReporter.finishEvent(DownloadStatisticLogReporter.EventKeys.FETCH_DSERVICE_URL);
                // The failure report names the first mirror URL, or an empty string when there is
                // none.
                if (task.taskInfo.mirrorUrls != null && task.taskInfo.mirrorUrls.length > 0)
                    DownloadTaskManager.reportDServiceResult(task.statisticReporter, task.taskInfo.mirrorUrls[0], false);
                else
                    DownloadTaskManager.reportDServiceResult(task.statisticReporter, "", false);
                if (dserviceinfo != null && dserviceinfo.getDownload_urls() != null && !dserviceinfo.getDownload_urls().isEmpty())
                {
                    // The list inside dserviceinfo is sorted in place, and its first entry then
                    // gives taskInfo.url through getRealUrl.
                    Collections.sort(dserviceinfo.getDownload_urls(), new DownloadUrlWeightComparator());
                    DownloadUrlInfo downloadurlinfo = dserviceinfo.getDownload_urls().get(0);
                    task.taskInfo.url = DownloadUrlUtils.getRealUrl(downloadurlinfo);
                }
                task.startBlockTask(new DownloadSegment(task.taskInfo));
            }
        }
    }

    final DownloadTaskManager task;
}
