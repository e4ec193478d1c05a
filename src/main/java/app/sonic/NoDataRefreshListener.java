/*
 * Click listener for the no-data card that runs the fragment's onReady() again so the page
 * reloads. It keeps a reference to the fragment for as long as the listener exists.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

/**
 * The refresh button of the no-data card loads the page again.
 */
public final class NoDataRefreshListener implements View.OnClickListener {

  final DailyRecommendFragment fragment;

  public NoDataRefreshListener(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.onReady();
  }
}
