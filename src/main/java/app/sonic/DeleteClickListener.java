/*
 * Click handler on an app card that queues the removal of that app's download.
 */
package app.sonic;

import android.view.View;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.ui.widget.StoryAppInfoCardView;

/**
 * The delete icon of an app card removes the app's download task (its key is the package name).
 */
public final class DeleteClickListener implements View.OnClickListener {

  final StoryAppInfoCardView view;
  final GameLiteInfo info;

  public DeleteClickListener(StoryAppInfoCardView view, GameLiteInfo info) {
    this.view = view;
    this.info = info;
  }

  @Override
  public final void onClick(View v) {
    DownloadController manager = SonicApplication.getInstance().downloadManager;
    // The task goes through execute(), so the removal runs on the controller's pool, or waits
    // until the controller is initialized.
    manager.execute(manager.new RemoveTask(info.getPackageName()));
  }
}
