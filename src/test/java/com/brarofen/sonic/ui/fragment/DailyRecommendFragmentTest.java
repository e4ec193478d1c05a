/*
 * Drives the launched main activity against the data that StandIn copies: the daily story, paging
 * to earlier days, sharing, pull gestures, the no-data card, the first-launch overlay and the
 * notification switch. Expected titles are computed from the current date through
 * FormatUtils.formatRelativeDate, so the checks hold on any run date. The rule uses copyData()
 * because one test edits the served data before launch.
 */
package com.brarofen.sonic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.widget.GameStoryCardView;
import com.brarofen.sonic.ui.widget.GameStoryViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.sonic.FormatUtils;
import app.sonic.GameStoryClickListener;

/** The daily screen as the launcher opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecommendFragmentTest {

  @Rule
  public final StandIn standIn = new StandIn().copyData();

  /**
   * Formats the date daysBefore days back as yyyyMMdd in the default time zone. Calendar handles
   * the rollback, so day(1) on the first of a month gives the last day of the one before.
   */
  private static String day(int daysBefore) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_YEAR, -daysBefore);
    return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
  }

  private static String title(int daysBefore) {
    return FormatUtils.formatRelativeDate(day(daysBefore));
  }

  /**
   * The title changes asynchronously, so it is polled through waitFor instead of asserted once.
   */
  private static void waitTitle(final TextView view, final String text) throws Exception {
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return text.equals(view.getText().toString());
      }
    });
  }

  /**
   * Null when the pager has no current card or the card has no game yet; assertEquals then fails
   * with null rather than throwing.
   */
  private static String shownGame(GameStoryViewPager pager) {
    GameStoryCardView page = pager.getCurrentPage();
    return page == null || page.getCurrentGameLiteInfo() == null ? null : page.getCurrentGameLiteInfo().getTitle();
  }

  @Test
  public void showsTodaysStoryAndPagesToEarlierDays() throws Exception {
    SonicActivity activity = StandIn.launch();
    TextView title = (TextView) activity.findViewById(R.id.actionbar_title);
    final GameStoryViewPager pager = (GameStoryViewPager) activity.findViewById(R.id.story_pager);
    View backToToday = activity.findViewById(R.id.actionbar_icon);

    // The share button being shown is taken as the sign that today's story has loaded.
    StandIn.waitShown(activity, R.id.actionbar_share);
    assertEquals(title(0), title.getText().toString());
    assertEquals("Sand Runner", shownGame(pager));
    assertFalse(backToToday.isShown());
    activity.findViewById(R.id.actionbar_share).performClick();
    // The started activity wraps the share intent as EXTRA_INTENT; its text must end with the link
    // built from today's date.
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.gameshare.example/play/" + day(0)));

    // the review button at the end of the story pages to the day before
    final RecyclerView story = (RecyclerView) pager.getCurrentPage().findViewById(R.id.story_content);
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // The scroll is repeated in every check, so the last row gets bound even if the adapter
        // grows meanwhile. A second day must also exist before the review button is clicked.
        story.scrollToPosition(story.getAdapter().getItemCount() - 1);
        return pager.getAdapter().getCount() > 1 && story.findViewById(R.id.review_button) != null;
      }
    });
    story.findViewById(R.id.review_button).performClick();
    waitTitle(title, title(1));
    assertEquals("Tile Puzzle", shownGame(pager));
    // backToToday is hidden on today's page and must show once an earlier day is displayed.
    assertTrue(backToToday.isShown());

    backToToday.performClick();
    waitTitle(title, title(0));
    // Returning to today puts the pager back on item 0.
    assertEquals(0, pager.getCurrentItem());
  }

  @Test
  public void reviewButtonOfTheOlderCardReachesItsListener() {
    final boolean[] clicked = {false};
    com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView card =
        new com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView(RuntimeEnvironment.getApplication());
    card.setReviewClickedListener(new com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView.ReviewClickedListener() {
      public void onReviewClicked() {
        clicked[0] = true;
      }
    });
    // onClick gets a null view, so for this card the listener must not rely on its argument.
    new GameStoryClickListener(card).onClick(null);
    assertTrue(clicked[0]);
  }

  @Test
  public void imageParagraphWithANullFirstImageShowsNoPictures() throws Exception {
    // Puts null at the head of every images array in recommend/0.json before launch, since the
    // story is fetched during launch.
    standIn.edit("recommend/0.json", "\"images\": [", "\"images\": [null, ");
    SonicActivity activity = StandIn.launch();
    StandIn.waitShown(activity, R.id.actionbar_share);
    final RecyclerView story = (RecyclerView) activity.findViewById(R.id.story_content);
    // Position 3 is the picture paragraph, after the header, subtitle and text rows.
    story.scrollToPosition(3);
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return story.findViewHolderForAdapterPosition(3) != null;
      }
    });
    assertFalse(story.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image_container).isShown());
  }

  @Test
  public void pulledHeaderSnapsBackWhenTheGestureIsCancelledAndADayStillLoadingTakesTouches() throws Exception {
    SonicActivity activity = StandIn.launch();
    StandIn.waitShown(activity, R.id.actionbar_share);
    final GameStoryViewPager pager = (GameStoryViewPager) activity.findViewById(R.id.story_pager);
    ViewGroup story = (ViewGroup) pager.getCurrentPage().findViewById(R.id.story_content);
    final View header = story.getChildAt(0);
    // rest is the header height before the pull. The moves run from y 25 to 125 in steps of 20
    // after a down at 5, a 120 pixel drag that must make it taller.
    final int rest = header.getHeight();
    long t = SystemClock.uptimeMillis();
    story.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    for (int y = 25; y <= 125; y += 20) {
      story.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 5, y, 0));
    }
    // Runs the layout passes that the moves requested before the height is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(header.getHeight() > rest);
    // CANCEL instead of UP: the header must return to rest even when the gesture is aborted.
    story.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, 5, 125, 0));
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return header.getHeight() == rest;
      }
    });

    // the day before, touched before its story arrives
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return pager.getAdapter().getCount() > 1;
      }
    });
    // Jumps to day 1 without animation as soon as it exists, so the tap lands while its story may
    // still be loading; the title must still switch to yesterday.
    pager.setCurrentItem(1, false);
    int y = pager.getHeight() / 2;
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_DOWN, 100, y, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, 100, y, 0));
    waitTitle((TextView) activity.findViewById(R.id.actionbar_title), title(1));
  }

  @Test
  public void pullingPastTodayShowsTheSandClockUntilReleased() throws Exception {
    SonicActivity activity = StandIn.launch();
    StandIn.waitShown(activity, R.id.actionbar_share);
    View pager = activity.findViewById(R.id.story_pager);
    final View sandClock = activity.findViewById(R.id.sand_clock_area);
    long t = SystemClock.uptimeMillis();
    // A rightward drag from x 100 to 400 on today's page, where no newer day exists; it must show
    // the sand clock and shift the pager by a positive translationX.
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
    for (int x = 120; x <= 400; x += 40) {
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 400, 0));
    }
    assertTrue(sandClock.isShown());
    assertTrue(pager.getTranslationX() > 0);
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // The clock text is filled in later, so it is polled until it has the hh:mm:ss form.
        return ((TextView) sandClock.findViewById(R.id.sand_clock_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d");
      }
    });

    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 400, 400, 0));
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return !sandClock.isShown();
      }
    });
    // A delta of 0 demands that the pager returns exactly to its resting offset.
    assertEquals(0, pager.getTranslationX(), 0);
  }

  @Test
  public void wallpaperTapClosesTheApp() throws Exception {
    SonicActivity activity = StandIn.launch();
    activity.findViewById(R.id.wallpaper).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void firstLaunchOverlayShowsOnceAndOkHidesIt() throws Exception {
    SonicActivity activity = StandIn.launch();
    View overlay = activity.findViewById(R.id.first_launch);
    assertTrue(overlay.isShown());
    activity.findViewById(R.id.first_launch_ok).performClick();
    assertFalse(overlay.isShown());
    activity.finish();

    // This second launch comes after the first activity has finished within the same test, so the
    // dismissal must be kept beyond one activity.
    assertFalse(StandIn.launch().findViewById(R.id.first_launch).isShown());
  }

  @Test
  public void noDataCardRefreshLoadsTheStoryOnceTheServerAnswers() throws Exception {
    // A port on which no StandInServer listens, so the first load fails and the no-data card
    // shows.
    System.setProperty("sonic.server", "http://127.0.0.1:1");
    SonicActivity activity = StandIn.launch();
    View noData = StandIn.waitShown(activity, R.id.no_data_view);
    assertEquals(activity.getString(R.string.message_no_data),
        ((TextView) activity.findViewById(R.id.no_data_message)).getText().toString());

    // Puts sonic.server back on the running server before the refresh, so the retry can load
    // today's story.
    standIn.point();
    activity.findViewById(R.id.no_data_refresh).performClick();
    StandIn.waitShown(activity, R.id.actionbar_share);
    assertFalse(noData.isShown());
    assertEquals("Sand Runner", shownGame((GameStoryViewPager) activity.findViewById(R.id.story_pager)));
  }

  @Test
  public void menuOpensTheNotificationSwitchWhichIsKept() throws Exception {
    final SonicActivity activity = StandIn.launch();
    activity.findViewById(R.id.actionbar_menu).performClick();
    // The daily fragment is taken as the first one that the support fragment manager holds.
    Fragment daily = activity.getSupportFragmentManager().getFragments().get(0);
    DailyRecommendFragment.getMenuPopup((DailyRecommendFragment) daily).getContentView()
        .findViewById(R.id.menu_notification).performClick();
    CheckBox box = (CheckBox) StandIn.waitShown(activity, R.id.checkbox_notification);
    // The starting value is read from Config, so the check holds whatever the default; one click
    // must then flip the stored setting.
    boolean on = Config.isNotificationSwitchOn();
    assertEquals(on, box.isChecked());

    box.performClick();
    assertEquals(!on, Config.isNotificationSwitchOn());
    activity.findViewById(R.id.back_area).performClick();
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // The settings view counts as closed once its checkbox can no longer be found.
        return activity.findViewById(R.id.checkbox_notification) == null;
      }
    });
  }
}
