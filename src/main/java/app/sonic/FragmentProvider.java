/*
 * Supplies one Fragment; ViewUtils.getVisibleView uses it for pager adapters.
 */
package app.sonic;

import android.support.v4.app.Fragment;

public abstract interface FragmentProvider
{

    public abstract Fragment getFragment();
}
