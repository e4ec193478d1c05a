package app.sonic;

import android.support.v4.app.Fragment;

import com.brarofen.sonic.ui.fragment.AppDetailFragment;

/**
 * Host operations for the app detail page: binding tabs, closing, hiding and going back.
 */
public interface DetailPageCallbacks {

  public void bindTab(Fragment fragment, TabEntry entry);

  public void closeDetail(AppDetailFragment fragment);

  public void hide();

  public void goBack();

  public void onExitFinished();
}
