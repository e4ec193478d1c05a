/*
 * Starts every download the DownloadManager reports as active: each stored task is resolved to its
 * DownloadTaskManager, created if needed, and every manager is then told to start.
 */
package app.sonic;

import java.util.ArrayList;
import java.util.List;

public final class ActiveTasksStarter implements Runnable {
    final DownloadManager owner;

    public ActiveTasksStarter(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        List<DownloadTaskManager> taskManagers = new ArrayList<DownloadTaskManager>();
        // The query runs before the lock is taken, so it never runs while the task map is locked.
        List<DownloadTaskInfo> tasks = this.owner.queryActiveTasks();
        // Managers are collected under the task-map lock. startDownload runs after the lock is
        // released, so downloads never hold it.
        synchronized (owner.tasks) {
            for (DownloadTaskInfo task : tasks) {
                taskManagers.add(owner.getOrCreateTask(task));
            }
        }
        for (DownloadTaskManager taskManager: taskManagers) {
            taskManager.startDownload();
        }
    }
}
