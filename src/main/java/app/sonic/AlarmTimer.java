/*
 * Counts down ten minutes, ticking every ten seconds, and ends early once the service is idle with
 * nothing pending; finishing reports the timeout and stops the service.
 */
package app.sonic;

import android.os.CountDownTimer;

import com.brarofen.base.services.AlarmService;

public final class AlarmTimer extends CountDownTimer {

  final AlarmService service;

  public AlarmTimer(AlarmService service) {
    super(600000L, 10000L);
    this.service = service;
  }

  @Override
  public final void onFinish() {
    AlarmService.onTimeout(this.service);
    this.service.stopSelf();
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    if ((!AlarmService.isBusy(this.service)) && (AlarmService.getPendingCount(this.service) == 0)) {
      // Cancelling first stops later ticks before the finish path runs.
      cancel();
      onFinish();
    }
  }
}
