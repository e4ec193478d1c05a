/*
 * Feeds the daily recommendation result into DailyRecommendFragment: on success the model is
 * placed before the fragment's existing stories.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

/**
 * Receives today's recommendation from the server: shows it, or the no-data card on failure.
 */
public final class DailyRecommendCallback implements RecommendCache.Listener<RecommendModel> {

  final DailyRecommendFragment fragment;

  public DailyRecommendCallback(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(RecommendModel model) {
    DailyRecommendFragment.prependRecommend(fragment, model);
  }

  @Override
  public final void onFailure() {
    // The pager is made invisible, not gone, so it keeps its space while the no-data card shows;
    // the card's message is then refreshed.
    DailyRecommendFragment.getStoryPager(fragment).setVisibility(View.INVISIBLE);
    DailyRecommendFragment.getNoDataView(fragment).setVisibility(View.VISIBLE);
    DailyRecommendFragment.updateNoDataMessage(fragment);
  }
}
