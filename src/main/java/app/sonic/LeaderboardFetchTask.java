/*
 * Background job that refreshes the first leaderboard page and reports the outcome to a
 * RecommendCache listener.
 */
package app.sonic;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.http.model.GameLeaderboardModel;

/**
 * Fetches the first leaderboard page and, on success, keeps it in memory and in the
 * leader_board_cache file and stamps the day. A leaderboard that differs from the one held before
 * flags the tab page.
 */
final class LeaderboardFetchTask implements Runnable {
    final RecommendCache.Listener callback;

    LeaderboardFetchTask(RecommendCache.Listener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        GameLeaderboardModel model = GameDataApi.getGameLeaderboard(0);
        if (model == null) {
            // A failed fetch reports false and leaves the held leaderboard, the day stamp and the
            // cache file untouched.
            RecommendCache.deliverResult(this.callback, null, false);
            return;
        }
        // Taken before the new model is stored in SonicApplication, so the comparison below sees
        // the previous leaderboard.
        GameLeaderboardModel old = RecommendCache.getLeaderboard();
        SonicApplication.gameLeaderboardModel = model;
        // The listener is served before the preferences and file writes, so it does not wait on
        // disk work.
        RecommendCache.deliverResult(this.callback, model, true);
        // The shared preferences are opened lazily on first use and then reused.
        if (SharedPrefsHolder.preferences == null) {
            SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = SharedPrefsHolder.preferences.edit();
        editor.putInt("last_update_leaderboard_day", RecommendCache.getDayOfYear());
        PrefsCommitter.applyEditor(editor);
        RecommendCache.writeCache("leader_board_cache", model);
        if (!RecommendCache.compareLeaderboards(old, model)) {
            RecommendCache.postCacheRefresh();
        }
    }
}
