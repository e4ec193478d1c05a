/*
 * Watches the daily recommendation pager. A settled scroll logs a PAGE slide event for the date at
 * currentIndex. A page selection schedules a DailyRecommendSelectTask on the main handler 200 ms
 * later, which updates the index and shows or loads that date's recommendation.
 */
package app.sonic;

import android.support.v4.view.ViewPager;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

public final class DailyRecommendPageListener extends ViewPager.SimpleOnPageChangeListener
{

    public DailyRecommendPageListener(DailyRecommendFragment dailyrecommendfragment)
    {
        fragment = dailyrecommendfragment;
    }

    public final void onPageScrollStateChanged(int state)
    {
        // A slide is logged once, after the pager settles. gamelite
        // stays null while that date's recommendation is not loaded.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            String date = DailyRecommendFragment.getDates().get(DailyRecommendFragment.currentIndex);
            GameLiteInfo gamelite = null;
            if (DailyRecommendFragment.getRecommendsByDate(fragment).get(date) != null)
                gamelite = DailyRecommendFragment.getRecommendsByDate(fragment).get(date).getApp();
            UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.PAGE, (new StringBuilder("slide_")).append(date).toString(), gamelite));
        }
    }

    public final void onPageSelected(int position)
    {
        // Until the delayed task runs, currentIndex still holds the previous page, so a slide log
        // written at idle before then names the old date.
        Config.getMainHandler().postDelayed(new DailyRecommendSelectTask(this, position), 200L);
    }

	final DailyRecommendFragment fragment;
}
