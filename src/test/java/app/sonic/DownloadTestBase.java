/*
 * Shared fixture for the download tests: each test gets a fresh StandIn rule and the application's
 * download controller, with a listener that records every status change in order, and tearDown
 * deletes all stored tasks. Helpers read the demo package's JSON description from disk, build a
 * request from it as the app's button would, look up the stored task by identity and poll until a
 * status or notification appears. waitForStatus reads the recorded statuses and the store
 * together, so a test passes only once the listeners and the database agree.
 */
package app.sonic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.download.rpc.InnerDownloadRequest;
import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.DownloadInfo;
import com.brarofen.sonic.ui.views.button.StatefulProgressButton;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The shared stand-in rule, the app's download front end and helpers of the download tests. */
public abstract class DownloadTestBase {
    /**
     * Package used as the task identity everywhere; the stored task, the APK file and the JSON
     * description are all found through it.
     */
    static final String PKG = "com.sonic.demo.tower";
    static final File APK = new File("stubs/server/data/files/apk/" + PKG + ".apk");

    @Rule
    public final StandIn standIn = new StandIn();

    Application app;
    DownloadController tracker;
    DownloadProgressUpdater updater;
    /**
     * Appended in order by the recorder; waitForStatus looks only at the last entry, so earlier
     * statuses never block a wait.
     */
    final List<DownloadInfo.Status> statuses = new ArrayList<DownloadInfo.Status>();
    private final DownloadStateListener recorder = new DownloadStateListener() {
        @Override
        public void onUpdate(DownloadInfo info) {
        }

        @Override
        public void onStatusChanged(DownloadInfo info) {
            statuses.add(info.getStatus());
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.installed(app);
        tracker = SonicApplication.getInstance().downloadManager;
        // Without this the recorder hears nothing, statuses stays empty, and no waitForStatus call
        // can succeed.
        tracker.listeners.add(recorder);
    }

    @After
    public void tearDown() throws Exception {
        // Tasks stop and leave the shared store, so no later test resumes them.
        for (DownloadTaskInfo task : DownloadDao.query(app, null)) {
            tracker.downloadManager.deleteTask(task.taskId);
        }
    }

    /**
     * Reads and parses the package's JSON file on every call; the download URL, title and size of
     * each request come from here.
     */
    static GameLiteInfo app() throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/data/apps/" + PKG + ".json").toPath()),
                StandardCharsets.UTF_8);
        return new Gson().fromJson(json, GameLiteInfo.class);
    }

    static DownloadTaskInfo task() {
        // Null when no task for PKG is in the store.
        return DownloadDao.queryByIdentity(RuntimeEnvironment.getApplication(), PKG);
    }

    /** Waits until the listeners have heard of the status, and the task has it in the store. */
    void waitForStatus(final DownloadInfo.Status seen, final int status) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadTaskInfo task = task();
                // Both must hold: the latest recorded status equals seen, and the stored task's
                // status equals status. When no task is stored, the check passes only for status
                // 300.
                return !statuses.isEmpty() && statuses.get(statuses.size() - 1) == seen
                        && (task == null ? status == 300 : task.status == status);
            }
        });
    }

    /**
     * Polls until the task's notification shows exactly text as its content text; a missing
     * notification or missing text keeps it waiting.
     */
    void waitForNotification(final String text) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification notification = notification();
                CharSequence shown = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
                return shown != null && text.equals(shown.toString());
            }
        });
    }

    /** A request as the app's button makes it, slowed down so that it can be paused. */
    InnerDownloadRequest.Builder request(String md5) throws Exception {
        GameLiteInfo info = app();
        InnerDownloadRequest.Builder request = new InnerDownloadRequest.Builder(info.getAppLiteDownloadUrl(),
                DownloadConstants.ResourceType.APP);
        request.identity = PKG;
        request.showNotification = true;
        request.fileName = PKG + ".apk";
        request.title = info.getTitle();
        request.totalBytes = info.getAppLiteSize();
        request.verifyType = DownloadConstants.VerifyType.MD5;
        request.verifyValue = md5;
        // 100 * 1024 = 102400 is the limit value; plain clears it for tests that need no pause.
        request.speedLimit = 100 * 1024;
        return request;
    }

    StatefulProgressButton boundButton(ImageView delete) throws Exception {
        StatefulProgressButton button = new StatefulProgressButton(app);
        // Laid out at 300 by 60 without a parent, so the button has real bounds for drawing its
        // progress.
        button.layout(0, 0, 300, 60);
        // Held like the screens hold theirs: the listeners hold an updater weakly.
        updater = new DownloadProgressUpdater();
        updater.bind(button, delete, app());
        // Runs the work the binding posted to the main looper, so the button already shows the
        // bound state when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    DownloadTaskManager manager() {
        // Reads the tasks map under its own monitor. task() must find a stored task for PKG, or
        // reading taskId throws a NullPointerException.
        synchronized (tracker.downloadManager.tasks) {
            return tracker.downloadManager.tasks.get(task().taskId);
        }
    }

    Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the task id cast to int.
        return shadowOf(manager).getNotification((int) task().taskId);
    }
}
