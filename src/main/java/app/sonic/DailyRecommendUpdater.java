/*
 * Holds a fragment and a model so that applyRecommend can run later, for example from a Handler
 * post.
 */
package app.sonic;

import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

/**
 * Posted work that shows a recommendation on the current page.
 */
public final class DailyRecommendUpdater implements Runnable {

  final DailyRecommendFragment fragment;
  final RecommendModel model;

  public DailyRecommendUpdater(DailyRecommendFragment fragment, RecommendModel model) {
    this.fragment = fragment;
    this.model = model;
  }

  @Override
  public final void run() {
    DailyRecommendFragment.applyRecommend(fragment, model);
  }
}
