/*
 * Stands between the rest of the app and DownloadManager. Callers build one of the inner Runnable
 * tasks, which request, restart, pause, resume, remove or look up downloads, and pass it to
 * execute(). Until init() has run, those tasks wait in pendingRunnables, and after that they all
 * go to a cached thread pool. init() creates the DownloadManager and the notifier, starts active
 * tasks on a new thread, and registers a connectivity receiver and a package callback. Results and
 * state changes reach listeners and query callbacks through a Handler on the main looper.
 */
package app.sonic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.download.rpc.InnerDownloadFilter;
import com.brarofen.download.rpc.InnerDownloadRequest;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.DownloadInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Front end over DownloadManager. It queues work until init(), runs it on a cached pool, and posts
 * listener callbacks to the main thread.
 */
public final class DownloadController {

    /**
     * Bound to the main looper, so every callback posted here runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The {@link DownloadStateListener} attached to this manager
     */
    public final List<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();
    /**
     * A cached pool starts threads as they are needed, so queued tasks can run at the same time
     * and finish in any order.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Null until init(); the inner tasks dereference it, so they work only after init, and
     * execute() makes sure of that.
     */
    DownloadManager downloadManager;
    DownloadNotifier notifier;
    private Context context;
    /**
     * Registered in init() on the application context.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When a network becomes connected, tasks in status 196 are looked up on the executor,
            // off the receiver's thread.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    InnerDownloadFilter.Builder downloadingTasksFilter = new InnerDownloadFilter.Builder();
                    ArrayList<Integer> statusList = new ArrayList<Integer>();
                    statusList.add(196);
                    downloadingTasksFilter.setStatuses(statusList);
                    // The filter goes to DownloadFilterTask together with this controller.
                    executor.execute(new DownloadFilterTask(DownloadController.this, downloadingTasksFilter));
                }
            }
        }
    };
    /**
     * Added to the PackageMonitor's listeners during init().
     */
    private ResultCallback resultCallback = new InstallNotificationCanceller(this);
    /**
     * Installed as DownloadManager's static global listener during init().
     */
    private final GlobalDownloadListener globalListener = new DownloadEventHandler(this);
    /**
     * 是否已初始化
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * The pending runnables been added or to execute before this manager is been initialized.
     */
    private final List<Runnable> pendingRunnables = new ArrayList<Runnable>();

    /**
     * The notification id is the task id cast to int, so ids outside int range are truncated. A
     * NullPointerException during cancel is swallowed.
     */
    static void cancelNotification(DownloadController manager, String key) {
        // Needs init() to have run, because it reads downloadManager.
        DownloadTaskInfo task = DownloadDao.queryByIdentity(manager.downloadManager.database.context, key);
        if (task != null) {
            DownloadNotifier notifier = manager.notifier;
            long id = new DownloadInfoImpl(task).getId();
            try {
                // Example: an id of 4294967297 casts to 1, so notification 1 is cancelled.
                notifier.notificationManager.cancel((int) id);
            } catch (NullPointerException e) {
                // ignored
            }
        }
    }

    /**
     * Initialize the manager.
     */
    public final void init() {
        // Runs the setup under the lock. The flag is set last, so execute() keeps queuing until
        // the pending list has been flushed.
        if (!initialized.get()) {
            // The flag is also the lock; execute() takes the same one, so pendingRunnables is only
            // ever touched while holding it.
            synchronized (initialized) {
                // Another caller may have finished the setup while this one waited for the lock.
                if (initialized.get()) {
                    return;
                }
                // The application context, not an activity, because the controller keeps it and
                // registers a receiver on it.
                context = Config.getAppContext();

                downloadManager = new DownloadManager(context,
                        new NetworkStatusChecker(context));
                // A plain thread rather than the executor, so init() returns without waiting for
                // the active tasks to be found and started.
                new Thread(new ActiveTasksStarter(downloadManager)).start();
                DownloadManager.setGlobalListener(globalListener);
                notifier = new DownloadNotifier(context);

                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver may run soon after
                // registration with the current network state.
                context.registerReceiver(connectivityReceiver, filter);

                PackageMonitor packageMonitor = SonicApplication.getInstance().packageMonitor;
                // Posted to the monitor's own handler, so the callback is added on that handler's
                // thread.
                packageMonitor.handler.post(new AddListenerTask(packageMonitor, resultCallback));
                // Queued runnables go to the executor in the order they were added; the pool
                // decides the order they run in.
                if (!pendingRunnables.isEmpty()) {
                    for (Runnable r : pendingRunnables) {
                        executor.execute(r);
                    }
                    pendingRunnables.clear();
                }
                // Set only after the flush, inside the same lock that execute() takes. A runnable
                // can't slip into pendingRunnables after it has been drained.
                initialized.set(true);
            }
        }
    }

