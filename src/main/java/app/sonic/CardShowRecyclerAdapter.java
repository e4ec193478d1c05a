/*
 * Gives RecyclerView adapters a shared loading flag and a card-show callback, both set directly by
 * subclasses or owners.
 */
package app.sonic;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter base that carries a loading flag, false at the start, and a card show callback.
 */
public abstract class CardShowRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

    public boolean loading = false;

    public CardShowCallback callback;
}
