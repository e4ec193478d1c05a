/*
 * Enlarges a header view as the user pulls down at the top of the list, then shrinks it back when
 * the finger lifts. onTouchEvent tracks one active pointer and turns the pull into a scale factor
 * relative to the header's first measured height. That factor goes to the header's layout height
 * and to the header image's scale. On release or cancel, ScalingRunnalable animates back toward
 * scale 1 one frame at a time. The context must be an Activity, and the header image must be set
 * along with the header view.
 */
package com.brarofen.sonic.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.brarofen.logv3.toolkit.cardshow.CardShowRecyclerView;

public class PullToZoomRecyclerView extends CardShowRecyclerView {

  /**
   * Full display height in pixels; it caps both the scale and the header height.
   */
  private int screenHeight;
  /**
   * Header height at rest, taken once from the measured height on the first touch and used as
   * scale 1.0.
   */
  private int headerHeight;
  private View headerView;
  private TopCropAsyncImageView headerImageView;

  private int activePointerId = MotionEvent.INVALID_POINTER_ID;
  /**
   * -1 means no value yet; reset restores these markers between gestures.
   */
  private float lastMotionY = -1.0f;
  private float lastScale = -1.0f;
  private float maxScale = -1.0f;
  private ScalingRunnalable scalingRunnalable;

  public PullToZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public PullToZoomRecyclerView(Context context) {
    this(context, null);
  }

