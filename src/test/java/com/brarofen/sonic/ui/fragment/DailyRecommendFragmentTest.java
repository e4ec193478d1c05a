package com.brarofen.sonic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.UiStandIn;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.widget.GameStoryCardView;
import com.brarofen.sonic.ui.widget.GameStoryViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.sonic.FormatUtils;

/** The daily screen as the launcher opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecommendFragmentTest {

  @Rule
  public final UiStandIn standIn = new UiStandIn();

  private static String title(int daysBefore) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_YEAR, -daysBefore);
    return FormatUtils.formatRelativeDate(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
  }

  private static void waitTitle(final TextView view, final String text) throws Exception {
    UiStandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return text.equals(view.getText().toString());
      }
    });
  }

  private static String shownGame(GameStoryViewPager pager) {
    GameStoryCardView page = pager.getCurrentPage();
    return page == null || page.getCurrentGameLiteInfo() == null ? null : page.getCurrentGameLiteInfo().getTitle();
  }

  @Test
  public void showsTodaysStoryAndPagesToEarlierDays() throws Exception {
    SonicActivity activity = standIn.launch();
    TextView title = (TextView) activity.findViewById(R.id.actionbar_title);
    final GameStoryViewPager pager = (GameStoryViewPager) activity.findViewById(R.id.story_pager);
    View backToToday = activity.findViewById(R.id.actionbar_icon);

    UiStandIn.waitShown(activity, R.id.actionbar_share);
    assertEquals(title(0), title.getText().toString());
    assertEquals("Sand Runner", shownGame(pager));
    assertFalse(backToToday.isShown());
    UiStandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return pager.getAdapter().getCount() > 1;
      }
    });

    pager.setCurrentItem(1);
    waitTitle(title, title(1));
    assertEquals("Tile Puzzle", shownGame(pager));
    assertTrue(backToToday.isShown());

    backToToday.performClick();
    waitTitle(title, title(0));
    assertEquals(0, pager.getCurrentItem());
  }

  @Test
  public void firstLaunchOverlayShowsOnceAndOkHidesIt() throws Exception {
    SonicActivity activity = standIn.launch();
    View overlay = activity.findViewById(R.id.first_launch);
    assertTrue(overlay.isShown());
    activity.findViewById(R.id.first_launch_ok).performClick();
    assertFalse(overlay.isShown());
    activity.finish();

    assertFalse(standIn.launch().findViewById(R.id.first_launch).isShown());
  }

  @Test
  public void noDataCardRefreshLoadsTheStoryOnceTheServerAnswers() throws Exception {
    System.setProperty("sonic.server", "http://127.0.0.1:1");
    SonicActivity activity = standIn.launch();
    View noData = UiStandIn.waitShown(activity, R.id.no_data_view);
    assertEquals(activity.getString(R.string.message_no_data),
        ((TextView) activity.findViewById(R.id.no_data_message)).getText().toString());

    System.setProperty("sonic.server", "http://127.0.0.1:" + standIn.server.getPort());
    activity.findViewById(R.id.no_data_refresh).performClick();
    UiStandIn.waitShown(activity, R.id.actionbar_share);
    assertFalse(noData.isShown());
    assertEquals("Sand Runner", shownGame((GameStoryViewPager) activity.findViewById(R.id.story_pager)));
  }

  @Test
  public void menuOpensTheNotificationSwitchWhichIsKept() throws Exception {
    final SonicActivity activity = standIn.launch();
    activity.findViewById(R.id.actionbar_menu).performClick();
    Fragment daily = activity.getSupportFragmentManager().getFragments().get(0);
    DailyRecommendFragment.getMenuPopup((DailyRecommendFragment) daily).getContentView()
        .findViewById(R.id.menu_notification).performClick();
    CheckBox box = (CheckBox) UiStandIn.waitShown(activity, R.id.checkbox_notification);
    boolean on = Config.isNotificationSwitchOn();
    assertEquals(on, box.isChecked());

    box.performClick();
    assertEquals(!on, Config.isNotificationSwitchOn());
    activity.findViewById(R.id.back_area).performClick();
    UiStandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return activity.findViewById(R.id.checkbox_notification) == null;
      }
    });
  }
}
