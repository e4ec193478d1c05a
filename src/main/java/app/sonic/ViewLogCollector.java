/*
 * Contract for turning a view into a tree of log nodes describing it.
 */
package app.sonic;

import android.view.View;

public interface ViewLogCollector {
    LogNode collect(View view);
}
