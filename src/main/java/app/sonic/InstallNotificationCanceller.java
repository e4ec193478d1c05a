/*
 * Install result callback that clears the package's download notification through its
 * DownloadController.
 */
package app.sonic;

/**
 * Forwards start and success to the dispatcher's cancelNotification. Failures are ignored.
 */
final class InstallNotificationCanceller implements ResultCallback {

    final DownloadController dispatcher;

    InstallNotificationCanceller(DownloadController controller) {
        dispatcher = controller;
    }

    public final void onFailure(String packageName) {

    }

    public final void onStart(String packageName) {
        // Cancelling on start as well as on success clears the notification as soon as installing
        // begins.
        DownloadController.cancelNotification(dispatcher, packageName);
    }

    public final void onSuccess(String packageName) {
        DownloadController.cancelNotification(dispatcher, packageName);
    }
}
