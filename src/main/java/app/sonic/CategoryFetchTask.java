/*
 * Runs on a worker thread to load one leaderboard page and pass it to the listener through
 * RecommendCache.
 */
package app.sonic;

import com.brarofen.sonic.http.model.GameLeaderboardModel;

/**
 * Fetches the leaderboard page that starts at offset; nothing is cached.
 */
final class CategoryFetchTask implements Runnable {
    final int offset;
    final CategoryListener listener;

    CategoryFetchTask(int offset, CategoryListener listener) {
        this.offset = offset;
        this.listener = listener;
    }

    @Override
    public final void run() {
        GameLeaderboardModel model = GameDataApi.getGameLeaderboard(offset);
        // A null model counts as a failure.
        RecommendCache.deliverResult(listener, model, model != null);
    }
}
