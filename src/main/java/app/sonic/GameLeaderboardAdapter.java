/*
 * Shows the games list as a ranked RecyclerView list. Each row is filled from one entry with an
 * icon, a rank number, the title and the recommendation, and its download button and row click are
 * wired up. The overridden hooks create holders, fill them and report games.size() as the content
 * count. Binding the last row calls endListener.onLoadMore, so a caller can append more games when
 * the end of the list is shown.
 */
package app.sonic;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.views.button.StatefulProgressButton;

import java.util.ArrayList;
import java.util.List;

public final class GameLeaderboardAdapter extends BaseRecyclerAdapter {
  public OnLoadMoreListener endListener;
  private Context context;
  /**
   * The row position indexes this list directly, and the rank shown is position + 1.
   */
  public List<GameLiteInfo> games = new ArrayList();

  public GameLeaderboardAdapter(FragmentActivity activity) {
    this.context = activity;
  }

  @Override
  protected final RecyclerView.ViewHolder wrapHolder(View view) {
    return new ViewHolder(view);
  }

  @Override
  protected final RecyclerView.ViewHolder inflateHolder() {
    // Inflated without a parent view.
    View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_game_leaderboard, null);
    return new ViewHolder(view);
  }

  @Override
  protected final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ViewHolder holder = (ViewHolder) viewHolder;
    GameLiteInfo info = this.games.get(position);
    // A null entry leaves the recycled row's earlier content and listeners in place.
    if (info != null) {
      holder.iconView.loadNetworkImage(info.getAppLiteIcon(),
          R.drawable.bg_icon_default);
      // Ranks start at 1, so position 0 shows "1".
      holder.sequenceView.setText(String.valueOf(position + 1));
      holder.titleView.setText(info.getTitle());
      holder.subTitleView.setText(info.getRecommend());
      holder.downloadButton.setOnClickListener(new LeaderboardClickListener(this,
          holder,
          info));
      holder.itemView.setOnClickListener(
          new AppDetailClickListener(this, info));
      // Each holder's own DownloadProgressUpdater, created in its constructor, binds the button to
      // this game.
      holder.downloadUpdater.bind(holder.downloadButton, null, info);
    }
    // This check runs even for a null entry. With 10 games, binding position 9 calls onLoadMore,
    // and binding that row again calls it again.
    if ((position == -1 + this.games.size()) && (this.endListener != null)) {
      this.endListener.onLoadMore();
    }
  }

  @Override
  protected final int getContentItemCount() {
    return this.games.size();
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  /**
   * Looks up the row's views once per holder, so binding does not repeat the lookups.
   */
  public static final class ViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView subTitleView;
    TextView sequenceView;
    AsyncImageView iconView;
    StatefulProgressButton downloadButton;
    DownloadProgressUpdater downloadUpdater;

    public ViewHolder(View view) {
      super(view);
      this.titleView = ((TextView) view.findViewById(R.id.app_title));
      this.subTitleView = ((TextView) view.findViewById(R.id.app_sub_title));
      this.sequenceView = ((TextView) view.findViewById(R.id.app_sequence));
      this.iconView = ((AsyncImageView) view.findViewById(R.id.app_icon));
      this.downloadButton = ((StatefulProgressButton) view.findViewById(R.id.app_download));
      this.downloadUpdater = new DownloadProgressUpdater();
    }
  }
}
