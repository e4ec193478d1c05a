package app.sonic;

import com.brarofen.download.rpc.InnerDownloadFilter;

/**
 * When run, starts the owner's tasks that the filter item's result selects.
 */
public final class DownloadFilterTask implements Runnable {
    final InnerDownloadFilter.FilterItem filterItem;
    final DownloadController owner;

    public DownloadFilterTask(DownloadController owner, InnerDownloadFilter.FilterItem filterItem) {
        this.owner = owner;
        this.filterItem = filterItem;
    }

    /**
     * getResult is read when the task executes, not when it is built.
     */
    public final void run() {
        owner.downloadManager.startAll(this.filterItem.getResult());
    }
}
