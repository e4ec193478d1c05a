/*
 * Keeps a StatefulButton in step with the download task of one app, matched by package name. bind
 * stores the views and the app and, on its first call only, registers UpdaterListener with the
 * download controller and PackageCallback with the package monitor. It then shows the no-task
 * action at once and queues a QueryTask whose answer arrives through queryCallback. Task events
 * reach the updater through UpdaterListener, which drops events for other packages, and package
 * events through PackageCallback, which redraws from the record kept in current. showState turns a
 * status into one ActionItem and also shows or hides the delete view.
 */
package app.sonic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.entities.app.AppLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.DownloadInfo;
import com.brarofen.sonic.ui.views.button.StatefulButton;

import java.lang.ref.WeakReference;

/**
 * Binds an app's download button, and its delete icon when there is one, to the app's download
 * task: the button shows the action for the task's state (download, pause, continue, retry,
 * install, open) and subclasses show the progress. Tasks are looked up by the app's package name.
 */
public abstract class DownloadStateUpdater {

    /**
     * Set by bind; showState does nothing while it is null. Subclasses draw progress on it.
     */
    protected StatefulButton view;
    private View deleteView;
    private AppLiteInfo appInfo;
    /**
     * The record last passed to showState, or null when the app has no task; PackageCallback
     * redraws from it.
     */
    private DownloadInfo current;
    // QueryTask and PackageMonitor hold their callbacks weakly, so this object keeps them.
    private final DownloadInfoCallback queryCallback = new DownloadInfoCallback(this);
    private final ResultCallback packageCallback = new PackageCallback(this);
    private final DownloadStateListener listener = new UpdaterListener(this);
    /**
     * Lets a second bind on the same updater reuse the existing registrations instead of adding
     * the listener and callback again.
     */
    private boolean registered;

    public void bind(StatefulButton button, View deleteView, AppLiteInfo info) {
        this.view = button;
        this.deleteView = deleteView;
        this.appInfo = info;
        // Dropped so no record from an earlier binding is redrawn for the new app.
        this.current = null;
        DownloadController manager = SonicApplication.getInstance().downloadManager;
        if (!registered) {
            registered = true;
            // The list is changed under its own lock, the same lock UpdaterListener takes when it
            // removes itself.
            synchronized (manager.listeners) {
                manager.listeners.add(listener);
            }
            PackageMonitor monitor = SonicApplication.getInstance().packageMonitor;
            monitor.handler.post(new AddListenerTask(monitor, packageCallback));
        }
        // Shows the download or open action at once, before the query answers; with a null app it
        // returns without drawing.
        showState(null);
        if (info != null) {
            // The lookup key is the package name, the same value isBound compares with a record's
            // identity.
            manager.execute(manager.new QueryTask(info.getPackageName(), queryCallback));
        }
    }

    /**
     * Empty hook for subclasses; it only receives records whose identity equals the bound package
     * name.
     */
    protected void onProgress(DownloadInfo info) {
    }

    /** Shows the action that fits the task's new state. */
    protected void onStatusChanged(DownloadInfo info) {
        showState(info);
    }

    /**
     * False for a null record, for an unbound updater, and for any task of another package.
     */
    private boolean isBound(DownloadInfo info) {
        return info != null && appInfo != null && TextUtils.equals(appInfo.getPackageName(), info.getIdentity());
    }

    /**
     * Requires appInfo to be non-null, which showState checks before calling it.
     */
    private boolean isInstalled() {
        return SonicApplication.getInstance().packageMonitor.getPackageInfo(appInfo.getPackageName()) != null;
    }

    /**
     * A null record counts as DELETED, so "no task" and "deleted task" show the same action.
     */
    private void showState(DownloadInfo info) {
        if (view == null || appInfo == null) {
            return;
        }
        current = info;
        DownloadInfo.Status status = info == null ? DownloadInfo.Status.DELETED : info.getStatus();
        ActionItem item;
        switch (status) {
            case CREATED:
            case PENDING:
            case DOWNLOADING:
                item = new ActionItem(ActionItem.TYPE_PAUSE, R.string.pause, new PauseAction(info));
                break;
            case PAUSED:
                item = new ActionItem(ActionItem.TYPE_CONTINUE, R.string.continue_download, new ResumeDownloadAction(info));
                break;
            case FAILED:
                // A failed task is restarted from its old record through StartDownloadAction, not
                // with a new DownloadAction request.
                item = new ActionItem(ActionItem.TYPE_RETRY, R.string.install_button, new StartDownloadAction(info));
                break;
            case SUCCESS:
                // A finished download offers open once the package is installed, and otherwise
                // installs the saved file.
                item = isInstalled()
                        ? new ActionItem(ActionItem.TYPE_OPEN, R.string.open, new LaunchAppAction(appInfo.getPackageName()))
                        : new ActionItem(ActionItem.TYPE_INSTALL, R.string.install, new InstallAction(info));
                break;
            // Reached for DELETED, CANCELED and any other status: open when installed, otherwise a
            // fresh download of the app.
            default:
                item = isInstalled()
                        ? new ActionItem(ActionItem.TYPE_OPEN, R.string.open, new LaunchAppAction(appInfo.getPackageName()))
                        : new ActionItem(ActionItem.TYPE_DOWNLOAD, R.string.install_button,
                        new ForwardingCallback(this, new DownloadAction(appInfo)));
                break;
        }
        view.setState(item);
        if (deleteView != null) {
            // The delete icon is visible only while a task record exists, for example for PAUSED
            // or SUCCESS; it is gone for CANCELED and for a null record.
            boolean hasTask = status != DownloadInfo.Status.DELETED && status != DownloadInfo.Status.CANCELED;
            deleteView.setVisibility(hasTask ? View.VISIBLE : View.GONE);
        }
    }

