/*
 * Click handler that ignores the clicked view and the stored fragment, and calls hide on the
 * activity returned by Config.getActivity.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

/**
 * A tap on the wallpaper around the story closes the app.
 */
public final class WallpaperClickListener implements View.OnClickListener {

  final DailyRecommendFragment fragment;

  public WallpaperClickListener(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Config.getActivity().hide();
  }
}
