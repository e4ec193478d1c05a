/*
 * Reads the debug flag from AppContextHolder on every call.
 */
package app.sonic;

/**
 * Whether the download engine's debug branches run: the app's log flag.
 */
public final class DebugConfig {
    private DebugConfig() {
    }

    public static boolean isDebug() {
        return AppContextHolder.isDebug();
    }
}
