package app.sonic;

/**
 * What a card-show list hands to its adapter (BaseListAdapter.listener, CardShowRecyclerAdapter.callback)
 * to say that the adapter's cards are being logged.
 */
public interface CardShowCallback {
}
