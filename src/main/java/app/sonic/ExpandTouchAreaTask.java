/*
 * Enlarges the button's tap area by installing a TouchDelegate on its parent view.
 */
package app.sonic;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.brarofen.sonic.ui.views.button.StatefulButton;

public final class ExpandTouchAreaTask implements Runnable {
  final StatefulButton button;

  public ExpandTouchAreaTask(StatefulButton statefulButton) {
    button = statefulButton;
  }

  public final void run() {
    Rect rect = new Rect();
    // getHitRect reports the button's bounds in parent coordinates; a rect of (0,0,100,40) grows
    // to (-50,-50,150,90), which is 50 pixels on every side.
    button.getHitRect(rect);
    rect.top -= 50;
    rect.left -= 50;
    rect.right += 50;
    rect.bottom += 50;
    TouchDelegate touchdelegate = new TouchDelegate(rect, button);
    // A view keeps a single touch delegate, so this replaces any delegate set earlier. A parent
    // that is not a View gets no delegate.
    if (View.class.isInstance(button.getParent()))
      ((View) button.getParent()).setTouchDelegate(touchdelegate);
  }
}
