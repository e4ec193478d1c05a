/*
 * A RelativeLayout that paints its own background inside its padding: a rounded rectangle filled
 * with a bitmap through a shader, then the same shape filled with a mask colour on top.
 * Measurement fixes the target rectangle and the size the bitmap is scaled to. The setters change
 * the paints and call postInvalidate, which may be used from any thread.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brarofen.sonic.R;
import com.brarofen.sonic.utils.ImageUtils;

public class MaskRelativeLayout extends RelativeLayout {

  private RectF destRectF;

  private float layoutWidth;
  private float layoutHeight;

  private Paint imagePaint;
  private Paint colorPaint;

  /**
   * ARGB colour painted over the bitmap; it stays 0, which is fully transparent, until set.
   */
  private int backgroundMaskColor;
  /**
   * Corner radius in pixels, read as a plain float attribute; 0 gives square corners.
   */
  private float backgroundRadius = 0;

  public MaskRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // A ViewGroup skips onDraw unless this flag is cleared, and the background is painted there.
    setWillNotDraw(false);

    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskRelativeLayout);
    backgroundRadius = attributes.getFloat(R.styleable.MaskRelativeLayout_backgroundRadius, backgroundRadius);
    attributes.recycle();

    colorPaint = new Paint();
    imagePaint = new Paint();

    imagePaint.setAntiAlias(true);
  }

  public MaskRelativeLayout(Context context) {
    this(context, null);
  }

  public MaskRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setBackgroundMaskColor(int backgroundMaskColor) {
    this.backgroundMaskColor = backgroundMaskColor;
    postInvalidate();
  }

  public void setBackgroundMaskColor(int dominantColor, int targetColor) {
    backgroundMaskColor = ImageUtils.blendColor(dominantColor, targetColor);
    postInvalidate();
  }

  public void setBackgroundBitmap(Bitmap bitmap, float leftRatio, float topRatio) {
    if (bitmap == null) {
      return;
    }

    // The bitmap is first cropped by ImageUtils.cropCenter with the two ratios. A null result
    // leaves the previous shader in place but still redraws.
    bitmap = ImageUtils.cropCenter(bitmap, leftRatio, topRatio);
    if (bitmap != null) {
      BitmapShader bitmapShader =
          new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // The shader is scaled to the full measured size only once the view has been measured. For
      // example, a 200x100 crop in a 400x200 view is scaled by 2 each way; before measurement it
      // is drawn at its own pixel size.
      if (layoutWidth != 0 && layoutHeight != 0) {
        Matrix matrix = new Matrix();
        matrix.postScale(layoutWidth / bitmap.getWidth(), layoutHeight / bitmap.getHeight());
        bitmapShader.setLocalMatrix(matrix);
      }
      imagePaint.setShader(bitmapShader);
    }
    postInvalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    layoutHeight = getMeasuredHeight();
    layoutWidth = getMeasuredWidth();

    // Inset by padding. The bitmap scale uses the full size, so padding trims the image's edges
    // rather than shrinking it.
    destRectF = new RectF(getPaddingLeft(), getPaddingTop(),
        layoutWidth - getPaddingRight(), layoutHeight - getPaddingBottom());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (destRectF != null) {
      canvas.drawRoundRect(destRectF, backgroundRadius, backgroundRadius, imagePaint);
    }

    // The mask is drawn after the bitmap, so its alpha decides how much of the image shows
    // through.
    colorPaint.setColor(backgroundMaskColor);
    colorPaint.setStyle(Paint.Style.FILL);
    if (0 != backgroundRadius && destRectF != null) {
      canvas.drawRoundRect(destRectF, backgroundRadius, backgroundRadius, colorPaint);
    } else {
      canvas.drawRect(destRectF, colorPaint);
    }
  }

}
