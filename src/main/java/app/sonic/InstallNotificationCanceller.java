package app.sonic;

/**
 * Forwards start and success to the dispatcher's cancelNotification. Failures are ignored.
 */
final class InstallNotificationCanceller implements ResultCallback {

    final DownloadManager2 dispatcher;

    InstallNotificationCanceller(DownloadManager2 downloadManager2) {
        dispatcher = downloadManager2;
    }

    public final void onFailure(String packageName) {

    }

    public final void onStart(String packageName) {
        DownloadManager2.cancelNotification(dispatcher, packageName);
    }

    public final void onSuccess(String packageName) {
        DownloadManager2.cancelNotification(dispatcher, packageName);
    }
}
