/*
 * Wraps a click listener so that the owner's dialog is dismissed first, if it exists. The wrapped
 * listener, if not null, then gets the same click.
 */
package app.sonic;

import android.view.View;

public final class DialogClickListener
        implements View.OnClickListener
{
    final UpdateDialog owner;
    final View.OnClickListener listener;

    public DialogClickListener(UpdateDialog updateDialog, IgnoreUpdateClickListener clickListener)
    {
        owner = updateDialog;
        listener = clickListener;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
