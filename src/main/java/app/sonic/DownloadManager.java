/*
 * Accepts download requests, stores each one as a database record through DownloadDao, and runs
 * tasks through DownloadTaskManager objects cached in tasks by task id. download() lets only one
 * call per resource key run at a time, keeps or replaces a matching stored task, inserts a new
 * record and starts its manager when the stored status is 189. start, startAll, pause, restart and
 * deleteTask read the cache under its lock and call the manager after releasing it. Status changes
 * are posted through the TaskDispatcher singleton only while a global listener is set. SpeedStats
 * reports the cached task count together with timer totals.
 */
package app.sonic;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.download.listener.NetworkStatusStub;
import com.brarofen.download.logging.LogEvent;
import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.download.rpc.InnerDownloadFilter;
import com.brarofen.download.rpc.InnerDownloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 下载引擎类。所有下载任务均经过此类分发和管理。
 */
public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();

    /** 下载线程池。 */
    private final ExecutorService visibleExecutor =
            new NamedThreadPool(6, 10000L, "Download Visible");
    /**
     * Tasks whose visible flag is false run on this smaller pool; getOrCreateTask picks the pool.
     */
    private final ExecutorService invisibleExecutor =
            new NamedThreadPool(2, 10000L, "Download Invisible");

    /**
     * Keys of download() calls in progress. The set's own monitor guards it and is also used for
     * wait and notifyAll.
     */
    private final Set<String> pendingKeys = new HashSet<>();
    /**
     * One queue object built with this manager and handed to every DownloadTaskManager.
     */
    private final DownloadQueue downloadQueue = new MapRemover(this);
    private final Availability availability;
    private final Context context;
    private final DownloadListener listener;
    private final NetworkStatusStub networkStatus;
    private final ResourceVerifier verifier;
    private final SpeedStats speedStats;

    /**
     * Cached managers keyed by task id. Every read and write in this class holds the map's
     * monitor.
     */
    final Map<Long, DownloadTaskManager> tasks = new HashMap<>();
    public final AppContext database;

    public DownloadManager(final Context context, final NetworkStatusChecker networkStatus) {
        this.context = context;
        availability = null;
        verifier = null;
        this.networkStatus = networkStatus;
        listener = null;
        // The stats object must exist before it is registered on the next line.
        speedStats = new SpeedStats();
        // 注册统计
        LogRegistry.getInstance().register(speedStats, speedStats.events);
        database = AppContext.getInstance(this.context);
    }

    /** 查询状态为189、191、192、196、197的任务。 */
    ArrayList<DownloadTaskInfo> queryActiveTasks() {
        // DownloadDao.query matches stored records against the status list collected into this
        // filter.
        final InnerDownloadFilter.Builder builder = new InnerDownloadFilter.Builder();
        final List<Integer> statuses = new ArrayList<>();
        statuses.add(189);
        statuses.add(192);
        statuses.add(191);
        statuses.add(189);
        statuses.add(196);
        statuses.add(197);
        builder.setStatuses(statuses);
        final InnerDownloadFilter filter = builder.build();
        return DownloadDao.query(database.context, filter);
    }

    /** 下载资源。 */
    public final DownloadTaskInfo download(InnerDownloadRequest request) {
        final String key;
        // 优先使用identity作为key
        if (!TextUtils.isEmpty(request.identity)) {
            key = request.identity;
        } else {
            // TextUtils.isEmpty is true for both null and "", so an identity of "" also falls back
            // to source.
            key = request.source;
        }
        final DownloadTaskInfo task;
        try {
            // same-resource requests run one at a time
            synchronized (pendingKeys) {
                // add returns false while another call holds the same key, so this thread waits
                // until that call's finally block removes the key and calls notifyAll. Calls with
                // different keys do not wait on each other.
                while (!pendingKeys.add(key)) {
                    try {
                        // wait releases the set's monitor while blocked, so the holder of the key
                        // can enter the finally block and remove it.
                        pendingKeys.wait();
                    } catch (InterruptedException ignored) {
                        ;
                    }
                }
            }

            // 按key查询任务
            final DownloadTaskInfo found = DownloadDao.queryByIdentity(database.context, key);
            // 查看下载状态
            if (found != null && (found.status == 189 ||
                    found.status == 191 ||
                    found.status == 192 ||
                    found.status == 193 ||
                    found.status == 196 ||
                    found.status == 197)) {
                // 已存在相同的任务
                if ((found.visible == request.resumable) || (!request.resumable && found.visible)) {
                    // The existing task is kept when its visible flag matches the request's
                    // resumable one (the same value as visible), or when this request is not
                    // resumable but the existing task is visible. The caller then gets a new object
                    // that carries only the identity, not the stored task.
                    final DownloadTaskInfo existing = new DownloadTaskInfo();
                    existing.identity = request.identity;
                    // The finally block still releases the key before this value reaches the
                    // caller.
                    return existing;
                } else {
                    // Otherwise the old task is handed to deleteTask() and a new record is checked
                    // in below.
                    deleteTask(found.taskId);
                }
            }

            // The insert happens while the key is still held, so a later call with the same key
            // finds this record in its lookup.
            final long taskId = DownloadDao.insert(database.context, request);
            // A negative id leaves task null, and the caller then gets an empty object that
            // carries only the identity.
            task = taskId >= 0L ? DownloadDao.queryById(database.context, taskId) : null;
        } finally {
            // This runs on every path, including the early return and exceptions, so a waiter on
            // the same key is released.
            synchronized (pendingKeys) {
                pendingKeys.remove(key);
                pendingKeys.notifyAll();
            }
        }

        if (task != null) {
            // The caller gets a copy. The stored task object itself is what the manager receives
            // below.
            final DownloadTaskInfo result = task.copy();
            final TaskDispatcher dispatcher = TaskDispatcher.getInstance();
            if (dispatcher.globalListener != null) {
                // The dispatcher gets its own copy, separate from the object returned to the
                // caller.
                final DownloadTaskInfo snapshot = result.copy();
                dispatcher.post(result.taskId, new DispatchTask(dispatcher, snapshot));
            }
            // The manager is created after the key is released, so it is built outside the
            // pendingKeys lock.
            final DownloadTaskManager manager = getOrCreateTask(task);
            // Only status 189 starts the download here. Other statuses leave the manager cached
            // but not started.
            if (manager.taskInfo.status == 189) {
                manager.startDownload();
            }
            return result;
        }
        final DownloadTaskInfo empty = new DownloadTaskInfo();
        empty.identity = request.identity;
        return empty;
    }

    public final boolean start(final long taskId) {
        final DownloadTaskManager manager;
        // 任务正在下载
        // The manager is created under the map lock, as in startAll(), so two starts of one task
        // cannot both pass the check. It is started after the lock is released.
        synchronized (tasks) {
            // A cached manager makes start return false, and nothing is started.
            if (tasks.containsKey(taskId)) {
                return false;
            }
            // 任务被调度器移除或者都没有加入过
            final DownloadTaskInfo found = DownloadDao.queryById(database.context, taskId);
            if (found == null) {
                manager = null;
            } else {
                manager = getOrCreateTask(found);
            }
        }
        if (manager == null) {
            return false;
        }
        return manager.startDownload();
    }

    public final boolean startAll(InnerDownloadFilter filter) {
        final List<DownloadTaskInfo> found = DownloadDao.query(database.context, filter);

        // An empty match list returns true. With three managers returning true, false and true, &=
        // gives false, but all three are started because &= does not short-circuit.
        boolean result = true;
        final List<DownloadTaskManager> buffer = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadTaskInfo task : found) {
                if (!tasks.containsKey(task.taskId)) {
                    buffer.add(getOrCreateTask(task));
                }
            }
        }
        for (DownloadTaskManager manager : buffer) {
            result &= manager.startDownload();
        }
        return result;
    }

    public final boolean pause(final long taskId, final DownloadConstants.PauseReason reason) {
        // 任务正在下载
        final DownloadTaskManager manager;
        synchronized (tasks) {
            manager = tasks.get(taskId);
        }
        // Without a cached manager, pause returns false and does not look in the database.
        if (manager == null) {
            return false;
        }

        return manager.pause(reason);
    }

    /**
     * 重新开始已停止的任务；url不为空且与原地址不同时改用该url。
     *
     * @param taskId 下载到手机中本地的资源id。
     * @param url 新的下载地址，可以为null。
     */
    public final boolean restart(final long taskId, final String url) {
        // 任务正在下载
        synchronized (tasks) {
            // Restarting is refused while a manager is cached for the task.
            if (tasks.containsKey(taskId)) {
                return false;
            }
        }
        // 任务被调度器移除或者都没有加入过
        DownloadTaskInfo found = DownloadDao.queryById(database.context, taskId);
        if (found == null) {
            return false;
        }
        final DownloadTaskManager manager;
        if ((manager = getOrCreateTask(found)) == null) {
            return false;
        }
        // The result is whatever switchUrl returns. url may be null, as the doc comment allows.
        return manager.switchUrl(url);
    }

    /**
     * 删除下载任务。正在运行的任务交给其manager处理；否则删除任务记录并通知状态变化。
     *
     * @param taskId 需要删除的任务的唯一标识。
     * @return 操作成功返回true；否则返回false。
     */
    public final boolean deleteTask(final long taskId) {
        // Deletes run one at a time per manager. The lock order is this, then tasks.
        synchronized (this) {
            final DownloadTaskManager manager;
            synchronized (tasks) {
                manager = tasks.get(taskId);
            }
            // With no cached manager, the delete is done here against the database record.
            if (manager == null) {
                DownloadTaskInfo found = DownloadDao.queryById(database.context, taskId);
                if (found == null) {
                    return false;
                }

                // 删除老任务
                if (DownloadDao.delete(database.context, taskId) != 1) {
                    return false;
                }
                // The task's files go with its row.
                FileUtils.deleteFile(found.tempFilePath());
                FileUtils.deleteFile(found.filePath);
                // The copy is taken before found is changed, so removed keeps the original status
                // in previousStatus.
                final DownloadTaskInfo removed = found.copy();
                // For example, a task with status 196 produces two posts: first 196 to 299, then
                // 196 to 300. A task with status 189 produces only the 189 to 300 post.
                if (removed.status == 196 || removed.status == 197 || removed.status == 193) {
                    found.previousStatus = found.status;
                    found.status = 299;
                    final TaskDispatcher dispatcher = TaskDispatcher.getInstance();
                    if (dispatcher.globalListener != null) {
                        final DownloadTaskInfo snapshot = found.copy();
                        dispatcher.post(found.taskId, new DispatchTask(dispatcher, snapshot));
                    }
                }
                // The final 300 post is sent for every status whenever the dispatcher has a
                // listener.
                removed.previousStatus = removed.status;
                removed.status = 300;
                final TaskDispatcher dispatcher = TaskDispatcher.getInstance();
                if (dispatcher.globalListener != null) {
                    final DownloadTaskInfo snapshot = removed.copy();
                    dispatcher.post(removed.taskId, new DispatchTask(dispatcher, snapshot));
                }
                return true;
            }
            // A cached manager does the delete itself, still under this object's monitor.
            return manager.deleteTask();
        }
    }

    public static void setGlobalListener(GlobalDownloadListener listener) {
        // With assertions disabled, null is stored. Posts are then skipped, because dispatch
        // checks globalListener != null.
        assert listener != null;
        TaskDispatcher.getInstance().globalListener = listener;
    }

    /**
     * 为下载任务创建维护它的manager类并缓存。
     */
    DownloadTaskManager getOrCreateTask(final DownloadTaskInfo target) {
        // Visible tasks use the executor built with 6. All others use the one built with 2.
        final ExecutorService service = target.visible
                ? visibleExecutor : invisibleExecutor;

        // Each call builds a new manager. The put below replaces any manager already cached under
        // the same task id.
        final DownloadTaskManager manager = new DownloadTaskManager(
                context, target, downloadQueue, service,
                availability, verifier, database, networkStatus, listener
        );

        // 缓存下载任务
        synchronized (tasks) {
            tasks.put(target.taskId, manager);
        }

        return manager;
    }

    /** 下载速度统计。 */
    final class SpeedStats extends BaseLogEvents {

        /**
         * Registered in the constructor with LogRegistry under LogEvent.SPEED.
         */
        private SpeedStats() {
            super(LogEvent.SPEED);
        }

        @Override
        public final HashMap buildEventParams(final DownloadErrorStatus es) {
            // Counts cached managers, plus one when the error's task is not cached. For example,
            // with 3 cached and an error for an uncached task, task_num is "4". With es null, it
            // stays 3.
            int alive;
            synchronized (tasks) {
                alive = tasks.size();
                if ((es != null) &&
                        !tasks.containsKey(es.getTaskId())) {
                    alive += 1;
                }
            }
            // Totals come from one snapshot, so length, duration and rate are read at the same
            // moment.
            final ElapsedTimer.Snapshot snapshot = ElapsedTimer.getInstance().snapshot();
            // All values are stored as strings in a raw HashMap.
            final HashMap stats = new HashMap();
            stats.put("task_num", String.valueOf(alive));
            stats.put("total_length", String.valueOf(snapshot.total));
            stats.put("total_duration", String.valueOf(snapshot.elapsed));
            stats.put("total_speed", String.valueOf(snapshot.rate));
            return stats;
        }

    }
}
