/*
 * Lazily creates one process-wide AppContext around the Context passed to the first getInstance
 * call; later calls return that same instance and ignore their argument.
 */
package app.sonic;

import android.content.Context;

public class AppContext {
    private static AppContext instance;
    private static final String TAG;
    public final Context context;

    static {
        TAG = AppContext.class.getSimpleName();
    }

    private AppContext(Context c) {
        this.context = c;
    }

    public static synchronized AppContext getInstance(Context c) {
        AppContext appContext;
        // The static synchronized method already locks AppContext.class, the same monitor this
        // block takes.
        synchronized (AppContext.class) {
            if (instance == null) {
                instance = new AppContext(c);
            }
            appContext = instance;
        }
        return appContext;
    }
}
