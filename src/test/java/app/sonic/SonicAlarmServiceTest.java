/*
 * Starts SonicAlarmService with the default time zone moved so that the local time is noon. It
 * checks that the run posts the daily push notification, and that with notifications switched off
 * or the app already opened today the service stops itself and posts nothing. Each run also arms
 * the next alarm at the next whole hour, targeting the service again. The default zone is global
 * JVM state, so it is saved at construction and restored after each test.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.service.SonicAlarmService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The hourly service alarm and its daily push task. */
@RunWith(RobolectricTestRunner.class)
public class SonicAlarmServiceTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * makeItNoon changes the JVM-wide default zone, so the zone from before the test is kept here
     * and restored after it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that it is now 12:xx there. */
    private static void makeItNoon() {
        // Takes the current UTC hour h and sets the default zone to GMT offset 12 - h. At 15:xx
        // UTC the zone becomes GMT-03:00 and at 00:xx UTC it becomes GMT+12:00, so local time is
        // 12:xx in both. The offset always stays between -11 and +12.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+03d always writes a sign and at least two digits, such as +05 or -03, which is the
        // form the GMT zone ID expects.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
    }

    private SonicAlarmService runService() {
        // Creates the service and delivers one start command with no flags and start ID 1, as the
        // alarm would.
        return Robolectric.buildService(SonicAlarmService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void noonRunPostsTheDailyPush() throws Exception {
        makeItNoon();
        runService();
        // The push is posted from background work, so the test polls for the notification with ID
        // 666666.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getNotification(666666) != null;
            }
        });
    }

    @Test
    public void pushOffOrOpenedTodayEndsTheRunAtOnceAndArmsTheNextHour() throws Exception {
        makeItNoon();
        Config.setNotificationSwitch(false);
        SonicAlarmService service = runService();
        shadowOf(app.getMainLooper()).idle();
        // With the notification switch off, the run ends before any push work.
        assertTrue(shadowOf(service).isStoppedBySelf());

        Config.setNotificationSwitch(true);
        // Recording today as the last launch day also counts as a reason to skip the push, even
        // with the switch on.
        Config.setLastLaunchDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        service = runService();
        shadowOf(app.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        StandIn.settle();
        // settle lets any background work finish, so the missing notification is not just late.
        assertNull(shadowOf(notifications).getNotification(666666));

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(SonicAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time is a multiple of an hour in epoch milliseconds, that is, exactly on the
        // next whole UTC hour.
        assertEquals(0, alarm.triggerAtTime % AlarmManager.INTERVAL_HOUR);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }
}
