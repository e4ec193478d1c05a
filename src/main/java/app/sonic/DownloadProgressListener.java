/*
 * Receives block download callbacks and applies them to the shared task record of a
 * DownloadTaskManager and to the download database. Each callback here locks manager.taskInfo, so
 * these updates do not interleave with one another. Progress reports update the run byte count,
 * the current bytes and either the MD5 state or the per-block positions. They also feed the speed
 * monitors and a throttled database row. Block status reports become a task status code, unless a
 * failed block is to be retried. Retry and status decisions are left to the manager.
 */
package app.sonic;

import android.content.ContentValues;
import android.os.SystemClock;

import com.brarofen.download.model.segments.DownloadBlockInfo;
import com.brarofen.download.rpc.BlockDownloadTask;
import com.brarofen.download.rpc.DownloadConstants;

final class DownloadProgressListener
        implements BlockDownloadListener
{
    final DownloadTaskManager manager;

    DownloadProgressListener(DownloadTaskManager taskManager)
    {
        manager = taskManager;
    }

    /**
     * Progress counts only while status is 192, and any other report is dropped. position is the
     * byte count reached by the block, and length is the number of bytes just added.
     */
    @Override
    public final void onProgress(int blockIndex, long position, byte[] buffer, int length)
    {
        synchronized (manager.taskInfo)
        {
            if (manager.taskInfo.status == 192)
            {
                manager.receivedBytesInRun += length;
                // With no segment config the download is one stream, so position is itself the
                // current byte count. The MD5 is fed in the order the bytes arrive.
                if (manager.taskInfo.segmentConfig == null)
                {
                    manager.taskInfo.currentBytes = position;
                    if (manager.md5Calculator != null) {
                        manager.md5Calculator.update(buffer, length);
                    }
                }
                else
                {
                    // With segments, the total is rebuilt as the sum of each block's current size.
                    // For example, blocks at 300 and 500 bytes give 800.
                    manager.taskInfo.segmentConfig.updateBlockInfo(blockIndex, position);
                    long currentBytes = 0L;
                    for (DownloadBlockInfo block : manager.taskInfo.segmentConfig.getBlocks()) {
                        currentBytes += block.getCurrentSize();
                    }
                    manager.taskInfo.currentBytes = currentBytes;
                }
                // The monitor records length bytes over the span from its last sample to now, then
                // moves its start to now so the next span begins here.
                SpeedMonitor monitor = manager.speedMonitor;
                long now = SystemClock.elapsedRealtime();
                monitor.metrics.record(monitor.startTime, now, length);
                monitor.startTime = now;
                // The same bytes are also added to the process-wide ElapsedTimer.
                ElapsedTimer.getInstance().add(length);
                long currentTime = System.currentTimeMillis();
                // Database writes are throttled to one per 2000 ms, plus a write when currentBytes
                // reaches the total, so the final count is always stored. A lastSpeedTime of 0
                // means no write yet, and the first callback only starts the clock.
                if (((manager.lastSpeedTime > 0L) && (currentTime - manager.lastSpeedTime > 2000L)) || (manager.taskInfo.currentBytes == manager.taskInfo.totalSize))
                {
                    ContentValues values = new ContentValues();
                    // Besides the byte count, a single stream stores its MD5 state when a
                    // calculator exists, and a segmented download stores its block layout as JSON.
                    if (manager.taskInfo.segmentConfig == null)
                    {
                        if (manager.md5Calculator != null) {
                            values.put("md5_state", manager.gson.toJson(manager.taskInfo.md5State));
                        }
                    }
                    else
                    {
                        values.put("segment_config", manager.taskInfo.segmentConfig.toJson());
                    }
                    values.put("current_bytes", Long.valueOf(manager.taskInfo.currentBytes));
                    values.put("speed", Long.valueOf(manager.taskInfo.status == 192 ? manager.taskInfo.speed : 0L));
                    // Every update in this class addresses the row by taskInfo.taskId.
                    DownloadDao.update(manager.downloadDatabase.context, manager.taskInfo.taskId, values);
                    // lastSpeedTime advances only when a row is written, so the 2000 ms window
                    // counts from the last stored row.
                    manager.lastSpeedTime = currentTime;
                }
                else if (manager.lastSpeedTime == 0L)
                {
                    manager.lastSpeedTime = currentTime;
                }
                return;
            }
            new StringBuilder("Receiver progress change, but task status is ").append(manager.taskInfo.status);
            AppContextHolder.isDebug();
        }
    }

    /**
     * Ignored once status is 299 or 300. A failed block that the manager chooses to retry causes
     * no status change here. Otherwise the block's task is looked up and its status is mapped to a
     * code.
     */
    @Override
    public final void onBlockStatus(int blockIndex, BlockDownloadTask.BlockStatus blockStatus)
    {
        synchronized (manager.taskInfo)
        {
            if ((manager.taskInfo.status == 299) || (manager.taskInfo.status == 300)) {
                return;
            }
            if ((blockStatus.getParentStatus() != BlockDownloadTask.BlockParentStatus.FAILED)
                    || (!manager.shouldRetryBlock(blockIndex, blockStatus)))
            {
                BlockDownloadTask blockTask;
                // Locks are taken in the order taskInfo, then blockTasks.
                synchronized (manager.blockTasks)
                {
                    blockTask = manager.blockTasks.get(blockIndex);
                }
                // A block with no registered task is ignored.
                if (blockTask == null) {
                    return;
                }
                Integer statusCode = manager.mapBlockStatusToCode(blockStatus, blockTask);
                // A null code, or one equal to the current status, changes nothing, so repeated
                // reports do not rewrite the status.
                if ((statusCode != null) && (statusCode.intValue() != manager.taskInfo.status))
                {
                    manager.updateStatus(blockIndex, statusCode, true);
                    // The link is reported as working only with the segment strategy, after the status became
                    // 200, and only for music.
                    if ((manager.retryStrategy instanceof DownloadTaskManager.SegmentRetryStrategy)
                            && (manager.taskInfo.status == 200)
                            && (manager.taskInfo.resourceType == DownloadConstants.ResourceType.MUSIC))
                    {
                        manager.reportDlinkResult(blockIndex, true, manager.taskInfo.speed);
                    }
                }
            }
        }
    }

    @Override
    public final String onFilePath(String filePath)
    {
        synchronized (manager.taskInfo)
        {
            // The path is kept in filePath and stored as "_data". The writer is given the temp path
            // instead.
            manager.taskInfo.filePath = filePath;
            ContentValues values = new ContentValues();
            values.put("_data", manager.taskInfo.filePath);
            DownloadDao.update(manager.downloadDatabase.context, manager.taskInfo.taskId, values);
            return manager.taskInfo.tempFilePath();
        }
    }

    @Override
    public final void onTotalSize(long totalBytes)
    {
        synchronized (manager.taskInfo)
        {
            // The total is taken once, from the first report while totalSize is still 0 and the
            // task is a single block. A report of 0 leaves it open for a later one.
            if ((manager.taskInfo.totalSize == 0L) && (!manager.hasMultipleBlocks()))
            {
                manager.taskInfo.totalSize = totalBytes;
                if (manager.downloadListener != null) {
                    manager.taskInfo.copy();
                }
                ContentValues values = new ContentValues();
                values.put("total_bytes", Long.valueOf(manager.taskInfo.totalSize));
                // A lone block whose end is still unknown (0 or less) gets totalBytes - 1 as its
                // inclusive last byte, so a 1000-byte file ends at 999. That layout is stored
                // together with the total.
                if ((manager.taskInfo.segmentConfig != null) && (manager.taskInfo.segmentConfig.getBlocks().size() == 1) && (manager.taskInfo.segmentConfig.getBlocks().get(0).getEndPos() <= 0L))
                {
                    manager.taskInfo.segmentConfig.getBlocks().get(0).setEndPos(totalBytes - 1L);
                    values.put("segment_config", manager.taskInfo.segmentConfig.toJson());
                }
                DownloadDao.update(manager.downloadDatabase.context, manager.taskInfo.taskId, values);
            }
            return;
        }
    }

    /**
     * Durations add up: reports of 120 and then 30 leave 150, and the whole sum is written each
     * time.
     */
    @Override
    public final void onDuration(long duration)
    {
        synchronized (manager.taskInfo)
        {
            manager.taskInfo.duration += duration;
            ContentValues values = new ContentValues();
            values.put("duration", Long.valueOf(manager.taskInfo.duration));
            DownloadDao.update(manager.downloadDatabase.context, manager.taskInfo.taskId, values);
            return;
        }
    }
}
