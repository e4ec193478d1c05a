/*
 * Applies a leaderboard load result to the fragment: a non-null GameLeaderboardModel is stored and
 * then shown, while a failure reveals the no-data view and hides the progress bar and divider.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.ui.fragment.GameLeaderBoardFragment;

public final class GameLeaderboardCallback implements RecommendCache.Listener {
    final GameLeaderBoardFragment fragment;

    public GameLeaderboardCallback(GameLeaderBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        // A null result is ignored, so nothing is shown and the no-data view is left as it was.
        GameLeaderboardModel model = (GameLeaderboardModel) object;
        if (model != null) {
            // Stored first so showLeaderboard runs with the new model in place.
            GameLeaderBoardFragment.setLeaderboardModel(fragment, model);
            GameLeaderBoardFragment.showLeaderboard(fragment);
        }
    }

    @Override
    public final void onFailure() {
        // INVISIBLE, not GONE, so the hidden views keep their layout space.
        GameLeaderBoardFragment.getNoDataView(fragment).setVisibility(View.VISIBLE);
        GameLeaderBoardFragment.getProgressBar(fragment).setVisibility(View.INVISIBLE);
        GameLeaderBoardFragment.getDivider(fragment).setVisibility(View.INVISIBLE);
    }
}
