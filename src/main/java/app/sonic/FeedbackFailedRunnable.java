package app.sonic;

import android.widget.Toast;

import com.brarofen.sonic.R;

final class FeedbackFailedRunnable
  implements Runnable
{
  final FeedbackCallback callback;

  FeedbackFailedRunnable(FeedbackCallback feedbackCallback)
  {
    this.callback = feedbackCallback;
  }

  @Override
  public final void run()
  {
    // Only the failure toast is shown, and unlike on success the page is not closed.
    Toast.makeText(this.callback.parent.fragment.getActivity(), R.string.setting_feedback_failed, Toast.LENGTH_SHORT).show();
  }
}
