/*
 * Lets the user drag the whole frame down. onInterceptTouchEvent takes a gesture from the children
 * once it is a clear downward drag, and onTouchEvent then moves the frame with the finger. On
 * release the frame either calls the listener or animates back to zero.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose content can be dragged down. Released past a third of its height it tells the
 * listener, otherwise it slides back.
 */
public class SlideDownFrameLayout extends FrameLayout {

  public interface SlideDownListener {
    void onSlideDown();
  }

  private SlideDownListener slideDownListener;
  private final int touchSlop;
  private float downX;
  private float downY;

  public SlideDownFrameLayout(Context context) {
    this(context, null);
  }

  public SlideDownFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setSlideDownListener(SlideDownListener listener) {
    slideDownListener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Raw screen coordinates are used because the frame itself moves, and view-relative
        // coordinates would shift with its translation.
        downX = ev.getRawX();
        downY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // With a touchSlop of 24, a move 30 down and 10 sideways is taken. A move 20 down, or 30
        // down and 40 sideways, stays with the children.
        float dy = ev.getRawY() - downY;
        // only a downward, mostly vertical drag is taken from the children
        return dy > touchSlop && dy > Math.abs(ev.getRawX() - downX);
      default:
        break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Clamped at zero, so dragging above the start point never lifts the frame.
    float dy = Math.max(0, ev.getRawY() - downY);
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getRawX();
        downY = ev.getRawY();
        return true;
      case MotionEvent.ACTION_MOVE:
        setTranslationY(dy);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The third uses integer division, so a 900 px frame needs more than 300 px. When the
        // listener fires, the frame is left where it was dropped rather than animated back.
        if (dy > getHeight() / 3 && slideDownListener != null) {
          slideDownListener.onSlideDown();
        } else {
          animate().translationY(0);
        }
        return true;
      default:
        return true;
    }
  }
}
