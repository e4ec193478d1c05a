/*
 * Logs a button view event for a leaderboard game, built from the button's label and the game
 * info. It only logs.
 */
package app.sonic;

import android.view.View;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.log.model.packages.ViewInfo;

final class LeaderboardClickListener
        implements View.OnClickListener
{
    final GameLiteInfo gameInfo;
    final GameLeaderboardAdapter.ViewHolder holder;
    final GameLeaderboardAdapter adapter;

    LeaderboardClickListener(GameLeaderboardAdapter leaderboardAdapter, GameLeaderboardAdapter.ViewHolder viewHolder, GameLiteInfo info)
    {
        adapter = leaderboardAdapter;
        holder = viewHolder;
        gameInfo = info;
    }

    @Override
    public final void onClick(View view)
    {
        // The label is read at click time, so the log gets the text the button shows at that
        // moment.
        String buttonText = holder.downloadButton.getText().toString();
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, buttonText, gameInfo));
    }
}
