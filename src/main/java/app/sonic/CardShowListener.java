/*
 * Keeps a CardShowListView so it can act as that list's CardShowCallback.
 */
package app.sonic;

import com.brarofen.logv3.toolkit.cardshow.CardShowListView;

public final class CardShowListener implements CardShowCallback {

  final CardShowListView listView;

  public CardShowListener(CardShowListView cardShowListView) {
    listView = cardShowListView;
  }
}
