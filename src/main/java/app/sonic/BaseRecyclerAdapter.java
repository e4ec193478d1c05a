/*
 * Lays out a list as headers, then content items, then footers, and maps each position to a view
 * type that holder creation and binding both use; subclasses supply the content count and the
 * holders.
 */
package app.sonic;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter with header and footer views around its content items. A header's key
 * (its view type) is Integer.MAX_VALUE - n and a footer's n - Integer.MAX_VALUE; content items
 * have type 0.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Keyed by view type; SparseArray keeps its keys in ascending order, and the position math
   * depends on that order.
   */
  public final SparseArray<View> headerViews = new SparseArray<View>();
  public final SparseArray<View> footerViews = new SparseArray<View>();

  /** A holder for a header or footer view. */
  protected abstract RecyclerView.ViewHolder wrapHolder(View view);

  /** A new holder for a content item. */
  protected abstract RecyclerView.ViewHolder inflateHolder();

  protected abstract void bindHolder(RecyclerView.ViewHolder holder, int position);

  protected abstract int getContentItemCount();

  @Override
  public int getItemCount() {
    return headerViews.size() + getContentItemCount() + footerViews.size();
  }

  @Override
  public int getItemViewType(int position) {
    int headers = headerViews.size();
    if (position < headers) {
      // header keys count down, so the first one added has the highest key
      return headerViews.keyAt(headers - 1 - position);
    }
    position -= headers;
    if (position < getContentItemCount()) {
      return 0;
    }
    // Footer keys grow with n, so the first footer added has the lowest key and sits at index 0:
    // with two headers and three items, position 5 is footer index 0.
    return footerViews.keyAt(position - getContentItemCount());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // A header view is looked up first, then a footer view; type 0 finds neither and gets a new
    // content holder.
    View view = headerViews.get(viewType, footerViews.get(viewType));
    return view != null ? wrapHolder(view) : inflateHolder();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    position -= headerViews.size();
    // Header and footer holders are skipped; content positions are shifted past the headers, so
    // with two headers position 2 binds item 0.
    if (position >= 0 && position < getContentItemCount()) {
      bindHolder(holder, position);
    }
  }
}
