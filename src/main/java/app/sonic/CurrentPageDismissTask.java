/*
 * Looks up the fragment currently shown in a SonicTabFragment's pager and calls onDismiss on it
 * when it is a BaseFragment.
 */
package app.sonic;

import android.support.v4.app.Fragment;

import com.brarofen.sonic.ui.fragment.BaseFragment;
import com.brarofen.sonic.ui.fragment.SonicTabFragment;

public final class CurrentPageDismissTask implements Runnable {

  final SonicTabFragment fragment;

  public CurrentPageDismissTask(final SonicTabFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The current index is read when run executes, not at construction. The instanceof test also
    // rejects null, so a null page or another fragment type is skipped.
    Fragment page = SonicTabFragment.getPagerAdapter(fragment).getItem(SonicTabFragment.getViewPager(fragment).getCurrentItem());
    if (page != null && page instanceof BaseFragment) {
      ((BaseFragment)page).onDismiss();
    }
  }
}
