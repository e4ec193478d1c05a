/*
 * A lazily created singleton that runs the update check on its own HandlerThread. UpdateCheckTask,
 * posted to handler, requests the update info, keeps the result in results under the key "sonic",
 * and starts the download on SimpleDownloader's executor. SelfUpdateCallback receives the download
 * outcome, and showUpdateDialog() then offers to install or ignore it. results is a
 * ConcurrentHashMap because the check thread writes to it.
 */
package app.sonic;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.download.SimpleDownloader;
import com.brarofen.sonic.http.SimpleHttpExecutor;
import com.brarofen.sonic.upgrade.SelfUpdateResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the server for a newer build of the app, downloads it and offers to install it. A version
 * the user chose to ignore is neither downloaded nor offered again.
 */
public final class SelfUpdateManager {
    static final String UPDATE_URL = "http://games.appvendor.example/api/v1/sonic/update";

    /**
     * Guarded by the class lock through getInstance().
     */
    private static SelfUpdateManager instance;

    /** Runs the check off the main thread. */
    public final Handler handler;
    public final Map<String, SelfUpdateResult> results = new ConcurrentHashMap<String, SelfUpdateResult>();
    private final SimpleDownloader downloader;

    private SelfUpdateManager() {
        HandlerThread thread = new HandlerThread("SelfUpdateManager");
        thread.start();
        // Nothing here quits the thread, so its looper stays alive as long as the process does.
        handler = new Handler(thread.getLooper());
        // Built on the main thread, so download results and the dialog come back there.
        downloader = new SimpleDownloader(new SelfUpdateCallback(this));
    }

    public static synchronized SelfUpdateManager getInstance() {
        if (instance == null) {
            instance = new SelfUpdateManager();
        }
        return instance;
    }

    public final class UpdateCheckTask implements Runnable {
        @Override
        public final void run() {
            SimpleHttpExecutor<SelfUpdateResult> request = new SimpleHttpExecutor<SelfUpdateResult>() { };
            // The server answers "yes" only for a version newer than the installed one.
            request.url = Config.getServerUrl(UPDATE_URL) + "?vc=" + SystemUtil.getVersionCode(Config.getAppContext());
            SelfUpdateResult result = request.execute();
            // The checks run in this order so getVersion() is only called on a result that reports
            // an update.
            if (result == null || !result.hasUpdate() || result.getVersion().equals(Config.getIgnoreUpdateVersion())) {
                return;
            }
            // Only one pending result is kept: a later check overwrites it under the same key that
            // serves as the download id below.
            results.put("sonic", result);
            SimpleDownloader.executor.execute(downloader.new FileDownloadTask("sonic", Config.getServerUrl(result.getPath())));
        }
    }

    /** Shows the downloaded update over the app's page; without one showing it waits for the next check. */
    void showUpdateDialog(SelfUpdateResult result, String apkPath) {
        Object host = Config.getActivity();
        // A missing host, a host that is not an Activity, or a finishing one returns without
        // showing anything, and the result stays in results.
        if (!(host instanceof Activity) || ((Activity) host).isFinishing()) {
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog((Activity) host);
        View view = updateDialog.view;
        // An empty title falls back to the update_title_apk string.
        String title = result.getUpdateTitle();
        ((TextView) view.findViewById(R.id.dialog_title)).setText(
                TextUtils.isEmpty(title) ? ((Activity) host).getString(R.string.update_title_apk) : title);
        ((TextView) view.findViewById(R.id.dialog_subtitle)).setText(result.getUpdateSubTitle());
        ((TextView) view.findViewById(R.id.message)).setText(result.getUpdateLog());
        // Accept wraps the install listener, which gets the downloaded file's path, in a listener
        // that dismisses the dialog.
        view.findViewById(R.id.positiveButton).setOnClickListener(
                new DialogDismissClickListener(updateDialog, new ApkInstallClickListener(this, apkPath)));
        // Reject wraps the ignore listener, which receives this result.
        view.findViewById(R.id.negativeButton).setOnClickListener(
                new DialogClickListener(updateDialog, new IgnoreUpdateClickListener(this, result)));
        updateDialog.dialog.show();
    }
}
