/*
 * On each page selection in a SonicTabFragment's pager, hides the tag on the matching
 * AnimateTabStrip tab and asks the fragment to dismiss its current page through
 * SonicTabFragment.postCurrentPageDismiss. Scroll callbacks do nothing.
 */
package app.sonic;

import android.support.v4.view.ViewPager;

import com.brarofen.sonic.ui.fragment.SonicTabFragment;
import com.brarofen.sonic.ui.widget.AnimateTabStrip;

import java.util.ArrayList;
import java.util.List;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

  final SonicTabFragment fragment;
  final List<AnimateTabStrip.Tab> tabs;

  public TabPageChangeListener(final SonicTabFragment fragment, final ArrayList<AnimateTabStrip.Tab> tabs) {
    super();

    this.fragment = fragment;
    // The list is kept by reference, not copied, so tabs added to it later can be reached by
    // position here.
    this.tabs = tabs;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Calls hideTag on the selected tab before posting the page dismiss. position must index into
    // tabs.
    tabs.get(position).hideTag();
    SonicTabFragment.postCurrentPageDismiss(fragment);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
