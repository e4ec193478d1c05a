/*
 * Shows a one-button message dialog. Builder collects the icon, texts and OK listener, and build()
 * creates the dialog on the activity from Config.getActivity(). The constructor fills layout
 * dialog_sonic from the builder, and onClick runs the listener and then dismisses the dialog.
 */
package com.brarofen.sonic.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

/**
 * A dialog with an icon, a title, a subtitle and one OK button, shown over the current activity.
 * Build it with Builder.
 */
public class SonicDialog extends Dialog implements View.OnClickListener {

  private final View.OnClickListener okListener;

  /**
   * Package-private, so code outside this package can create dialogs only through Builder.
   */
  SonicDialog(Activity activity, Builder builder) {
    super(activity, R.style.TranslucentDialog);
    setContentView(R.layout.dialog_sonic);
    ((ImageView) findViewById(R.id.dialog_icon)).setImageResource(builder.iconId);
    ((TextView) findViewById(R.id.dialog_title)).setText(builder.title);
    ((TextView) findViewById(R.id.dialog_subtitle)).setText(builder.subTitle);
    TextView okButton = (TextView) findViewById(R.id.dialog_button_ok);
    okButton.setText(builder.okText);
    okButton.setOnClickListener(this);
    okListener = builder.okListener;
  }

  @Override
  public void onClick(View v) {
    if (okListener != null) {
      okListener.onClick(v);
    }
    // Dismissal always follows, with or without a listener, so the listener never needs to close
    // the dialog itself.
    dismiss();
  }

  public static final class Builder {
    private int iconId;
    private String title;
    private String subTitle;
    private String okText;
    private View.OnClickListener okListener;

    public Builder setIconId(int iconId) {
      this.iconId = iconId;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setSubTitle(String subTitle) {
      this.subTitle = subTitle;
      return this;
    }

    public Builder setOkButton(String text, View.OnClickListener listener) {
      this.okText = text;
      this.okListener = listener;
      return this;
    }

    public SonicDialog build() {
      // Config.getActivity() must return an Activity at build time, or the cast fails. build()
      // only creates the dialog; the caller still has to call show().
      return new SonicDialog((Activity) Config.getActivity(), this);
    }
  }
}
