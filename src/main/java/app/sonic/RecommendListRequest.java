/*
 * Gives PagedRequest the recommend-list endpoint URL that getRecommendList uses.
 */
package app.sonic;

public final class RecommendListRequest extends PagedRequest {
    @Override
    protected final String getUrl()
    {
        return "http://games.appvendor.example/api/v1/game/finder/recommend/list";
    }
}
