/*
 * Exercises RecommendCache end to end against the StandIn server: a fetch calls a
 * RecommendCache.Listener on success or failure, writes the model to a cache file, and stamps the
 * day in shared preferences. The shouldUpdate checks compare that stamp with today. Memory copies
 * are kept in static SonicApplication fields, and clearing them makes the getters read the files
 * back. The leaderboard fetch also calls the Callback held weakly in tabFragmentRef, but only when
 * the fetched content differs from what was cached.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.http.model.RecommendModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The recommendation and leaderboard caches: fetch, cache file, staleness by day, tab flag. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCacheTest {
    /**
     * The rule gives each test its own server. The tests use it to edit served data and to stop
     * the server.
     */
    @Rule
    public final StandIn standIn = new StandIn().copyData();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Collects what a fetch hands its listener: the model, or "failure". */
    static final class Result<T> implements RecommendCache.Listener<T> {
        /**
         * Only the first entry is ever read; later calls would be appended but not checked.
         */
        final List<Object> got = new ArrayList<Object>();

        @Override
        public void onSuccess(T t) {
            got.add(t);
        }

        @Override
        public void onFailure() {
            got.add("failure");
        }

        /**
         * Blocks in StandIn.waitFor until the listener has been called at least once, then returns
         * the model or the string "failure".
         */
        Object await() throws Exception {
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !got.isEmpty();
                }
            });
            return got.get(0);
        }
    }

    @Test
    public void fetchedRecommendIsCachedUntilTheDayChanges() throws Exception {
        // With no stamp yet, the recommendation starts out stale.
        assertTrue(RecommendCache.shouldUpdateRecommend());
        Result<RecommendModel> result = new Result<RecommendModel>();
        RecommendCache.fetchRecommend(result);
        RecommendModel model = (RecommendModel) result.await();
        // GameDataApiTest.daysAgo(0) is today's date in the model's format, so the server returned
        // today's recommendation.
        assertEquals(GameDataApiTest.daysAgo(0), model.getDate());
        // The listener may be called before the cache file and day stamp are written; settle lets
        // that work finish before the stamp is checked.
        StandIn.settle();
        assertFalse(RecommendCache.shouldUpdateRecommend());
        // Read back from the file once memory is empty.
        SonicApplication.recommendModel = null;
        assertEquals("A race against the sand", RecommendCache.getDailyRecommend().getOperationTitle());
        // A stamp of another day makes the cache stale.
        int yesterday = RecommendCache.getDayOfYear() - 1;
        // commit() writes synchronously, so the very next check sees the older stamp.
        app.getSharedPreferences("sonic_prefs", 0).edit().putInt("last_update_recommend_day", yesterday).commit();
        assertTrue(RecommendCache.shouldUpdateRecommend());
    }

    @Test
    public void changedLeaderboardFlagsTheTabOnce() throws Exception {
        // A one-element array lets the anonymous Callback count calls on a local.
        final int[] flags = {0};
        RecommendCache.Callback tab = new RecommendCache.Callback() {
            @Override
            public void onComplete() {
                flags[0]++;
            }
        };
        // The cache holds the tab only weakly; the local tab keeps it reachable for the whole
        // test.
        RecommendCache.tabFragmentRef = new WeakReference<RecommendCache.Callback>(tab);

        Result<GameLeaderboardModel> first = new Result<GameLeaderboardModel>();
        RecommendCache.fetchLeaderboard(first);
        assertEquals("Top games this week", ((GameLeaderboardModel) first.await()).getTitle());
        StandIn.settle();
        assertTrue(CacheFileUtils.fileExists(app, "leader_board_cache"));
        assertFalse(RecommendCache.shouldUpdateLeaderboard());
        // The first fetch has nothing to compare with, so it does not flag the tab.
        assertEquals(0, flags[0]);

        // The served title changes, so the next fetch returns a leaderboard that differs from the
        // cached one.
        standIn.edit("leaderboard.json", "Top games this week", "Top games today");
        Result<GameLeaderboardModel> changed = new Result<GameLeaderboardModel>();
        RecommendCache.fetchLeaderboard(changed);
        changed.await();
        StandIn.settle();
        // A changed leaderboard calls the tab's onComplete exactly once.
        assertEquals(1, flags[0]);

        Result<GameLeaderboardModel> same = new Result<GameLeaderboardModel>();
        RecommendCache.fetchLeaderboard(same);
        same.await();
        StandIn.settle();
        // Clearing the memory copy forces getLeaderboard to read the cache file, which shows that
        // the changed leaderboard was written back.
        SonicApplication.gameLeaderboardModel = null;
        assertEquals("Top games today", RecommendCache.getLeaderboard().getTitle());
        // Fetching the same content again leaves the count at one.
        assertEquals(1, flags[0]);
    }

    @Test
    public void fetchFailsWhenTheServerIsDown() throws Exception {
        // With the server stopped, the fetch's request cannot succeed.
        standIn.server.stop();
        Result<RecommendModel> result = new Result<RecommendModel>();
        RecommendCache.fetchRecommend(result);
        assertEquals("failure", result.await());
        // A failed fetch writes neither the day stamp nor the cache file, so the next check still
        // asks for an update.
        assertTrue(RecommendCache.shouldUpdateRecommend());
        assertFalse(CacheFileUtils.fileExists(app, "daily_recommend_cache"));
    }
}