    /**
     * Before init(), runnables are held back. The flag is checked again under the lock because
     * init() may finish between the two checks.
     */
    public final void execute(Runnable runnable) {
        if (initialized.get()) {
            // Once init() has finished, this path runs with no lock.
            executor.execute(runnable);
        } else {
            synchronized (initialized) {
                if (initialized.get()) {
                    executor.execute(runnable);
                } else {
                    pendingRunnables.add(runnable);
                }
            }
        }
    }

    /**
     * Returns the download info with the specified key.
     *
     * @param key the key of the download task.
     * @return the {@link com.brarofen.sonic.download.DownloadInfo} with the specified key or null if not exists.
     */
    public final DownloadInfoImpl getDownloadInfo(String key) {
        // Returns null before init() as well as when no task has the key.
        if (initialized.get()) {
            // Each call builds a new DownloadInfoImpl from the stored task.
            DownloadTaskInfo task = DownloadDao.queryByIdentity(downloadManager.database.context, key);
            if (task != null) {
                return new DownloadInfoImpl(task);
            }
        }
        return null;
    }

    /**
     * The listener list is copied under its lock, so callbacks run without holding the lock.
     * Nothing is posted when no listener is registered.
     */
    final void notifyListeners(DownloadInfoImpl downloadInfo) {
        List<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();
        synchronized (this.listeners) {
            listeners.addAll(this.listeners);
        }
        if (!listeners.isEmpty()) {
            // One post carries the copied list and the info; DownloadCallbackNotifier then runs on
            // the main thread.
            handler.post(new DownloadCallbackNotifier(this, listeners, downloadInfo));
        }
    }

    /**
     * Deletes the task stored under key; an unknown key does nothing.
     */
    public final class RemoveTask implements Runnable {

        private String key;

        public RemoveTask(String key) {
            this.key = key;
        }

        @Override
        public final void run() {
            DownloadInfo downloadInfo = getDownloadInfo(key);
            if (downloadInfo != null) {
                // Deletion is by the task's id, which is looked up from the key when the task
                // runs.
                downloadManager.deleteTask(downloadInfo.getId());
            }
        }
    }

    /**
     * Starts a new download for identity or reuses a stored one. It must run on a worker thread,
     * for example through execute().
     */
    public final class DownloadRequestTask implements Runnable {

        private String url;
        private String identity;
        private String fileName;
        private String directory;
        private String cookie;
        private DownloadConstants.ResourceType resourceType;
        /** Shown in the notification. */
        public String title;
        /** The expected MD5 of the file; checked when the download ends. */
        public String verifyMd5;
        /** The expected size in bytes; 0 when unknown. */
        public long totalBytes;

        /**
         * title, verifyMd5 and totalBytes are public fields and must be set before the task is
         * passed to execute().
         */
        public DownloadRequestTask(String url,
                                   String identity,
                                   String fileName,
                                   String directory,
                                   String cookie,
                                   DownloadConstants.ResourceType resourceType) {
            this.url = url;
            this.identity = identity;
            this.fileName = fileName;
            this.directory = directory;
            this.cookie = cookie;
            this.resourceType = resourceType;
        }

        @Override
        public final void run() {
            DownloadController manager = DownloadController.this;
            boolean successful = false;
            // Calling this on the main thread throws IllegalStateException.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IllegalStateException("Should not be called on main thread.");
            }

