package app.sonic;

import com.brarofen.sonic.app.Config;

public final class ActionItem {
  /**
   * New items always start enabled with state 0.
   */
  private ActionItem(int type, String title, ValueCallback action) {
    this.type = type;
    this.title = title;
    this.action = action;
    this.enabled = true;
    this.state = 0;
  }

  /**
   * Resolves the title through Config's application context, which must be available before
   * construction.
   */
  public ActionItem(int type, int titleResId, ValueCallback action) {
    this(type, Config.getAppContext().getString(titleResId), action);
  }

  public int type;
  public CharSequence title;
  ValueCallback action;
  public boolean enabled;
  public int state;
}
