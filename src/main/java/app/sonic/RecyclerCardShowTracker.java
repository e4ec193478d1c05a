/*
 * Logs card-show events for RecyclerView children after a 300 ms delay. bind() stores the list
 * and, if the visibility check passes, sets attached and schedules each current child.
 * scheduleCardShow() keeps one CardShowTask per child view in a view tag and posts it. When the
 * task runs, it logs through ViewLogTags and records the id in shownIds. While attached is false,
 * pending tasks do nothing.
 */
package app.sonic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.log.R;
import com.brarofen.logv3.toolkit.cardshow.CardShowRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs a card-show event for RecyclerView children, at most once per item id in shownIds, and only
 * while attached.
 */
public final class RecyclerCardShowTracker {

    private static final int cardShowTagId = R.id.tag_log_card_show_action;
    public RecyclerView recyclerView;
    /**
     * Ids are adapter positions and nothing in this class removes them, so a position logged once
     * is not logged again by this tracker. contains() scans the list linearly.
     */
    public final List<Long> shownIds = new ArrayList();
    /**
     * Only bind() sets this, after a passing visibility check, and nothing here sets it back to
     * false.
     */
    public boolean attached = false;

    final class CardShowTask implements Runnable {
        long itemId;
        View view;

        /**
         * Runs 300 ms after being posted. Anything still queued after attached turns false does
         * nothing. Ids already in shownIds are not logged again.
         */
        public final void run() {
            if (!RecyclerCardShowTracker.this.attached) {
                return;
            }
            if (!RecyclerCardShowTracker.this.shownIds.contains(Long.valueOf(itemId))) {
                ViewLogTags.getInstance().logView(view);
                RecyclerCardShowTracker.this.shownIds.add(Long.valueOf(itemId));
            }
        }
    }

    public RecyclerCardShowTracker() {}

    private boolean isRecyclerVisible() {
        if (recyclerView != null && ViewUtils.isViewDetached(recyclerView) &&
                recyclerView.getVisibility() == View.VISIBLE) {
            Boolean visibleInPager = ViewUtils.isVisibleInPager(recyclerView);
            return visibleInPager == null || visibleInPager.booleanValue();
        }
        return false;
    }

    /**
     * Requires API 11 and card show enabled for the view. The task is created and tagged even when
     * not attached or not visible, so later calls reuse it. itemId is the adapter position.
     */
    private void scheduleCardShow(View view) {
        if (!SystemUtil.isSdkAtLeast(11)) {
            return;
        }
        if (!ViewLogTags.isCardShowEnabled(view)) {
            return;
        }
        // One reusable task per view, kept in the view's tag
        CardShowTask cardShowTask = (CardShowTask) view.getTag(cardShowTagId);
        if (cardShowTask == null) {
            cardShowTask = new CardShowTask();
            cardShowTask.view = view;
            view.setTag(cardShowTagId, cardShowTask);
        }
        // This is updated on every call because a recycled view can show a different position, and
        // a task still queued logs under the new value. NO_POSITION (-1) is stored as it is.
        cardShowTask.itemId = recyclerView.getChildAdapterPosition(view);
        if (!attached) {
            return;
        }
        if (!isRecyclerVisible()) {
            return;
        }
        // Posting the task again while it is queued adds a second callback. The shownIds check
        // then keeps the same position from being logged twice.
        view.postDelayed(cardShowTask, 300L);
    }

    /**
     * The RecyclerView is stored even when not visible. Only a passing visibility check sets
     * attached and schedules the current children.
     */
    public final void bind(CardShowRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (!isRecyclerVisible()) {
            return;
        }
        attached = true;
        // Only children that already exist when bind() runs are scheduled here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            recyclerView.getAdapter();
            scheduleCardShow(childAt);
        }
    }

}
