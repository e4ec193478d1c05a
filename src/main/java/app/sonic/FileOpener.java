/*
 * Builds a VIEW intent for a downloaded file, using the APK MIME type for app downloads and a
 * wildcard type for anything else.
 */
package app.sonic;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.download.rpc.DownloadConstants;

import java.io.File;

/**
 * Intents that open a downloaded file: the package installer for an app.
 */
public final class FileOpener {
    private FileOpener() {
    }

    /** Null when there is no file at path. */
    public static Intent createOpenFileIntent(String path, DownloadConstants.ResourceType type) {
        // A null or empty path and a missing file both give null, which InstallAction turns into a
        // toast.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = type == DownloadConstants.ResourceType.APP
                ? "application/vnd.android.package-archive" : "*/*";
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        // Needed because the intent can be started from a non-activity context, as InstallAction
        // does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
