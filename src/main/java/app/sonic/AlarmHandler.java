/*
 * Handles service messages: what 1000 runs the alarm check and stops the service once nothing is
 * pending; any other what value is ignored.
 */
package app.sonic;

import android.os.Handler;
import android.os.Message;

import com.brarofen.base.services.AlarmService;

public final class AlarmHandler extends Handler {

  final AlarmService service;

  public AlarmHandler(AlarmService service) {
    this.service = service;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      default:
        return;
      case 1000:
        AlarmService.checkAlarms(this.service);
        if (AlarmService.getPendingCount(this.service) == 0)
          this.service.stopSelf();
        break;
    }
  }
}
