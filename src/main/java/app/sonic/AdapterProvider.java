/*
 * Supplies a list of Adapter objects to whoever holds an implementation.
 */
package app.sonic;

import android.widget.Adapter;

import java.util.List;

public abstract interface AdapterProvider
{

    public abstract List<Adapter> getAdapters();
}
