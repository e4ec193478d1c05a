/*
 * Runnable that, when run, logs an app-active event through UiStateStore, with the normal-info
 * extras built at that moment.
 */
package app.sonic;

import com.brarofen.sonic.log.LogEvent;
import com.brarofen.sonic.log.model.ActiveInfo;

final class ActiveReporter implements Runnable {
    ActiveReporter() {
    }

    /**
     * Logs APP_ACTIVE with the extras from UiStateStore.buildNormalInfo.
     */
    public final void run() {
        UiStateStore.sendEvent(LogEvent.APP_ACTIVE, new ActiveInfo.Builder().extras(UiStateStore.buildNormalInfo()).build());
    }
}
