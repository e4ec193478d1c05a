/*
 * Runs the update check that SonicApplication starts 5 seconds after launch against the StandIn
 * update endpoint, and drives the resulting dialog. Timing depends on two queues: the main looper,
 * idled past the delay, and SelfUpdateManager's handler, which takes a marker task once the check
 * has been queued. SelfUpdateManager is a singleton whose results list outlives each test, so it
 * is cleared before every test. The tests cover ignoring an offered version, no offer for the
 * installed version, parameter encoding for GET and POST, and handing the downloaded APK to the
 * installer with readable file permissions.
 */
package app.sonic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.SimpleHttpExecutor;
import com.brarofen.sonic.upgrade.SelfUpdateResult;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The start-up update check against the stand-in's update file and APK. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateManagerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearResults() {
        // The singleton's results would otherwise carry over from an earlier test and break the
        // emptiness checks.
        SelfUpdateManager.getInstance().results.clear();
    }

    /** Starts the app and lets the update check, which SonicApplication runs 5 s after start, finish. */
    private static void launchAndCheck() throws Exception {
        StandIn.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A marker posted to the manager's handler runs after the check task already queued there,
        // so its countdown shows that the check has run.
        final CountDownLatch checked = new CountDownLatch(1);
        SelfUpdateManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                checked.countDown();
            }
        });
        checked.await(10, TimeUnit.SECONDS);
        // The check may start more work, such as showing a dialog; settle lets it finish before
        // the assertions.
        StandIn.settle();
    }

    /**
     * Counts only shown dialogs that contain a dialog_subtitle view, which is how update dialogs
     * are told apart from any other dialog.
     */
    private static int updateDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog.findViewById(R.id.dialog_subtitle) == null ? 0 : 1;
        }
        return count;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void offeredUpdateIsShownAndIgnoringItKeepsItAway() throws Exception {
        launchAndCheck();
        assertEquals(1, updateDialogs());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sonic 2.0 is here", text(dialog, R.id.dialog_title));
        assertTrue(text(dialog, R.id.message).startsWith("Faster loading"));
        // The negative button dismisses the dialog and stores the offered version "2" as ignored.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2", Config.getIgnoreUpdateVersion());

        SelfUpdateManager manager = SelfUpdateManager.getInstance();
        manager.results.clear();
        // A fresh check run directly now finds the offered version ignored. It records no result
        // and shows no second dialog, so the count stays at one.
        manager.new UpdateCheckTask().run();
        StandIn.settle();
        assertTrue(manager.results.isEmpty());
        assertEquals(1, updateDialogs());
    }

    @Test
    public void noUpdateIsOfferedForTheInstalledVersion() throws Exception {
        // With the installed versionCode at 2, the same offer is not newer, so the check finds
        // nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launchAndCheck();
        assertTrue(SelfUpdateManager.getInstance().results.isEmpty());
        assertEquals(0, updateDialogs());
    }

    /** The check's request params go into the GET query and the POST form body. */
    @Test
    public void requestParamsReachTheServer() throws Exception {
        SimpleHttpExecutor<SelfUpdateResult> request = new SimpleHttpExecutor<SelfUpdateResult>() { };
        request.url = Config.getServerUrl(SelfUpdateManager.UPDATE_URL);
        request.params.add(new BasicNameValuePair("vc", "2"));
        // A GET with vc=2 carries the param in the query, and the server answers that there is no
        // update for that version.
        assertFalse(request.execute().hasUpdate());
        request.method = SimpleHttpExecutor.Method.POST;
        request.execute();
        // The body of the first request recorded at the update path must be exactly the
        // form-encoded parameter.
        assertEquals("vc=2", new String(standIn.server.received("/api/v1/sonic/update").get(0), "UTF-8"));
    }

    @Test
    public void installHandsTheDownloadedApkToTheInstaller() throws Exception {
        launchAndCheck();
        // The positive button downloads the APK and then starts the installer activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data URI points straight at the downloaded file on disk.
        File apk = new File(install.getData().getPath());
        // The downloaded file must match the APK file in the server's data byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/apk/sonic-2.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        // The installer may read the file; no other app may write it.
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
        // The listener is called directly with no view, after the permissions were narrowed to
        // owner-only.
        new ApkInstallClickListener(SelfUpdateManager.getInstance(), apk.getPath()).onClick(null);
        // The click widens the file to owner read-write plus read for group and others, so the
        // installer can open it.
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
    }
}
