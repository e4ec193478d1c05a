/*
 * Sends a read-percent record unchanged as a READ_PERCENT event when run, so the send can be
 * scheduled.
 */
package app.sonic;

import com.brarofen.sonic.log.LogEvent;
import com.brarofen.sonic.log.model.ReadPercentInfo;

final class ReadPercentTask implements Runnable {

    final ReadPercentInfo info;

    ReadPercentTask(ReadPercentInfo info) {
        this.info = info;
    }

    @Override
    public final void run() {
        UiStateStore.sendEvent(LogEvent.READ_PERCENT, info);
    }
}
