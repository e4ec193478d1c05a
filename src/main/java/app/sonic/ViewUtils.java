/*
 * View helpers for visibility logging and system-bar layout. getVisibleView finds a pager's shown
 * page through a FragmentProvider adapter or by scroll position, and isVisibleInPager climbs the
 * view tree using it and ViewLogTags.isForbiddenPageShown. The padding methods add the platform
 * bar height, when one exists, to a padding_large base. sdkVersion is read once at class load and
 * gates the version-dependent calls.
 */
package app.sonic;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brarofen.sonic.R;

public final class ViewUtils
{

    public static View getVisibleView(ViewPager viewpager)
    {
        PagerAdapter adapter = viewpager.getAdapter();
        if (adapter != null && adapter instanceof FragmentProvider)
        {
            FragmentProvider provider = (FragmentProvider)adapter;
            viewpager.getCurrentItem();
            Fragment fragment = provider.getFragment();
            if (fragment == null)
                return null;
            else
                return fragment.getView();
        }
        // Without a FragmentProvider, the page is the first child lying wholly inside [scrollX,
        // scrollX + width]. With width 1080 and scrollX 1080, a child at 1080–2160 is returned and
        // one at 0–1080 is not. Mid-swipe no child fits, and the result is null.
        int scrollX = viewpager.getScrollX();
        int visibleRight = scrollX + viewpager.getWidth();
        for (int index = 0; index < viewpager.getChildCount(); index++)
        {
            View view = viewpager.getChildAt(index);
            int left = view.getLeft();
            int right = view.getRight();
            if (left >= scrollX && right <= visibleRight)
                return view;
        }
        return null;
    }

    public static boolean isViewDetached(View view)
    {
        // Returns true for a non-Activity context, for the decor view itself, for a window token
        // that differs from the decor view's, or when the decor view is an ancestor. It returns
        // false only when none of these hold.
        if (!(view.getContext() instanceof Activity))
            return true;
        View decorview = ((Activity)view.getContext()).getWindow().getDecorView();
        if (view == decorview)
            return true;
        if (view.getWindowToken() != null && view.getWindowToken() != decorview.getWindowToken())
            return true;
        for (ViewParent viewparent = view.getParent(); viewparent != null; viewparent = viewparent.getParent())
        {
            if (viewparent == decorview)
                return true;
        }
        return false;
    }

    // false when an ancestor hides the group or a pager shows another page, otherwise null
    public static Boolean isVisibleInPager(ViewGroup viewgroup)
    {
        View view = viewgroup;
        // Each step checks a parent against the child it came from, so a ViewPager passes only
        // when that child is its visible page. The climb ends at the first parent that is not a
        // ViewGroup.
        for (ViewParent viewparent = viewgroup.getParent(); viewparent != null && viewparent instanceof ViewGroup; viewparent = view.getParent())
        {
            if (ViewLogTags.isForbiddenPageShown((ViewGroup)viewparent))
                return false;
            if (viewparent instanceof ViewPager && getVisibleView((ViewPager)viewparent) != view)
                return false;
            view = (View)viewparent;
        }
        return null;
    }


    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static boolean isIcsOrLater() {
        return sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static void applySystemBarPadding(View view, FragmentActivity activity) {
        if (view != null) {
            // The bar heights are added to the current padding, so a second call on the same view
            // adds them again.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarPadding(activity), view.getPaddingRight(),
                    view.getPaddingBottom() + getNavigationBarPadding(activity));
        }
    }

    public static int getNavigationBarPadding(FragmentActivity activity) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_large);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // getIdentifier returns 0 when the platform lacks the dimension, leaving only the
            // base; e.g. a 32 px base and a 96 px bar give 128.
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                padding += activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return padding;
    }

    public static int getStatusBarPadding(FragmentActivity activity) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_large);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                padding += activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return padding;
    }

    public static void setAlphaCompat(View view, float alpha) {
        // Below Honeycomb the call does nothing.
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha);
        }
    }
}
