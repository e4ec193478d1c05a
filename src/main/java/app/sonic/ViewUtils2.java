package app.sonic;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brarofen.sonic.R;

/**
 * View helpers that branch on the running SDK level.
 */
public final class ViewUtils2 {

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * SDK 14 is Ice Cream Sandwich.
     */
    public static boolean isIcsOrLater() {
        return sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Adds system bar space to the existing padding and ignores a null view. Each call adds again,
     * so repeated calls stack the padding.
     */
    public static void applySystemBarPadding(View view, FragmentActivity activity) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarPadding(activity), view.getPaddingRight(),
                    view.getPaddingBottom() + getNavigationBarPadding(activity));
        }
    }

    /**
     * Returns padding_large, plus the platform navigation bar height on SDK 19 and later. For
     * example, 16 px + 48 px = 64 px.
     */
    public static int getNavigationBarPadding(FragmentActivity activity) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_large);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource does not exist.
            if (resourceId > 0) {
                padding += activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return padding;
    }

    /**
     * Same as above, using the status bar height. For example, 16 px + 24 px = 40 px.
     */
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
        // View.setAlpha exists from SDK 11; below that the call does nothing.
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha);
        }
    }
}
