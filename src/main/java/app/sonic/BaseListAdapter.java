/*
 * Abstract base adapter that exposes a card-show callback and a loading flag, which starts false,
 * as public fields.
 */
package app.sonic;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
  public CardShowCallback listener;
  public boolean loading = false;
}
