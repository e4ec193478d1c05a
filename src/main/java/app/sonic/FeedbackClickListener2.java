package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.FeedbackFragment;

public final class FeedbackClickListener2
  implements View.OnClickListener
{
  final FeedbackFragment fragment;

  public FeedbackClickListener2(FeedbackFragment feedbackFragment)
  {
    this.fragment = feedbackFragment;
  }

  @Override
  public final void onClick(View view)
  {
    Config.getActivity().goBack();
  }
}
