/*
 * Fetches the daily game recommendation. On success it publishes the result to the static
 * SonicApplication.recommendModel, hands it to the listener, stores today's day of year in
 * preferences, writes the cache and posts the recommend icon. On failure the listener gets null
 * with false, and no stored state changes.
 */
package app.sonic;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.http.model.GameRecommendModel;

final class DailyRecommendTask implements Runnable {
    /**
     * This field is fixed at null, so every run of this task passes a null date to
     * getGameRecommend.
     */
    final String date = null;
    final RecommendCache.Listener callback;

    DailyRecommendTask(RecommendCache.Listener callback) {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        GameRecommendModel recommend = GameDataApi.getGameRecommend(this.date);
        if ((recommend != null) && (recommend.getRecommend() != null))
        {
            SonicApplication.recommendModel = recommend.getRecommend();
            // The listener is told about the result before anything is persisted.
            RecommendCache.deliverResult(this.callback, SonicApplication.recommendModel, true);
            int day = RecommendCache.getDayOfYear();
            // Preferences are opened lazily in private mode and reused after that.
            if (SharedPrefsHolder.preferences == null)
                SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = SharedPrefsHolder.preferences.edit();
            editor.putInt("last_update_recommend_day", day);
            PrefsCommitter.applyEditor(editor);
            RecommendCache.writeCache("daily_recommend_cache", SonicApplication.recommendModel);
            RecommendCache.postRecommendIcon();
        }
        else
        {
            RecommendCache.deliverResult(this.callback, null, false);
        }
    }
}
