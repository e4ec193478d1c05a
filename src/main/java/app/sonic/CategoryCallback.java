/*
 * Handles the result of a load-more leaderboard request for GameLeaderBoardFragment, extending the
 * game list of its adapter when a page arrives.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.ui.fragment.GameLeaderBoardFragment;

/**
 * Appends a further leaderboard page to the fragment's list and hides the load-more progress.
 */
public final class CategoryCallback implements CategoryListener {
    final GameLeaderBoardFragment fragment;

    public CategoryCallback(GameLeaderBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(GameLeaderboardModel model) {
        // Hidden first, so a full page and an empty page both end the progress display.
        GameLeaderBoardFragment.getLoadMoreView(fragment).setVisibility(View.GONE);
        // An empty page is the end of the list; rebinding the last row would ask again.
        if (model.getApps() == null || model.getApps().isEmpty()) {
            return;
        }
        // New rows go after the existing ones, and notifyDataSetChanged redraws the whole list.
        GameLeaderBoardFragment.getAdapter(fragment).games.addAll(model.getApps());
        GameLeaderBoardFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onFailure() {
        // A failed page leaves the list unchanged.
        GameLeaderBoardFragment.getLoadMoreView(fragment).setVisibility(View.GONE);
    }
}
