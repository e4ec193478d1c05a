package app.sonic;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

final class ItemAccessibilityDelegate extends AccessibilityDelegateCompat {
  final RecyclerOwner owner;

  ItemAccessibilityDelegate(RecyclerOwner owner) {
    super();
    this.owner = owner;
  }

  /**
   * Adds item-level info from the layout manager after the default info; this is skipped when no
   * layout manager is attached.
   */
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    if (owner.recyclerView.getLayoutManager() != null)
      owner.recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
  }

  /**
   * The default handling wins; only actions it rejects go to the layout manager, and without a
   * layout manager they fail.
   */
  public final boolean performAccessibilityAction(View host, int action, Bundle args) {
    if (super.performAccessibilityAction(host, action, args))
      return true;
    if (owner.recyclerView.getLayoutManager() != null)
      return owner.recyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args);
    else
      return false;
  }
}
