/*
 * Holds the options for showing a tab page: a title, whether it goes on the back stack, enter and
 * exit animation resources, and a view/name pair. Builder starts with a null title and anchor, no
 * back stack and zero animations, and build copies its fields into a new TabEntry.
 */
package app.sonic;

import android.support.v4.util.Pair;
import android.view.View;

public final class TabEntry {

  public String title;
  public boolean addToBackStack;
  public int enterAnim;
  public int exitAnim;
  public Pair<View, String> anchor;

  private TabEntry() {
    super();
  }

  public static final class Builder {

    private String title;
    public boolean addToBackStack;
    public int enterAnim;
    public int exitAnim;
    private Pair<View, String> anchor;

    public Builder() {
      super();

      title   = null;
      addToBackStack = false;
      enterAnim = 0;
      exitAnim = 0;
      anchor  = null;
    }

    /**
     * Each call creates a separate TabEntry, so changing the Builder later does not affect entries
     * already built.
     */
    public TabEntry build() {
      TabEntry tabEntry = new TabEntry();

      tabEntry.title   = title;
      tabEntry.addToBackStack = addToBackStack;
      tabEntry.enterAnim = enterAnim;
      tabEntry.exitAnim = exitAnim;
      tabEntry.anchor  = anchor;

      return tabEntry;
    }
  }

}
