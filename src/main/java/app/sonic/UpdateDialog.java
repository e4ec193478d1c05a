/*
 * Builds a Dialog with the TranslucentDialog style, with content inflated from
 * alert_update_dialog. The dialog and its root view are public fields that other code, such as
 * DialogDismissClickListener, reads.
 */
package app.sonic;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brarofen.sonic.R;

public final class UpdateDialog {

  public Dialog dialog;
  public View view;

  private Context context;

  public UpdateDialog(final Context c) {
    super();

    context = c;
    dialog  = new Dialog(context, R.style.TranslucentDialog);
    // The layout is inflated with no parent, so layout_width and layout_height on the XML root do
    // not set this view's LayoutParams.
    view    = LayoutInflater.from(context).inflate(R.layout.alert_update_dialog, null);
    dialog . setContentView(view);
  }
}
