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
    // A duration of 0 is Toast.LENGTH_SHORT. Only the success path refreshes the activity
    // afterwards.
    Toast.makeText(this.callback.parent.fragment.getActivity(), R.string.setting_feedback_succeed, 0).show();
    Config.getActivity().refresh();
  }
}
