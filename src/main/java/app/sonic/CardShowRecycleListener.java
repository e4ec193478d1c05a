/*
 * When the list recycles a row, cancels any show task still pending on that view. This stops a
 * scrapped row from logging a show for the item it held before.
 */
package app.sonic;

import android.view.View;
import android.widget.AbsListView;

import com.brarofen.logv3.toolkit.cardshow.CardShowListView;

public final class CardShowRecycleListener implements AbsListView.RecyclerListener {

  final CardShowListView listView;

  public CardShowRecycleListener(CardShowListView cardShowListView) {
    listView = cardShowListView;
  }

  @Override
  public final void onMovedToScrapHeap(View v) {
    // getOrCreateTask returns the task stored in the view's tag, so this is the same runnable that
    // scheduleShow posted.
    v.removeCallbacks(CardShowListView.getCardShowTracker(listView).getOrCreateTask(v));
  }
}
