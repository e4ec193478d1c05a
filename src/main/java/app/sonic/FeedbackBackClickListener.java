/*
 * Click handler that takes the user back from the feedback screen by calling goBack on the current
 * activity.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.FeedbackFragment;

public final class FeedbackBackClickListener
  implements View.OnClickListener
{
  final FeedbackFragment fragment;

  public FeedbackBackClickListener(FeedbackFragment feedbackFragment)
  {
    this.fragment = feedbackFragment;
  }

  @Override
  public final void onClick(View view)
  {
    Config.getActivity().goBack();
  }
}
