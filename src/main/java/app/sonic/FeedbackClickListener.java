/*
 * Handles the feedback menu button: opens a FeedbackFragment as a back-stack tab with the
 * app-detail enter and exit animations, logs the button view with the current game info, then
 * dismisses the menu popup.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

public final class FeedbackClickListener implements View.OnClickListener {

  final DailyRecommendFragment fragment;

  public FeedbackClickListener(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    DetailPageCallbacks detailPageCallbacks = com.brarofen.sonic.app.Config.getActivity();
    com.brarofen.sonic.ui.fragment.FeedbackFragment feedbackFragment =
        com.brarofen.sonic.ui.fragment.FeedbackFragment.newInstance();
    TabEntry.Builder builder = new TabEntry.Builder();
    // The back stack entry lets Back pop the feedback page.
    builder.addToBackStack = true;
    builder.enterAnim = com.brarofen.sonic.R.anim.fragment_app_detail_in;
    builder.exitAnim = com.brarofen.sonic.R.anim.fragment_app_detail_out;
    detailPageCallbacks.bindTab(feedbackFragment, builder.build());
    UiStateStore.logView(
        UiStateStore.buildViewLogInfo(com.brarofen.sonic.log.model.packages.ViewInfo.Element.BUTTON, fragment.getString(R.string.menu_feedback),
            DailyRecommendFragment.getCurrentGameInfo(fragment)));
    // The popup is dismissed last, after the fragment is bound and the view is logged.
    DailyRecommendFragment.getMenuPopup(fragment).dismiss();
  }
}
