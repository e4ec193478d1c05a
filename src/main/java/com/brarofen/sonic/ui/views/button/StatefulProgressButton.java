/*
 * A button that paints its progress into its background. setProgress draws a light grey rounded
 * rectangle into an off-screen bitmap, then a rounded bar in progressColor whose width is progress
 * times the view width, and installs the bitmap as the background. Progress is therefore a
 * fraction: 0.5 on a 300 px button gives a 150 px bar. If the view has no size yet, the call is
 * posted again via ProgressRunnable. setState puts back the background captured at construction
 * before delegating to StatefulButton.
 */
package com.brarofen.sonic.ui.views.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.brarofen.sonic.R;

import app.sonic.ActionItem;
import app.sonic.BitmapUtils;
import app.sonic.ProgressRunnable;

public class StatefulProgressButton
    extends StatefulButton
{

  private Bitmap progressBitmap;
  private Paint progressPaint;
  private Paint gradientPaint;
  private int progressColor;
  private Drawable defaultBackground;
  private int cornerRadius;
  /**
   * Set when a fresh background is prepared. It is cleared after the single repaint that happens
   * once the bar is wider than both rounded ends.
   */
  private boolean bitmapDirty;
  /**
   * Progress from the previous call. A lower value triggers a fresh background.
   */
  private float lastProgress;

  /**
   * Only the three-argument constructor reads progressColor, defaultBackground and cornerRadius.
   * Through this one they stay 0, null and 0.
   */
  public StatefulProgressButton(Context context)
  {
    super(context);
  }

  public StatefulProgressButton(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public StatefulProgressButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.StatefulProgressButton, 0, 0);
    // It falls back to 0 (transparent) when unset.
    progressColor = a.getColor(R.styleable.StatefulProgressButton_progressHighLightColor, 0);
    a.recycle();
    // Captured before any progress is drawn, so setState can restore the original look.
    defaultBackground = getBackground();
    cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.round_button_radius);
  }

  public void setProgress(final float progress)
  {
    final int width = getWidth();
    final int height = getHeight();
    if (width <= 0 || height <= 0)
    {
      // Before layout, the width and height are 0, so the same value is posted to be applied
      // later.
      post(new ProgressRunnable(this, progress));
      return;
    }
    // start a fresh background when there is no bitmap yet or progress is zero
    if (progress < lastProgress || progress == 0 || progressBitmap == null)
    {
      progressBitmap = prepareBackgroundBitmap(width, height);
      bitmapDirty = true;
    } else if (width * progress > 2 * cornerRadius && bitmapDirty)
    {
      // redraw once the bar is wider than both rounded ends
      progressBitmap = prepareBackgroundBitmap(width, height);
      // Example with width 300 px and radius 10 px: the first call above about 0.067 progress (300
      // × 0.067 ≈ 20 px) repaints the plain background once. Later calls then layer on top of it.
      bitmapDirty = false;
    }
    lastProgress = progress;
    // The bar is painted onto the existing bitmap, so each call adds to the earlier ones. Zero or
    // lower progress starts over from the plain background.
    Canvas c = new Canvas(progressBitmap);
    if (progressPaint == null)
    {
      progressPaint = new Paint();
      progressPaint.setAntiAlias(true);
      progressPaint.setColor(progressColor);
    }
    final RectF rect = new RectF(0, 0, width * progress, height);
    c.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint);
    Drawable progressDrawable =
        new BitmapDrawable(getContext().getResources(), progressBitmap);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    {
      setBackground(progressDrawable);
    } else
    {
      setBackgroundDrawable(progressDrawable);
    }
  }

  /**
   * Reuses the current bitmap unless it is null or bitmapDirty is set, in which case the old one
   * is recycled and a new ARGB_8888 bitmap is made. In both cases the grey rounded rectangle is
   * painted over it.
   */
  private Bitmap prepareBackgroundBitmap(int width, int height)
  {
    if (progressBitmap == null || bitmapDirty)
    {
      if (progressBitmap != null)
        progressBitmap.recycle();
      progressBitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    Canvas c = new Canvas(progressBitmap);
    // The paint and its shader are built once, using the height passed on the first call.
    if (gradientPaint == null)
    {
      LinearGradient lgBg =
          new LinearGradient(0, 0, 0, height, Color.parseColor("#EEEEEE"), Color
              .parseColor("#EEEEEE"), Shader.TileMode.CLAMP);
      gradientPaint = new Paint();
      gradientPaint.setColor(Color.parseColor("#EEEEEE"));
      gradientPaint.setShader(lgBg);
      gradientPaint.setAntiAlias(true);
    }
    RectF bounds = new RectF(0, 0, width, height);
    c.drawRoundRect(bounds, cornerRadius, cornerRadius, gradientPaint);
    return progressBitmap;
  }

  @Override
  public void setState(ActionItem state)
  {
    // Replacing the progress bitmap with the saved background means a state change always drops
    // any drawn progress.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      setBackground(defaultBackground);
    else
      setBackgroundDrawable(defaultBackground);
    super.setState(state);
  }
}
