/*
 * Static holder for a shared Android Context, a label string and a debug flag; EventReporter's
 * send task reads the flag through isDebug.
 */
package app.sonic;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;
    private static String label = "";
    private static boolean debug = false;
    private static String name = null;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    /**
     * Returns null until setContext has been called.
     */
    public static Context getContext() {
        return context;
    }

    public static String getLabel() {
        return label;
    }

    public static void clearDebug() {
        debug = false;
    }

    public static boolean isDebug() {
        return debug;
    }
}
