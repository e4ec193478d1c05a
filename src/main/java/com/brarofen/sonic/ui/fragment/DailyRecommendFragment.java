/*
 * Shows one day's game recommendation per pager page, newest first, with pages matched to the
 * shared dates list of yyyyMMdd strings. onActivityCreated sets currentIndex (0, or a valid index
 * from the arguments), builds the popup menu and calls onReady. onReady loads either today's
 * recommendation through LatestRecommendTask or the one at currentIndex through RecommendLoadTask.
 * Results reach applyRecommend, which draws them only while their date is still the one at
 * currentIndex. PreloadTask and RecommendLoadTask extend dates from the server in pages once fewer
 * than five dates remain ahead, and an overscroll shows a sand clock counting down to local
 * midnight until the pager bounces back.
 */
package com.brarofen.sonic.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.GameRecommendModel;
import com.brarofen.sonic.http.model.RecommendListModel;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.widget.BounceBackViewPager;
import com.brarofen.sonic.ui.widget.GameStoryCardView;
import com.brarofen.sonic.ui.widget.GameStoryViewPager;
import com.brarofen.sonic.ui.widget.SonicActionbar;
import com.brarofen.sonic.ui.widget.WallpaperView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.sonic.DailyRecommendActionCallback;
import app.sonic.DailyRecommendCountUpdater;
import app.sonic.DailyRecommendPageListener;
import app.sonic.DailyRecommendReviewListener;
import app.sonic.NoDataRefreshListener;
import app.sonic.WallpaperClickListener;
import app.sonic.FeedbackClickListener;
import app.sonic.NotificationButtonListener;
import app.sonic.RecommendCache;
import app.sonic.DailyRecommendUpdater;
import app.sonic.HideViewOnClick;
import app.sonic.DailyRecommendCallback;
import app.sonic.SharedPrefsHolder;
import app.sonic.FormatUtils;
import app.sonic.GameDataApi;
import app.sonic.AppContextHolder;
import app.sonic.ViewUtils;
import app.sonic.UiStateStore;
import app.sonic.NetworkUtils;
import app.sonic.PrefsCommitter;

public class DailyRecommendFragment extends BaseAnimationFragment implements BounceBackViewPager.BounceBackListener {
    /**
     * Index into dates of the page being shown. It is static and reset to 0 in onActivityCreated,
     * and onReady, the background tasks and applyRecommend read it to decide what to load and
     * whether a result is still current.
     */
    public static int currentIndex;
    /**
     * Shared by every instance and kept across fragment re-creation. Index 0 is the newest date,
     * and later pages are appended at the end as older dates are fetched. Background loads append
     * to it while the UI thread reads and prepends, so it is synchronized.
     */
    private static List<String> dates = Collections.synchronizedList(new ArrayList<String>());
    private SonicActionbar actionbar;
    private GameStoryViewPager.GameStoryPagerAdapter storyAdapter;
    private GameStoryViewPager storyPager;
    private TextView sandClockTime;
    /**
     * Recommendations already received, keyed by their date string; filled by RecommendLoadTask
     * results and by applyRecommend.
     */
    private Map<String, RecommendModel> recommendsByDate;
    /**
     * Dates whose recommendation applyRecommend has drawn on the current page.
     */
    private HashSet<String> readDates;
    /**
     * Whether the server may hold more dates. It starts true and turns false once a list call
     * fails or returns fewer than RECOMMEND_PAGE_SIZE entries, after which no task asks for more.
     */
    private boolean hasMore;
    private PopupWindow menuPopup;
    private LinearLayout sandClockArea;
    private View firstLaunchView;
    private View noDataView;
    private TextView noDataMessage;
    private View noDataRefresh;
    private ImageView sandClockAnim;

    private final SonicActionbar.ActionBarCallback actionbarCallback = new DailyRecommendActionCallback(this);


