/*
 * Pair of callbacks for every task's progress snapshots and status changes, delivered as
 * DownloadTaskInfo records.
 */
package app.sonic;

/**
 * Hears every task of the download engine: progress snapshots and status changes, on the
 * dispatcher's per-task threads.
 */
public interface GlobalDownloadListener {
    void onUpdate(DownloadTaskInfo task);

    void onStatusChanged(DownloadTaskInfo task);
}
