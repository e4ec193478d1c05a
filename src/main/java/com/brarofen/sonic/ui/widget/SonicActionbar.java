/*
 * Wraps the inflated action bar. onFinishInflate finds the icon, title, share and menu views and
 * makes this the click listener of the three icons. The show and gone methods toggle visibility,
 * and onClick forwards each tap to the matching ActionBarCallback method.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarofen.sonic.R;

/**
 * The bar of layout sonic_actionbar: a back-to-today icon, the title, a share and a menu icon.
 */
public class SonicActionbar extends RelativeLayout implements View.OnClickListener {

  public interface ActionBarCallback {
    void onIconPressed(View view);

    void onMenuPressed(View view);

    void onSharePressed(View view);
  }

  private ActionBarCallback callback;
  private View iconView;
  private TextView titleView;
  private View shareView;
  private View menuView;

  public SonicActionbar(Context context) {
    super(context);
  }

  public SonicActionbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SonicActionbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // All four ids must exist among the inflated children, otherwise the setOnClickListener calls
    // below throw NullPointerException.
    iconView = findViewById(R.id.actionbar_icon);
    titleView = (TextView) findViewById(R.id.actionbar_title);
    shareView = findViewById(R.id.actionbar_share);
    menuView = findViewById(R.id.actionbar_menu);
    iconView.setOnClickListener(this);
    shareView.setOnClickListener(this);
    menuView.setOnClickListener(this);
  }

  public void setActionbarCallback(ActionBarCallback callback) {
    this.callback = callback;
  }

  /**
   * Like the visibility methods, this works only after inflation has finished, since the view
   * fields are set in onFinishInflate.
   */
  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void showIcon() {
    iconView.setVisibility(View.VISIBLE);
  }

  public void goneIcon() {
    iconView.setVisibility(View.GONE);
  }

  public void showShareIcon() {
    shareView.setVisibility(View.VISIBLE);
  }

  public void goneShareIcon() {
    shareView.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Taps that arrive before a callback is set are dropped, not queued.
    if (callback == null) {
      return;
    }
    // Dispatch compares against the views found at inflation by identity; the title is not a click
    // target.
    if (v == iconView) {
      callback.onIconPressed(v);
    } else if (v == shareView) {
      callback.onSharePressed(v);
    } else if (v == menuView) {
      callback.onMenuPressed(v);
    }
  }
}
