/*
 * On click, logs a BUTTON view event through UiStateStore using the install button's current text
 * and the fragment's game info; the clicked view itself is not used.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;

public final class DetailButtonClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    public DetailButtonClickListener(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, AppDetailFragment.getInstallButton(fragment).getText().toString(), AppDetailFragment.getGameInfo(fragment)));
    }
}
