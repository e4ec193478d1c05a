/*
 * Runs from the application handler after a successful feedback submission: it shows a short
 * success toast in the listener fragment's activity, then asks the configured activity to go back.
 */
package app.sonic;

import android.widget.Toast;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

final class FeedbackSucceedRunnable implements Runnable {
  final FeedbackCallback callback;

  FeedbackSucceedRunnable(FeedbackCallback feedbackCallback) {
    this.callback = feedbackCallback;
  }

  @Override
  public final void run() {
    // Only the success path closes the page afterwards.
    Toast.makeText(this.callback.parent.fragment.getActivity(), R.string.setting_feedback_succeed, Toast.LENGTH_SHORT).show();
    Config.getActivity().goBack();
  }
}
