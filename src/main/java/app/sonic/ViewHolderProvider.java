package app.sonic;

import android.support.v7.widget.RecyclerView;

/**
 * Exposes the RecyclerView.if_ view holder behind this object.
 */
public interface ViewHolderProvider {
    RecyclerView.if_ getViewHolder();
}
