/*
 * Runs the download flow end to end with helpers from DownloadTestBase. A StatefulProgressButton
 * bound to the recommended app shows each stage, and tracker.downloadManager starts tasks
 * directly. waitForStatus, statuses, task() and notification() observe the results. The tests
 * cover finishing, installing and opening; pausing and resuming from saved bytes and MD5 state; a
 * failed checksum with retry; and deleting finished and running tasks.
 */
package app.sonic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brarofen.download.rpc.InnerDownloadRequest;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.download.DownloadInfo;
import com.brarofen.sonic.ui.views.button.StatefulProgressButton;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Downloading the recommended app through its button, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest extends DownloadTestBase {

    @Test
    public void downloadButtonFetchesTheAppThenInstallsAndOpensIt() throws Exception {
        ImageView delete = new ImageView(app);
        final StatefulProgressButton button = boundButton(delete);
        assertEquals("Download", button.getText().toString());
        // The delete view stays hidden while nothing is downloaded; it appears once a file exists
        // or a task has failed.
        assertEquals(View.GONE, delete.getVisibility());

        button.performClick();
        waitForStatus(DownloadInfo.Status.SUCCESS, 200);

        DownloadTaskInfo task = task();
        File file = new File(task.filePath);
        // The finished file lands under the app's files dir as download/<package>.apk and matches
        // the served APK byte for byte.
        assertEquals(new File(app.getFilesDir(), "download/" + PKG + ".apk").getPath(), file.getPath());
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(file.toPath()));
        assertTrue(statuses.toString(), statuses.contains(DownloadInfo.Status.DOWNLOADING));
        assertEquals("Install", button.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        waitForNotification("Download complete, tap to install");
        Notification done = notification();
        assertEquals("application/vnd.android.package-archive",
                shadowOf(done.contentIntent).getSavedIntent().getType());

        button.performClick();
        // With the file present, the same button now installs instead of downloading. Robolectric
        // records the started activity rather than running it.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // The broadcast is delivered on the main looper, which must be idled before the button and
        // the notification reflect the install.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open", button.getText().toString());
        assertNull(notification());
    }

    @Test
    public void pauseAndContinueResumeFromTheSavedBytesAndMd5State() throws Exception {
        final StatefulProgressButton button = boundButton(null);
        // Started through the manager rather than the button; the button still follows the task
        // because it is bound to the same app.
        tracker.downloadManager.download(request(app().getAppLiteMd5()).build());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadTaskManager manager = manager();
                // Waiting for more than 60000 bytes makes the pause land in the middle of the file
                // rather than before any data arrives.
                return manager != null && manager.taskInfo.currentBytes > 60000;
            }
        });
        assertEquals("Pause", button.getText().toString());
        assertTrue(button.getBackground() instanceof BitmapDrawable);
        Notification progress = notification();
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        button.performClick();
        waitForStatus(DownloadInfo.Status.PAUSED, 193);
        DownloadTaskInfo paused = task();
        assertTrue(paused.currentBytes > 0 && paused.currentBytes < APK.length());
        JSONObject state = new JSONObject(new Gson().toJson(paused.md5State));
        // The digest state has taken in exactly the bytes written so far: its count equals
        // currentBytes times 8.
        assertEquals(paused.currentBytes * 8, state.getLong("count"));
        assertEquals("Continue", button.getText().toString());
        waitForNotification("Paused");

        // Bytes already there are not fetched again: blank some, and they stay blank.
        RandomAccessFile temp = new RandomAccessFile(paused.tempFilePath(), "rw");
        temp.write(new byte[1000]);
        temp.close();
        button.performClick();
        waitForStatus(DownloadInfo.Status.SUCCESS, 200);

        byte[] expected = Files.readAllBytes(APK.toPath());
        Arrays.fill(expected, 0, 1000, (byte) 0);
        // Only the blanked bytes differ from the APK, so resuming fetched just the rest of the
        // file and appended it.
        assertArrayEquals(expected, Files.readAllBytes(new File(task().filePath).toPath()));
        // The md5 matches the served APK although the file's first 1000 bytes are zero. So the
        // digest continued from the saved md5State instead of re-reading the file.
        assertEquals(app().getAppLiteMd5(), task().md5);
    }

    @Test
    public void wrongMd5FailsTheTaskAndRetryStartsItOver() throws Exception {
        ImageView delete = new ImageView(app);
        StatefulProgressButton button = boundButton(delete);
        InnerDownloadRequest.Builder request = request("00000000000000000000000000000000");
        request.speedLimit = 0;
        tracker.downloadManager.download(request.build());
        waitForStatus(DownloadInfo.Status.FAILED, 1000);
        // Even on failure the task records the digest it computed, which equals the served APK's
        // MD5, so the failure comes from comparing it with the expected value.
        assertEquals(app().getAppLiteMd5(), task().md5);
        // After a failure the button offers Download again, and the delete view stays visible.
        assertEquals("Download", button.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        waitForNotification("Download failed");

        // Clearing statuses first lets the order check below see only the retry.
        statuses.clear();
        button.performClick();
        waitForStatus(DownloadInfo.Status.FAILED, 1000);
        assertTrue(statuses.toString(), statuses.indexOf(DownloadInfo.Status.DOWNLOADING)
                < statuses.indexOf(DownloadInfo.Status.FAILED) && statuses.contains(DownloadInfo.Status.DOWNLOADING));
        // The digest started again with the file: it is the file's MD5, not a continuation.
        assertEquals(app().getAppLiteMd5(), task().md5);
    }

    @Test
    public void deleteRemovesTheRowAndTheFile() throws Exception {
        InnerDownloadRequest.Builder request = request(app().getAppLiteMd5());
        request.speedLimit = 0;
        tracker.downloadManager.download(request.build());
        waitForStatus(DownloadInfo.Status.SUCCESS, 200);
        File finished = new File(task().filePath);
        assertTrue(finished.exists());
        // Invoked directly with nulls for the view and the first argument; app() alone is enough
        // to find and delete the task.
        new DeleteClickListener(null, app()).onClick(null);
        waitForStatus(DownloadInfo.Status.DELETED, 300);
        assertFalse(finished.exists());

        // A running task stops and loses its partial file too.
        tracker.downloadManager.download(request(app().getAppLiteMd5()).build());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadTaskManager manager = manager();
                return manager != null && manager.taskInfo.currentBytes > 0;
            }
        });
        final File partial = new File(task().tempFilePath());
        assertTrue(partial.exists());
        new DeleteClickListener(null, app()).onClick(null);
        waitForStatus(DownloadInfo.Status.DELETED, 300);
        // Removal of the partial file may lag behind the DELETED status, so it is awaited rather
        // than asserted at once.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !partial.exists();
            }
        });
        // A running task is first CANCELED and only then DELETED, and these two are the last
        // statuses recorded.
        assertEquals(Arrays.asList(DownloadInfo.Status.CANCELED, DownloadInfo.Status.DELETED),
                statuses.subList(statuses.size() - 2, statuses.size()));
    }
}
