/*
 * Lets the user drag the first page to the right beyond its edge. Moves on page 0 shift the whole
 * pager by half the finger distance, up to a cap. The listener hears onOverScroll once when this
 * starts. On release the pager animates back and then reports onBounceBack. All other touch
 * handling goes to LogViewPager unchanged.
 */
package com.brarofen.sonic.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brarofen.logv3.toolkit.LogViewPager;
import com.brarofen.sonic.R;

/**
 * A ViewPager that can be pulled past its first page: the pages follow the finger up to
 * overscroll_translation, and spring back when released.
 */
public class BounceBackViewPager extends LogViewPager {

  public interface BounceBackListener {
    void onOverScroll(boolean showOverscrollIndicator);

    void onBounceBack();
  }

  private BounceBackListener bounceBackListener;
  private float overscrollTranslation;
  private int animationDuration;
  private float downX;
  private boolean overScrolling;

  public BounceBackViewPager(Context context) {
    this(context, null);
  }

  public BounceBackViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BounceBackViewPager);
    // The default cap is 120 dp converted to pixels, for example 240 px at density 2.
    overscrollTranslation = a.getDimension(R.styleable.BounceBackViewPager_overscroll_translation, 120 * getResources().getDisplayMetrics().density);
    animationDuration = a.getInt(R.styleable.BounceBackViewPager_overscroll_animation_duration, 300);
    a.recycle();
  }

  public void setBounceBackListener(BounceBackListener listener) {
    bounceBackListener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // The start is recorded here too because, when a child takes the down event, onTouchEvent
      // never sees ACTION_DOWN and dx would start from a stale value.
      downX = ev.getX();
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = ev.getX() - downX;
        // pulling right on the first page
        if (getCurrentItem() == 0 && dx > 0) {
          // Halving gives resistance: a 100 px pull moves the pager 50 px, and movement stops at
          // overscrollTranslation.
          setTranslationX(Math.min(dx / 2, overscrollTranslation));
          if (!overScrolling) {
            overScrolling = true;
            if (bounceBackListener != null) {
              bounceBackListener.onOverScroll(true);
            }
          }
          // Returning true keeps the move from the superclass, so no page scroll happens while
          // overscrolling.
          return true;
        }
        if (overScrolling) {
          setTranslationX(0);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (overScrolling) {
          // Cleared before the animation, so a new gesture can start overscrolling again and fire
          // onOverScroll anew.
          overScrolling = false;
          animate().translationX(0).setDuration(animationDuration)
              .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  if (bounceBackListener != null) {
                    bounceBackListener.onBounceBack();
                  }
                }
              });
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(ev);
  }
}
