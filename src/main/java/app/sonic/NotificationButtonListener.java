/*
 * Handles the notification menu button. It opens a new NotificationFragment through the activity's
 * bindTab with back-stack and detail-page animations, and logs a button view event labelled with
 * the notification menu text and the current game info. It then dismisses the fragment's menu
 * popup.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;
import com.brarofen.sonic.ui.fragment.NotificationFragment;

public final class NotificationButtonListener implements View.OnClickListener {

  final DailyRecommendFragment fragment;

  public NotificationButtonListener(DailyRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    DetailPageCallbacks navigator = Config.getActivity();
    NotificationFragment notificationFragment = NotificationFragment.newInstance();
    TabEntry.Builder builder = new TabEntry.Builder();
    // Adding the fragment to the back stack lets Back return to the recommendation page.
    builder.addToBackStack = true;
    builder.enterAnim = R.anim.fragment_app_detail_in;
    builder.exitAnim = R.anim.fragment_app_detail_out;
    navigator.bindTab(notificationFragment, builder.build());
    UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, fragment.getString(R.string.menu_notification), DailyRecommendFragment.getCurrentGameInfo(fragment)));
    DailyRecommendFragment.getMenuPopup(fragment).dismiss();
  }
}
