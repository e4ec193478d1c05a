package app.sonic;

import com.brarofen.sonic.http.model.RecommendModel;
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
        // The shared index changes first, so other callbacks read the newly selected date.
        com.brarofen.sonic.ui.fragment.DailyRecommendFragment.currentIndex = position;
        String date = (String)DailyRecommendFragment.getDates().get(position);
        // A cached recommendation is applied at once. Otherwise an async load starts for that
        // single date.
        if (DailyRecommendFragment.getRecommendsByDate(listener.fragment).get(date) != null)
        {
            DailyRecommendFragment owner = listener.fragment;
            RecommendModel recommendmodel = (RecommendModel)DailyRecommendFragment.getRecommendsByDate(listener.fragment).get(date);
            DailyRecommendFragment.applyRecommend(owner, recommendmodel);
        } else
        {
            DailyRecommendFragment dailyrecommendfragment = listener.fragment;
            String dates[] = new String[1];
            dates[0] = date;
            dailyrecommendfragment.new RecommendLoadTask().execute(dates);
        }
    }

    final int position;
    final DailyRecommendPageListener listener;
}
