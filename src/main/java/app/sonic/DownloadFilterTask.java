package app.sonic;

import com.brarofen.download.rpc.InnerDownloadFilter;

/**
 * When run, submits the filter item's result to the owner manager's filterHandler.
 */
public final class DownloadFilterTask implements Runnable {
    final InnerDownloadFilter.FilterItem filterItem;
    final DownloadDispatcherListener owner;

    public DownloadFilterTask(DownloadDispatcherListener downloadDispatcherListener, InnerDownloadFilter.FilterItem filterItem) {
        this.owner = downloadDispatcherListener;
        this.filterItem = filterItem;
    }

    /**
     * getResult is read when the task executes, not when it is built.
     */
    public final void run() {
        owner.manager.filterHandler.submit(this.filterItem.getResult());
    }
}
