/*
 * Runs on the main handler after a page selection and stores the position as the fragment's static
 * currentIndex. It then shows that date's cached recommendation or, when none is cached, starts a
 * RecommendLoadTask for the date.
 */
package app.sonic;

import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

final class DailyRecommendSelectTask
    implements Runnable
{

    DailyRecommendSelectTask(final DailyRecommendPageListener listener, final int position)
    {
        this.listener = listener;
        this.position = position;
    }

    public final void run()
    {
        com.brarofen.sonic.ui.fragment.DailyRecommendFragment.currentIndex = position;
        String date = DailyRecommendFragment.getDates().get(position);
        if (DailyRecommendFragment.getRecommendsByDate(listener.fragment).get(date) != null)
        {
            DailyRecommendFragment.applyRecommend(listener.fragment, DailyRecommendFragment.getRecommendsByDate(listener.fragment).get(date));
        } else
        {
            // A missing entry for the date means it is not loaded yet, so loading starts here.
            listener.fragment.new RecommendLoadTask().execute(date);
        }
    }

    final int position;
    final DailyRecommendPageListener listener;
}
