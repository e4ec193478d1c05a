/*
 * Keeps a CardShowRecyclerView as a CardShowCallback and declares no methods of its own.
 */
package app.sonic;

import com.brarofen.logv3.toolkit.cardshow.CardShowRecyclerView;

public final class CardShowBinder implements CardShowCallback {
    final CardShowRecyclerView recyclerView;

    public CardShowBinder(CardShowRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
