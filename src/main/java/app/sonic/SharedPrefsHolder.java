/*
 * Keeps one SharedPreferences in a public static field, initially null.
 */
package app.sonic;

import android.content.SharedPreferences;

public final class SharedPrefsHolder {
    public static SharedPreferences preferences;
}
