/*
 * Receives a recommendation result, casts it to RecommendModel and starts a DailyNotificationTask
 * with it. Failures are ignored.
 */
package app.sonic;

import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.service.SonicAlarmService;

public final class RecommendCallback implements RecommendCache.Listener {
    final SonicAlarmService.DailyPushTask owner;

    public RecommendCallback(SonicAlarmService.DailyPushTask dailyPushTask) {
        this.owner = dailyPushTask;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Any other result type makes this cast throw ClassCastException.
        RecommendModel recommendModel = (RecommendModel) obj;
        new DailyNotificationTask(recommendModel).execute(new Void[0]);
    }

    @Override
    public final void onFailure() {
    }
}
