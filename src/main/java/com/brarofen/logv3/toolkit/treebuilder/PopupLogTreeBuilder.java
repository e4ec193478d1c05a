/*
 * Collects log data for a view shown inside a DropDownListView. collect first finds the enclosing
 * DropDownListView by walking up the parent chain, then asks resolveAnchor for the popup's anchor.
 * It throws IllegalStateException when either lookup yields null.
 */
package com.brarofen.logv3.toolkit.treebuilder;

import android.view.View;
import android.view.ViewParent;

import com.brarofen.logv3.toolkit.DropDownListView;

import app.sonic.LogNode;
import app.sonic.ViewLogCollector;

public final class PopupLogTreeBuilder implements ViewLogCollector {

    @Override
    public final LogNode collect(View view) {

        DropDownListView dropDownListView = findDropDownListView(view);
        if (dropDownListView == null) {
            throw new IllegalStateException("The specified view must be child of DropDownListView.");
        }

        View anchor = resolveAnchor(view);
        if (anchor == null) {
            throw new IllegalStateException("The anchor view of the popup window must be specified.");
        }

        return null;
    }

    // Anchor lookup is not implemented; always yields null.
    public static View resolveAnchor(View view) {
        DropDownListView dropDownListView = findDropDownListView(view);
        return null;
    }

    /**
     * Returns the view itself when it is a DropDownListView. Otherwise it climbs getParent() until
     * it meets a DropDownListView, or returns null once the chain ends; for example, a row nested
     * inside the list resolves to that list.
     */
    public static DropDownListView findDropDownListView(View view) {
        if (view instanceof DropDownListView) {
            return (DropDownListView) view;
        }

        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof DropDownListView) {
                return (DropDownListView) parent;
            }

            parent = parent.getParent();
        }

        return null;
    }

    public static class AnchorViewDetachedException extends RuntimeException {

        public AnchorViewDetachedException() {
            super("The anchor view has been detached from decor view.");
        }
    }
}
