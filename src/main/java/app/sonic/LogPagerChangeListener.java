/*
 * Attached to a LogViewPager, this listener forwards each pager callback to the pager's own
 * registered listener, when there is one. It also posts page-show logging when a page is selected
 * or when scrolling comes to rest. For pagers backed by a LogPagerAdapter, it stores the newly
 * selected position as the pager's current page before forwarding.
 */
package app.sonic;

import android.support.v4.view.ViewPager;

import com.brarofen.logv3.toolkit.LogViewPager;

public final class LogPagerChangeListener implements ViewPager.OnPageChangeListener {

  final LogViewPager pager;

  public LogPagerChangeListener(final LogViewPager p) {
    super();
    pager = p;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (LogViewPager.getPageChangeListener (pager) != null) {
      LogViewPager.getPageChangeListener(pager).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // The position is stored only when the adapter is a LogPagerAdapter and the position differs
    // from the stored one. The two getCurrentPage reads around it do not change the result.
    if (pager.getAdapter() instanceof LogPagerAdapter && LogViewPager.getCurrentPage(pager) != position) {
      LogViewPager.getCurrentPage(pager);
      LogViewPager.setCurrentPage(pager, position);
      LogViewPager.getCurrentPage(pager);
    }

    if (LogViewPager.getPageChangeListener(pager) != null) {
      LogViewPager.getPageChangeListener(pager).onPageSelected(position);
    }

    LogViewPager.postPageShowLog(pager);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (LogViewPager.getPageChangeListener(pager) != null) {
      LogViewPager.getPageChangeListener(pager).onPageScrollStateChanged(state);
    }

    // One swipe can reach both this branch and onPageSelected, so postPageShowLog may be posted
    // twice for one page change.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      LogViewPager.postPageShowLog(pager);
    }
  }
}
