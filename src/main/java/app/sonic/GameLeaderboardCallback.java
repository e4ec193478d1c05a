package app.sonic;

import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.ui.fragment.GameLeaderBoardFragment;

/**
 * Delivers the leaderboard result to the fragment.
 */
public final class GameLeaderboardCallback implements RecommendCache.Listener {
    final GameLeaderBoardFragment fragment;

    public GameLeaderboardCallback(GameLeaderBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        GameLeaderboardModel model = (GameLeaderboardModel) object;
        // A null model leaves the views unchanged.
        if (model != null) {
            GameLeaderBoardFragment.setLeaderboardModel(fragment, model);
            GameLeaderBoardFragment.showLeaderboard(fragment);
        }
    }

    @Override
    public final void onFailure() {
        // 0 is VISIBLE and 4 is INVISIBLE, so the hidden views keep their layout space.
        GameLeaderBoardFragment.getNoDataView(fragment).setVisibility(0);
        GameLeaderBoardFragment.getProgressBar(fragment).setVisibility(4);
        GameLeaderBoardFragment.getDivider(fragment).setVisibility(4);
    }
}
