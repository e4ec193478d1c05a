package app.sonic;

import com.brarofen.sonic.http.model.GameLeaderboardModel;

/**
 * Receives a further leaderboard page ("load more") on the main thread.
 */
public interface CategoryListener extends RecommendCache.Listener<GameLeaderboardModel> {
}
