/*
 * Draws an image top-aligned across the full width. updateMatrix rebuilds the scale-and-centre
 * matrix whenever the frame, the drawable or the zoom changes. onMeasure derives a wrap height
 * from the image's aspect ratio, and onDraw clips to a rounded rectangle when either radius is
 * set.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;

/**
 * An AsyncImageView that fills its width and keeps the top of the image: the image is scaled to
 * the view's width, times the zoom that setScale gives, centred across and cut at the bottom.
 * Attributes: topRadius and bottomRadius round the corners; minHeight and maxHeight bound the
 * height that a wrap_content view takes from the image.
 */
public class TopCropAsyncImageView extends AsyncImageView {

  private float topRadius;
  private float bottomRadius;
  private int maxHeight;
  private int minHeight;
  private float scale = 1.0f;
  private final Path clipPath = new Path();

  public TopCropAsyncImageView(Context context) {
    this(context, null);
  }

  public TopCropAsyncImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TopCropAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopCropAsyncImageView);
    topRadius = a.getDimension(R.styleable.TopCropAsyncImageView_topRadius, 0);
    bottomRadius = a.getDimension(R.styleable.TopCropAsyncImageView_bottomRadius, 0);
    maxHeight = a.getDimensionPixelSize(R.styleable.TopCropAsyncImageView_maxHeight, 0);
    minHeight = a.getDimensionPixelSize(R.styleable.TopCropAsyncImageView_minHeight, 0);
    a.recycle();
    // With the MATRIX scale type ImageView uses the matrix from updateMatrix; any other type would
    // let ImageView place the image itself.
    setScaleType(ScaleType.MATRIX);
  }

  /**
   * Zooms the image by scale (1 = fit the width), keeping its top edge.
   */
  public void setScale(float scale) {
    this.scale = scale;
    updateMatrix();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Drawable drawable = getDrawable();
    // An exact height, or an image without an intrinsic size, keeps the height the superclass
    // measured.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || drawable == null
        || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
      return;
    }
    int width = getMeasuredWidth();
    // Example: width 1080 and an 800x600 image give 810, and a maxHeight of 700 cuts this to 700.
    // minHeight is applied last, so it wins when it exceeds maxHeight, and resolveSize still
    // respects an AT_MOST limit.
    int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
    if (maxHeight > 0) {
      height = Math.min(height, maxHeight);
    }
    height = Math.max(height, minHeight);
    setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);
    // The matrix is recomputed once the size is set, because its scale depends on getWidth().
    updateMatrix();
    return changed;
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    updateMatrix();
  }

  private void updateMatrix() {
    Drawable drawable = getDrawable();
    int viewWidth = getWidth();
    // Returns early before the first layout, while the width is 0, and for images without a width;
    // setFrame triggers the real computation later.
    if (drawable == null || viewWidth == 0 || drawable.getIntrinsicWidth() <= 0) {
      return;
    }
    float s = (float) viewWidth / drawable.getIntrinsicWidth() * scale;
    Matrix matrix = new Matrix();
    matrix.setScale(s, s);
    // The scaled image is centred across and not moved down, which keeps its top and cuts the
    // bottom. Width 1080, image width 800 and scale 1.5 give s 2.025, a scaled width of 1620 and a
    // shift of -270.
    matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * s) / 2f, 0);
    setImageMatrix(matrix);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (topRadius > 0 || bottomRadius > 0) {
      // addRoundRect takes x/y radius pairs clockwise from the top-left corner, so the first four
      // values round the top corners and the last four the bottom corners.
      float[] radii = {topRadius, topRadius, topRadius, topRadius,
          bottomRadius, bottomRadius, bottomRadius, bottomRadius};
      clipPath.reset();
      clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
      canvas.clipPath(clipPath);
    }
    super.onDraw(canvas);
  }
}
