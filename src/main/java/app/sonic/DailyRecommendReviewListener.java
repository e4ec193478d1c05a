/*
 * Moves the fragment's story pager on by one page when the review button is clicked.
 */
package app.sonic;

import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;
import com.brarofen.sonic.ui.widget.GameStoryCardView;

/**
 * The review button at the end of a story pages to the day before.
 */
public final class DailyRecommendReviewListener implements GameStoryCardView.ReviewClickListener {

  final DailyRecommendFragment fragment;

  public DailyRecommendReviewListener(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReviewClicked() {
    // currentIndex is static on DailyRecommendFragment: with currentIndex 2 the pager goes to page
    // 3.
    DailyRecommendFragment.getStoryPager(fragment).setCurrentItem(DailyRecommendFragment.currentIndex + 1);
  }
}
