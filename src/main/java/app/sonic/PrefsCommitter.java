/*
 * Saves a SharedPreferences editor without blocking the caller: it uses apply() when
 * SystemUtil.isSdkAtLeast(9) is true, and otherwise commits on a single background thread that
 * runs queued commits in the order they were submitted.
 */
package app.sonic;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import com.brarofen.base.utils.SystemUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrefsCommitter {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	@TargetApi(9)
	public static void applyEditor(final SharedPreferences.Editor editor) {
		if (!SystemUtil.isSdkAtLeast(9)) {
			executor.execute(new EditorCommitTask(editor));
		} else {
			editor.apply();
		}
	}
}
