package app.sonic;

/**
 * Hears every task of the download engine: progress snapshots and status changes, on the
 * dispatcher's per-task threads.
 */
public interface GlobalDownloadListener {
    void onUpdate(DownloadTask3 task);

    void onStatusChanged(DownloadTask3 task);
}
