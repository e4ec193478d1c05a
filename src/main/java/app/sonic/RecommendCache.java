/*
 * Manages the daily recommendation and leaderboard data, which are held in static fields on
 * SonicApplication and backed by serialized files in private storage. The getters fill a field
 * from its file only while the field is null. writeCache replaces a file by deleting it and
 * writing a fresh object. The shouldUpdate methods compare today's day of year with a day stored
 * in the "sonic_prefs" preferences. The fetch methods run tasks on AsyncTask's shared thread pool,
 * and results and refreshes are posted to the main handler.
 */
package app.sonic;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.fragment.SonicTabFragment;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.lang.ref.WeakReference;

public class RecommendCache {

  private static final String TAG = RecommendCache.class.getSimpleName();
  /**
   * A weak reference, so the registered tab fragment can still be garbage collected after it is
   * gone.
   */
  static WeakReference<Callback> tabFragmentRef;

  private RecommendCache() { }

  static void postRecommendIcon() {
    RecommendModel model = getDailyRecommend();
    // Posts only when a cached recommendation has an app with a non-empty lite icon URL.
    if (model != null && model.getApp() != null && !TextUtils.isEmpty(model.getApp().getAppLiteIcon())) {
      String appLiteIcon = model.getApp().getAppLiteIcon();
      Config.getMainHandler().post(new RecommendIconFetchTask(appLiteIcon));
    }
  }

  static void postCacheRefresh() {
    Config.getMainHandler().post(new CallbackDispatchTask());
  }

  static void writeCache(String fileName, Serializable data) {
    if (!TextUtils.isEmpty(fileName) && data != null) {
      // An existing file is deleted first, so a failed write leaves no file rather than the old
      // contents.
      if (CacheFileUtils.fileExists(Config.getAppContext(), fileName)) {
        Config.getAppContext().deleteFile(fileName);
      }
      Context context = Config.getAppContext();
      ObjectOutputStream outputStream = null;
      try {
        outputStream = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        outputStream.writeObject(data);
      } catch (IOException e) {
        // A failed write leaves no usable cache; nothing else to do.
      } finally {
        if (outputStream != null) {
          try {
            // Flushes before closing, so the serialized bytes reach the file even when writeObject
            // threw.
            outputStream.flush();
            outputStream.close();
          } catch (IOException e) { }
        }
      }
    }
  }

  static void deliverResult(Listener listener, Serializable data, boolean success) {
    if (listener != null) {
      // A zero delay still defers the callback to a later main-thread message, never the calling
      // thread.
      Config.getMainHandler().postDelayed(new CallbackRunnable(success, listener, data), 0L);
    }
  }

  /**
   * Returns true when only the old model is null and false whenever the new model is null,
   * including when both are null. Otherwise it uses the old model's equals.
   */
  static boolean compareLeaderboards(GameLeaderboardModel oldModel, GameLeaderboardModel newModel) {
    if (oldModel == null && newModel != null) {
      return true;
    }
    if (newModel == null) {
      return false;
    }
    return oldModel.equals(newModel);
  }

  /**
   * Calendar.DAY_OF_YEAR runs from 1 to 366 in the device's default time zone.
   */
  static int getDayOfYear() {
    return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
  }

  /**
   * Both getters are static synchronized, so they share the class lock and never load files at the
   * same time.
   */
  public synchronized static RecommendModel getDailyRecommend() {
    if (SonicApplication.recommendModel == null) {
      SonicApplication.recommendModel = null;
      if (!TextUtils.isEmpty("daily_recommend_cache") && CacheFileUtils.fileExists(Config.getAppContext(), "daily_recommend_cache")) {
        // If the read fails, the field stays null and the next call tries the file again.
        SonicApplication.recommendModel = (RecommendModel)CacheFileUtils.readObject(Config.getAppContext(), "daily_recommend_cache");
      }
    }

    return SonicApplication.recommendModel;
  }

  public synchronized static GameLeaderboardModel getLeaderboard() {
    if (SonicApplication.gameLeaderboardModel == null) {
      SonicApplication.gameLeaderboardModel = null;
      if (!TextUtils.isEmpty("leader_board_cache") && CacheFileUtils.fileExists(Config.getAppContext(), "leader_board_cache")) {
        SonicApplication.gameLeaderboardModel = (GameLeaderboardModel)CacheFileUtils.readObject(Config.getAppContext(), "leader_board_cache");
      }
    }
    return SonicApplication.gameLeaderboardModel;
  }

  public static boolean shouldUpdateRecommend() {
    if (SharedPrefsHolder.preferences == null) {
      SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
    }
    // The default of -1 never equals a day of year, so the first check always asks for an update.
    int lastDay = SharedPrefsHolder.preferences.getInt("last_update_recommend_day", -1);
    // Only the day number is compared. For example, a stored 45 and today's 45 give false, so no
    // update is needed.
    return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != lastDay;
  }

  public static boolean shouldUpdateLeaderboard() {
    if (SharedPrefsHolder.preferences == null) {
      SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
    }

    int leaderboardDay = SharedPrefsHolder.preferences.getInt("last_update_leaderboard_day", -1);
    return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != leaderboardDay;
  }

  public static void fetchRecommend(Listener<RecommendModel> listener) {
    // The listener is typed, so DailyRecommendTask receives a Listener for RecommendModel results.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new DailyRecommendTask(listener));
  }

  public static void fetchLeaderboard(Listener<GameLeaderboardModel> listener) {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new LeaderboardFetchTask(listener));
  }

  public static void fetchCategory(int offset, CategoryListener listener) {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new CategoryFetchTask(offset, listener));
  }

  public static void setTabFragment(SonicTabFragment sonicTabFragment) {
    tabFragmentRef = new WeakReference<Callback>(sonicTabFragment);
  }

  public static abstract interface Listener<T> {
    public abstract void onSuccess(T t);
    public abstract void onFailure();
  }

  public static abstract interface Callback {
    public abstract void onComplete();
  }
}
