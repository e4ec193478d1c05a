/*
 * Runnable that asks RecommendCache to post the recommended icon when it runs.
 */
package app.sonic;

import com.brarofen.sonic.ui.activity.SonicActivity;

/**
 * Posted a second after launch: refreshes the launcher icon from the cached recommendation.
 */
public final class DelayedRefresh implements Runnable {

  final SonicActivity activity;

  public DelayedRefresh(SonicActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    RecommendCache.postRecommendIcon();
  }
}
