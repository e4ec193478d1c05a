package app.sonic;

import android.support.v7.widget.RecyclerView;

/**
 * Applies UpdateHelper's adapter operations to this RecyclerView's position records and hands them
 * to its layout manager.
 */
public final class RecyclerUpdateCallback implements UpdateHelper.UpdateListener {
    final RecyclerView recyclerView;

    public RecyclerUpdateCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder getViewHolder(int i) {
        return this.recyclerView.findViewHolderForPosition(i, true);
    }

    @Override
    public final void onAddedPreLayout(int i, int i2) {
        // Unlike onRemoved, the pre-layout variant passes true and also adds the count to
        // mState.ʼ.
        this.recyclerView.offsetPositionRecordsForRemove(i, i2, true);
        this.recyclerView.mItemsAddedOrRemoved = true;
        this.recyclerView.mState.ʼ += i2;
    }

    @Override
    public final void onRemoved(int i, int i2) {
        this.recyclerView.offsetPositionRecordsForRemove(i, i2, false);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }

    @Override
    public final void onChanged(int i, int i2) {
        this.recyclerView.viewRangeUpdate(i, i2);
        this.recyclerView.mItemsChanged = true;
    }

    @Override
    public final void onUpdate(UpdateHelper.UpdateOp updateOp) {
        dispatchUpdate(updateOp);
    }

    private void dispatchUpdate(UpdateHelper.UpdateOp updateOp) {
        // cmd 0 is add, 1 remove, 2 update, 3 move; any other value is ignored. For a move,
        // itemCount holds the target position and one item is moved.
        switch (updateOp.cmd) {
            case 0:
                this.recyclerView.mLayout.onItemsAdded(this.recyclerView, updateOp.positionStart, updateOp.itemCount);
                return;
            case 1:
                this.recyclerView.mLayout.onItemsRemoved(this.recyclerView, updateOp.positionStart, updateOp.itemCount);
                return;
            case 2:
                this.recyclerView.mLayout.onItemsUpdated(this.recyclerView, updateOp.positionStart, updateOp.itemCount);
                return;
            case 3:
                this.recyclerView.mLayout.onItemsMoved(this.recyclerView, updateOp.positionStart, updateOp.itemCount, 1);
                return;
            default:
                return;
        }
    }

    /**
     * Deferred operations reach the layout manager exactly as immediate ones do.
     */
    @Override
    public final void onUpdateDeferred(UpdateHelper.UpdateOp updateOp) {
        dispatchUpdate(updateOp);
    }

    @Override
    public final void onAdded(int i, int i2) {
        this.recyclerView.offsetPositionRecordsForInsert(i, i2);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }

    @Override
    public final void onMoved(int i, int i2) {
        this.recyclerView.offsetPositionRecordsForMove(i, i2);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }
}
