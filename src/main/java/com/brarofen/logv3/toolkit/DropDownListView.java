/*
 * Adds nothing to ListView; only its type sets it apart for code that checks for it.
 */
package com.brarofen.logv3.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a popup window; views under it are logged through PopupLogTreeBuilder.
 */
public class DropDownListView extends ListView {

    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
