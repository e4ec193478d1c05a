/*
 * Describes one action that a stateful download button can show: a numeric type, a display title,
 * the action run on click, and mutable enabled and state fields that start as true and 0.
 */
package app.sonic;

import com.brarofen.sonic.app.Config;

public final class ActionItem {
  /** Values of type: the action a download button offers (DownloadStateUpdater). */
  public static final int TYPE_DOWNLOAD = 1;
  public static final int TYPE_PAUSE = 2;
  public static final int TYPE_CONTINUE = 3;
  public static final int TYPE_RETRY = 4;
  public static final int TYPE_INSTALL = 5;
  public static final int TYPE_OPEN = 6;

  private ActionItem(int type, String title, ButtonAction action) {
    this.type = type;
    this.title = title;
    this.action = action;
    this.enabled = true;
    this.state = 0;
  }

  /**
   * The title string is looked up in the application context when the item is built, so Config
   * must already hold an app context.
   */
  public ActionItem(int type, int titleResId, ButtonAction action) {
    this(type, Config.getAppContext().getString(titleResId), action);
  }

  public int type;
  public CharSequence title;
  ButtonAction action;
  public boolean enabled;
  public int state;
}
