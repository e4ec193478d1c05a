/*
 * A RecyclerView that reports scroll direction, and reaching the end of the list, to a
 * ScrollListener. Direction comes from each onScrolled callback compared with the touch slop. The
 * custom LayoutManager detects the end when a scroll with positive dy is not fully consumed. The
 * view passes its listener to that LayoutManager only inside setLayoutManager, so
 * setScrollStateListener must come first for onScrollingToBottom to fire.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class ScrollDetectRecyclerView extends RecyclerView {

  private ScrollListener scrollStateListener;
  private LayoutManager layoutManager;
  private int touchSlop = 0;

  public ScrollDetectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public ScrollDetectRecyclerView(Context context) {
    this(context, null);
  }

  public ScrollDetectRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setScrollStateListener(ScrollListener scrollStateListener) {
    this.scrollStateListener = scrollStateListener;
  }

  @Override
  public void setLayoutManager(RecyclerView.LayoutManager layout) {
    super.setLayoutManager(layout);

    // Other layout managers are accepted but leave layoutManager null, which also turns off the
    // direction callbacks below.
    if (layout instanceof LayoutManager) {
      layoutManager = (LayoutManager)layout;
      layoutManager.setScrollStateListener(scrollStateListener);
    }
  }

  private void init(Context context) {
    // setOnScrollListener holds a single listener, so a later call to it replaces this detection.
    setOnScrollListener(onScrollListener);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      if (scrollStateListener == null || layoutManager == null) {
        return;
      }

      // Each callback's dy is checked alone, not summed, so a scroll made of steps no larger than
      // the slop reports nothing. Positive dy maps to onScrollingUp and negative dy to
      // onScrollingDown.
      if (dy > 0 && dy > touchSlop) {
        scrollStateListener.onScrollingUp();
      } else if (dy < 0 && -dy > touchSlop) {
        scrollStateListener.onScrollingDown();
      }
    }
  };


  public static class LayoutManager extends LinearLayoutManager {

    private ScrollListener scrollStateListener;

    public LayoutManager(Context context, int orientation, boolean reverseLayout) {
      super(context, orientation, reverseLayout);
    }

    public void setScrollStateListener(ScrollListener scrollStateListener) {
      this.scrollStateListener = scrollStateListener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
      int consumed = super.scrollVerticallyBy(dy, recycler, state);
      // Fires when a request with positive dy moves nothing or only part of the way; for example,
      // dy 30 with 12 consumed fires, while 30 consumed stays silent.
      if ((consumed == 0 && dy > 0) ||
          (consumed > 0 && dy > 0 && consumed < dy)) {
        if (scrollStateListener != null) {
          scrollStateListener.onScrollingToBottom();
        }
      }
      return consumed;
    }

  }

  public interface ScrollListener {

    void onScrollingToBottom();

    void onScrollingUp();

    void onScrollingDown();

  }

}
