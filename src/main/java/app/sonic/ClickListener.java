/*
 * Handles a button click in two steps: the button's own registered listener runs first, then the
 * item's action. Either step is skipped when its target is null.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.ui.views.button.StatefulButton;

public final class ClickListener implements View.OnClickListener {
  final StatefulButton button;
  final ActionItem item;

  public ClickListener(StatefulButton statefulButton, ActionItem item) {
    button = statefulButton;
    this.item = item;
  }

  public final void onClick(View v) {
    if (StatefulButton.getOnClickListener(button) != null)
      StatefulButton.getOnClickListener(button).onClick(v);
    if (item.action != null)
      item.action.perform();
  }
}
