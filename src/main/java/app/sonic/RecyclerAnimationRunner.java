package app.sonic;

import android.support.v7.widget.RecyclerView;

public final class RecyclerAnimationRunner implements Runnable {

    final RecyclerView recyclerView;

    public RecyclerAnimationRunner(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        if (recyclerView.mItemAnimator != null) {
            recyclerView.mItemAnimator.ˊ();
        }
        // Cleared whether or not an animator is set, so the runner can be posted again later.
        recyclerView.mPostedAnimatorRunner = false;
    }
}
