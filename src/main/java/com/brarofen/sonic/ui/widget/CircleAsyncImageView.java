/*
 * Image view that crops each non-null bitmap it is given into a circle before showing it.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.brarofen.image.view.AsyncImageView;

import app.sonic.BitmapUtils;

public class CircleAsyncImageView extends AsyncImageView{

  public CircleAsyncImageView(Context context) {
    super(context);
  }

  public CircleAsyncImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // Null goes to the superclass unchanged; only actual bitmaps pass through
    // BitmapUtils.toCircleBitmap.
    if (bm != null) {
      bm = BitmapUtils.toCircleBitmap(bm);
    }
    super.setImageBitmap(bm);
  }

}