    private final ViewPager.OnPageChangeListener pageChangeListener = new DailyRecommendPageListener(this);
    private final GameStoryCardView.ReviewClickListener reviewClickListener = new DailyRecommendReviewListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_recommend, container, false);
        ViewUtils.applySystemBarPadding(view.findViewById(R.id.content_container), getActivity());

        noDataView = view.findViewById(R.id.no_data_view);
        actionbar = (SonicActionbar) view.findViewById(R.id.actionbar);
        storyPager = (GameStoryViewPager) view.findViewById(R.id.story_pager);
        firstLaunchView = view.findViewById(R.id.first_launch);
        firstLaunchView.setVisibility(View.GONE);

        WallpaperView wallpaper = (WallpaperView) view.findViewById(R.id.wallpaper);

        // INVISIBLE keeps the no-data view's layout space while hidden; the load tasks swap it
        // with the pager.
        noDataView.setVisibility(View.INVISIBLE);
        noDataMessage = (TextView) noDataView.findViewById(R.id.no_data_message);
        noDataRefresh = noDataView.findViewById(R.id.no_data_refresh);
        noDataRefresh.setOnClickListener(new NoDataRefreshListener(this));

        actionbar.setActionbarCallback(actionbarCallback);

        storyAdapter = new GameStoryViewPager.GameStoryPagerAdapter(getActivity());

        storyPager.setAdapter(storyAdapter);
        storyPager.setOnPageChangeListener(pageChangeListener);
        // The title starts as today's date in yyyyMMdd run through the relative formatter;
        // applyRecommend replaces it with the loaded recommendation's date.
        actionbar.setTitle(FormatUtils.formatRelativeDate(new SimpleDateFormat("yyyyMMdd").format(Calendar
                .getInstance().getTime())));

        wallpaper.loadWallpaper();
        wallpaper.setOnClickListener(new WallpaperClickListener(this));

        storyPager.setBounceBackListener(this);
        sandClockArea = (LinearLayout) view.findViewById(R.id.sand_clock_area);
        sandClockAnim = (ImageView) view.findViewById(R.id.sand_clock_anim);
        // The sand clock drawable is cast to AnimationDrawable and started once here; its area is
        // then shown and hidden by onOverScroll and onBounceBack.
        final AnimationDrawable sandClockAanimationDrawable = (AnimationDrawable) sandClockAnim.getDrawable();
        sandClockAanimationDrawable.start();
        sandClockTime = (TextView) view.findViewById(R.id.sand_clock_time);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each new activity starts at index 0, so onReady loads today's recommendation unless the
        // arguments carry a valid index; for example, index 3 with ten stored dates makes onReady
        // load dates.get(3).
        DailyRecommendFragment.currentIndex = 0;
        if (DailyRecommendFragment.dates != null && !DailyRecommendFragment.dates.isEmpty()) {
            // The page count is restored from dates kept by an earlier instance, since the static
            // list outlives the fragment.
            storyAdapter.setPageCount(dates.size());
            if (getArguments() != null
                    && getArguments().containsKey(
                    "sonic.intent.extra.RECOMMEND_INDEX")) {
                int intent_index = getArguments().getInt(
                        "sonic.intent.extra.RECOMMEND_INDEX");
                // An index outside 0..size-1 is ignored, and currentIndex stays 0.
                if (intent_index >= 0 && intent_index < dates.size()) {
                    currentIndex = (intent_index);
                    storyPager.setCurrentItem(currentIndex);
                }
            }
        }

        // These must exist before onReady below, since the task results it triggers write into
        // readDates and recommendsByDate.
        hasMore = true;
        readDates = new HashSet<String>();
        recommendsByDate = new HashMap<String, RecommendModel>();

        // 加载弹出菜单
        final View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_menu, null);
        menuPopup = new PopupWindow(getActivity());
        menuPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.menu_width));
        menuPopup.setHeight(getResources().getDimensionPixelSize(R.dimen.menu_height));
        menuPopup.setContentView(contentView);
        menuPopup.setTouchable(true);
        // Touchable, outside-touchable and focusable together let the menu take taps and close
        // when the user taps outside it.
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        Drawable bg = getResources().getDrawable(
                R.drawable.bg_menu_round_corner);
        menuPopup.setBackgroundDrawable(bg);

        View report = contentView
                .findViewById(R.id.menu_feedback);
        View notification = contentView
                .findViewById(R.id.menu_notification);


        report.setOnClickListener(new FeedbackClickListener(this));
        notification.setOnClickListener(new NotificationButtonListener(this));

        onReady();

        // The shared preferences are opened lazily and kept in the holder
        if (SharedPrefsHolder.preferences == null) {
            SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
        }
        // first_launch defaults to true, so the intro overlay appears on the first run only; the
        // flag is written false right away, before the user taps OK.
        if (SharedPrefsHolder.preferences.getBoolean("first_launch", true)) {
            firstLaunchView.setVisibility(View.VISIBLE);
            firstLaunchView.findViewById(R.id.first_launch_ok).setOnClickListener(new HideViewOnClick(this));
            if (SharedPrefsHolder.preferences == null) {
                SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = SharedPrefsHolder.preferences.edit();
            editor.putBoolean("first_launch", false);
            PrefsCommitter.applyEditor(editor);
        }

        GameStoryCardView currentPage = storyPager.getCurrentPage();
        // Logs the screen view with the shown page's game info, or with null when no page exists
        // yet.
        UiStateStore.logPackage("/daily_recommend", UiStateStore.buildPackageInfo(currentPage != null ? currentPage.getCurrentGameLiteInfo() : null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Config.getActivity().hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the read state of the visible card before the fragment leaves the foreground.
        GameStoryCardView page = storyPager.getCurrentPage();
        if (page != null) {
            page.recordReadState();
        }
    }

    @Override
    public final void onReady() {
        // currentIndex 0 (today) or an index outside dates takes the latest-recommendation path;
        // any other index loads that stored date directly.
        if (DailyRecommendFragment.dates == null
                || DailyRecommendFragment.currentIndex <= 0
                || DailyRecommendFragment.currentIndex >= DailyRecommendFragment.dates
                        .size()) {
            new LatestRecommendTask().execute();
        } else {
            new RecommendLoadTask().execute(DailyRecommendFragment.dates
                    .get(DailyRecommendFragment.currentIndex));
        }
    }

    /**
     * Loads today's recommendation from RecommendCache on a background thread, falling back to a
     * network fetch whose callback receives the fragment.
     */
    public final class LatestRecommendTask extends
            AsyncTask<Void, Void, RecommendModel> {
        @Override
        protected final void onPreExecute() {
            // Shows the pager and hides the no-data view before each load, so a previous failure's
            // screen is cleared.
            storyPager.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected final RecommendModel doInBackground(Void... params) {
            return RecommendCache.getDailyRecommend();
        }

        @Override
        protected final void onPostExecute(RecommendModel recommend) {
            // A cached result counts only if its date equals today's yyyyMMdd string; a null or
            // stale one triggers fetchRecommend instead of being shown.
            if (recommend == null || !new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()).equals(recommend.getDate())) {
                RecommendCache.fetchRecommend(new DailyRecommendCallback(DailyRecommendFragment.this));
            } else {
                DailyRecommendFragment.prependRecommend(DailyRecommendFragment.this, recommend);
            }
        }
    }

    /**
     * Loads the recommendation for the date passed as the first parameter, and first tops up dates
     * when the user is near its end.
     */
    public final class RecommendLoadTask extends
            AsyncTask<String, Void, RecommendModel> {
        @Override
        protected final void onPreExecute() {
            storyPager.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected final RecommendModel doInBackground(String... params) {
            // The size is read once. With ten dates and currentIndex 6, 10 - 6 = 4 < 5, so the
            // next list page is requested at offset 10 and its dates are appended at the end.
            int listSize = dates.size();
            if (hasMore
                    && listSize - DailyRecommendFragment.currentIndex < 5) {
                final RecommendListModel recommendList = GameDataApi
                        .getRecommendList(listSize);
                if (recommendList != null && recommendList.getList() != null) {
                    // A page shorter than RECOMMEND_PAGE_SIZE is taken as the last one; a failed
                    // call also stops further paging.
                    if (recommendList.getList().size() < DailyRecommendFragment.RECOMMEND_PAGE_SIZE) {
                        hasMore = false;
                    }
                    for (RecommendListModel.RecommendInfoModel model : recommendList.getList()) {
                        dates.add(model.date);
                    }
                } else {
                    hasMore = false;
                }
            }
            // The count update is posted to the main thread because this code runs on a worker
            // thread; it is posted even when no new dates were fetched.
            Config.getMainHandler().post(new DailyRecommendCountUpdater(DailyRecommendFragment.this));

            // An absent parameter or a failed fetch returns null, which onPostExecute shows as the
            // no-data view.
            if (params != null && params.length > 0) {
                GameRecommendModel model = GameDataApi
                        .getGameRecommend(params[0]);
                if (model != null) {
                    return model.getRecommend();
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(RecommendModel recommend) {
            if (recommend != null) {
                // The result is cached by date even when the user has moved to another page;
                // applyRecommend then draws it only if it is still current.
                DailyRecommendFragment.getRecommendsByDate(DailyRecommendFragment.this).put(recommend.getDate(),
                        recommend);
                applyRecommend(DailyRecommendFragment.this, recommend);
                // A result for a page the user has left is dropped, and shows no share icon.
                if (isAdded() && recommend.getDate().equals(dates.get(currentIndex))) {
                    actionbar.showShareIcon();
                }
            } else {
                // A failure swaps the pager for the no-data view, hides sharing, and picks the
                // message by network state.
                storyPager.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                actionbar.goneShareIcon();
                updateNoDataMessage(DailyRecommendFragment.this);
            }
        }
    }

    /**
     * 预加载缓存以及列表
     */
    final class PreloadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs the same paging step as RecommendLoadTask without loading any recommendation;
         * prependRecommend starts it after today's entry is in place.
         */
        @Override
        protected final Void doInBackground(Void... params) {
            int listSize = dates.size();
            if (hasMore
                    && listSize - DailyRecommendFragment.currentIndex < 5) {
                final RecommendListModel recommendList = GameDataApi
                        .getRecommendList(listSize);
                if (recommendList != null && recommendList.getList() != null) {
                    if (recommendList.getList().size() < DailyRecommendFragment.RECOMMEND_PAGE_SIZE) {
                        hasMore = false;
                    }
                    for (RecommendListModel.RecommendInfoModel model : recommendList.getList()) {
                        dates.add(model.date);
                    }
                } else {
                    hasMore = false;
                }
            }
            Config.getMainHandler().post(new DailyRecommendCountUpdater(DailyRecommendFragment.this));

            return null;
        }
    }

    /**
     * Static accessors let code outside the class that holds only the fragment reach its private
     * views and state.
     */
    public static View getFirstLaunchView(DailyRecommendFragment fragment) {
        return fragment.firstLaunchView;
    }

    public static GameStoryViewPager.GameStoryPagerAdapter getStoryAdapter(DailyRecommendFragment fragment) {
        return fragment.storyAdapter;
    }

    public static GameStoryViewPager getStoryPager(DailyRecommendFragment fragment) {
        return fragment.storyPager;
    }

    public static PopupWindow getMenuPopup(DailyRecommendFragment fragment) {
        return fragment.menuPopup;
    }

    /**
     * Returns the live shared list, not a copy, so callers read and change the same data the tasks
     * use.
     */
    public static List<String> getDates() {
        return dates;
    }

    public static Map<String, RecommendModel> getRecommendsByDate(DailyRecommendFragment fragment) {
        return fragment.recommendsByDate;
    }

    public static HashSet<String> getReadDates(DailyRecommendFragment fragment) {
        return fragment.readDates;
    }

    public static View getNoDataView(DailyRecommendFragment fragment) {
        return fragment.noDataView;
    }

    /**
     * Returns null when the pager has no current page.
     */
    public static GameLiteInfo getCurrentGameInfo(DailyRecommendFragment fragment) {
        GameStoryCardView page = fragment.storyPager.getCurrentPage();
        if (page != null) {
            return page.getCurrentGameLiteInfo();
        }
        return null;
    }

    /**
     * Does nothing unless the fragment is attached and the recommendation's date equals the entry
     * at currentIndex, so late results for pages the user has left are not drawn.
     */
    public static void applyRecommend(DailyRecommendFragment fragment, final RecommendModel recommend) {
        if (fragment.isAdded()
                && recommend.getDate().equals(
                DailyRecommendFragment.dates
                        .get(DailyRecommendFragment.currentIndex))) {
            String date = recommend.getDate();
            String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
            // The actionbar icon is hidden for today's date and shown for any earlier one.
            if (date.equals(today)) {
                fragment.actionbar.goneIcon();
            } else {
                fragment.actionbar.showIcon();
            }
            fragment.actionbar.setTitle(FormatUtils.formatRelativeDate(recommend.getDate()));

            // The card is filled only while it is attached to a parent; the bookkeeping below runs
            // either way.
            if (fragment.storyPager.getCurrentPage() != null
                    && fragment.storyPager.getCurrentPage().getParent() != null) {
                fragment.storyPager.getCurrentPage().setData(recommend);
                fragment.storyPager.getCurrentPage().showStory();
                fragment.storyPager.getCurrentPage().setReviewClickedListener(fragment.reviewClickListener);
            }

            fragment.readDates.add(recommend.getDate());
            fragment.recommendsByDate.put(recommend.getDate(), recommend);
            fragment.actionbar.showShareIcon();
            UiStateStore.logPackage("/daily_recommend/story", UiStateStore.buildPackageInfo(recommend.getApp()));
        }
    }

    /**
     * Tells an empty result apart from being offline by checking connectivity at the moment of
     * failure.
     */
    public static void updateNoDataMessage(DailyRecommendFragment fragment) {
        if (NetworkUtils.isConnected(AppContextHolder.getContext())) {
            fragment.noDataMessage.setText(R.string.message_no_data);
        } else {
            fragment.noDataMessage.setText(R.string.message_no_network);
        }
    }

    public static void prependRecommend(DailyRecommendFragment fragment, RecommendModel rm) {
        // Today's date goes to the front of dates unless it is already there, so a repeated load
        // does not add it twice; each later index shifts up by one.
        if (DailyRecommendFragment.dates == null || DailyRecommendFragment.dates.isEmpty() || !DailyRecommendFragment.dates.get(0).equals(rm.getDate())) {
            DailyRecommendFragment.dates.add(0, rm.getDate());
        }
        fragment.storyAdapter.setPageCount(DailyRecommendFragment.dates.size());

        // The page itself is filled by DailyRecommendUpdater after a 500 ms delay on the main
        // thread, after the adapter has its new count.
        Config.getMainHandler()
                .postDelayed(new DailyRecommendUpdater(fragment, rm), 500);

        // Starts paging older dates in the background right after today's entry is added.
        fragment.new PreloadTask().execute();
    }

    /**
     * Size of one page from getRecommendList; any shorter page ends paging.
     */
    private final static int RECOMMEND_PAGE_SIZE = 180;

    @Override
    public void onOverScroll(boolean showOverscrollIndicator) {
        // The countdown starts only when the area turns visible, not on every overscroll callback
        // while it is already shown.
        if (showOverscrollIndicator && sandClockArea.getVisibility() != View.VISIBLE) {
            sandClockArea.setVisibility(View.VISIBLE);
            sandClockArea.post(new CountdownTicker());
        }
    }

    @Override
    public void onBounceBack() {
        // Hiding the area also ends the countdown, because CountdownTicker reposts itself only
        // while the area is visible.
        sandClockArea.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the time left until the next local midnight as hh:mm:ss and reschedules itself every
     * second.
     */
    final class CountdownTicker implements Runnable {
        @Override
        public final void run() {
            if (sandClockArea.getVisibility() == View.VISIBLE) {
                Calendar now = Calendar.getInstance();
                Calendar midnight = Calendar.getInstance();
                // Adding one day and then zeroing the time fields gives the start of tomorrow.
                midnight.setTimeInMillis(midnight.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                // At 22:30:15 the gap is 5385 seconds: 5385 / 3600 gives 1 hour with 1785 left,
                // which is 29 minutes and 45 seconds, shown as 01:29:45.
                long diff = (midnight.getTimeInMillis() - now.getTimeInMillis()) / 1000L;
                long h = diff / 3600;
                diff %= 3600;
                long m = diff / 60;
                long s = diff % 60;
                String time = String.format("%02d:%02d:%02d", h, m, s);
                sandClockTime.setText(time);
                sandClockArea.postDelayed(new CountdownTicker(), 1000);
            }
        }
    }
}
