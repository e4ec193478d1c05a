/*
 * On click, hands the APK at a stored path to the system installer. The file must exist, its mode
 * is opened for reading, and the path becomes a URI sent in an ACTION_VIEW intent with the
 * package-archive MIME type. Each failure along the way ends in a short toast or is skipped rather
 * than thrown.
 */
package app.sonic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

import java.io.File;
import java.io.IOException;

public final class ApkInstallClickListener
    implements android.view.View.OnClickListener
{

    ApkInstallClickListener(SelfUpdateManager manager, String apkPath)
    {
        this.manager = manager;
        path = apkPath;
    }

    public final void onClick(View view)
    {
        // An empty or null path makes the click do nothing, with no toast.
        if (!TextUtils.isEmpty(path))
        {
            Context context = Config.getAppContext();
            File file = new File(path);
            if (!file.exists())
            {
                Toast.makeText(context, R.string.open_file_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            try
            {
                // Lets all users read the file, and only this app write it, before handing it to
                // another app. The mode is set before the intent goes out; destroy() closes the
                // process's streams.
                Process process = Runtime.getRuntime().exec(new String[] {"chmod", "644", path});
                process.waitFor();
                process.destroy();
            }
            // ignored: the install intent is sent either way
            catch (IOException ioexception) { }
            catch (InterruptedException interruptedexception) { }
            // A path with no scheme, such as /sdcard/a.apk, parses to a scheme-less URI and is
            // rebuilt as a file URI; a path that already carries a scheme is used as it stands.
            Uri uri = Uri.parse(path);
            if (uri.getScheme() == null)
                uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException activitynotfoundexception)
            {
                Toast.makeText(context, String.format(context.getString(R.string.open_resource_failed), new Object[] {
                    file.getName()
                }), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final SelfUpdateManager manager;
    final String path;
}
