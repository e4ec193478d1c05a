/*
 * Request for the game recommendation feed at a fixed endpoint; it adds a date parameter to the
 * base parameters only when date is set.
 */
package app.sonic;

import com.brarofen.rpc.http.request.AbstractHttpRequestBuilder;

/**
 * The recommendation of one day: date is yyyyMMdd; null asks for today's.
 */
public final class GameRecommendRequest extends BaseRequest {
    public String date;

    @Override
    protected final String getUrl() {
        return "http://games.appvendor.example/api/v1/game/finder/recommend";
    }

    @Override
    protected final void fillParams(AbstractHttpRequestBuilder.Params params) {
        // The base parameters go in first, and date is added on top of them.
        super.fillParams(params);
        if (date != null) {
            params.put("date", date);
        }
    }
}
