/*
 * Drives real downloads through the app's download manager and checks the status each task ends
 * on: an HTTP error from the server, a file shorter than the requested total, and a lost network
 * that pauses the task until a connectivity broadcast lets it finish. Each test builds a request
 * with plain, hands it to tracker.downloadManager, and blocks in waitForStatus until the recorded
 * listener status and the stored task status agree. The last test builds a DownloadTaskManager
 * directly to see which retry strategy a music task with mirror URLs gets.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.download.rpc.InnerDownloadRequest;
import com.brarofen.sonic.download.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** How a task ends when the server, the size or the network let it down. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest extends DownloadTestBase {

    /**
     * Starts from the base request with its speedLimit cleared. A non-null url gets a fresh
     * builder of the same resource type that copies only identity, the notification flag and the
     * file name, so title, size and verification are left unset.
     */
    private InnerDownloadRequest.Builder plain(String url) throws Exception {
        InnerDownloadRequest.Builder request = request(app().getAppLiteMd5());
        request.speedLimit = 0;
        if (url != null) {
            InnerDownloadRequest.Builder other = new InnerDownloadRequest.Builder(url, request.resourceType);
            other.identity = PKG;
            other.showNotification = true;
            other.fileName = request.fileName;
            return other;
        }
        return request;
    }

    @Test
    public void httpErrorCodeBecomesTheTaskStatus() throws Exception {
        tracker.downloadManager.download(plain("http://apk.appvendor.example/apk/missing.apk").build());
        waitForStatus(DownloadInfo.Status.FAILED, 404);
    }

    @Test
    public void fileShorterThanTheGivenSizeFailsTheSizeCheck() throws Exception {
        InnerDownloadRequest.Builder request = plain(null);
        // Ten bytes more than the APK really has, with verifyType cleared, so the size comparison
        // is the check under test and not the MD5.
        request.totalBytes = APK.length() + 10;
        request.verifyType = null;
        tracker.downloadManager.download(request.build());
        waitForStatus(DownloadInfo.Status.FAILED, 486);
    }

    @Test
    public void withoutNetworkTheTaskWaitsAndResumesOnReconnect() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later; if Robolectric reports none, a connected
        // Wi-Fi info is built in its place below.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tracker.downloadManager.download(plain(null).build());
        waitForStatus(DownloadInfo.Status.PAUSED, 196);

        shadowOf(connectivity).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Setting the network alone doesn't notify anyone; the broadcast tells receivers
        // registered for connectivity changes that the network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForStatus(DownloadInfo.Status.SUCCESS, 200);
        // The resumed task must also leave the whole file on disk, not just report success.
        assertEquals(APK.length(), new java.io.File(task().filePath).length());
    }

    @Test
    public void musicTaskWithMirrorsAndNoExtrasGetsTheSegmentStrategy() {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.resourceType = DownloadConstants.ResourceType.MUSIC;
        task.mirrorUrls = new String[] {"http://music.appvendor.example/dlink"};
        // Every other constructor argument is null, so the strategy here can come only from the
        // task's resource type and mirror URLs.
        assertTrue(new DownloadTaskManager(app, task, null, null, null, null, null, null, null).retryStrategy
                instanceof DownloadTaskManager.SegmentRetryStrategy);
    }
}
