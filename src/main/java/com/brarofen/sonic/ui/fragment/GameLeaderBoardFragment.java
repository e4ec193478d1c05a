/*
 * Shows a game leaderboard list and fetches more entries when asked. onViewCreated and onReady
 * each queue a LoadDataRunnable on the AsyncTask pool. The runnable uses the model from
 * RecommendCache if it is present and not due for update, posting a PopulateRunnable to the main
 * handler; otherwise it asks RecommendCache to fetch through modelCallback. showLeaderboard swaps
 * the no-data view and progress bar for the list and title, copies the apps into the adapter, and
 * registers the fragment as the adapter's end listener. onLoadMore shows the footer spinner and
 * fetches from an offset equal to the current game count. The static accessors expose the private
 * views, adapter and model to code outside the class.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.GameLeaderboardModel;

import java.util.List;

import app.sonic.CategoryCallback;
import app.sonic.GameLeaderboardAdapter;
import app.sonic.GameLeaderboardCallback;
import app.sonic.UiStateStore;
import app.sonic.PopulateRunnable;
import app.sonic.RecommendCache;

@Deprecated
public class GameLeaderBoardFragment
    extends BaseFragment
    implements GameLeaderboardAdapter.OnLoadMoreListener
{

  /**
   * One listener bound to this fragment, created once and reused for every fetchLeaderboard
   * request made when the cache has no usable model.
   */
  private final RecommendCache.Listener<GameLeaderboardModel> modelCallback = new GameLeaderboardCallback(this);
  private View noDataView;
  private View loadMoreView;
  private View divider;
  private View progressBar;
  private TextView titleText;
  private RecyclerView leaderboardList;
  /**
   * Written from a pool thread by LoadDataRunnable and by setLeaderboardModel. showLeaderboard
   * dereferences it without a null check, so it must be set before that call.
   */
  private GameLeaderboardModel leaderboardModel;
  private GameLeaderboardAdapter adapter;

  public static GameLeaderboardAdapter getAdapter(GameLeaderBoardFragment fragment)
  {
    return fragment.adapter;
  }

  public static View getLoadMoreView(GameLeaderBoardFragment fragment)
  {
    return fragment.loadMoreView;
  }

  /**
   * Returns the model it stores, so a caller can assign and use the value in one expression.
   */
  public static GameLeaderboardModel setLeaderboardModel(GameLeaderBoardFragment fragment, GameLeaderboardModel model)
  {
    fragment.leaderboardModel = model;
    return model;
  }

  /**
   * Touches views, so it must run on the main thread. If the model's app list is null, the adapter
   * keeps its old rows, but the title is still updated.
   */
  public static void showLeaderboard(GameLeaderBoardFragment fragment)
  {
    fragment.noDataView.setVisibility(View.INVISIBLE);
    fragment.leaderboardList.setVisibility(View.VISIBLE);
    fragment.titleText.setVisibility(View.VISIBLE);
    fragment.progressBar.setVisibility(View.INVISIBLE);
    GameLeaderboardAdapter leaderboardAdapter = fragment.adapter;
    List<GameLiteInfo> apps = fragment.leaderboardModel.getApps();
    if (apps != null)
    {
      // Clearing first makes this a full replacement of the rows rather than an append.
      leaderboardAdapter.games.clear();
      leaderboardAdapter.games.addAll(apps);
      leaderboardAdapter.notifyDataSetChanged();
    }
    fragment.titleText.setText(fragment.leaderboardModel.getTitle());
    // The end listener is set only here, so onLoadMore cannot be reached through the adapter until
    // a first page has been shown.
    fragment.adapter.endListener = fragment;
  }

  public static View getNoDataView(GameLeaderBoardFragment fragment)
  {
    return fragment.noDataView;
  }

  public static View getProgressBar(GameLeaderBoardFragment fragment)
  {
    return fragment.progressBar;
  }

  public static View getDivider(GameLeaderBoardFragment fragment)
  {
    return fragment.divider;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_game_leaderboard, null);
    noDataView = view.findViewById(R.id.no_data_view);
    // The no-data view, title and list start hidden and are revealed by showLeaderboard. The
    // progress bar keeps its layout visibility until then.
    noDataView.setVisibility(View.INVISIBLE);
    divider = view.findViewById(R.id.divider);
    progressBar = view.findViewById(R.id.progressbar);
    titleText = (TextView) view.findViewById(R.id.title_text);
    titleText.setVisibility(View.INVISIBLE);
    leaderboardList = (RecyclerView) view.findViewById(R.id.leaderboard_list);
    leaderboardList.setVisibility(View.INVISIBLE);
    leaderboardList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    loadMoreView = inflater.inflate(R.layout.load_more_progress, null);
    // GONE rather than INVISIBLE, so the footer takes no space until onLoadMore shows it.
    loadMoreView.setVisibility(View.GONE);
    adapter = new GameLeaderboardAdapter(getActivity());
    leaderboardList.setAdapter(adapter);
    // register the load-more view as a footer
    adapter.footerViews.put(adapter.footerViews.size() - Integer.MAX_VALUE, loadMoreView);
    adapter.notifyDataSetChanged();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Both this and onReady queue a load, so the cache may be read, or a fetch started, more than
    // once for one view.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadDataRunnable());
  }

  @Override
  protected final void onReady()
  {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadDataRunnable());
  }

  @Override
  final public void onDismiss()
  {
    UiStateStore.logPackage("/leaderboard", null);
  }

  public final class LoadDataRunnable
      implements Runnable
  {

    private LoadDataRunnable()
    {
    }

    @Override
    public final void run()
    {
      leaderboardModel = RecommendCache.getLeaderboard();
      // The cached model is used only when it exists and RecommendCache does not ask for an
      // update. Populating is posted to the main handler because this runs on a pool thread.
      if (leaderboardModel != null && !RecommendCache.shouldUpdateLeaderboard())
        Config.getMainHandler().post(new PopulateRunnable(GameLeaderBoardFragment.this));
      else
        RecommendCache.fetchLeaderboard(modelCallback);
    }
  }

  @Override
  final public void onLoadMore()
  {
    loadMoreView.setVisibility(View.VISIBLE);
    // The offset is the number of games already shown. With 20 rows, the next fetch starts at 20.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadMoreRunnable(adapter.games.size()));
  }

  public final class LoadMoreRunnable
      implements Runnable
  {

    /**
     * Captured when the runnable is created, so rows added later do not change the offset of a
     * request already queued.
     */
    private int offset = 0;

    public LoadMoreRunnable(int offset)
    {
      this.offset = offset;
    }

    @Override
    public final void run()
    {
      RecommendCache.fetchCategory(offset, new CategoryCallback(GameLeaderBoardFragment.this));
    }
  }
}
