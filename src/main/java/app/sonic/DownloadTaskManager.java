/*
 * Drives one download task through its whole life: starting, resuming, pausing, switching URL,
 * deleting and finishing, while keeping taskInfo, its database row written through DownloadDao and
 * the download queue in step. The work runs as BlockDownloadTask instances, one per block of
 * taskInfo.segmentConfig or a single one when there is none, and these are registered in
 * blockTasks. shouldRetryBlock hands a failed block to the RetryStrategy picked in the
 * constructor, which retries it on a short timer, moves to the next backup or mirror URL, or gives
 * up. Music and video web downloads run as MusicWebRunnable and VideoWebRunnable on shared static
 * pools, and DlinkFetchRunnable turns a mirror URL into a segment config. Most state changes
 * happen under the taskInfo monitor and are gated on its integer status. Most status changes go
 * through updateStatus, which persists the status, reports statistics for finished codes and
 * dispatches the task.
 */
package app.sonic;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.twmacinta.util.MD5;
import com.brarofen.download.listener.NetworkStatusStub;
import com.brarofen.download.log.DownloadStatisticLogReporter;
import com.brarofen.download.logging.LogEvent;
import com.brarofen.download.model.DlinkInfo;
import com.brarofen.download.model.DownloadUrlInfo;
import com.brarofen.download.model.segments.DownloadBlockInfo;
import com.brarofen.download.model.segments.DownloadConfigInfo;
import com.brarofen.download.rpc.BlockDownloadTask;
import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.download.utils.HttpUtils;
import com.google.gson.Gson;
import com.brarofen.p4.webdownload.download.bridge.IMusicWebDownloadManager;
import com.brarofen.p4.webdownload.download.bridge.IVideoWebDownloadManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DownloadTaskManager {

    private static final String TAG = DownloadTaskManager.class.getSimpleName();

    /**
     * Retry delays in units of 200 ms, indexed by a block's failure count minus one. scheduleRetry
     * gives up once the count reaches the array length, so these entries allow four timed retries,
     * at 200, 200, 400 and 600 ms.
     */
    private static final int[] RETRY_DELAYS = {1, 1, 2, 3, 5};
    /**
     * Static, so one pool is shared by every manager; here it runs DownloadDServiceFetchTask jobs.
     */
    private static final Executor taskExecutor = new NamedThreadPool();
    /**
     * Static web download managers whose getResult supplies the outcome for MusicWebRunnable and
     * VideoWebRunnable. Nothing in this class assigns them, so they must hold a manager before a
     * web runnable reaches getResult.
     */
    protected static IMusicWebDownloadManager musicManager;
    protected static IVideoWebDownloadManager videoManager;
    final DownloadListener downloadListener;
    final Context context;
    final DownloadTaskInfo taskInfo;
    private MusicWebRunnable musicWebTask;
    private VideoWebRunnable videoWebTask;
    /**
     * Failed attempts per block index, guarded by its own monitor in scheduleRetry.
     */
    private final SparseIntArray retryCounts = new SparseIntArray(3);
    /**
     * The pending RetryTimerTask for each block index. cancelRetryTimer removes and cancels an
     * entry, so a block has at most one queued retry.
     */
    private final HashMap<Integer, TimerTask> timerTasks = new HashMap<>();
    private final ExecutorService blockExecutor;
    private final NetworkStatusStub networkStatus;
    private final ResourceVerifier resourceVerifier;
    final AppContext downloadDatabase;
    private final DownloadQueue downloadQueue;
    /**
     * Live block tasks keyed by segment index, always accessed under the map's own lock.
     * startDownload treats an empty map as nothing running when it decides whether an active
     * status may be restarted.
     */
    final Map<Integer, BlockDownloadTask> blockTasks = new HashMap<>();
    final Gson gson = new Gson();
    private final SpeedNotifier speedNotifier;
    private final BlockDownloadListener blockListener = new DownloadProgressListener(this);
    private final Availability availability;
    /**
     * Static pools shared by all managers: musicExecutor runs DlinkFetchRunnable, videoExecutor
     * runs VideoWebRunnable and musicWebExecutor runs MusicWebRunnable. stopAllTasks removes the
     * two web tasks from their pools.
     */
    private static final Executor musicExecutor = new NamedThreadPool();
    private static final NamedThreadPool videoExecutor = new NamedThreadPool();
    private static final NamedThreadPool musicWebExecutor = new NamedThreadPool();
    private final TaskLogParams logProvider;
    /**
     * Zeroed by updateStatus whenever a block reports running (192).
     */
    long lastSpeedTime = 0L;
    /**
     * Reported as RECEIVED_DATA_IN_DOWNLOAD_TIME by reportCompletion; it is volatile, so that read
     * sees the latest value written on any thread.
     */
    volatile int receivedBytesInRun = 0;
    DownloadStatisticLogReporter statisticReporter;
    final SpeedMonitor speedMonitor;
    /**
     * Null when verification is off at construction. resetForDownload always puts a fresh one
     * here, so after any reset updateStatus(200) fills taskInfo.md5.
     */
    MD5 md5Calculator;
    /**
     * Chosen once in the constructor from resourceType and fixed for the task's life.
     */
    final RetryStrategy retryStrategy;

    /**
     * Stores the collaborators, sets up optional MD5 verification, starts the TASK_DOWNLOAD timer,
     * registers the log provider and picks the retry strategy; it starts no download work itself.
     */
    public DownloadTaskManager(Context context, DownloadTaskInfo taskInfo,
            DownloadQueue downloadQueue, ExecutorService executor,
            Availability availability, ResourceVerifier resourceVerifier,
            AppContext downloadDatabase,
            NetworkStatusStub networkStatus,
            DownloadListener downloadListener) {
        this.context = context;
        this.taskInfo = taskInfo;
        this.downloadQueue = downloadQueue;
        this.blockExecutor = executor;
        this.availability = availability;
        this.resourceVerifier = resourceVerifier;
        this.downloadDatabase = downloadDatabase;
        this.networkStatus = networkStatus;
        this.downloadListener = downloadListener;
        boolean verifyEnabled;
        statisticReporter = new DownloadStatisticLogReporter();
        // Verification is on when the verifier reports enabled or the task asks for MD5. Because
        // && binds tighter than ||, a null verifier with an MD5 verify type still enables it.
        verifyEnabled = this.resourceVerifier != null && this.resourceVerifier.isEnabled()
                || this.taskInfo.verifyType == DownloadConstants.VerifyType.MD5;

        if (verifyEnabled) {
            // An existing md5State is reused, so the digest continues from the state that pause
            // persisted as md5_state; only a missing one is created fresh.
            if (taskInfo.md5State == null) {
                taskInfo.md5State = new Md5State();
            }
            md5Calculator = new MD5(context, taskInfo.md5State);
        } else {
            md5Calculator = null;
        }
        speedMonitor = new SpeedMonitor();
        // The notifier is started when a block reports 192 and stopped on completion, failure,
        // pause and delete.
        speedNotifier = new SpeedNotifier(taskInfo, speedMonitor);
        // records the start time of the whole download
        DownloadStatisticLogReporter reporter = statisticReporter;
        DownloadStatisticLogReporter.EventKeys keys = DownloadStatisticLogReporter.EventKeys.TASK_DOWNLOAD;
        // The start time goes into the reporter's map under that map's own lock; deleteTask closes
        // this event with finishEvent.
        synchronized (reporter.eventStartTimes) {
            reporter.eventStartTimes.put(keys, System.currentTimeMillis());
        }
        logProvider = new TaskLogParams();
        // Registers TaskLogParams, so exception events for this task can be filled in by
        // buildEventParams.
        LogRegistry.getInstance().register(logProvider, logProvider.events);

        // A MUSIC task with mirror URLs picks UrlRetryStrategy only when extras contain the exact
        // text "beta_user":"true". Other MUSIC tasks with mirror URLs, null extras included, use
        // SegmentRetryStrategy, and MUSIC tasks without mirror URLs use the web path.
        switch (taskInfo.resourceType) {
            // WEB_CACHE uses SingleStreamStrategy, which runs VideoWebRunnable; VIDEO uses
            // MultiBlockStrategy; any type not listed falls to FallbackStrategy, which downloads
            // taskInfo as one block.
            case WEB_CACHE:
                this.retryStrategy = new SingleStreamStrategy();
                break;

            case VIDEO:
                this.retryStrategy = new MultiBlockStrategy();
                break;

            case MUSIC:
                boolean hasDlinks = taskInfo.mirrorUrls != null && taskInfo.mirrorUrls.length > 0;

                if (!hasDlinks) {
                    this.retryStrategy = new SingleStreamStrategy();
                } else if (taskInfo.extras != null && taskInfo.extras.contains("\"beta_user\":\"true\"")) {
                    this.retryStrategy = new UrlRetryStrategy();
                } else {
                    this.retryStrategy = new SegmentRetryStrategy();
                }
                break;

            default:
                this.retryStrategy = new FallbackStrategy();
                break;
        }
    }

    /**
     * Records which DService URL was used and whether fetching a URL from it worked, for the next
     * statistics report.
     */
    static void reportDServiceResult(DownloadStatisticLogReporter reporter, String dserviceUrl, boolean success) {
        reporter.putValue(DownloadStatisticLogReporter.EventKeys.DESERVICE_URL, dserviceUrl);
        reporter.putValue(DownloadStatisticLogReporter.EventKeys.FETCH_URL_SUCCESS, String.valueOf(success));
    }

    // storage problems are never retried
    boolean shouldRetryBlock(int blockId, BlockDownloadTask.BlockStatus status) {
        // Other statuses go to the strategy picked in the constructor, and its true result tells
        // the caller that the failure is being handled.
        if (status != BlockDownloadTask.BlockStatus.STORAGE_NOT_READY
                && status != BlockDownloadTask.BlockStatus.INSUFFICIENT_STORAGE
                && status != BlockDownloadTask.BlockStatus.FILE_ERROR
                && status != BlockDownloadTask.BlockStatus.FILE_NOT_FOUND) {
            return retryStrategy.handleBlockFailure(blockId, status);
        }
        return false;
    }

    /**
     * Reports to the music mirror how the backup URL of a block worked, with the task's speed.
     */
    void reportDlinkResult(int blockIndex, boolean success, long speed) {
        // Does nothing without a segment config or mirror list. mirrorUrls[0] is the mirror now in
        // use, because the strategies drop the head when they move on; the URL reported is the
        // backup entry that the block currently uses.
        if (taskInfo.segmentConfig != null && taskInfo.mirrorUrls != null) {
            DownloadBlockInfo block = taskInfo.segmentConfig.getBlocks().get(blockIndex);
            DlinkFetcher.reportResult(context, taskInfo.mirrorUrls[0],
                    taskInfo.segmentConfig.getBackupUrls().get(block.getUsedUrlIndex()).getUrl(), success, speed);
        }
    }

    /**
     * True only with a segment config of two or more blocks; no config counts as a single block.
     */
    boolean hasMultipleBlocks() {
        return taskInfo.segmentConfig != null && taskInfo.segmentConfig.getBlocks().size() > 1;
    }

    /**
     * Applies a status code, persists it, manages the queue and statistics, then dispatches
     * taskInfo. blockIndex is used only to cancel that block's retry timer on 192, and
     * musicAllDone enables the temp-file rename and permission step on 200.
     */
    final void updateStatus(int blockIndex, int statusCode, boolean musicAllDone) {
        ContentValues values = new ContentValues();
        switch (statusCode) {
            // 192 has no break: after it cancels the block's retry timer and starts speed updates,
            // it falls into the 189/191 branch, which only records the new status.
            case 192:
                this.cancelRetryTimer(blockIndex);
                speedNotifier.start();
                lastSpeedTime = 0L;
            case 189:
            case 191:
                taskInfo.previousStatus = taskInfo.status;
                taskInfo.status = statusCode;
                break;
            case 200:
                speedNotifier.stop();
                // Moves the temp file to its final path if the temp file exists, then sets mode
                // 0644 through android.os.FileUtils.setPermissions, reached by reflection, passing
                // -1 for both ids. Any exception there is ignored.
                if (musicAllDone) {
                    String tempFilePath = taskInfo.tempFilePath();
                    String filePath = taskInfo.filePath;
                    File tempFile = new File(tempFilePath);
                    File file = new File(filePath);
                    if (tempFile.exists()) {
                        tempFile.renameTo(file);
                    }
                    String realPPath = taskInfo.filePath;
                    try {
                        Class fileUtils = Class.forName("android.os.FileUtils");
                        Method setPermissions = fileUtils.getMethod("setPermissions",
                                String.class, int.class, int.class,
                                int.class);
                        setPermissions.invoke(fileUtils, realPPath,
                                0644, -1, -1);
                    } catch (Exception e) {
                    }
                }
                // Final() closes the incremental digest, and the hex string is kept on taskInfo so
                // verifyFileResult can compare it with the checksum.
                if (md5Calculator != null) {
                    String md5ed = MD5.asHex(md5Calculator.Final());
                    taskInfo.md5 = md5ed;
                    values.put("md5_checksum", taskInfo.md5);
                }
                // Verification may turn success into an error code such as 476 or 486. A failed
                // MUSIC task then gets another try on its next mirror through
                // advanceToNextDlinkUrl, and the status becomes 191 instead of the error.
                statusCode = verifyFileResult(taskInfo);
                if (statusCode != 200) {
                    if (DownloadConstants.ResourceType.MUSIC.equals(taskInfo.resourceType)) {
                        if (advanceToNextDlinkUrl()) {
                            statusCode = 191;
                        }
                    }
                }
                taskInfo.previousStatus = taskInfo.status;
                taskInfo.status = statusCode;
                break;
            // Any other code, such as a pause or failure code for a block, stops speed updates and
            // cancels every block and web task before it is recorded.
            default:
                speedNotifier.stop();
                this.stopAllTasks();
                taskInfo.previousStatus = taskInfo.status;
                taskInfo.status = statusCode;
                break;
        }

        values.put("status", Integer.valueOf(taskInfo.status));
        // lastmod dates the task's notification.
        taskInfo.lastModified = System.currentTimeMillis();
        values.put("lastmod", Long.valueOf(taskInfo.lastModified));
        if (taskInfo.segmentConfig != null) {
            values.put("segment_config", taskInfo.segmentConfig.toJson());
        }
        DownloadDao.update(downloadDatabase.context, taskInfo.taskId, values);

        // Only 189, 191 and 192 keep the task in the download queue; 196 or any failure code
        // removes it.
        if (taskInfo.status != 189
                && taskInfo.status != 191
                && taskInfo.status != 192) {
            downloadQueue.remove(taskInfo.taskId);
        }

        // Finished codes, 200 to 300 or 400 and up, trigger one statistics report each. For
        // example, 3002 is reported, while 196 is not.
        if ((taskInfo.status >= 200 && taskInfo.status <= 300) || taskInfo.status >= 400) {
            reportCompletion(statisticReporter, taskInfo.status);
            statisticReporter.report();
        }

        TaskDispatcher.getInstance().dispatch(taskInfo);
    }

    /**
     * Stops all block and web tasks, then moves every block to the backup URL after the one block
     * 0 uses and restarts them. Example: with three backup URLs and block 0 on index 1, all blocks
     * move to index 2 and the method returns true. With block 0 on index 2 it returns false, and
     * the tasks are already stopped.
     */
    private boolean tryNextBackupUrl() {
        this.stopAllTasks();
        int currentUrlIndex = taskInfo.segmentConfig.getBlocks().get(0).getUsedUrlIndex();
        if (currentUrlIndex < taskInfo.segmentConfig.getBackupUrls().size() - 1) {
            for (int i = 0; i < taskInfo.segmentConfig.getBlocks().size(); i++) {
                taskInfo.segmentConfig.getBlocks().get(i).setUsedUrlIndex(currentUrlIndex + 1);
            }
            this.startAllSegments(taskInfo.segmentConfig);
            return true;
        }

        return false;
    }

    /**
     * Runs its checks in order and returns the first failing code, or 200. The size and checksum
     * checks are skipped once retriedUrls is non-empty, which switchUrl makes it when it changes
     * the URL.
     */
    private int verifyFileResult(DownloadTaskInfo task) {
        if (!TextUtils.isEmpty(task.filePath) && TextUtils.isEmpty(task.retriedUrls)) {
            File file = new File(task.filePath);
            // 476 means there is no file at filePath, and 486 means its length differs from
            // totalSize. The length is recorded for statistics before the comparison.
            if (!file.exists()) {
                return 476;
            }

            long finalFileSize = file.length();
            statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.FINAL_FILE_SIZE,
                    String.valueOf(finalFileSize));
            if (finalFileSize != task.totalSize) {
                return 486;
            }
        }

        if (task.verifyType != null && !TextUtils.isEmpty(task.checksum)
                && TextUtils.isEmpty(task.retriedUrls)) {
            switch (task.verifyType) {
                // Compares the checksum with the digest computed during the download; when no
                // digest was kept (md5 null), the check passes.
                case MD5:
                    if (task.md5 != null && !task.checksum.equals(task.md5)) {
                        return 1000;
                    }
                    break;
                // PF5 hashes the file on disk. An empty hash passes, while a mismatch or a read
                // error gives 1001.
                case PF5:
                    try {
                        String md5 = FileMd5Utils.computeFileMd5(context, task.filePath);
                        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(task.checksum)
                                && !task.checksum.equals(md5)) {
                            return 1001;
                        }
                    } catch (IOException e) {
                        return 1001;
                    }
                    break;
                default:
                    break;
            }
        }

        // Even a file that passed its checks fails with 485 when the availability check says no.
        if (availability != null && !availability.isAvailable()) {
            return 485;
        }
        return 200;
    }

    /**
     * Counts a failure for the block and schedules its next attempt. It returns true when the
     * budget is spent: a block's fifth failure returns true without scheduling, while its first
     * four failures schedule a RetryTimerTask after 200, 200, 400 and 600 ms and return false.
     */
    private boolean scheduleRetry(int blockIndex) {
        int currentRetryCount;
        synchronized (retryCounts) {
            currentRetryCount = retryCounts.get(blockIndex, 0) + 1;
            retryCounts.put(blockIndex, currentRetryCount);
            if (currentRetryCount >= RETRY_DELAYS.length) {
                return true;
            }
        }
        // Any earlier timer for the block is cancelled first, so only the newest retry is pending;
        // each retry gets its own Timer.
        this.cancelRetryTimer(blockIndex);
        Timer timer = new Timer();
        RetryTimerTask task = new RetryTimerTask(blockIndex);
        timer.schedule(task, RETRY_DELAYS[currentRetryCount - 1] * 200L);
        synchronized (timerTasks) {
            timerTasks.put(blockIndex, task);
        }
        return false;
    }

    /**
     * Creates, registers and starts a block task for one segment, unless the task has reached 299
     * or 300, the codes deleteTask sets.
     */
    boolean startBlockTask(DownloadSegment segment) {
        synchronized (this.taskInfo) {
            if (this.taskInfo.status == 299
                    || this.taskInfo.status == 300) {
                return false;
            }

            BlockDownloadTask task = new BlockDownloadTask(context, segment,
                    blockListener, networkStatus, blockExecutor, statisticReporter);
            // Under the map's own lock, which stopAllTasks and mapBlockStatusToCode hold while
            // they clear or iterate it.
            synchronized (blockTasks) {
                blockTasks.put(segment.segmentIndex, task);
            }
            // The put above replaces any earlier entry for the same segment index. The status is
            // set to PENDING before the runnable is handed to the task's own executor.
            task.setStatus(BlockDownloadTask.BlockStatus.PENDING, task.state);
            task.executor.execute(task.runnable);
        }
        return true;
    }

    /**
     * Starts one block of the config, using blockId as a list index into getBlocks(), so block ids
     * must match positions. It returns false only for an empty config or a task at 299/300; a
     * complete block is skipped and still counts as true.
     */
    private boolean startSegment(DownloadConfigInfo segmentConfig, int blockId) {
        if (segmentConfig.getBackupUrls() == null || segmentConfig.getBackupUrls().isEmpty()
                || segmentConfig.getBlocks() == null || segmentConfig.getBlocks().isEmpty()) {
            return false;
        }

        synchronized (taskInfo) {
            if (taskInfo.status == 299
                    || taskInfo.status == 300) {
                return false;
            }
            DownloadBlockInfo block = segmentConfig.getBlocks().get(blockId);
            if (!BlockInfoUtils.isComplete(block)) {
                // The URL is taken from taskInfo.segmentConfig rather than from the parameter;
                // every caller here passes taskInfo.segmentConfig, so the two agree.
                String useUrl = DownloadUrlUtils.getRealUrl(
                        taskInfo.segmentConfig.getBackupUrls()
                                .get(block.getUsedUrlIndex()));
                long speedLimit = -1L;
                if (taskInfo.speedLimit > 0L) {
                    // Example: a limit of 1000 with getBlockCount() 4 gives this block 250. The value
                    // stays -1 when the task limit is 0 or less.
                    speedLimit = taskInfo.speedLimit / segmentConfig.getBlockCount();
                }
                startBlockTask(new DownloadSegment(taskInfo, useUrl,
                        blockId, block.getStartPos(), block.getEndPos(),
                        block.getCurrentSize(), segmentConfig.getSegInfos(),
                        segmentConfig.getBlockCount(), speedLimit,
                        segmentConfig.getBlocks().size()));
            }
        }
        return true;
    }

    /**
     * Starts every incomplete block. The lock order is taskInfo, then blockExecutor; startSegment
     * re-enters the taskInfo monitor, which Java monitors allow.
     */
    void startAllSegments(DownloadConfigInfo segmentConfig) {
        List<DownloadUrlInfo> backupUrls = segmentConfig.getBackupUrls();
        if (backupUrls == null || backupUrls.isEmpty()) {
            return;
        }
        List<DownloadBlockInfo> blocks = segmentConfig.getBlocks();

        synchronized (taskInfo) {
            if (taskInfo.status == 299
                    || taskInfo.status == 300) {
                return;
            }
            synchronized (blockExecutor) {
                for (DownloadBlockInfo block : blocks) {
                    startSegment(segmentConfig, block.getBlockId());
                }
            }
        }
    }

    /**
     * Starts or resumes the task. It is allowed from 193, 196 or 197, or from 189, 191 or 192 when
     * no block task is registered; in any other case it returns false and does nothing.
     */
    public final boolean startDownload() {
        synchronized (taskInfo) {
            if (taskInfo.status == 193
                    || taskInfo.status == 197
                    || taskInfo.status == 196
                    || ((taskInfo.status == 189
                    || taskInfo.status == 191
                    || taskInfo.status == 192)
                    && blockTasks.isEmpty())) {
                String tempFilePath = taskInfo.tempFilePath();
                boolean tempFileExists = !TextUtils.isEmpty(tempFilePath) && new File(tempFilePath).exists();

                // Without a temp file there is nothing to resume, so the task is reset and written
                // back. That leaves status 189, so the strategy's startDownload runs, yet this
                // branch still returns false.
                if (!tempFileExists) {
                    saveResetState();
                    if (taskInfo.status == 189) {
                        this.retryStrategy.startDownload();
                    }
                    return false;
                }

                // With a temp file the existing progress is kept: one whole-file block runs when
                // there is no segment config, otherwise each incomplete block.
                if (taskInfo.segmentConfig == null) {
                    startBlockTask(new DownloadSegment(taskInfo));
                } else {
                    startAllSegments(taskInfo.segmentConfig);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The lookup happens under the timerTasks lock and the cancel outside it; a block with no
     * pending retry is left alone.
     */
    private void cancelRetryTimer(int shardIndex) {
        TimerTask task;
        synchronized (timerTasks) {
            task = timerTasks.remove(Integer.valueOf(shardIndex));
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Web tasks are cancelled and removed from their pools. Block tasks are copied out and the map
     * cleared under its lock, then each is cancelled with the lock released and its pending retry
     * timer dropped.
     */
    private void stopAllTasks() {
        if (musicWebTask != null) {
            musicWebTask.cancelPending();
            musicWebExecutor.remove(musicWebTask, true);
        }
        if (videoWebTask != null) {
            videoWebTask.notifyVideoResult();
            videoExecutor.remove(videoWebTask, true);
        }
        List<BlockDownloadTask> toCancel = new LinkedList<BlockDownloadTask>();
        synchronized (blockTasks) {
            toCancel.addAll(blockTasks.values());
            blockTasks.clear();
        }
        for (BlockDownloadTask task : toCancel) {
            task.cancel();
            cancelRetryTimer(task.segment.segmentIndex);
        }
    }

    /**
     * Deletes the task's row and moves taskInfo to 300. It returns false if the task is already at
     * 299/300, or if the delete did not remove exactly one row; in that case block work has
     * already been stopped.
     */
    public final boolean deleteTask() {
        synchronized (taskInfo) {
            if (taskInfo.status == 299
                    || taskInfo.status == 300) {
                return false;
            }
            speedNotifier.stop();
            this.stopAllTasks();
            int count = DownloadDao.delete(downloadDatabase.context, taskInfo.taskId);
            if (count != 1) {
                return false;
            }
            downloadQueue.remove(taskInfo.taskId);

            // An unfinished task first passes through 299, with its own statistics report and
            // listener post; a finished one (200 to 300, or 400 and up) goes straight to 300.
            // Example: a running 192 task posts 299, then 300.
            if (!(taskInfo.status >= 200 && taskInfo.status <= 300 || taskInfo.status >= 400)) {
                taskInfo.previousStatus = taskInfo.status;
                taskInfo.status = 299;
                statisticReporter.finishEvent(DownloadStatisticLogReporter.EventKeys.TASK_DOWNLOAD);
                reportCompletion(statisticReporter, taskInfo.status);
                statisticReporter.report();
                TaskDispatcher dispatcher = TaskDispatcher.getInstance();
                DownloadTaskInfo task = taskInfo;
                if (dispatcher.globalListener != null) {
                    // Each post carries the object returned by copy() and is made only when a
                    // global listener is set.
                    DownloadTaskInfo snapshot = task.copy();
                    dispatcher.post(task.taskId, new DispatchTask(dispatcher, snapshot));
                }
            }

            DownloadTaskInfo task = taskInfo;
            task.previousStatus = task.status;
            task.status = 300;
            TaskDispatcher dispatcher = TaskDispatcher.getInstance();
            if (dispatcher.globalListener != null) {
                DownloadTaskInfo snapshot = task.copy();
                dispatcher.post(task.taskId, new DispatchTask(dispatcher, snapshot));
            }
        }

        // File removal runs on a new thread after the monitor is released, and only when a temp
        // file path exists.
        if (!TextUtils.isEmpty(taskInfo.tempFilePath())) {
            new Thread(new DeleteTaskFilesTask(this)).start();
        }

        return true;
    }

    /**
     * Pauses only from 189, 191 or 192. It saves the segment config, progress and md5State, so a
     * later startDownload can resume with the digest intact. If the update does not touch exactly
     * one row, it returns false, with the tasks already stopped and the pause status already set
     * in memory.
     */
    public final boolean pause(DownloadConstants.PauseReason reason) {
        synchronized (taskInfo) {
            if (taskInfo.status != 189 && taskInfo.status != 191
                    && taskInfo.status != 192) {
                return false;
            }
            speedNotifier.stop();
            this.stopAllTasks();
            taskInfo.previousStatus = taskInfo.status;
            taskInfo.status = reason.getStatus();

            ContentValues values = new ContentValues();
            if (taskInfo.segmentConfig != null) {
                values.put("segment_config", taskInfo.segmentConfig.toJson());
            }
            values.put("status", Integer.valueOf(reason.getStatus()));
            values.put("current_bytes", Long.valueOf(taskInfo.currentBytes));
            values.put("md5_state", new Gson().toJson(taskInfo.md5State));
            int count = DownloadDao.update(downloadDatabase.context, taskInfo.taskId, values);
            if (count != 1) {
                return false;
            }

            downloadQueue.remove(taskInfo.taskId);
            TaskDispatcher.getInstance().dispatch(taskInfo);
            return true;
        }
    }

    /**
     * Restarts the task, optionally on a new URL. It is refused while the task is at 189, 191 or
     * 192 or at 299/300, so it only acts on a task in some other status.
     */
    public final boolean switchUrl(String url) {
        synchronized (taskInfo) {
            if (taskInfo.status == 299
                    || taskInfo.status == 300
                    || taskInfo.status == 192
                    || taskInfo.status == 189
                    || taskInfo.status == 191) {
                return false;
            }

            ContentValues values;
            // A non-empty URL that differs from the current one causes a switch: totalSize is
            // cleared, the URL is appended to the comma-separated retriedUrls and the counter is
            // reset to 1. Example: retriedUrls "a,b" with new URL "c" becomes "a,b,c", with a
            // count of 1.
            boolean isSwitchUrl = !TextUtils.isEmpty(url) && !url.equals(taskInfo.url);

            if (isSwitchUrl) {
                values = new ContentValues();
                taskInfo.totalSize = 0L;

                taskInfo.url = url;
                if (!TextUtils.isEmpty(taskInfo.retriedUrls)) {
                    // If the list already ends with this URL, only the counter rises, and false
                    // returns before the database is written or any restart happens.
                    if (taskInfo.retriedUrls.endsWith(taskInfo.url)) {
                        taskInfo.lastUrlRetriedTimes += 1;
                        return false;
                    } else {
                        taskInfo.retriedUrls = TextUtils.join(",", new String[]{taskInfo.retriedUrls, taskInfo.url});
                        taskInfo.lastUrlRetriedTimes = 1;
                    }
                } else {
                    taskInfo.retriedUrls = taskInfo.url;
                    taskInfo.lastUrlRetriedTimes = 1;
                }

                values.put("total_bytes", Long.valueOf(taskInfo.totalSize));
                values.put("uri", taskInfo.url);
                values.put("retried_urls", taskInfo.retriedUrls);
                values.put("last_url_retried_times", Integer.valueOf(taskInfo.lastUrlRetriedTimes));
                DownloadDao.update(downloadDatabase.context, taskInfo.taskId, values);

                // The new URL starts from scratch: progress, the final file and block offsets are
                // reset.
                saveResetState();
            } else {
                // On the same URL, a failed task (400 and up) without its temp file is reset and
                // restarted at once. A 200 task whose final file is gone is reset and then
                // restarted below; any other case restarts with its progress kept.
                if (taskInfo.status >= 400) {
                    String filePath = taskInfo.tempFilePath();
                    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                        saveResetState();
                        return this.retryStrategy.restartDownload();
                    }
                }
                if (taskInfo.status == 200) {
                    String filePath = taskInfo.filePath;
                    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                        saveResetState();
                    }
                }
            }

            return this.retryStrategy.restartDownload();
        }
    }

    /**
     * Merges map into the JSON extras, with new values overriding old keys, then stores the result
     * on taskInfo and in resource_extras of row downloadId. Parsing and storing each hold the
     * taskInfo lock, but the merge between them does not.
     */
    public final void updateExtras(long downloadId, HashMap<String, String> map) {
        Gson gson = new Gson();
        HashMap<String, String> extraMap;
        String extras;
        synchronized (taskInfo) {
            String old_extras = taskInfo.extras;
            extraMap = gson.fromJson(old_extras,
                    new TaskExtrasTypeToken(this).getType());
        }

        // Gson returns null for null or empty extras, so the merge then starts from an empty map.
        if (extraMap == null) {
            extraMap = new HashMap<String, String>(0);
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            extraMap.put(entry.getKey(), entry.getValue());
        }
        extras = gson.toJson(extraMap, new TaskExtrasTypeToken(this).getType());
        synchronized (taskInfo) {
            taskInfo.extras = extras;
        }

        ContentValues values = new ContentValues();
        values.put("resource_extras", extras);
        DownloadDao.update(downloadDatabase.context, downloadId, values);
    }

    /**
     * Turns one block's status into a task status code, or returns null when that status ranks
     * below the bar. The bar is the highest priority among the other registered blocks' statuses
     * and SUCCESS; a status that ties the bar or ranks above it is mapped.
     */
    Integer mapBlockStatusToCode(BlockDownloadTask.BlockStatus status, BlockDownloadTask task) {
        // Because the bar starts at SUCCESS's priority, a status ranked below SUCCESS yields null
        // even when no other block is registered.
        BlockDownloadTask.BlockStatus currentStatus = BlockDownloadTask.BlockStatus.SUCCESS;

        synchronized (blockTasks) {
            for (Map.Entry<Integer, BlockDownloadTask> entry : blockTasks.entrySet()) {
                if (entry.getKey().intValue() == task.segment.segmentIndex) {
                    continue;
                }
                BlockDownloadTask otherTask = entry.getValue();
                if (currentStatus.getPriority() < otherTask.state.status.getPriority()) {
                    currentStatus = otherTask.state.status;
                }
            }
        }

        if (status.getPriority() < currentStatus.getPriority()) {
            return null;
        }

        switch (status) {
            case SUCCESS:
                return 200;
            case QUEUED_FOR_WIFI_OR_USB:
                return 196;
            case PENDING:
                return 191;
            case RUNNING:
                return 192;
            case QUEUED_FOR_MEDIA:
                return 197;
            case FILE_NOT_FOUND:
                return 476;
            case EXCEED_MAX_RETRY_TIMES:
                return 481;
            case DOWNLOADED_BYTES_OVERFLOW:
                return 482;
            case CONNECTION_TIMEOUT:
                return 3001;
            case TOO_MANY_REDIRECTS:
                return 497;
            case DOWNLOAD_SIZE_UNKNOWN:
                return 480;
            case RESOLVE_REDIRECT_URL_FAILED:
                return 479;
            // HTTP 400 to 424 pass through as the code itself, 500 and above become 501, and any
            // other HTTP code, such as 429 or 304, falls through to 491.
            case HTTP_ERROR:
                if (task.state.httpCode >= 400 && task.state.httpCode <= 424) {
                    return task.state.httpCode;
                }
                if (task.state.httpCode >= 500) {
                    return 501;
                }
                break;
            case STORAGE_NOT_READY:
                return 499;
            case INSUFFICIENT_STORAGE:
                return 498;
            case FILE_ERROR:
                return 492;
            case CRC_VERIFY_ERROR:
                return 474;
            case URL_NULL_ERROR:
                return 473;
            default:
                break;
        }
        return 491;
    }

    /**
     * Fills the reporter with the result code and a snapshot of task, network and device state;
     * the telephony fields are added only when that service is available. The caller sends the
     * report.
     */
    private void reportCompletion(DownloadStatisticLogReporter statisticReporter, int resultCode) {
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.COMPLETED_STATUS, String.valueOf(resultCode));
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.CURRENT_SPEED,
                String.valueOf(taskInfo.speed));
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.USER_NETWORK_TYPE, String.valueOf(manager.getNetworkType()));
            statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.USER_PHONE_TYPE, String.valueOf(manager.getPhoneType()));
        }
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.CONTENT_TYPE, String.valueOf(taskInfo.resourceType));
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.USING_CONNECTION_TYPE,
                String.valueOf(networkStatus.getNetworkStatus()));
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.TITLE, taskInfo.title);
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.TASK_TOTAL_BYTES, String.valueOf(taskInfo.totalSize));
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.TASK_CURRENT_BYTES, String.valueOf(taskInfo.currentBytes));
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.RECEIVED_DATA_IN_DOWNLOAD_TIME,
                String.valueOf(receivedBytesInRun));
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.ORIGIN_URL, taskInfo.url);
        statisticReporter.putValue(DownloadStatisticLogReporter.EventKeys.STORAGE_PATCH, taskInfo.filePath);
    }

    /**
     * Resets taskInfo for a fresh download and returns the matching column values. The caller must
     * write them, and some callers first add fields such as total_bytes.
     */
    private ContentValues resetForDownload() {
        ContentValues values = new ContentValues();
        taskInfo.currentBytes = 0L;

        if (!TextUtils.isEmpty(taskInfo.folderPath)) {
            // Every dot in folderPath becomes an underscore, so "/a/b.c" becomes "/a/b_c". A
            // missing trailing slash is then added, and the folder is created only in that case.
            taskInfo.folderPath = taskInfo.folderPath.replace(".", "_");
        }

        if (!TextUtils.isEmpty(taskInfo.folderPath) && !taskInfo.folderPath.endsWith("/")) {
            taskInfo.folderPath = taskInfo.folderPath + "/";
            File dir = new File(taskInfo.folderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        // The old final file is deleted, so the new download does not find it.
        if (!TextUtils.isEmpty(taskInfo.filePath)) {
            File file = new File(taskInfo.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        taskInfo.previousStatus = taskInfo.status;
        taskInfo.status = 189;
        // A fresh md5State and calculator start the digest over, even if verification was off at
        // construction.
        taskInfo.md5State = new Md5State();
        this.md5Calculator = new MD5(context, taskInfo.md5State);
        values.put("current_bytes", Long.valueOf(taskInfo.currentBytes));
        values.put("md5_state", new Gson().toJson(taskInfo.md5State));
        values.put("status", Integer.valueOf(taskInfo.status));
        values.put("_data", taskInfo.filePath);
        values.put("filename", taskInfo.folderPath);
        // Every block's progress goes back to 0, so startAllSegments downloads each block from its
        // start.
        if (taskInfo.segmentConfig != null) {
            for (DownloadBlockInfo blockInfo : taskInfo.segmentConfig.getBlocks()) {
                taskInfo.segmentConfig.updateBlockInfo(blockInfo.getBlockId(), 0L);
            }
            values.put("segment_config", taskInfo.segmentConfig.toJson());
        }
        return values;
    }

    /**
     * Writes the values from resetForDownload and returns true only if exactly one row changed; no
     * caller here uses the result.
     */
    private boolean saveResetState() {
        long taskId = taskInfo.taskId;
        ContentValues values = this.resetForDownload();
        int count = DownloadDao.update(downloadDatabase.context, taskId, values);
        return count == 1;
    }

    /**
     * Moves urlIndex to the next mirror and starts a MusicWebRunnable on it. Example: with three
     * mirrors, index 1 becomes 2 and the method returns true; index 2 becomes 3 and it returns
     * false, leaving the index past the end.
     */
    private boolean advanceToNextDlinkUrl() {
        if (taskInfo.mirrorUrls == null || taskInfo.mirrorUrls.length <= 0) {
            return false;
        }
        taskInfo.urlIndex++;
        int length = taskInfo.mirrorUrls.length;
        if (taskInfo.urlIndex >= length) {
            return false;
        }
        musicWebTask = new MusicWebRunnable();
        musicWebExecutor.execute(musicWebTask);
        return true;
    }

    /**
     * handleBlockFailure returns true when the failure has been taken care of (a retry scheduled,
     * a URL switched or the task ended) and false when nothing was done. startDownload and
     * restartDownload begin the task's work.
     */
    interface RetryStrategy {
        boolean handleBlockFailure(int blockId, BlockDownloadTask.BlockStatus status);
        boolean restartDownload();
        void startDownload();
    }

    /**
     * Plain single-block download of taskInfo with timed retries.
     */
    final class FallbackStrategy implements RetryStrategy {
        @Override
        public final void startDownload() {
            startBlockTask(new DownloadSegment(taskInfo));
        }

        @Override
        public final boolean restartDownload() {
            startBlockTask(new DownloadSegment(taskInfo));
            return true;
        }

        @Override
        public final boolean handleBlockFailure(int blockId, BlockDownloadTask.BlockStatus status) {
            // These statuses are not retried here; any other status is retried on the timer until
            // the budget in scheduleRetry runs out.
            switch (status) {
                case CONNECTION_TIMEOUT:
                case CRC_VERIFY_ERROR:
                case TOO_MANY_REDIRECTS:
                case DOWNLOAD_SIZE_UNKNOWN:
                case EXCEED_MAX_RETRY_TIMES:
                case HTTP_ERROR:
                case URL_NULL_ERROR:
                case UNKNOWN_ERROR:
                    return false;
                default:
                    return !scheduleRetry(blockId);
            }
        }
    }

    /**
     * Runs the task through VideoWebRunnable instead of block tasks; block failures get the same
     * timer retries as in FallbackStrategy.
     */
    final class SingleStreamStrategy implements RetryStrategy {
        @Override
        public final void startDownload() {
            videoWebTask = new VideoWebRunnable();
            videoExecutor.execute(videoWebTask);
            // The runnable exits unless the status is 191, so a reset task at 189 is moved to 191.
            // startDownload and switchUrl call this while holding the taskInfo monitor, so the
            // queued runnable cannot read the status before the change.
            synchronized (taskInfo) {
                if (taskInfo.status == 189) {
                    updateStatus(0, 191, true);
                }
            }
        }

        @Override
        public final boolean restartDownload() {
            videoWebTask = new VideoWebRunnable();
            videoExecutor.execute(videoWebTask);
            synchronized (taskInfo) {
                if (taskInfo.status == 189) {
                    updateStatus(0, 191, true);
                }
            }
            return true;
        }

        @Override
        public final boolean handleBlockFailure(int blockId, BlockDownloadTask.BlockStatus status) {
            switch (status) {
                case CONNECTION_TIMEOUT:
                case CRC_VERIFY_ERROR:
                case TOO_MANY_REDIRECTS:
                case DOWNLOAD_SIZE_UNKNOWN:
                case EXCEED_MAX_RETRY_TIMES:
                case HTTP_ERROR:
                case URL_NULL_ERROR:
                case UNKNOWN_ERROR:
                    return false;
                default:
                    return !scheduleRetry(blockId);
            }
        }
    }

    /**
     * A 403 or 404 ends the task, the listed errors move to the next backup or mirror URL, and
     * other failures use timed retries.
     */
    final class MultiBlockStrategy implements RetryStrategy {
        @Override
        public final void startDownload() {
            // A fresh download begins by fetching its URLs through DownloadDServiceFetchTask on
            // the shared pool.
            taskExecutor.execute(new DownloadDServiceFetchTask(DownloadTaskManager.this));
        }

        @Override
        public final boolean restartDownload() {
            if (taskInfo.segmentConfig == null) {
                startBlockTask(new DownloadSegment(taskInfo));
            } else {
                startAllSegments(taskInfo.segmentConfig);
            }
            return true;
        }

        @Override
        public final boolean handleBlockFailure(int blockId, BlockDownloadTask.BlockStatus status) {
            if (isForbidden(blockId)) {
                return true;
            }

            switch (status) {
                case CONNECTION_TIMEOUT:
                case CRC_VERIFY_ERROR:
                case TOO_MANY_REDIRECTS:
                case DOWNLOAD_SIZE_UNKNOWN:
                case EXCEED_MAX_RETRY_TIMES:
                case HTTP_ERROR:
                case URL_NULL_ERROR:
                case UNKNOWN_ERROR:
                    // A CRC error discards that block's progress. Next, the following backup URL
                    // is tried; if none is left, the head mirror is dropped and URLs are fetched
                    // again from the next one, so [m1, m2, m3] becomes [m2, m3]. With one mirror
                    // or none left, the switch breaks and false is returned.
                    synchronized (taskInfo) {
                        if (status == BlockDownloadTask.BlockStatus.CRC_VERIFY_ERROR
                                && taskInfo.segmentConfig != null) {
                            taskInfo.segmentConfig.updateBlockInfo(blockId, 0L);
                        }
                        if (taskInfo.segmentConfig != null) {
                            if (tryNextBackupUrl()) {
                                return true;
                            }
                        }
                        if (taskInfo.mirrorUrls != null && taskInfo.mirrorUrls.length > 1) {
                            String[] urls = new String[taskInfo.mirrorUrls.length - 1];
                            for (int i = 1; i < taskInfo.mirrorUrls.length; i++) {
                                urls[i - 1] = taskInfo.mirrorUrls[i];
                            }
                            taskInfo.mirrorUrls = urls;
                            if (taskInfo.resourceType == DownloadConstants.ResourceType.MUSIC) {
                                // MUSIC tasks fetch again through DlinkFetchRunnable, other types
                                // through DownloadDServiceFetchTask.
                                musicExecutor.execute(new DlinkFetchRunnable());
                            } else {
                                taskExecutor.execute(new DownloadDServiceFetchTask(
                                        DownloadTaskManager.this));
                            }
                            return true;
                        }
                        break;
                    }
                default:
                    return !scheduleRetry(blockId);
            }
            return false;
        }

        // a 403 or 404 on a block stops the whole task
        private boolean isForbidden(int blockId) {
            synchronized (blockTasks) {
                BlockDownloadTask task = blockTasks.get(blockId);
                if (task != null) {
                    int responseCode = task.state.httpCode;
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    if (responseCode != HttpURLConnection.HTTP_FORBIDDEN
                            && responseCode != HttpURLConnection.HTTP_NOT_FOUND) {
                        return false;
                    }
                    // Only a block still in blockTasks is checked. 3009 falls to the default
                    // branch of updateStatus and stops every task, re-entering the blockTasks lock
                    // this method holds.
                    updateStatus(blockId, 3009, true);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Used for MUSIC tasks with mirror URLs: segment configs come from DlinkFetchRunnable, and
     * failed backup URLs are reported to the current mirror.
     */
    final class SegmentRetryStrategy implements RetryStrategy {
        @Override
        public final void startDownload() {
            musicExecutor.execute(new DlinkFetchRunnable());
        }

        @Override
        public final boolean restartDownload() {
            // Without a segment config, the mirrors are fetched again if there are any, else the
            // whole task runs as one block; with a config, each incomplete block restarts.
            if (taskInfo.segmentConfig == null) {
                if (taskInfo.mirrorUrls != null) {
                    musicExecutor.execute(new DlinkFetchRunnable());
                } else {
                    startBlockTask(new DownloadSegment(taskInfo));
                }
            } else {
                startAllSegments(taskInfo.segmentConfig);
            }
            return true;
        }

        @Override
        public final boolean handleBlockFailure(int blockId, BlockDownloadTask.BlockStatus status) {
            switch (status) {
                case CONNECTION_TIMEOUT:
                case CRC_VERIFY_ERROR:
                case TOO_MANY_REDIRECTS:
                case DOWNLOAD_SIZE_UNKNOWN:
                case EXCEED_MAX_RETRY_TIMES:
                case HTTP_ERROR:
                case URL_NULL_ERROR:
                case UNKNOWN_ERROR:
                    synchronized (taskInfo) {
                        if (status == BlockDownloadTask.BlockStatus.CRC_VERIFY_ERROR
                                && taskInfo.segmentConfig != null) {
                            taskInfo.segmentConfig.updateBlockInfo(blockId, 0L);
                        }
                        // Before switching, the block's current backup URL is reported to
                        // mirrorUrls[0] as failed, with speed 0.
                        if (taskInfo.segmentConfig != null && taskInfo.mirrorUrls != null) {
                            if (taskInfo.segmentConfig.getBlocks() != null) {
                                DownloadBlockInfo blockInfo = taskInfo.segmentConfig.getBlocks().get(
                                        blockId);
                                if (blockInfo != null) {
                                    DlinkFetcher.reportResult(
                                            context,
                                            taskInfo.mirrorUrls[0],
                                            taskInfo.segmentConfig.getBackupUrls()
                                                    .get(blockInfo.getUsedUrlIndex())
                                                    .getUrl(), false, 0L);
                                }
                            }
                        }
                        // The fallback chain then matches MultiBlockStrategy: the next backup URL,
                        // then the next mirror, else false.
                        if (taskInfo.segmentConfig != null) {
                            if (tryNextBackupUrl()) {
                                return true;
                            }
                        }
                        if (taskInfo.mirrorUrls != null && taskInfo.mirrorUrls.length > 1) {
                            String[] urls = new String[taskInfo.mirrorUrls.length - 1];
                            for (int i = 1; i < taskInfo.mirrorUrls.length; i++) {
                                urls[i - 1] = taskInfo.mirrorUrls[i];
                            }
                            taskInfo.mirrorUrls = urls;
                            if (taskInfo.resourceType == DownloadConstants.ResourceType.MUSIC) {
                                musicExecutor.execute(new DlinkFetchRunnable());
                            } else {
                                taskExecutor.execute(new DownloadDServiceFetchTask(
                                        DownloadTaskManager.this));
                            }
                            return true;
                        }
                        break;
                    }
                default:
                    // Timer retries as in the other strategies: true while the budget remains,
                    // false once scheduleRetry gives up.
                    if (scheduleRetry(blockId)) {
                        break;
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Downloads through MusicWebRunnable on the mirror at urlIndex, and any block failure moves on
     * to the next mirror.
     */
    final class UrlRetryStrategy implements RetryStrategy {
        @Override
        public final void startDownload() {
            musicWebTask = new MusicWebRunnable();
            musicWebExecutor.execute(musicWebTask);
            synchronized (taskInfo) {
                if (taskInfo.status == 189) {
                    updateStatus(0, 191, true);
                }
            }
        }

        @Override
        public final boolean restartDownload() {
            musicWebTask = new MusicWebRunnable();
            musicWebExecutor.execute(musicWebTask);
            synchronized (taskInfo) {
                if (taskInfo.status == 189) {
                    updateStatus(0, 191, true);
                }
            }
            return true;
        }

        @Override
        public final boolean handleBlockFailure(int blockId, BlockDownloadTask.BlockStatus status) {
            // Without mirrors, or when the next index falls outside 1 to length-1, the block falls
            // back to timed retries. Example: with two mirrors, urlIndex 0 becomes 1 and a new web
            // run starts; the next failure makes it 2, and the timer is used.
            if (taskInfo.mirrorUrls == null || taskInfo.mirrorUrls.length <= 0) {
                return !scheduleRetry(blockId);
            }

            taskInfo.urlIndex++;
            int length = taskInfo.mirrorUrls.length;

            if (taskInfo.urlIndex >= length || taskInfo.urlIndex <= 0) {
                return !scheduleRetry(blockId);
            }

            // The block's pending retry is dropped because the new web run replaces it.
            cancelRetryTimer(blockId);
            musicWebTask = new MusicWebRunnable();
            musicWebExecutor.execute(musicWebTask);
            synchronized (taskInfo) {
                if (taskInfo.status == 189) {
                    updateStatus(0, 191, true);
                }
            }
            return true;
        }
    }

    /**
     * Resolves the current mirror URL, hands the work to the music web manager and, on success,
     * downloads the source it found as a single block. retryCount counts attempts on the same
     * mirror and is advanced by tryFallbackNetwork.
     */
    final class MusicWebRunnable implements Runnable {
        private String resultUrl;
        private final int retryCount;

        MusicWebRunnable() {
            this(0);
        }

        private MusicWebRunnable(int retries) {
            retryCount = retries;
        }

        public final void cancelPending() {
            synchronized (this) {
                if (!TextUtils.isEmpty(resultUrl)) {
                    IMusicWebDownloadManager manager = musicManager;
                }
            }
        }

        @Override
        public final void run() {
            String webrealUrl = null;
            synchronized (taskInfo) {
                // Runs only at 191; any other status, such as a pause or delete since the run was
                // queued, makes it do nothing.
                if (taskInfo.status != 191) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    return;
                }
                // With mobile data not allowed and neither Wi-Fi nor mobile connected, the task is
                // paused with PAUSE_BY_WIFI.
                if (!taskInfo.allowInMobile && !NetworkUtils.isWifiAvailable(context)
                        && !NetworkUtils.isMobileConnected()) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                    return;
                }
                // Fails with 3002 when there is no mirror or urlIndex has run past the list.
                if (taskInfo.mirrorUrls == null || taskInfo.mirrorUrls.length == 0
                        || taskInfo.urlIndex >= taskInfo.mirrorUrls.length) {
                    updateStatus(0, 3002, true);
                    return;
                }

                String errorMsg = null;
                try {
                    webrealUrl = HttpUtils.resolveRedirectUrl(taskInfo.mirrorUrls[taskInfo.urlIndex]);
                } catch (Throwable throwable) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                        throwable.getMessage();
                    }
                    // A redirect failure first tries tryFallbackNetwork, which may pause, retry or
                    // move to the next mirror; the error message is kept only when it returns
                    // false.
                    if (tryFallbackNetwork()) {
                        return;
                    }
                    errorMsg = HttpUtils.getErrorMessage(throwable);
                }
                // An empty result fails with 3006, storing the error text, or a fixed message when
                // there is none, under music_redirect_error_msg.
                if (TextUtils.isEmpty(webrealUrl)) {
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("music_redirect_error_msg", errorMsg == null ? " unknown error url null" : errorMsg);
                    updateExtras(taskInfo.taskId, extras);
                    updateStatus(0, 3006, true);
                    return;
                }
                HashMap<String, String> extras = new HashMap<>();
                extras.put("music_real_web_url", webrealUrl);
                updateExtras(taskInfo.taskId, extras);
            }

            // getResult runs outside the taskInfo monitor, and resultUrl is stored under this
            // runnable's own lock, which cancelPending also takes.
            IMusicWebDownloadManager.MusicDownloadResult result = musicManager.getResult();
            synchronized (this) {
                resultUrl = webrealUrl;
            }
            if (DebugConfig.isDebug()) {
                String tag = TAG;
                new StringBuilder("web download finish [statusCode: ").append(result.status).append("]");
            }

            synchronized (taskInfo) {
                if (IMusicWebDownloadManager.StatusCode.OK == result.status) {
                    // On OK the resolved page URL becomes the referer, the task is reset,
                    // totalSize is zeroed and filePath and url take the manager's result. All of
                    // this is persisted before one whole-file block starts.
                    taskInfo.referer = resultUrl;
                    ContentValues contentValues = resetForDownload();
                    taskInfo.totalSize = 0L;
                    contentValues.put("total_bytes", Long.valueOf(taskInfo.totalSize));
                    taskInfo.filePath = result.name;
                    contentValues.put("_data", taskInfo.filePath);
                    taskInfo.url = result.srcUrl;
                    contentValues.put("uri", taskInfo.url);
                    DownloadDao.update(downloadDatabase.context, taskInfo.taskId, contentValues);
                    startBlockTask(new DownloadSegment(taskInfo));
                } else if (IMusicWebDownloadManager.StatusCode.CANCELLED == result.status) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                } else if (IMusicWebDownloadManager.StatusCode.SRC_NOT_FOUND == result.status
                        || IMusicWebDownloadManager.StatusCode.PAGE_DOWNLOAD_ERROR == result.status
                        || !tryFallbackNetwork()) {
                    // Reached directly for SRC_NOT_FOUND and PAGE_DOWNLOAD_ERROR, and for other
                    // statuses only when tryFallbackNetwork could not retry; a null status gives
                    // 3007.
                    int code;
                    if (result.status == null) {
                        code = 3007;
                    } else {
                        switch (result.status) {
                            case PAGE_LOAD_TIMEOUT:
                                code = 3003;
                                break;
                            case SRC_FOUND_TIMEOUT:
                                code = 3004;
                                break;
                            case SRC_NOT_FOUND:
                                code = 3005;
                                break;
                            case PAGE_DOWNLOAD_ERROR:
                                code = 3008;
                                break;
                            default:
                                code = 3007;
                                break;
                        }
                    }
                    HashMap<String, String> extras = new HashMap<String, String>();
                    // The page URL is kept in music_recent_msg before the failure status is set.
                    extras.put("music_recent_msg", result.pageUrl);
                    updateExtras(taskInfo.taskId, extras);
                    updateStatus(0, code, true);
                }
            }
        }

        /**
         * Pauses when offline or on mobile data that is not allowed; otherwise it retries the same
         * mirror up to two more times, then moves to the next mirror. It returns false only when
         * all of that is spent. Example: runs with retryCount 0 and 1 each queue another run; at 2
         * it advances urlIndex, and the new mirror starts at 0 again.
         */
        private boolean tryFallbackNetwork() {
            NetworkStatusStub.NetworkStatus status =
                    networkStatus.getNetworkStatus();
            if (DebugConfig.isDebug()) {
                String tag = TAG;
            }
            switch (status) {
                case NETWORK_NO_CONNECTION:
                    pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                    return true;
                case NETWORK_MOBILE_CONNECTED:
                    if (!taskInfo.allowInMobile) {
                        pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            if (retryCount < 2) {
                musicWebTask = new MusicWebRunnable(retryCount + 1);
                musicWebExecutor.execute(musicWebTask);
                return true;
            }
            if (advanceToNextDlinkUrl()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Runs a task through the video web manager, which needs a use_flv entry in the task's JSON
     * extras. Failures other than SRC_NOT_FOUND and PAGE_DOWNLOAD_ERROR are retried before a
     * failure code is set.
     */
    final class VideoWebRunnable implements Runnable {
        private int retryCount = 0;

        VideoWebRunnable() {
            this(0);
        }

        private VideoWebRunnable(int retries) {
            retryCount = retries;
        }

        public final void notifyVideoResult() {
            synchronized (this) {
                if (!TextUtils.isEmpty(taskInfo.url)) {
                    IVideoWebDownloadManager manager = videoManager;
                    DownloadTaskInfo info = taskInfo;
                }
            }
        }

        @Override
        public final void run() {
            synchronized (taskInfo) {
                if (taskInfo.status != 191) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    return;
                }

                if (!taskInfo.allowInMobile && !NetworkUtils.isWifiAvailable(context)
                        && !NetworkUtils.isMobileConnected()) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                    return;
                }

                // Fails with 3002 when there is no URL.
                if (taskInfo.url == null || TextUtils.isEmpty(taskInfo.url)) {
                    updateStatus(0, 3002, true);
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    return;
                }
            }

            // Null or empty extras, or extras without a non-empty use_flv value, fail with 3008.
            String resultStr = taskInfo.extras;
            Map<String, String> extras = new Gson().fromJson(resultStr, new VideoWebExtrasTypeToken(this).getType());
            if (extras == null) {
                updateStatus(0, 3008, true);
                if (DebugConfig.isDebug()) {
                    String tag = TAG;
                }
                return;
            }

            String useflv = extras.get("use_flv");
            if (TextUtils.isEmpty(useflv)) {
                updateStatus(0, 3008, true);
                if (DebugConfig.isDebug()) {
                    String tag = TAG;
                }
                return;
            }

            IVideoWebDownloadManager.VideoDownloadResult result = videoManager.getResult();
            if (DebugConfig.isDebug()) {
                String tag = TAG;
                new StringBuilder("video webDownload finish [statusCode: ").append(result.status).append("]");
            }

            synchronized (taskInfo) {
                // On OK the page URL becomes the referer, and updateStatus(200) runs with
                // musicAllDone false, so there is no rename or permission change, but the digest
                // and file checks still run.
                if (IVideoWebDownloadManager.StatusCode.OK == result.status) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                    taskInfo.referer = taskInfo.url;
                    updateStatus(0, 200, false);
                } else if (IVideoWebDownloadManager.StatusCode.CANCELLED == result.status) {
                    if (DebugConfig.isDebug()) {
                        String tag = TAG;
                    }
                } else {
                    // Other statuses pause when offline or on mobile data that is not allowed;
                    // otherwise a new run is queued while retryCount is below 3, giving up to four
                    // runs in all.
                    if (IVideoWebDownloadManager.StatusCode.SRC_NOT_FOUND != result.status
                            && IVideoWebDownloadManager.StatusCode.PAGE_DOWNLOAD_ERROR != result.status) {
                        NetworkStatusStub.NetworkStatus status =
                                networkStatus.getNetworkStatus();

                        if (DebugConfig.isDebug()) {
                            String tag = TAG;
                        }

                        switch (status) {
                            case NETWORK_NO_CONNECTION:
                                pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                                return;
                            case NETWORK_MOBILE_CONNECTED:
                                if (!taskInfo.allowInMobile) {
                                    pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                                    return;
                                }
                            default:
                                break;
                        }

                        if (retryCount < 3) {
                            videoWebTask = new VideoWebRunnable(retryCount + 1);
                            videoExecutor.execute(videoWebTask);
                            return;
                        }
                    }

                    int code;
                    if (result.status != null) {
                        switch (result.status) {
                            case SRC_NOT_FOUND:
                                code = 3005;
                                break;
                            case SRC_FOUND_TIMEOUT:
                                code = 3004;
                                break;
                            case PAGE_DOWNLOAD_ERROR:
                                code = 3008;
                                break;
                            case PAGE_LOAD_TIMEOUT:
                                code = 3003;
                                break;
                            default:
                                code = 3007;
                                break;
                        }
                    } else {
                        code = 3007;
                    }
                    // The result's srcUrl is saved under music_recent_msg before the failure code
                    // is applied.
                    HashMap<String, String> resultExtras = new HashMap<String, String>();
                    resultExtras.put("music_recent_msg", result.srcUrl);
                    updateExtras(taskInfo.taskId, resultExtras);
                    updateStatus(0, code, false);
                }
            }
        }
    }

    /**
     * Supplies log parameters for exception events, describing this task's current fields; the
     * constructor registers it.
     */
    final class TaskLogParams extends BaseLogEvents {
        private TaskLogParams() {
            super(LogEvent.EXCEPTION);
        }

        @Override
        public final HashMap buildEventParams(DownloadErrorStatus target) {
            // Answers only for the error whose task id equals this task's id. Every other error
            // gets null.
            if (target == null || taskInfo == null || (target.getTaskId() != taskInfo.taskId))
                return null;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("identity", taskInfo.identity);
            params.put("title", taskInfo.title);
            params.put("uri", taskInfo.url);
            params.put("status", String.valueOf(taskInfo.status));
            params.put("refer_status", String.valueOf(taskInfo.previousStatus));
            params.put("type", taskInfo.resourceType.name());
            params.put("visible", String.valueOf(taskInfo.visible));
            params.put("allow_in_mobile", String.valueOf(taskInfo.allowInMobile));
            params.put("file_path", taskInfo.filePath);
            params.put("current_bytes", String.valueOf(taskInfo.currentBytes));
            params.put("total_bytes", String.valueOf(taskInfo.totalSize));
            params.put("speed", String.valueOf(taskInfo.speed));
            params.put("folder_path", taskInfo.folderPath);
            params.put("mime_type", taskInfo.mimeType);
            params.put("extras", taskInfo.extras);
            params.put("source", taskInfo.sourceUrl);
            params.put("retried_urls", taskInfo.retriedUrls);
            params.put("last_url_retried_times", String.valueOf(taskInfo.lastUrlRetriedTimes));
            params.put("num_failed", String.valueOf(taskInfo.retryCount));
            params.put("notification_class", taskInfo.notificationClass);
            params.put("user_agent", taskInfo.userAgent);
            params.put("check_size", String.valueOf(taskInfo.checkSize));
            params.put("dservice_url", Arrays.toString(taskInfo.mirrorUrls));
            params.put("md5", taskInfo.md5);
            params.put("speed_limit", String.valueOf(taskInfo.speedLimit));
            // block_task_num is 1 without a segment config, and the block count otherwise.
            params.put("block_task_num", String.valueOf(taskInfo.segmentConfig == null ? 1
                    : taskInfo.segmentConfig.getBlocks().size()));
            return params;
        }
    }

    /**
     * Fetches link info for the first mirror and turns it into a segment config. The whole run,
     * network fetch included, holds the taskInfo monitor, so pause, deleteTask and the other gated
     * methods wait until it ends.
     */
    final class DlinkFetchRunnable implements Runnable {
        private final int retryCount;

        DlinkFetchRunnable() {
            this(0);
        }

        private DlinkFetchRunnable(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public final void run() {
            synchronized (taskInfo) {
                DlinkInfo dlinkInfo = null;
                if (taskInfo.mirrorUrls != null && taskInfo.mirrorUrls.length > 0) {
                    try {
                        dlinkInfo = DlinkFetcher.fetch(taskInfo.mirrorUrls[0]);
                    } catch (IOException e) {
                        if (DebugConfig.isDebug()) {
                            String tag = TAG;
                            e.getMessage();
                        }
                        // On an I/O error, being offline or on mobile data that is not allowed
                        // causes a pause. Otherwise up to three more fetches are queued on
                        // musicExecutor, after which the run falls through with no link info;
                        // other throwables also leave it null.
                        NetworkStatusStub.NetworkStatus status =
                                networkStatus.getNetworkStatus();

                        if (DebugConfig.isDebug()) {
                            String tag = TAG;
                        }

                        switch (status) {
                            case NETWORK_NO_CONNECTION:
                                pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                                return;
                            case NETWORK_MOBILE_CONNECTED:
                                if (!taskInfo.allowInMobile) {
                                    pause(DownloadConstants.PauseReason.PAUSE_BY_WIFI);
                                    return;
                                }
                            default:
                                if (retryCount < 3) {
                                    musicExecutor.execute(new DlinkFetchRunnable(retryCount + 1));
                                    return;
                                }
                                break;
                        }
                    } catch (Throwable throwable) {
                        if (DebugConfig.isDebug()) {
                            String tag = TAG;
                            throwable.getMessage();
                        }
                    }
                }

                // Usable link entries restart the task: progress is reset, a new segment config is
                // built from the link info and totalSize is set to 0. All of it is persisted, then
                // every block starts.
                if (dlinkInfo != null && dlinkInfo.songLinkEntries != null
                        && !dlinkInfo.songLinkEntries.isEmpty()) {
                    ContentValues values = resetForDownload();
                    taskInfo.segmentConfig =
                            DownloadConfigInfo.fromDlinkInfo(dlinkInfo);
                    values.put("segment_config",
                            taskInfo.segmentConfig.toJson());
                    taskInfo.totalSize = 0L;
                    values.put("total_bytes",
                            Long.valueOf(taskInfo.totalSize));
                    DownloadDao.update(downloadDatabase.context, taskInfo.taskId, values);
                    startAllSegments(taskInfo.segmentConfig);
                } else if (taskInfo.mirrorUrls != null) {
                    if (taskInfo.mirrorUrls.length > 0) {
                        DlinkFetcher.reportResult(context, taskInfo.mirrorUrls[0], null, false, 0L);
                    }
                    if (taskInfo.mirrorUrls.length > 1) {
                        String[] urls = new String[taskInfo.mirrorUrls.length - 1];
                        for (int i = 1; i < taskInfo.mirrorUrls.length; i++) {
                            urls[i - 1] = taskInfo.mirrorUrls[i];
                        }
                        taskInfo.mirrorUrls = urls;
                        if (taskInfo.resourceType == DownloadConstants.ResourceType.MUSIC) {
                            musicExecutor.execute(new DlinkFetchRunnable());
                        } else {
                            taskExecutor.execute(new DownloadDServiceFetchTask(
                                    DownloadTaskManager.this));
                        }
                        return;
                    }
                    updateStatus(0, 3002, true);
                }
            }
        }
    }

    /**
     * Timer callback that restarts one block after the delay set by scheduleRetry.
     */
    final class RetryTimerTask extends TimerTask {
        private final int blockIndex;

        RetryTimerTask(int blockIndex) {
            this.blockIndex = blockIndex;
        }

        @Override
        public final void run() {
            synchronized (taskInfo) {
                // Skips the restart if, during the delay, the task has reached 299/300 or 193, 196
                // or 197.
                if (taskInfo.status == 299
                        || taskInfo.status == 300
                        || taskInfo.status == 193
                        || taskInfo.status == 196
                        || taskInfo.status == 197) {
                    return;
                }
            }
            // Without a segment config the whole file restarts as one block; otherwise only this
            // block restarts, through startSegment, which checks for 299/300 again.
            if (taskInfo.segmentConfig == null) {
                startBlockTask(new DownloadSegment(taskInfo));
            } else {
                startSegment(taskInfo.segmentConfig, blockIndex);
            }
        }
    }
}
