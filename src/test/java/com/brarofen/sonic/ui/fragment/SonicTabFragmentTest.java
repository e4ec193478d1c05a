/*
 * Two checks of tab screens. The first binds a SonicTabFragment with addToBackStack set and
 * switches to its second page. It then waits for the leaderboard, opens the first row's detail
 * page, which must show over a background view, and closes it again. The second puts an
 * AnimateTabStrip over a bare five-page ViewPager, walks the pages out to the end and partway
 * back, and checks that the shown page's tab text is larger than its neighbours'.
 */
package com.brarofen.sonic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.widget.AnimateTabStrip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.sonic.TabEntry;

/** The tab screen bound through the activity: its leaderboard rows open the detail page. */
@RunWith(RobolectricTestRunner.class)
public class SonicTabFragmentTest {

  @Rule
  public final StandIn standIn = new StandIn();

  @Test
  public void leaderboardRowOpensDetailPageWhichCloses() throws Exception {
    final SonicActivity activity = StandIn.launch();
    TabEntry.Builder builder = new TabEntry.Builder();
    // Only addToBackStack is set; the builder's other fields keep their defaults.
    builder.addToBackStack = true;
    Config.getActivity().bindTab(new SonicTabFragment(), builder.build());
    StandIn.waitShown(activity, R.id.tab_strip);
    ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);

    final RecyclerView list = (RecyclerView) activity.findViewById(R.id.leaderboard_list);
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // The list must be on screen, which needs the second page, and must have bound row 0.
        return list.isShown() && list.findViewHolderForAdapterPosition(0) != null;
      }
    });
    assertEquals("Top games this week", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    View row = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("1", ((TextView) row.findViewById(R.id.app_sequence)).getText().toString());
    assertEquals("Sand Runner", ((TextView) row.findViewById(R.id.app_title)).getText().toString());

    row.performClick();
    View detail = StandIn.waitShown(activity, R.id.app_detail_container);
    assertEquals("Sand Runner", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    // Only non-empty text is required of the install button, not a fixed wording.
    assertTrue(((TextView) detail.findViewById(R.id.install)).getText().length() > 0);
    assertTrue(activity.findViewById(R.id.background_view).isShown());

    detail.findViewById(R.id.close).performClick();
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return activity.findViewById(R.id.app_detail_container) == null;
      }
    });
  }

  /**
   * Walks the strip's first child, then that child's tab-th child, then that tab's first child,
   * and reads its text size. Any other nesting makes a cast fail.
   */
  private static float tabSize(AnimateTabStrip strip, int tab) {
    return ((TextView) ((ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(tab)).getChildAt(0)).getTextSize();
  }

  @Test
  public void tabOfTheShownPageStaysLargestAfterPagesAreDroppedAndReAdded() throws Exception {
    final SonicActivity activity = StandIn.launch();
    // The strip and pager sit in a LinearLayout added over the activity's content, with fixed
    // heights of 100 and 300 pixels; -1 is MATCH_PARENT.
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    AnimateTabStrip strip = new AnimateTabStrip(activity);
    ViewPager pager = new ViewPager(activity);
    pager.setId(View.generateViewId());
    root.addView(strip, new LinearLayout.LayoutParams(-1, 100));
    root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
    activity.addContentView(root, new ViewGroup.LayoutParams(-1, -1));
    pager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return 5;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // Each page object is the page view itself, so this is an identity check and destroyItem
        // removes exactly that view.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(activity);
        container.addView(page);
        return page;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    List<AnimateTabStrip.Tab> tabs = new ArrayList<AnimateTabStrip.Tab>();
    for (int i = 0; i < 5; i++) {
      tabs.add(AnimateTabStrip.Tab.newTab(activity, "tab" + i, "Tab " + i));
    }
    strip.setViewPager(pager);
    strip.setTabs(tabs);
    // one page kept on each side: pages 0 and 1 are dropped on the way out and come back last
    for (int page : new int[] {0, 1, 2, 3, 4, 3, 2}) {
      // Each switch is immediate; settle() lets the strip's animation and posted work finish
      // before the next switch.
      pager.setCurrentItem(page, false);
      StandIn.settle();
    }
    // The walk ends on page 2, so tab 2 must be strictly larger than tab 1 and tab 3.
    assertTrue(tabSize(strip, 2) > tabSize(strip, 1));
    assertTrue(tabSize(strip, 2) > tabSize(strip, 3));
  }
}