            // The lookup key is identity, or the url when identity is empty: identity "" with url
            // "u" looks up "u".
            DownloadTaskInfo task = DownloadDao.queryByIdentity(manager.downloadManager.database.context, TextUtils.isEmpty(identity) ? url : identity);
            // A new request is made unless a stored task has status 400 or higher and the same
            // identity. Only that case reuses the existing task.
            if (task != null && task.status >= 400) {
                successful = true;
            }
            // When task is null, successful stays false and the check stops there, so
            // task.identity is never read. Example: stored status 200 gives a new request; status
            // 400 with the same identity "a" stored and requested gives a restart. With an empty
            // identity the url lookup can find a task whose stored identity is not empty, and that
            // task gets a new request.
            if (!successful || !task.identity.equals(identity)) {

                InnerDownloadRequest.Builder request = new InnerDownloadRequest.Builder(url, resourceType);
                // identity may still be empty at this point; it is replaced below.
                request.identity = identity;
                request.showNotification = true;
                request.directory = directory;
                // Adds a trailing slash: "games" becomes "games/". An empty or null directory is
                // left as given.
                if (!TextUtils.isEmpty(directory) && !directory.endsWith("/")) {
                    request.directory = directory + '/';
                }
                request.cookie = cookie;
                request.autoStart = true;
                request.fileName = fileName;
                // fall back to values derived from the url
                if (TextUtils.isEmpty(request.identity)) {
                    // An empty identity is stored as the url, the same key the lookup above used.
                    request.identity = request.url;
                }
                if (TextUtils.isEmpty(request.fileName)) {
                    request.fileName = FileNameUtils.getFileName(request.url);
                }
                request.title = title;
                if (!TextUtils.isEmpty(verifyMd5)) {
                    // Without an MD5, no verify type is set on the request.
                    request.verifyType = DownloadConstants.VerifyType.MD5;
                    request.verifyValue = verifyMd5;
                }
                request.totalBytes = totalBytes;
                manager.downloadManager.download(
                        request.build());
            } else {
                // The old status is kept in previousStatus before it becomes 189. Listeners hear
                // of the change before the restart is issued.
                task.previousStatus = task.status;
                task.status = 189;
                manager.notifyListeners(new DownloadInfoImpl(task));
                // restart gets the request's url here, while StartTask passes null.
                manager.downloadManager.restart(task.taskId, url);
            }
        }
    }

    /**
     * Looks up a task by identity and delivers the result, or null, on the main thread.
     */
    public final class QueryTask implements Runnable {

        private WeakReference<QueryCallback> callbackRef;

        private String identity;

        public QueryTask(String identity, QueryCallback callback) {
            this.identity = identity;
            this.callbackRef = new WeakReference<QueryCallback>(callback);
        }

        @Override
        public final void run() {
            // The lookup runs on the pool thread; only the delivery is posted to the main thread.
            DownloadTaskInfo task = DownloadDao.queryByIdentity(downloadManager.database.context, identity);
            DownloadInfoImpl callbackData = null;
            if (task != null) {
                callbackData = new DownloadInfoImpl(task);
            }

            // The callback is held weakly, so a pending query doesn't keep it alive. If it has
            // been collected, the result is dropped.
            QueryCallback callbackRef = this.callbackRef.get();
            if (callbackRef != null) {
                DownloadController.this.handler.post(new DownloadEventTask(this, callbackRef, callbackData));
            }
        }
    }

    public final class PauseTask implements Runnable {

        private DownloadInfo target;

        public PauseTask(DownloadInfo target) {
            this.target = target;
        }

        @Override
        public final void run() {
            // Any other DownloadInfo type is ignored.
            if (target instanceof DownloadInfoImpl) {
                downloadManager.pause(target.getId(), DownloadConstants.PauseReason.PAUSE_BY_APP);
            }
        }
    }

    public final class ResumeTask implements Runnable {

        private DownloadInfo target;

        public ResumeTask(DownloadInfo target) {
            this.target = target;
        }

        @Override
        public final void run() {
            // Any other DownloadInfo type is ignored.
            if (target instanceof DownloadInfoImpl) {
                // Calls start by id, where StartTask calls restart.
                downloadManager.start(target.getId());
            }
        }
    }

    /**
     * Starts a failed or finished task again on its URL.
     */
    public final class StartTask implements Runnable {

        private DownloadInfo target;

        public StartTask(DownloadInfo target) {
            this.target = target;
        }

        @Override
        public final void run() {
            if (target instanceof DownloadInfoImpl) {
                // Unlike ResumeTask, this calls restart, and it passes a null url.
                downloadManager.restart(target.getId(), null);
            }
        }
    }

    /**
     * {@link com.brarofen.sonic.download.DownloadInfo} 加载的回调。
     */
    public interface QueryCallback {

        /**
         * @param downloadInfo 查询得到的{@link com.brarofen.sonic.download.DownloadInfo}，可能为null。
         */
        void onResult(DownloadInfo downloadInfo);
    }
}
