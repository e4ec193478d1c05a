/*
 * On a leaderboard card click, opens the detail fragment for the card's game, with back-stack
 * entry and the detail enter and exit animations. It then logs a CARD view event titled with the
 * game's title.
 */
package app.sonic;

import android.view.View;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;

final class AppDetailClickListener
    implements android.view.View.OnClickListener
{

    AppDetailClickListener(final GameLeaderboardAdapter gameleaderboardadapter, final GameLiteInfo gameliteinfo)
    {
        owner = gameleaderboardadapter;
        this.info = gameliteinfo;
    }

    public final void onClick(View view)
    {
        DetailPageCallbacks detailpagecallbacks = Config.getActivity();
        AppDetailFragment appdetailfragment = AppDetailFragment.newInstance(info);
        TabEntry.Builder builder = new TabEntry.Builder();
        builder.addToBackStack = true;
        builder.enterAnim = R.anim.fragment_app_detail_in;
        builder.exitAnim = R.anim.fragment_app_detail_out;
        // The built TabEntry carries the back-stack and animation settings to bindTab together
        // with the fragment.
        TabEntry tabinfo = builder.build();
        detailpagecallbacks.bindTab(appdetailfragment, tabinfo);
        // The log uses the same GameLiteInfo that opened the page, so the logged card matches the
        // detail shown.
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.CARD, info.getTitle(), info));
    }

    final GameLiteInfo info;
    final GameLeaderboardAdapter owner;
}
