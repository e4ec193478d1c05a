/*
 * Click listener that hides the fragment's first-launch view by setting it to GONE through
 * DailyRecommendFragment's static accessor.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

/**
 * The OK button of the first-launch overlay hides the overlay.
 */
public final class HideViewOnClick implements View.OnClickListener {

  final DailyRecommendFragment fragment;

  public HideViewOnClick(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    DailyRecommendFragment.getFirstLaunchView(fragment).setVisibility(View.GONE);
  }
}
