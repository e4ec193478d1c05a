/*
 * Commits a SharedPreferences editor synchronously when run, so the commit can be queued on an
 * executor.
 */
package app.sonic;

import android.content.SharedPreferences;

final class EditorCommitTask implements Runnable {
	final SharedPreferences.Editor editor;

	EditorCommitTask(final SharedPreferences.Editor editor2) {
		editor = editor2;
	}

	@Override
	public final void run() {
		editor.commit();
	}
}
