/*
 * Click listener that logs a button view event for a story app card, using the download button's
 * label and the game info bound at construction.
 */
package app.sonic;

import android.view.View;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.widget.StoryAppInfoCardView;

public final class StoryAppButtonClickListener implements View.OnClickListener {
    final GameLiteInfo info;
    final StoryAppInfoCardView view;

    public StoryAppButtonClickListener(StoryAppInfoCardView storyAppInfoCardView, GameLiteInfo gameLiteInfo) {
        this.view = storyAppInfoCardView;
        this.info = gameLiteInfo;
    }

    public final void onClick(View view) {
        // The label is read at click time, so it reflects whatever text the button shows then.
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.BUTTON, StoryAppInfoCardView.getDownloadButton(this.view).getText().toString(), this.info));
    }
}
