package app.sonic;

import android.support.v7.widget.RecyclerView;

public final class LayoutState {
    public int available;

    public int currentPosition;

    public int itemDirection;

    public int layoutDirection;

    public int scrollingOffset = 0;

    /**
     * In pre-layout, the bound is the previous item count minus invisible items deleted since
     * then. Otherwise it is the current item count.
     */
    public final boolean hasMore(RecyclerView.State state) {
        return currentPosition >= 0 && currentPosition < (state.mInPreLayout
                ? (state.mPreviousLayoutItemCount - state.mDeletedInvisibleItemCountSincePreviousLayout)
                : state.mItemCount);
    }
}