    /** Starts a new download of the app: its URL, package name as identity, title, size and MD5. */
    static final class DownloadAction implements ButtonAction {
        private final AppLiteInfo info;

        DownloadAction(AppLiteInfo info) {
            this.info = info;
        }

        @Override
        public void perform() {
            // The checks run in order, network first and then the URL; each failure shows a toast
            // and sends no request.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                Toast.makeText(AppContextHolder.getContext(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(info.getAppLiteDownloadUrl())) {
                Toast.makeText(AppContextHolder.getContext(), R.string.invalid_url, Toast.LENGTH_SHORT).show();
                return;
            }
            DownloadController manager = SonicApplication.getInstance().downloadManager;
            // The package name becomes the task identity, which is what isBound later matches on.
            DownloadController.DownloadRequestTask task = manager.new DownloadRequestTask(info.getAppLiteDownloadUrl(),
                    info.getPackageName(), null, null, null, DownloadConstants.ResourceType.APP);
            task.title = info.getTitle();
            task.verifyMd5 = info.getAppLiteMd5();
            task.totalBytes = info.getAppLiteSize();
            manager.execute(task);
        }
    }

    static final class PauseAction implements ButtonAction {
        private final DownloadInfo info;

        PauseAction(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void perform() {
            DownloadController manager = SonicApplication.getInstance().downloadManager;
            manager.execute(manager.new PauseTask(info));
        }
    }

    /** Opens the package installer on the downloaded APK. */
    static final class InstallAction implements ButtonAction {
        private final DownloadInfo info;

        InstallAction(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void perform() {
            // A null intent means the saved file is gone, so the user sees a toast instead of an
            // activity start.
            Intent intent = FileOpener.createOpenFileIntent(info.getSavePath(), info.getResourceType());
            if (intent == null) {
                Toast.makeText(Config.getAppContext(), R.string.open_file_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            Config.getAppContext().startActivity(intent);
        }
    }

    /** Forwards task events of the bound app; it holds the updater weakly and leaves once it is gone. */
    static final class UpdaterListener implements DownloadStateListener {
        /**
         * Weak, so the controller's listener list does not keep a dropped updater alive.
         */
        private final WeakReference<DownloadStateUpdater> owner;

        UpdaterListener(DownloadStateUpdater owner) {
            this.owner = new WeakReference<DownloadStateUpdater>(owner);
        }

        /**
         * Returns null once the updater has been collected, and at that point also removes this
         * listener from the controller so it receives no further events.
         */
        private DownloadStateUpdater owner() {
            DownloadStateUpdater updater = owner.get();
            if (updater == null) {
                DownloadController manager = SonicApplication.getInstance().downloadManager;
                synchronized (manager.listeners) {
                    manager.listeners.remove(this);
                }
            }
            return updater;
        }

        @Override
        public void onUpdate(DownloadInfo info) {
            DownloadStateUpdater updater = owner();
            if (updater != null && updater.isBound(info)) {
                updater.onProgress(info);
            }
        }

        @Override
        public void onStatusChanged(DownloadInfo info) {
            DownloadStateUpdater updater = owner();
            if (updater != null && updater.isBound(info)) {
                updater.onStatusChanged(info);
            }
        }
    }

    /** An install, replacement or removal of the bound app changes what the button offers. */
    static final class PackageCallback implements ResultCallback {
        /**
         * A strong reference, unlike UpdaterListener's; the updater in turn keeps this callback in
         * a final field.
         */
        private final DownloadStateUpdater owner;

        PackageCallback(DownloadStateUpdater owner) {
            this.owner = owner;
        }

        /**
         * Redraws from the last shown record without a new query, so an install or removal
         * switches the button between install, open and download.
         */
        private void refresh(String packageName) {
            if (owner.appInfo != null && TextUtils.equals(owner.appInfo.getPackageName(), packageName)) {
                owner.showState(owner.current);
            }
        }

        /**
         * Start, success and failure all cause the same redraw; isInstalled then reads the actual
         * package state.
         */
        @Override
        public void onFailure(String packageName) {
            refresh(packageName);
        }

        @Override
        public void onStart(String packageName) {
            refresh(packageName);
        }

        @Override
        public void onSuccess(String packageName) {
            refresh(packageName);
        }
    }
}
