/*
 * Gives PagedRequest the leaderboard endpoint; everything else comes from the base class.
 */
package app.sonic;

/**
 * A page of the game leaderboard.
 */
public final class LeaderboardRequest extends PagedRequest {
    @Override
    protected final String getUrl() {
        return "http://games.appvendor.example/api/v1/game/finder/leaderboard";
    }
}
