package app.sonic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ScrollUtils {

  /**
   * With smooth scrollbars this is the pixel span of the visible children, capped at the total
   * space. Otherwise it is the visible item count, e.g. positions 3 and 7 give 5.
   */
  public static int computeScrollExtent(RecyclerView.State s, ScrollHelper helper, View firstVisibleChild,
      View lastVisibleChild, RecyclerView.LayoutManager manager, boolean smoothScrollbarEnabled) {
    if (manager.getChildCount() == 0 || (s.ͺ ? (s.ʻ - s.ʼ) : s.ᐝ) == 0)
      return 0;
    if (firstVisibleChild == null || lastVisibleChild == null) {
      return 0;
    }

    if (!smoothScrollbarEnabled) {
      return Math.abs(manager.getPosition(firstVisibleChild) - manager.getPosition(lastVisibleChild)) + 1;
    }
    final int extend = Math.min(helper.getTotalSpace(),
        helper.getDecoratedEnd(lastVisibleChild)
            - helper.getDecoratedStart(firstVisibleChild));
    return extend;
  }

  /**
   * Counts from the end in reverse layout: a count from s of 20 with max 7 gives 20 - 7 - 1 = 12.
   */
  public static int computeScrollOffset(RecyclerView.State s, ScrollHelper helper, View firstVisibleChild,
      View lastVisibleChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
    if (layoutManager.getChildCount() == 0 || (s.ͺ ? (s.ʻ - s.ʼ) : s.ᐝ) == 0) {
      return 0;
    }
    if (firstVisibleChild == null || lastVisibleChild == null) {
      return 0;
    }
    final int start;
    final int min = Math.min(layoutManager.getPosition(firstVisibleChild),
        layoutManager.getPosition(lastVisibleChild));
    final int max = Math.max(layoutManager.getPosition(firstVisibleChild),
        layoutManager.getPosition(lastVisibleChild));
    if (reverseLayout) {
      start = Math.max(0, (s.ͺ ? (s.ʻ - s.ʼ) : s.ᐝ) - max - 1);
    } else {
      start = Math.max(0, min);
    }
    if (!smoothScrollbarEnabled) {
      return start;
    }
    final int childSize = Math.abs(helper.getDecoratedEnd(lastVisibleChild)
        - helper.getDecoratedStart(firstVisibleChild));
    final int itemsBefore = Math.abs(layoutManager.getPosition(firstVisibleChild)
        - layoutManager.getPosition(lastVisibleChild));
    // Scales start by the average visible item size, then adds how far the first child sits before
    // the start padding. E.g. start 10 with 5 items over 500 px: 10*100 + (0 - (-30)) = 1030.
    final int laidOutArea = Math.round(start * (childSize / (float) (itemsBefore + 1))
        + (helper.getStartAfterPadding() - helper.getDecoratedStart(firstVisibleChild)));
    return laidOutArea;
  }

  /**
   * Estimates the total size from the visible average, e.g. 600 px over 3 items times a count from
   * s of 50 gives 10000.
   */
  public static int computeScrollRange(RecyclerView.State s, ScrollHelper helper, View firstVisibleChild,
      View lastVisibleChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
    if (layoutManager.getChildCount() == 0 || (s.ͺ ? (s.ʻ - s.ʼ) : s.ᐝ) == 0) {
      return 0;
    }
    if (firstVisibleChild == null || lastVisibleChild == null) {
      return 0;
    }
    if (!smoothScrollbarEnabled) {
      return (s.ͺ ? (s.ʻ - s.ʼ) : s.ᐝ);
    }
    final int laidOutArea = helper.getDecoratedEnd(lastVisibleChild)
        - helper.getDecoratedStart(firstVisibleChild);
    final int itemRange = Math.abs(layoutManager.getPosition(firstVisibleChild)
        - layoutManager.getPosition(lastVisibleChild)) + 1;
    return (int) ((float) laidOutArea / itemRange * (s.ͺ ? (s.ʻ - s.ʼ) : s.ᐝ));
  }

  ScrollUtils() {}
}
