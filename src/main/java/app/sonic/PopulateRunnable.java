/*
 * Runnable that, when run, hands its fragment to the static
 * GameLeaderBoardFragment.showLeaderboard, which fills the view.
 */
package app.sonic;

import com.brarofen.sonic.ui.fragment.GameLeaderBoardFragment;

/**
 * Posted to the main thread to show the cached leaderboard.
 */
public final class PopulateRunnable implements Runnable {

  final GameLeaderBoardFragment fragment;

  public PopulateRunnable(GameLeaderBoardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    GameLeaderBoardFragment.showLeaderboard(fragment);
  }
}
