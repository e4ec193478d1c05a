/*
 * Logs each list item as shown once per item id. attach stores the list and, if the list counts as
 * visible, turns tracking on and schedules a check for every visible child. Each child view
 * carries one reusable ShowTask in a view tag. That task is posted 300 ms later, and when it runs
 * it logs the view only if tracking is still on and its id is not already in shownIds.
 */
package app.sonic;

import android.view.View;
import android.widget.AbsListView;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.log.R;
import com.brarofen.logv3.toolkit.cardshow.CardShowListView;

import java.util.ArrayList;
import java.util.List;

public final class CardShowTracker {

  private static final int tagKey = R.id.tag_log_card_show_action;
  public final List<Long> shownIds;
  public AbsListView listView;
  public boolean tracking;

  public CardShowTracker() {
    shownIds = new ArrayList();
    tracking = false;
  }

  private boolean isListVisible() {
    // Counts as visible only when a list is set, ViewUtils.isViewDetached returns true, visibility
    // is VISIBLE, and the pager check is not an explicit false. A null pager answer counts as
    // visible.
    if (listView != null && ViewUtils.isViewDetached((View) listView) && listView.getVisibility() == View.VISIBLE) {
      Boolean visibleInPager = ViewUtils.isVisibleInPager(listView);
      if (null != visibleInPager && !visibleInPager.booleanValue()) {
        return false;
      }
      return true;
    }
    return false;
  }

  private void scheduleShow(View child, long itemId) {
    // Does nothing below API 11 or when ViewLogTags has card-show logging off for this child.
    if (!SystemUtil.isSdkAtLeast(11) || !ViewLogTags.isCardShowEnabled(child)) { return; }
    ShowTask task = getOrCreateTask(child);
    // The item id is updated even when nothing is posted, so the task reused by a recycled view
    // always points at its current item.
    task.itemId = itemId;
    if (tracking && isListVisible()) {
      child.postDelayed(task, 300);
    }
  }

  public final void attach(CardShowListView cardShowListView) {
    listView = cardShowListView;
    if (isListVisible()) {
      tracking = true;
      int firstVisiblePos = listView.getFirstVisiblePosition();
      int lastVisiblePos = listView.getLastVisiblePosition();
      while (firstVisiblePos <= lastVisiblePos) {
        // Child index is position minus the first visible position. For example, positions 5 to 7
        // map to children 0, 1 and 2.
        scheduleShow(listView.getChildAt(firstVisiblePos - listView.getFirstVisiblePosition()), this.listView.getAdapter().getItemId(firstVisiblePos));
        firstVisiblePos++;
      }
    }
  }

  final ShowTask getOrCreateTask(View view) {
    ShowTask showTask = (ShowTask) view.getTag(tagKey);
    if (showTask == null) {
      showTask = new ShowTask();
      showTask.view = view;
      view.setTag(tagKey, showTask);
    }
    return showTask;
  }

  final class ShowTask implements Runnable {
    long itemId;
    View view;

    @Override
    public final void run() {
      // contains compares boxed Long values with equals, so each id is logged once however often
      // its row reappears.
      if (tracking && !shownIds.contains(itemId)) {
        ViewLogTags.getInstance().logView(view);
        shownIds.add(Long.valueOf(itemId));
      }
    }
  }
}
