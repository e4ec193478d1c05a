/*
 * Turns the boolean outcome of a feedback submission into UI work by posting either a success or
 * failure runnable to the application's handler, passing itself so they reach the listener's
 * fragment.
 */
package app.sonic;

import com.brarofen.sonic.app.SonicApplication;

public final class FeedbackCallback implements ConfigManager.BooleanCallback {
  final FeedbackSubmitListener parent;
  FeedbackCallback(FeedbackSubmitListener listener) {
    this.parent = listener;
  }

  @Override
  public final void onResult(boolean success) {
    if (success)
      SonicApplication.getInstance().handler.post(new FeedbackSucceedRunnable(this));
    else
      SonicApplication.getInstance().handler.post(new FeedbackFailedRunnable(this));
  }
}
