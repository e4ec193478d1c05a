/*
 * Handles the back-to-today, menu and share buttons of the daily recommendation action bar. Each
 * button reads or changes the fragment's state through DailyRecommendFragment's static accessors.
 * It then logs a BUTTON view event that carries the game currently shown, which may be null.
 */
package app.sonic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;
import com.brarofen.sonic.ui.widget.SonicActionbar;

public final class DailyRecommendActionCallback
    implements SonicActionbar.ActionBarCallback
{

    public DailyRecommendActionCallback(final DailyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onIconPressed(View view)
    {
        DailyRecommendFragment.getStoryPager(fragment).setCurrentItem(0);
        // Setting the static currentIndex here keeps it at 0 at once, without waiting for the
        // pager's page-change callback to update it.
        DailyRecommendFragment.currentIndex = 0;
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, "back_today", DailyRecommendFragment.getCurrentGameInfo(fragment)));
    }

    public final void onMenuPressed(View view)
    {
        DailyRecommendFragment.getMenuPopup(fragment).showAsDropDown(view);
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, "menu", DailyRecommendFragment.getCurrentGameInfo(fragment)));
    }

    public final void onSharePressed(View view)
    {
        GameLiteInfo gamelite = DailyRecommendFragment.getCurrentGameInfo(fragment);
        // With no game on the current page, share does nothing and logs nothing.
        if (gamelite != null)
        {
            // The date at currentIndex keys both the share link and the recommendation whose
            // operation title is appended to the game title, e.g. game "X" and operation title "Y"
            // give "X-Y".
            String date = DailyRecommendFragment.getDates().get(DailyRecommendFragment.currentIndex);
            RecommendModel recommendmodel = DailyRecommendFragment.getRecommendsByDate(fragment).get(date);
            Context activity = fragment.getActivity();
            String title = (new StringBuilder()).append(gamelite.getTitle()).append("-").append(recommendmodel.getOperationTitle()).toString();
            String url = (new StringBuilder("http://www.gameshare.example/play/")).append(date).toString();
            Context context = AppContextHolder.getContext();
            // The shared text is the title, a localized from-this-app string and the link, joined
            // by a full-width comma and a space.
            String text = String.format("%1$s，%2$s %3$s", new Object[] {
                title, context.getString(R.string.from_this_app), url
            });
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.menu_title_share));
            intent.putExtra("android.intent.extra.TEXT", text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Wrapping the intent in a chooser makes the system ask which app to share with.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_title_share)));
            UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, "share", gamelite));
        }
    }

    final DailyRecommendFragment fragment;
}
