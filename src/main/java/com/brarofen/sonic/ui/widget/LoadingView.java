/*
 * A spinner view, built by inflation, that animates its child with id edge either by endless
 * rotation or by a pulsing shrink, and can show a message. The animation starts when the view is
 * attached to a window, stops when it is detached and restarts when the type changes. edgeView and
 * messageView are found only in onFinishInflate, so the other methods need the view to come from
 * inflating a layout that has those child ids.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarofen.sonic.R;

public class LoadingView extends RelativeLayout {

  private View edgeView;
  private TextView messageView;

  public static enum AnimType {
    ROTATE,
    SCALE,
  }

  private AnimType animType = AnimType.ROTATE;

  /**
   * Each view has its own, so clearing or starting one view's animation leaves the others running.
   */
  private Animation rotateAnim = null;
  private Animation scaleAnim = null;


  public LoadingView(Context context) {
    this(context, null);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // One full turn about the centre every 3000 ms, repeated forever; the identity interpolator
    // keeps the speed constant.
    rotateAnim = new RotateAnimation(
        0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnim.setRepeatCount(Animation.INFINITE);
    rotateAnim.setDuration(3000);
    rotateAnim.setInterpolator(new Interpolator() {
      @Override
      public float getInterpolation(float input) {
        return input;
      }
    });

    // Shrinks to 80% about the centre in 250 ms, then REVERSE mode grows it back, so each full
    // pulse lasts 500 ms.
    scaleAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    scaleAnim.setStartOffset(0);
    scaleAnim.setRepeatCount(Animation.INFINITE);
    scaleAnim.setRepeatMode(Animation.REVERSE);
    scaleAnim.setDuration(250);

  }

  public static LoadingView newInstance(Context context) {

    // The root of widget_loading must be a LoadingView or this cast fails. With a null parent, the
    // caller supplies layout params when adding the view.
    return (LoadingView) LayoutInflater.from(context).inflate(R.layout.widget_loading, null);
  }

  /**
   * Clears the running animation and then starts the new type, whether or not the view is
   * attached.
   */
  public void setAnimType(AnimType animType) {
    this.animType = animType;
    edgeView.clearAnimation();
    startAnim();
  }

  public void setLoadingMessage(String message) {
    // The message view becomes visible on the first message and stays visible.
    messageView.setVisibility(View.VISIBLE);
    messageView.setText(message);
  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    edgeView = findViewById(R.id.edge);
    messageView = (TextView) findViewById(R.id.message);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAnim();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAnim();
  }

  private void startAnim() {
    switch (animType) {
      case ROTATE:
        edgeView.startAnimation(rotateAnim);
        break;
      case SCALE:
        edgeView.startAnimation(scaleAnim);
        break;
      default:
        break;
    }
  }

  private void stopAnim() {
    edgeView.clearAnimation();
  }

}
