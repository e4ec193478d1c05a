/*
 * Dismisses the UpdateDialog's dialog, if it exists, and then forwards the click to an optional
 * wrapped listener, so the wrapped handler runs after the dialog is closed.
 */
package app.sonic;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

  final UpdateDialog dialog;
  final View.OnClickListener clickListener;

  public DialogDismissClickListener(final UpdateDialog d, final View.OnClickListener cl) {
    super();

    dialog = d;
    clickListener = cl;
  }

  @Override
  public void onClick(View view) {
    if (dialog.dialog != null) {
      dialog.dialog.dismiss();
    }

    if (clickListener != null) {
      clickListener.onClick(view);
    }
  }
}
