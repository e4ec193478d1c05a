package app.sonic;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Seeks the target position in linear 10000 px legs, then eases the found view into its snap
 * position.
 */
public abstract class SnapSmoothScroller extends RecyclerView.SmoothScroller {
    // scroll time per pixel, scaled by screen density
    private final float speedScale;
    protected final LinearInterpolator linearInterpolator = new LinearInterpolator();
    protected final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    protected int pendingDx = 0;
    protected int pendingDy = 0;
    protected PointF targetVector;

    public SnapSmoothScroller(Context context) {
        // At 160 dpi this gives 0.15625 ms per pixel, so 1000 px take about 156 ms.
        speedScale = 25.0F / context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Preference 1 aligns the view's end with the box end, -1 aligns the starts, and 0 moves the
     * least needed to fit the view. For box 0..100, view 50..130 gives -30 and view 20..80 gives
     * 0.
     */
    private static int calculateSnapOffset(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int i;
        switch (snapPreference) {
            default:
                throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
            case 1:
                i = boxEnd - viewEnd;
                break;
            case 0:
                i = boxStart - viewStart;
                if (i <= 0) {
                    int j = boxEnd - viewEnd;
                    if (j >= 0) {
                        i = 0;
                    } else {
                        i = j;
                    }
                }
                break;
            case -1:
                i = boxStart - viewStart;
        }
        return i;
    }

    public abstract PointF computeScrollVector(int targetPosition);

    /**
     * With both pending distances zero, the next step callback calls computeScrollVector again.
     */
    @Override
    protected final void ˊ() {
        this.pendingDx = 0;
        this.pendingDy = 0;
        this.targetVector = null;
    }

    @Override
    protected final void ˊ(View view, RecyclerView.SmoothScroller.Action action) {
        int horizontalSnap;
        // The sign of the direction picks the snap: positive aligns the end, negative the start,
        // and none fits with the least movement.
        if ((this.targetVector == null) || (this.targetVector.x == 0.0F)) {
            horizontalSnap = 0;
        } else if (this.targetVector.x > 0.0F) {
            horizontalSnap = 1;
        } else {
            horizontalSnap = -1;
        }
        RecyclerView.LayoutManager layoutManager = this.ͺ;
        int dx;
        if (!layoutManager.canScrollHorizontally()) {
            dx = 0;
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            dx = calculateSnapOffset(layoutManager.getDecoratedLeft(view) - params.leftMargin, params.rightMargin + layoutManager.getDecoratedRight(view), layoutManager.getPaddingLeft(), layoutManager.getWidth() - layoutManager.getPaddingRight(), horizontalSnap);
        }

        int verticalSnap;
        if ((this.targetVector == null) || (this.targetVector.y == 0.0F)) {
            verticalSnap = 0;
        } else if (this.targetVector.y > 0.0F) {
            verticalSnap = 1;
        } else {
            verticalSnap = -1;
        }
        layoutManager = this.ͺ;
        int dy;
        if (!layoutManager.canScrollVertically()) {
            dy = 0;
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            dy = calculateSnapOffset(layoutManager.getDecoratedTop(view) - params.topMargin, params.bottomMargin + layoutManager.getDecoratedBottom(view), layoutManager.getPaddingTop(), layoutManager.getHeight() - layoutManager.getPaddingBottom(), verticalSnap);
        }

        // Example at 160 dpi: dx 300 and dy 400 give distance 500, time 79 and duration 236 ms.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        int time = (int) Math.ceil(Math.abs(distance) * this.speedScale);
        int duration = (int) Math.ceil(time / 0.3356);
        if (duration > 0) {
            DecelerateInterpolator interpolator = this.decelerateInterpolator;
            // Scrolling by the negated offset moves the view by the offset.
            action.ˊ = -dx;
            action.ˋ = (-dy);
            action.ˎ = duration;
            action.ˏ = interpolator;
            action.ᐝ = true;
        }
    }

    @Override
    protected final void ˊ(int dx, int dy, RecyclerView.SmoothScroller.Action action) {
        if (this.ʽ.mLayout.getChildCount() == 0) {
            ˋ();
            return;
        }
        // a pending distance that is passed or crossed becomes zero
        int oldDx = this.pendingDx;
        // Example: pending 100 and step 120 give -20, and 100 × -20 ≤ 0, so pending becomes 0.
        int newDx = oldDx - dx;
        this.pendingDx = oldDx * newDx <= 0 ? 0 : newDx;
        int oldDy = this.pendingDy;
        int newDy = oldDy - dy;
        this.pendingDy = oldDy * newDy <= 0 ? 0 : newDy;
        if ((this.pendingDx == 0) && (this.pendingDy == 0)) {
            PointF scrollVector = computeScrollVector(this.ʼ);
            if ((scrollVector == null) || ((scrollVector.x == 0.0F) && (scrollVector.y == 0.0F))) {
                int targetPosition = this.ʼ;
                ˋ();
                this.ʽ.scrollToPosition(targetPosition);
            } else {
                // Unit length makes the leg follow the direction: (0, -3) gives pendingDy -10000.
                double length = Math.sqrt(scrollVector.x * scrollVector.x + scrollVector.y * scrollVector.y);
                scrollVector.x = (float) (scrollVector.x / length);
                scrollVector.y = (float) (scrollVector.y / length);
                this.targetVector = scrollVector;
                // keep scrolling 10000 px toward the target until it is laid out
                this.pendingDx = (int) (scrollVector.x * 10000.0F);
                this.pendingDy = (int) (scrollVector.y * 10000.0F);
                int time = (int) Math.ceil(Math.abs(10000) * this.speedScale);
                LinearInterpolator interpolator = this.linearInterpolator;
                // The action runs 20% further and longer than the pending distance, so pending
                // reaches zero first and the next leg is computed.
                action.ˊ = (int) (this.pendingDx * 1.2F);
                action.ˋ = (int) (this.pendingDy * 1.2F);
                action.ˎ = (int) (time * 1.2F);
                action.ˏ = interpolator;
                action.ᐝ = true;
            }
        }
    }
}
