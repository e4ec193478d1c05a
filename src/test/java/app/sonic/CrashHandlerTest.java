/*
 * Checks CrashHandler. The app installs it as the default handler at start. A handler built around
 * another one writes a crash log file, leads to an APP_CRASH event in the v3 uploads, and then
 * passes the exception on to the wrapped handler.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarofen.logv3.model.packages.ApplicationCrashEvent;
import com.brarofen.logv3.model.packages.LogReportEvent;
import com.brarofen.sonic.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** An uncaught exception is recorded as an APP_CRASH event that reaches the v3 log endpoint. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public final LogUploads uploads = new LogUploads();

    @Test
    public void uncaughtExceptionIsUploadedThenHandedOn() throws Exception {
        assertTrue("installed at start", Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // A recording handler takes the place of the next handler, so the test can see the
        // exception passed on without the process dying.
        CrashHandler handler = new CrashHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.add(throwable);
            }
        });
        IllegalStateException crash = new IllegalStateException("crash-in-test");
        // Called directly rather than by throwing, so the test thread keeps running.
        handler.uncaughtException(Thread.currentThread(), crash);

        // Exactly one hand-on, with the same object, shows the exception is passed through once
        // and unwrapped.
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        File log = new File(StoragePaths.appDir, "diagnosis/last_crash_log.txt");
        // Read with no wait, so the crash log must be written before uncaughtException returns.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("crash-in-test"));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (LogReportEvent event : uploads.eventsV3()) {
                    ApplicationCrashEvent crashEvent = event.event_package.crash_event;
                    // The detail begins with the exception's toString followed by '#'.
                    if (crashEvent != null && crashEvent.type == ApplicationCrashEvent.Type.APP_CRASH
                            && crashEvent.detail.startsWith("java.lang.IllegalStateException: crash-in-test#")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
