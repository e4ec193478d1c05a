/*
 * On a successful recommend load, casts the result to RecommendModel and executes a
 * DailyNotificationTask with it; a result of another type throws at the cast, and onFailure does
 * nothing.
 */
package app.sonic;

import com.brarofen.sonic.app.SonicReceiver;
import com.brarofen.sonic.http.model.RecommendModel;

public final class RecommendLoadCallback implements RecommendCache.Listener {
    final SonicReceiver receiver;

    public RecommendLoadCallback(SonicReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onSuccess(Object object) {
        new DailyNotificationTask((RecommendModel) object).execute(new Void[0]);
    }

    @Override
    public final void onFailure() {
    }
}
