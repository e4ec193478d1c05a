package app.sonic;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.StaggeredGridLayoutManager;

public final class StaggeredSmoothScroller extends SnapSmoothScroller {

    final StaggeredGridLayoutManager layoutManager;

    public StaggeredSmoothScroller(
            StaggeredGridLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        StaggeredGridLayoutManager gridLayoutManager = layoutManager;
        int deltaJumps = StaggeredGridLayoutManager.ˊ(gridLayoutManager, targetPosition);
        // Zero jumps gives no direction, so null is returned.
        if (deltaJumps == 0) {
            return null;
        }
        final int dt = StaggeredGridLayoutManager.ˊ(gridLayoutManager);
        // Puts deltaJumps on x when dt is 0 and on y otherwise. Its sign gives the scroll
        // direction.
        if (dt == 0) {
            return new PointF(deltaJumps, 0f);
        } else {
            return new PointF(0f, deltaJumps);
        }
    }
}
