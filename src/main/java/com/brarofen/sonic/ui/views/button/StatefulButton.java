/*
 * Drives a Button from an ActionItem. setState copies the title and enabled flag, attaches a
 * ClickListener for the item through the superclass, and posts a touch-area task. The overridden
 * setOnClickListener only records the caller's listener, which can be read back through the static
 * getOnClickListener.
 */
package com.brarofen.sonic.ui.views.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import app.sonic.ActionItem;
import app.sonic.ClickListener;
import app.sonic.ExpandTouchAreaTask;

/**
 * A button that shows one ActionItem at a time: its title, enabled flag and action. A listener set
 * by the caller runs before the item's action (see ClickListener).
 */
public class StatefulButton extends Button {

  private View.OnClickListener onClickListener;

  public StatefulButton(Context context) {
    super(context);
  }

  public StatefulButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StatefulButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public static View.OnClickListener getOnClickListener(StatefulButton button) {
    return button.onClickListener;
  }

  public void setState(ActionItem item) {
    setText(item.title);
    setEnabled(item.enabled);
    // Calling super here is what actually attaches a listener, because this class's own
    // setOnClickListener only records one. Each call replaces the previous item's ClickListener.
    super.setOnClickListener(new ClickListener(this, item));
    // the hit area can only be grown once the button is laid out
    post(new ExpandTouchAreaTask(this));
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    // Nothing is attached to the view here, so until setState runs, a click triggers nothing set
    // through this class.
    onClickListener = listener;
  }
}
