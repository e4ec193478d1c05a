package app.sonic;

import android.content.Context;

/**
 * Static holder; getContext returns null until setContext is called.
 */
public final class AppContextHolder {
    private static Context context;
    /**
     * Starts as an empty string, never null.
     */
    private static String label = "";
    /**
     * Starts false and this class only clears it.
     */
    private static boolean flag = false;
    private static String name = null;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getLabel() {
        return label;
    }

    public static void clearFlag() {
        flag = false;
    }

    public static boolean isFlag() {
        return flag;
    }
}
