package app.sonic;

/**
 * Forwards start and success to the dispatcher's cancelNotification. Failures are ignored.
 */
final class InstallNotificationCanceller implements ResultCallback {

    final DownloadManager2 dispatcher;

    InstallNotificationCanceller(DownloadManager2 downloadManager2) {
        dispatcher = downloadManager2;
    }

    public final void onFailure(String str) {

    }

    public final void onStart(String str) {
        DownloadManager2.cancelNotification(dispatcher, str);
    }

    public final void onSuccess(String str) {
        DownloadManager2.cancelNotification(dispatcher, str);
    }
}
