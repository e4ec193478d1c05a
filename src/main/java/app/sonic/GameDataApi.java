/*
 * Static entry point for game data requests. It lazily builds one shared LazyHttpClient and one
 * JsonRequestExecutor on top of it. Each method fills a request object, executes it and parses the
 * JSON into a model class. An ExecutionException becomes a null return, so callers must check for
 * null.
 */
package app.sonic;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.http.model.GameRecommendModel;
import com.brarofen.sonic.http.model.RecommendListModel;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class GameDataApi {
    private static LazyHttpClient httpClient;
    private static JsonRequestExecutor requestExecutor;

    /**
     * Created once under the class lock. The cache lives in DataCache under the external cache
     * dir, or under the internal cache dir when SystemUtil returns null.
     */
    public static synchronized LazyHttpClient getHttpClient() {
        if (httpClient == null) {
            File dir = SystemUtil.getExternalCacheDir();
            httpClient = new LazyHttpClient(
                    dir == null ? (Config.getAppContext().getCacheDir() + "/DataCache") :
                            (dir.getAbsolutePath() + "/DataCache"));
        }
        return httpClient;
    }

    /**
     * Also synchronized on the class, and built on getHttpClient, so every request shares one
     * client and its cache.
     */
    private static synchronized JsonRequestExecutor getRequestExecutor() {
        if (requestExecutor == null) {
            requestExecutor = new JsonRequestExecutor(getHttpClient());
        }
        return requestExecutor;
    }

    public static GameRecommendModel getGameRecommend(String date) {
        GameRecommendRequest request = new GameRecommendRequest();
        try {
            request.date = date;
            return getRequestExecutor()
                    .execute(request.buildRequest(), GameRecommendModel.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    public static GameLeaderboardModel getGameLeaderboard(int offset) {
        PagedRequest request = new LeaderboardRequest();
        try {
            // The offset argument goes into start unchanged, and each request asks for at most 40
            // entries.
            request.start = offset;
            request.max = 40;
            // For example, offset 80 asks for entries starting at 80, in a page of at most 40.
            return getRequestExecutor().execute(request.buildRequest(), GameLeaderboardModel.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    public static RecommendListModel getRecommendList(int offset) {
        PagedRequest request = new RecommendListRequest();
        try {
            // The offset argument goes into start unchanged, and each request asks for at most 180
            // entries.
            request.start = offset;
            request.max = 180;
            return getRequestExecutor().execute(request.buildRequest(), RecommendListModel.class);
        } catch (ExecutionException e) {
            return null;
        }
    }
}