  public PullToZoomRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    screenHeight = displayMetrics.heightPixels;
    scalingRunnalable = new ScalingRunnalable();
  }

  private void reset() {
    activePointerId = MotionEvent.INVALID_POINTER_ID;
    lastMotionY = -1.0f;
    maxScale = -1.0f;
    lastScale = -1.0f;
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public void setHeaderImageView(TopCropAsyncImageView imageView) {
    this.headerImageView = imageView;
  }

  private void endScraling() {
    scalingRunnalable.startAnimation(200L);
  }

  private void onSecondaryPointerUp(MotionEvent event) {
    // Shifting right by 8 yields the pointer index of a pointer action. Called on
    // ACTION_POINTER_DOWN and ACTION_POINTER_UP. If the active pointer is the one going up,
    // tracking moves to another pointer that stays down.
    int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    if (event.getPointerId(pointerIndex) == this.activePointerId) {
      // With the active pointer leaving, tracking moves to index 1 if index 0 left, otherwise to
      // index 0.
      int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      this.lastMotionY = event.getY(newPointerIndex);
      this.activePointerId = event.getPointerId(newPointerIndex);
    }
  }

  public boolean onTouchEvent(MotionEvent event) {
    // A card whose story has not arrived yet has no header to zoom, so the list just scrolls.
    if (headerView == null) {
      return super.onTouchEvent(event);
    }
    if (headerHeight == 0) {
      headerHeight = headerView.getMeasuredHeight();
    }

    int action = event.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_OUTSIDE: {
        // A new touch stops a running shrink so the finger takes over at the header's current
        // size.
        if (!this.scalingRunnalable.isFinished()) {
          this.scalingRunnalable.abortAnimation();
        }
        lastMotionY = event.getY();
        activePointerId = event.getPointerId(0);
        // Example: a 1920 px screen and a 480 px header give maxScale 4; a header whose bottom
        // sits at 600 px starts at lastScale 1.25.
        maxScale = (float) screenHeight / headerHeight;
        lastScale = (float) headerView.getBottom() / headerHeight;
        break;
      }
      case MotionEvent.ACTION_UP: {
        reset();
        endScraling();
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex != -1) {
          if (this.lastMotionY == -1.0f) {
            this.lastMotionY = event.getY(pointerIndex);
          }
          // Zooming happens only while the header is fully shown; once it is partly scrolled off,
          // moves fall through to normal scrolling.
          if (headerView.getBottom() >= headerHeight) {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            float newScale =
                (event.getY(pointerIndex) - this.lastMotionY + headerView.getBottom())
                    / headerHeight;
            // Only half of each step is applied, which damps the pull. Example: header 400 px,
            // bottom 400, lastScale 1.0 and an 80 px drag give newScale 1.2 and scale 1.1, so the
            // header becomes 440 px tall.
            float scale = ((newScale - lastScale) / 2 + lastScale);
            // Pushing up while at rest size pins the header at its original height and scale 1,
            // and lets the list scroll.
            if (lastScale <= 1.0 && scale < lastScale) {
              layoutParams.height = this.headerHeight;
              headerView.setLayoutParams(layoutParams);
              headerImageView.setScale(1.0f);
              return super.onTouchEvent(event);
            }
            // Clamped to the range 1 to maxScale. The layout changes only while the resulting
            // height stays below the screen height, but lastScale keeps the clamped value either
            // way.
            lastScale = Math.min(Math.max(scale, 1.0f), maxScale);
            layoutParams.height = (int) (lastScale * this.headerHeight);
            if (layoutParams.height < screenHeight) {
              headerView.setLayoutParams(layoutParams);
              headerImageView.setScale(lastScale);
            }
            this.lastMotionY = event.getY(pointerIndex);
            // Consuming the move keeps the list from also scrolling while the header zooms.
            return true;
          }
          this.lastMotionY = event.getY(pointerIndex);
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        // A cancelled gesture ends like a release, so an enlarged header snaps back.
        reset();
        endScraling();
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_POINTER_DOWN: {
        // Also called for POINTER_DOWN, where the pointer going down is new and so never the
        // active one, which leaves tracking unchanged.
        onSecondaryPointerUp(event);
        try {
          // If the active pointer cannot be found and this throws IllegalArgumentException, the
          // exception is swallowed and lastMotionY keeps its old value.
          this.lastMotionY = event.getY(event.findPointerIndex(activePointerId));
        } catch (IllegalArgumentException ex) {
        }
        break;
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Shrinks the header from mScale back to 1.0 over mDuration, re-posting itself each frame.
   * Progress uses SystemClock.uptimeMillis, the time that passes on the UI thread's clock.
   */
  class ScalingRunnalable implements Runnable {
    long mDuration;
    boolean mIsFinished = true;
    float mScale;
    long mStartTime;

    ScalingRunnalable() {
    }

    public void abortAnimation() {
      // Only sets the flag; an already posted run sees it and returns without posting again.
      mIsFinished = true;
    }

    public boolean isFinished() {
      return mIsFinished;
    }

    public void run() {
      if (!mIsFinished && mScale > 1.0) {
        // Example with mScale 1.5 over 200 ms: at 100 ms percent is 0.5, the interpolator gives
        // 0.96875, and the scale is 1.5 - 0.5 × 0.96875 ≈ 1.016. After the duration the
        // interpolator exceeds 1, the scale drops to 1 or below, and the loop ends.
        float percent =
            ((float) SystemClock.uptimeMillis() - this.mStartTime) / this.mDuration;
        float sacle = this.mScale - (this.mScale - 1.0F) * sInterpolator.getInterpolation(percent);
        if (sacle > 1.0f) {
          ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
          layoutParams.height = (int) (sacle * headerHeight);
          headerView.setLayoutParams(layoutParams);
          headerImageView.setScale(sacle);
          post(this);
          return;
        }
        mIsFinished = true;
      }
    }

    public void startAnimation(long duration) {
      mStartTime = SystemClock.uptimeMillis();
      mDuration = duration;
      // The starting scale is read from the header's current bottom edge, not from lastScale,
      // which reset has already cleared.
      mScale = ((float) headerView.getBottom() / headerHeight);
      mIsFinished = false;
      post(this);
    }
  }

  /**
   * Ease-out curve 1 + (t - 1)^5: 0 at t = 0 and 1 at t = 1, steep at first and flat near the end,
   * so the header shrinks fast and then settles.
   */
  private static final Interpolator sInterpolator = new Interpolator() {
    public final float getInterpolation(float input) {
      float localInput = input - 1.0F;
      return 1.0F + localInput * localInput * localInput * localInput * localInput;
    }
  };

}
