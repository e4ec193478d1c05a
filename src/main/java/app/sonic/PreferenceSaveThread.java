/*
 * A Thread whose run writes one string into the default SharedPreferences under key and applies
 * the edit through PrefsCommitter.applyEditor.
 */
package app.sonic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class PreferenceSaveThread extends Thread {
    final String value;
    final Context context;
    final String key;

    public PreferenceSaveThread(String value, Context context, String key) {
        this.value = value;
        this.context = context;
        this.key = key;
    }

    @Override public final void run() {
        // Null or empty values are skipped, so a stored value is never overwritten with empty text
        // here.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString(key, value);
            PrefsCommitter.applyEditor(edit);
        }
    }
}
