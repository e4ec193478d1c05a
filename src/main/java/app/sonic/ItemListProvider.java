package app.sonic;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract interface ItemListProvider
{
  /**
   * The wildcard lets implementations return lists of any subtype.
   */
  public abstract List<? extends RecyclerView.if_> getItems();
}
