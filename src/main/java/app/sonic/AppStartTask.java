/*
 * Runnable that, when run, passes the launch package fixed at construction to
 * UiStateStore.sendEvent as an APP_START event.
 */
package app.sonic;

import com.brarofen.log.toolkit.model.LaunchPackage;
import com.brarofen.sonic.log.LogEvent;

final class AppStartTask implements Runnable {

    final LaunchPackage launchPackage;

    AppStartTask(LaunchPackage launchPackage) {
        this.launchPackage = launchPackage;
    }

    @Override
    public final void run() {
        UiStateStore.sendEvent(LogEvent.APP_START, launchPackage);
    }
}
