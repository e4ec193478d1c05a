package app.sonic;

/**
 * Device capability checks.
 */
public final class DeviceUtils {

    /**
     * The story background blur needs Ice Cream Sandwich or later.
     */
    public static boolean supportsBlur() {
        return ViewUtils2.isIcsOrLater();
    }
}
