package app.sonic;

/**
 * Forwards start and success to the dispatcher's cancelNotification. Failures are ignored.
 */
final class LogSink implements ResultCallback {

    final DownloadController dispatcher;

    LogSink(DownloadController downloadManager2) {
        dispatcher = downloadManager2;
    }

    public final void onFailure(String str) {

    }

    public final void onStart(String str) {
        DownloadController.cancelNotification(dispatcher, str);
    }

    public final void onSuccess(String str) {
        DownloadController.cancelNotification(dispatcher, str);
    }
}
