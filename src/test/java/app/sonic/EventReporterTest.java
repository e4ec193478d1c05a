/*
 * Checks the v1 event sender's timing on a mobile network, with the time of the last successful
 * upload written straight into the log_module preferences to place each test inside or past the
 * hourly window. Events are logged through the reporter from UiStateStore, and what reached the
 * server is read back through LogUploads and reduced to event names. A failing upload comes from
 * pointing the sonic.server property at a port with no server, before point() is called for the
 * next upload.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarofen.log.LogEventModel;
import com.brarofen.sonic.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The v1 send policy: on the mobile network events wait for the hourly schedule, real-time ones go at once. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Rule
    public final LogUploads uploads = new LogUploads();
    private EventReporter reporter;

    @Before
    public void onMobile() {
        LogUploads.useMobile();
        reporter = UiStateStore.getReporter();
    }

    /**
     * Sets the last-success time the sender reads, so each test chooses how long ago the previous
     * upload was; commit writes synchronously, before any event is logged.
     */
    private static void lastUploadAgo(long millis) {
        RuntimeEnvironment.getApplication().getSharedPreferences("log_module", Context.MODE_PRIVATE).edit()
                .putLong("log_sender_last_success_time", System.currentTimeMillis() - millis).commit();
    }

    private List<String> uploaded() throws Exception {
        List<String> names = new ArrayList<String>();
        for (JSONObject event : uploads.events()) {
            names.add(event.getString("event"));
        }
        return names;
    }

    private void waitForUploaded(final String name) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return uploaded().contains(name);
            }
        });
    }

    @Test
    public void normalEventsWaitForTheScheduleAndGoWithTheNextUpload() throws Exception {
        // One minute ago is well inside the hour, so a normal-priority event has to stay queued.
        lastUploadAgo(60000);
        reporter.logEventWithPriority("waiting", Collections.singletonMap("k", "1"), LogEventModel.Priority.NORMAL);
        // A fixed wait rather than a poll, because the test checks that nothing arrives.
        Thread.sleep(500);
        assertFalse(uploaded().contains("waiting"));

        reporter.logEventWithPriority("urgent", null, LogEventModel.Priority.REAL_TIME);
        waitForUploaded("urgent");
        // The queued normal event went out with the real-time upload.
        assertTrue(uploaded().contains("waiting"));
    }

    @Test
    public void normalEventGoesOnceTheHourHasPassed() throws Exception {
        // 3600001 ms is one millisecond past an hour, so the schedule is already due.
        lastUploadAgo(3600001);
        reporter.logEventWithPriority("due", null, LogEventModel.Priority.NORMAL);
        waitForUploaded("due");
    }

    /** An upload that fails keeps its events; the next upload carries them. */
    @Test
    public void failedUploadKeepsTheEvents() throws Exception {
        // Port 1 on the loopback address, so this upload fails to connect.
        System.setProperty("sonic.server", "http://127.0.0.1:1");
        reporter.logEventWithPriority("lost_once", null, LogEventModel.Priority.REAL_TIME);
        Thread.sleep(500);
        uploads.point();
        reporter.logEventWithPriority("next", null, LogEventModel.Priority.REAL_TIME);
        waitForUploaded("next");
        List<String> names = uploaded();
        // Exactly once: the kept event goes with the next upload and is not sent twice.
        assertEquals(1, Collections.frequency(names, "lost_once"));
    }
}
