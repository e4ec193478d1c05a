/*
 * Click listener that asks the app's activity to close the detail fragment this handler was
 * created for.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;

/**
 * The close button of the detail page closes it.
 */
public final class CloseClickHandler implements View.OnClickListener {

  final AppDetailFragment fragment;

  public CloseClickHandler(AppDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Config.getActivity().closeDetail(fragment);
  }
}
