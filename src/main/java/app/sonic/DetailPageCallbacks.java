package app.sonic;

import android.support.v4.app.Fragment;

import com.brarofen.sonic.ui.fragment.AppDetailFragment;

/**
 * Host operations for the app detail page: binding tabs, showing, hiding and refreshing.
 */
public interface DetailPageCallbacks {

  public void bindTab(Fragment fragment, TabEntry entry);

  public void showDetail(AppDetailFragment fragment);

  public void hide();

  public void refresh();

  public void onExitFinished();
}
