/*
 * Runnable that sets the story pager adapter's page count to the number of known recommendation
 * dates, giving one page per date.
 */
package app.sonic;

import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

public final class DailyRecommendCountUpdater
    implements Runnable
{

    public DailyRecommendCountUpdater(final DailyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        DailyRecommendFragment.getStoryAdapter(fragment).setPageCount(DailyRecommendFragment.getDates().size());
    }

    final DailyRecommendFragment fragment;
}
