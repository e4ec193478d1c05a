/*
 * Draws an opening quote mark to the left and a closing quote mark to the right of the first line
 * of text, over the normal TextView drawing. Both marks sit at the first line's top plus a
 * vertical margin. Their horizontal places assume that line is centred in the measured width.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brarofen.sonic.R;

public class QuotationTextView extends TextView {

  private Layout textLayout;
  private Drawable leftQuotation;
  private Drawable rightQuotation;
  private int quoteMarginVertical;
  private int quoteMarginHorizontal;
  private int width;
  private Rect firstLineBounds;

  public QuotationTextView(Context context) {
    this(context, null);
  }

  public QuotationTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QuotationTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setWillNotDraw(false);
    firstLineBounds = new Rect();
    leftQuotation = context.getResources().getDrawable(R.drawable.icon_quotation_left);
    // Bounds start at the origin, so the canvas translation alone places each mark.
    leftQuotation.setBounds(0, 0, leftQuotation.getIntrinsicWidth(), leftQuotation.getIntrinsicHeight());
    rightQuotation = context.getResources().getDrawable(R.drawable.icon_quotation_right);
    rightQuotation.setBounds(0, 0, rightQuotation.getIntrinsicWidth(), rightQuotation.getIntrinsicHeight());
    // Usually null before the first layout pass, which is why onDraw fetches it again.
    textLayout = getLayout();
    quoteMarginVertical = context.getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
    quoteMarginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.margin_medium);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = getMeasuredWidth();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    textLayout = getLayout();
    // Without a layout or text there is no first line to measure; the restore balances the save
    // above.
    if (textLayout == null || TextUtils.isEmpty(getText())) {
      canvas.restore();
      return;
    }
    // Measures only the first line's characters. Example: width 600, textWidth 300, a 24 px mark
    // and a 16 px horizontal margin put the left mark at x 110 and the right mark at x 466.
    float textWidth = getPaint().measureText(getText(), 0, textLayout.getLineEnd(0));
    getLineBounds(0, firstLineBounds);
    canvas.translate((width - textWidth) / 2 - leftQuotation.getIntrinsicWidth()
        - quoteMarginHorizontal, firstLineBounds.top + quoteMarginVertical);
    leftQuotation.draw(canvas);
    canvas.restore();
    canvas.save();
    canvas.translate((width + textWidth) / 2 + quoteMarginHorizontal, firstLineBounds.top
        + quoteMarginVertical);
    rightQuotation.draw(canvas);
    canvas.restore();
  }
}
