/*
 * Runnable that, when run, sends its stored NotificationInfo through UiStateStore.sendEvent as a
 * NOTIFICATION event, the same way AppStartTask sends APP_START.
 */
package app.sonic;

import com.brarofen.sonic.log.LogEvent;
import com.brarofen.sonic.log.model.NotificationInfo;

final class NotificationTask implements Runnable {
    final NotificationInfo notificationInfo;

    NotificationTask(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    @Override
    public final void run() {
        UiStateStore.sendEvent(LogEvent.NOTIFICATION, notificationInfo);
    }
}
