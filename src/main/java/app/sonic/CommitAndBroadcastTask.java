/*
 * Commits a batch of preference edits, then broadcasts an intent with the given action through the
 * application context. The commit is synchronous, so receivers of the broadcast can read the new
 * values.
 */
package app.sonic;

import android.content.Intent;
import android.content.SharedPreferences;

import com.brarofen.sonic.app.Config;

public final class CommitAndBroadcastTask implements Runnable {
    final SharedPreferences.Editor editor;
    final String action;

    public CommitAndBroadcastTask(SharedPreferences.Editor editor, String action) {
        this.editor = editor;
        this.action = action;
    }

    @Override
    public final void run()
    {
        this.editor.commit();
        Config.getAppContext().sendBroadcast(new Intent(this.action));
    }
}
