package app.sonic;

import android.support.v7.widget.RecyclerView;

/**
 * Applies pending adapter updates outside a layout pass, and does nothing until the first layout
 * is complete.
 */
public final class RecyclerUpdateTask implements Runnable {
    final RecyclerView recyclerView;

    public RecyclerUpdateTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override public final void run() {
        if (recyclerView.mFirstLayoutComplete) {
            // A changed data set needs a full layout; otherwise only queued updates are processed.
            if (recyclerView.mDataSetHasChangedAfterLayout) {
                recyclerView.dispatchLayout();
            } else if (recyclerView.mAdapterHelper.mPendingUpdates.size() > 0) {
                recyclerView.eatRequestLayout();
                recyclerView.mAdapterHelper.preProcess();
                // View holders are rebound only if preprocessing asked for no layout.
                if (!recyclerView.mLayoutRequestEaten) {
                    recyclerView.rebindUpdatedViewHolders();
                }
                recyclerView.resumeRequestLayout(true);
            }
        }
    }
}
