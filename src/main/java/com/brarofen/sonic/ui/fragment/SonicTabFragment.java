/*
 * Hosts a ViewPager with one page and one strip tab for each SonicTab constant, both created in
 * declaration order in onViewCreated. It wires the pager adapter, the tab strip and a page-change
 * listener, hands the fragment to RecommendCache, and posts a CurrentPageDismissTask. On the first
 * launch recorded in shared preferences, it schedules a welcome dialog after one second and clears
 * the flag at once. onComplete, the RecommendCache.Callback hook, shows the tag on the second tab
 * while the first page is current. The transition hooks notify the activity when an exit
 * transition starts and hide it when the exit ends.
 */
package com.brarofen.sonic.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.widget.AnimateTabStrip;
import com.brarofen.sonic.ui.widget.AnimateTabStrip.Tab;

import java.util.ArrayList;

import app.sonic.CurrentPageDismissTask;
import app.sonic.PrefsCommitter;
import app.sonic.RecommendCache;
import app.sonic.SharedPrefsHolder;
import app.sonic.SonicPagerAdapter;
import app.sonic.TabPageChangeListener;
import app.sonic.ViewUtils;
import app.sonic.WelcomeDialogTask;

@Deprecated
public class SonicTabFragment
    extends BaseAnimationFragment
    implements RecommendCache.Callback
{

  private ViewPager viewPager;
  private AnimateTabStrip tabStrip;
  private FrameLayout rootLayout;
  private SonicPagerAdapter pagerAdapter;

  /**
   * Posting to the pager runs the task on the main thread after the messages already queued,
   * rather than during the caller's work.
   */
  public static void postCurrentPageDismiss(SonicTabFragment fragment)
  {
    fragment.viewPager.post(new CurrentPageDismissTask(fragment));
  }

  public static ViewPager getViewPager(SonicTabFragment fragment)
  {
    return fragment.viewPager;
  }

  public static SonicPagerAdapter getPagerAdapter(SonicTabFragment fragment)
  {
    return fragment.pagerAdapter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_sonic_tab, null);
    viewPager = (ViewPager) rootLayout.findViewById(R.id.viewpager);
    tabStrip = (AnimateTabStrip) rootLayout.findViewById(R.id.tab_strip);
    // Status-bar height is added to the top padding and navigation-bar height to the bottom, on
    // top of the padding the layout already declares.
    rootLayout.setPadding(
        rootLayout.getPaddingLeft(),
        rootLayout.getPaddingTop() + ViewUtils.getStatusBarPadding(getActivity()),
        rootLayout.getPaddingRight(),
        rootLayout.getPaddingBottom() + ViewUtils.getNavigationBarPadding(getActivity()));
    return rootLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<Tab> tabs = new ArrayList<Tab>();
    // The order of values() fixes page indexes: DAILY_RECOMMEND is page 0 and GAME_LEADERBOARD is
    // page 1, the index onComplete uses.
    for (SonicTab tab : SonicTab.values())
    {
      Fragment fragment = tab.createFragment(null);
      fragments.add(fragment);
      Tab newTab = tab.createTab();
      tabs.add(newTab);
    }
    pagerAdapter = new SonicPagerAdapter(getChildFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager);
    tabStrip.setTabs(tabs);
    viewPager.setOnPageChangeListener(new TabPageChangeListener(this, tabs));
    // Registers this fragment with RecommendCache. The fragment implements
    // RecommendCache.Callback, whose onComplete is below.
    RecommendCache.setTabFragment(this);
    viewPager.post(new CurrentPageDismissTask(this));
    // Preferences are opened lazily into a shared static holder, so any code that reads it before
    // this point sees null.
    if (SharedPrefsHolder.preferences == null)
    {
      SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
    }
    // Defaults to true, so a missing key counts as a first launch.
    if (SharedPrefsHolder.preferences.getBoolean("first_launch", true))
    {
      // The welcome dialog is delayed 1000 ms.
      Config.getMainHandler().postDelayed(new WelcomeDialogTask(this), 1000);
      if (SharedPrefsHolder.preferences == null)
      {
        SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
      }
      // The flag is cleared right after the dialog is scheduled, so a later onViewCreated will not
      // schedule it again.
      SharedPreferences.Editor editor =
          SharedPrefsHolder.preferences.edit().putBoolean("first_launch", false);
      PrefsCommitter.applyEditor(editor);
    }
  }

  @Override
  public final void onComplete()
  {
    int pos = viewPager.getCurrentItem();
    if (pos == 0)
    {
      // getTab may return null, for example when there is only one tab, so the tag is shown only
      // when a second tab exists.
      Tab secondTab = tabStrip.getTab(1);
      if (secondTab != null)
        secondTab.showTag();
    }
  }

  @Override
  final public void onTransitionStart(boolean enter)
  {
    super.onTransitionStart(enter);
    // The activity is told only when an exit transition starts.
    if (!enter)
      Config.getActivity().onExitFinished();
  }

  @Override
  final public void onTransitionEnd(boolean enter)
  {
    super.onTransitionEnd(enter);
    // Exit start and exit end are separate steps: the activity hears of the exit when it starts
    // and is hidden only when it ends.
    if (!enter)
      Config.getActivity().hide();
  }

  /**
   * Titles are resolved through Config.getAppContext() when the enum class initialises, so the app
   * context must be available before SonicTab is first used. DAILY_RECOMMEND has a null tag title.
   */
  static enum SonicTab
  {

    DAILY_RECOMMEND("daily_recommend", Config.getAppContext().getString(
        R.string.daily_recommend_title), null, DailyRecommendFragment.class),

    GAME_LEADERBOARD("game_leaderboard", Config.getAppContext().getString(
        R.string.game_leaderboard_title), Config.getAppContext().getString(
        R.string.tab_update_tag), GameLeaderBoardFragment.class);

    private String tabId;
    private String tabTitle;
    private String tagTitle;
    private Class<? extends BaseFragment> fragmentClz;

    private SonicTab(
        String tabId,
        String tabTitle,
        String tagTitle,
        Class<? extends BaseFragment> fragmentClz)
    {
      this.tabId = tabId;
      this.tabTitle = tabTitle;
      this.tagTitle = tagTitle;
      this.fragmentClz = fragmentClz;
    }

    public final Tab createTab()
    {
      return Tab.newTab(Config.getAppContext(), tabId, tabTitle, tagTitle);
    }

    public final Fragment createFragment(Bundle args)
    {
      // Fragment.instantiate creates the page by class name, so each page class needs a public
      // no-argument constructor.
      return Fragment.instantiate(Config.getAppContext(), fragmentClz.getName(), args);
    }
  }
}
