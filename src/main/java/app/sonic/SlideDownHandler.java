/*
 * Slide-down listener for the detail page: on the gesture it asks the activity returned by Config
 * to close this fragment.
 */
package app.sonic;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;
import com.brarofen.sonic.ui.widget.SlideDownFrameLayout;

/**
 * Sliding the detail page down closes it.
 */
public final class SlideDownHandler implements SlideDownFrameLayout.SlideDownListener {

  final AppDetailFragment fragment;

  public SlideDownHandler(AppDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSlideDown() {
    Config.getActivity().closeDetail(fragment);
  }
}
