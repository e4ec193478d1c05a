/*
 * Process-wide dispatcher that runs runnables on WorkerQueue executors chosen by a long key.
 * dispatch copies a task and posts the copy under the task's id. post finds the queue mapped to a
 * key, or else reuses a queue that has been idle or creates a new one. It then raises that queue's
 * pendingCount and executes the runnable wrapped in a CountingRunnable bound to the queue. The
 * workers map is guarded by its own monitor.
 */
package app.sonic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskDispatcher {

    private static TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public GlobalDownloadListener globalListener;

    /**
     * Maps each key to the queue its runnables go to. Within this class it is read and changed
     * only inside synchronized (workers).
     */
    private final Map<Long, WorkerQueue> workers = new HashMap<Long, WorkerQueue>();

    private TaskDispatcher() {

    }

    /**
     * Does nothing when no global listener is set. The queue key is the task's id, and the runnable
     * holds task.copy() rather than the caller's object.
     */
    final void dispatch(DownloadTaskInfo task) {
        if (globalListener == null) return;
        DownloadTaskInfo newTask = task.copy();
        DispatchTask dispatchTask = new DispatchTask(this, newTask);
        post(task.taskId, dispatchTask);
    }

    public final void post(long key, Runnable task) {
        synchronized (workers) {
            WorkerQueue targetWorker = workers.get(key);
            // A key that is already mapped reuses its queue, so later runnables for that key go to
            // the same executor.
            if (targetWorker != null) {
                targetWorker.pendingCount.incrementAndGet();
                targetWorker.executor
                        .execute(new CountingRunnable(targetWorker, task));
                return;
            }

            targetWorker = null;
            WorkerQueue tmp;

            // Drop queues idle for over ten seconds and reuse the first one dropped.
            Iterator<Map.Entry<Long, WorkerQueue>> iterator = workers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, WorkerQueue> entry = iterator.next();
                tmp = entry.getValue();
                // A queue is idle only when nothing is pending and lastUsed is more than 10000 ms
                // ago. For example, pendingCount 0 with lastUsed 12 s ago removes the entry, while
                // pendingCount 1 keeps it however old it is.
                if (tmp.pendingCount.get() <= 0
                        && System.currentTimeMillis() - tmp.lastUsed > 10000L) {
                    iterator.remove();
                    // Every idle entry is removed from the map, but only the first one found is
                    // reused for the new key.
                    if (targetWorker == null) {
                        targetWorker = entry.getValue();
                    }
                }
            }

            if (targetWorker == null) {
                targetWorker = new WorkerQueue();
            }
            // A reused queue is now mapped only under the new key, because its old entry was
            // removed in the loop above.
            workers.put(key, targetWorker);
            targetWorker.pendingCount.incrementAndGet();
            targetWorker.executor
                    .execute(new CountingRunnable(targetWorker, task));
            return;
        }
    }

    /**
     * Per-key execution state: pendingCount is raised by post before each execute, executor runs
     * the wrapped runnables, and lastUsed is a millisecond time compared against
     * System.currentTimeMillis() when queues are reclaimed.
     */
    static final class WorkerQueue {
        AtomicInteger pendingCount;

        NamedThreadPool executor;

        long lastUsed;

        WorkerQueue() {
            pendingCount = new AtomicInteger();
            executor = new NamedThreadPool(1, 10000L);
        }
    }
}
