/*
 * Shows the device wallpaper as its image and paints one colour rectangle over the whole view on
 * top of it. The mask colour comes from the mask_color XML attribute and can be changed later with
 * setMaskColor. loadWallpaper fetches the drawable off the main thread and sets it on the main
 * handler. onMeasure keeps the mask rectangle matched to the measured size, and onDraw fills that
 * rectangle after the image has been drawn.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.utils.ImageUtils;

public class WallpaperView extends ImageView {

	private Rect maskRect;
	private Paint paint;

	public WallpaperView(Context context) {
		this(context, null);
	}

	public WallpaperView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WallpaperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Clearing the will-not-draw flag keeps onDraw being called so the mask is painted.
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WallpaperView);
		// The default 0x00FFFFFF has alpha zero, so without the attribute the mask draws nothing
		// visible.
		int color = a.getColor(R.styleable.WallpaperView_mask_color, 0x00FFFFFF);
		// The TypedArray has to be recycled once the colour has been read.
		a.recycle();

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
	}

	public void setMaskColor(int color) {
		paint.setColor(color);
		// postInvalidate rather than invalidate, so the colour can be changed from any thread.
		postInvalidate();
	}

	// Loads the wallpaper on a background thread and applies it through the main handler.
	public void loadWallpaper() {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				final Drawable drawable = ImageUtils.getWallpaperDrawable(getContext());
				Config.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						setImageDrawable(drawable);
					}
				});
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The rectangle follows the measured size, so it is rebuilt when the size changes.
		if (maskRect == null || maskRect.width() != getMeasuredWidth() || maskRect.height() != getMeasuredHeight()) {
			maskRect = new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// maskRect stays null until the first measure pass, so nothing is drawn before then;
		// drawing after super puts the mask over the image.
		if (maskRect != null) {
			canvas.drawRect(maskRect, paint);
		}
	}
}
