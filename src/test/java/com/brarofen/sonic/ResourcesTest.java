/*
 * Resolves ids from two packages' R classes through the application context. It checks that the
 * string ids, a layout, a view id inside it and an array id all map to the expected entries of the
 * loaded resource table.
 */
package com.brarofen.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource table answers the ids that the hand-kept R classes give. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdsResolveStringsAndLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Sonic", context.getString(R.string.app_name));
        // The log package's R is checked too; its app_name id must yield the same text as the main
        // one.
        assertEquals("Sonic", context.getString(com.brarofen.log.R.string.app_name));
        // The layout is inflated with a null parent, so nothing is attached; it only proves that
        // the layout id and the menu_feedback id inside it both resolve.
        View menu = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        TextView feedback = (TextView) menu.findViewById(R.id.menu_feedback);
        assertNotNull(feedback);
        assertEquals(context.getString(R.string.menu_feedback), feedback.getText().toString());
        assertEquals(7, context.getResources().getStringArray(R.array.week).length);
    }
}
