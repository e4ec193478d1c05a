/*
 * Follows the daily push through SonicReceiver. SonicActivity arms an alarm with the ALARM_PUSH
 * action; sending it posts a notification titled with today's recommended game. Tapping the
 * notification starts SonicActivity with the OPEN_BY_PUSH action, which cancels the notification
 * and uploads a notification click event. A second test shows that the receiver posts nothing
 * while the switch is off or while SonicActivity is the top task. A third checks that a
 * connectivity broadcast reaches NetworkMonitor's weakly held listeners and also refreshes a stale
 * recommendation.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.SonicReceiver;
import com.brarofen.sonic.ui.activity.SonicActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The daily push through the alarm that SonicActivity arms, and the receiver's other broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SonicReceiverTest {
    /**
     * The rule collects uploaded log events; the first test looks through them for the click
     * event.
     */
    @Rule
    public final LogUploads uploads = new LogUploads();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Returns the PendingIntent of the first scheduled alarm whose saved intent has the ALARM_PUSH
     * action, and fails the test if there is none.
     */
    private PendingIntent armedPushAlarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("sonic.intent.action.ALARM_PUSH".equals(intent.getAction())) {
                return alarm.operation;
            }
        }
        throw new AssertionError("no push alarm armed");
    }

    @Test
    public void alarmPostsTheDaysGameAndTheTapOpensTheAppLoggingTheClick() throws Exception {
        LogUploads.useWifi();
        // Running the activity through its whole lifecycle is what arms the push alarm read below.
        Robolectric.buildActivity(SonicActivity.class).setup().pause().stop().destroy();
        // Sending the PendingIntent delivers the broadcast just as the alarm firing would.
        armedPushAlarm().send();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getNotification(666666) != null;
            }
        });
        Notification notification = shadowOf(notifications).getNotification(666666);
        // The custom RemoteViews are inflated into a throwaway FrameLayout so that the title text
        // can be read.
        TextView title = (TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notify_title);
        String game = RecommendCache.getDailyRecommend().getOperationTitle();
        assertFalse(game.isEmpty());
        // The title is the daily recommendation label, a bullet, and the game's title from the
        // recommendation cache.
        assertEquals(app.getString(R.string.daily_recommend_title) + " • " + game, title.getText().toString());
        assertEquals(R.drawable.icon_notification, notification.icon);

        // Sending the content intent is the tap; it starts an activity instead of broadcasting.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("sonic.intent.action.OPEN_BY_PUSH", tap.getAction());
        assertEquals(SonicActivity.class.getName(), tap.getComponent().getClassName());
        // Starting SonicActivity with the tap's intent cancels the notification and logs the
        // click.
        Robolectric.buildActivity(SonicActivity.class, tap).setup();
        assertNull(shadowOf(notifications).getNotification(666666));
        // The click event is uploaded asynchronously, so the test polls until a notification event
        // of type click appears.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (JSONObject event : uploads.events()) {
                    if (event.getString("event").equals("notification")
                            && "click".equals(event.getJSONObject("params").optString("type"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void alarmPostsNothingWhileSwitchedOffOrWhileTheAppIsInFront() throws Exception {
        // An explicit intent with the push action, passed straight to onReceive without going
        // through the alarm.
        Intent push = new Intent(app, SonicReceiver.class).setAction("sonic.intent.action.ALARM_PUSH");
        com.brarofen.sonic.app.Config.setNotificationSwitch(false);
        // With the switch off, nothing is posted even when the alarm fires.
        new SonicReceiver().onReceive(app, push);
        StandIn.settle();
        assertNull(shadowOf(notifications).getNotification(666666));

        com.brarofen.sonic.app.Config.setNotificationSwitch(true);
        // A running task with SonicActivity on top makes the app count as being in front, and this
        // also stops the push.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SonicActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        new SonicReceiver().onReceive(app, push);
        StandIn.settle();
        assertNull(shadowOf(notifications).getNotification(666666));
    }

    @Test
    public void connectivityReachesTheListenersAndAnyBroadcastRefreshesTheStaleRecommendation() throws Exception {
        // A one-element array lets the anonymous listener hand back the NetworkInfo it received.
        final NetworkInfo[] seen = new NetworkInfo[1];
        NetworkMonitor.NetworkChangeListener listener = new NetworkMonitor.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(NetworkInfo info) {
                seen[0] = info;
            }
        };
        // The list holds only weak references; the local listener keeps its entry reachable until
        // the test ends.
        NetworkMonitor.getInstance().listeners.add(new WeakReference<NetworkMonitor.NetworkChangeListener>(listener));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The recommendation starts out stale, so the broadcast below has something to refresh.
        assertTrue(RecommendCache.shouldUpdateRecommend());
        // The connectivity broadcast carries a connected Wi-Fi NetworkInfo as its extra, and this
        // is what the listener receives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // The refresh runs in the background, so the test polls until the recommendation is no
        // longer stale.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RecommendCache.shouldUpdateRecommend();
            }
        });
        assertTrue(seen[0].isConnected());
        // NetworkMonitor is a singleton, so the listener is removed to keep it out of later tests.
        NetworkMonitor.getInstance().listeners.clear();
    }
}
