/*
 * Runs around each test: before() optionally copies the data folder into a temporary folder and
 * sets standin.data, starts a StandInServer on a free port and clears statics that the app keeps
 * across applications. after() clears both properties, stops the server and deletes the folder.
 * copyData() must be called when the rule is built, since before() reads the flag once. The static
 * helpers launch the main activity and step the paused main looper alongside real background
 * threads, until a condition holds or all work stays idle.
 */
package com.brarofen.sonic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.SimpleDownloader;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;
import com.brarofen.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import app.sonic.SharedPrefsHolder;

/**
 * Test rule of every area: the stand-in server on a free port with the server setting pointed at
 * it, the statics that outlive one test's application reset, and waits on the main looper. With
 * copyData() the server serves a copy of its data that the test may edit.
 */
public class StandIn extends ExternalResource {
    /**
     * Holds the received folder and, with copyData, the data copy; after() deletes it, so nothing
     * from one test is left for the next.
     */
    private final TemporaryFolder folder = new TemporaryFolder();
    private boolean copyData;
    private File data;
    public StandInServer server;

    /** Serves a copy of stubs/server/data, for tests that edit() it. */
    public StandIn copyData() {
        copyData = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        folder.create();
        if (copyData) {
            data = folder.newFolder("data");
            copy(new File("stubs/server/data"), data);
            // Set before serve() below, so the property is already in place when the server
            // starts.
            System.setProperty("standin.data", data.getPath());
        }
        server = serve(folder.newFolder("received"));
        // These statics outlive one test's Application; clearing them stops cached preferences,
        // models and dates from passing into the next test.
        SharedPrefsHolder.preferences = null;
        SonicApplication.recommendModel = null;
        SonicApplication.gameLeaderboardModel = null;
        DailyRecommendFragment.getDates().clear();
    }

    @Override
    protected void after() {
        // Cleared even when a test has pointed it at another address, so the next test starts
        // without it.
        System.clearProperty("sonic.server");
        System.clearProperty("standin.data");
        server.stop();
        folder.delete();
    }

    /** Starts the stand-in on a free port and points the server setting at it. */
    public static StandInServer serve(File received) {
        try {
            // Port 0 binds any free port, and the URL is built from getPort, so it carries the
            // port actually bound. Failures are wrapped as IllegalStateException, so callers need
            // no throws clause.
            StandInServer server = StandInServer.start(0, received);
            System.setProperty("sonic.server", "http://127.0.0.1:" + server.getPort());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the server setting at the stand-in again, after a test pointed it elsewhere. */
    public void point() {
        System.setProperty("sonic.server", "http://127.0.0.1:" + server.getPort());
    }

    /** The device as after install: the manifest's permissions granted, and free storage. */
    public static void installed(Application app) throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Robolectric reports no free storage.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    private static void copy(File from, File to) throws Exception {
        // listFiles returns null for a missing folder, so stubs/server/data must exist relative to
        // the working directory. Each target folder is created before it is filled.
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Replaces text in a data file of the served copy. */
    public void edit(String file, String from, String to) throws Exception {
        Path path = data.toPath().resolve(file);
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // Fails when the text is absent, so an edit that no longer matches cannot leave the data
        // unchanged. Every occurrence is replaced. It needs copyData(), or data is null.
        if (!text.contains(from)) {
            throw new AssertionError(from + " not in " + file);
        }
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app as the launcher does. */
    public static SonicActivity launch() {
        return Robolectric.buildActivity(SonicActivity.class).setup().get();
    }

    /**
     * Runs the main looper, 100 ms of its clock a step, while background work goes on, until the
     * condition holds (20 s at most). A condition that throws, such as on an upload still being
     * written, is asked again.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is real time. Each pass moves the looper clock 100 ms and sleeps at least
        // 20 ms, so that clock runs at most five times faster than real time.
        long end = System.currentTimeMillis() + 20000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.call()) {
                    // Runs what is already due, so the caller sees the UI after the last posted
                    // work.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            } catch (Exception e) {
                // Only the latest failure is kept, as the cause of the timeout error.
                last = e;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out", last);
    }

    /** Waits until the activity shows a view with this id, and returns it. */
    public static View waitShown(final Activity activity, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        });
        return activity.findViewById(id);
    }

    /** Runs the main looper until it and the background pools stay idle. */
    public static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        final ThreadPoolExecutor downloads = (ThreadPoolExecutor) SimpleDownloader.executor;
        // A one-element array, because the anonymous Callable can only capture effectively final
        // locals; it counts idle checks in a row.
        final int[] quiet = {0};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                        && downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle();
                // Any busy check resets the count to zero; only five idle checks in a row end the
                // wait.
                quiet[0] = idle ? quiet[0] + 1 : 0;
                return quiet[0] >= 5;
            }
        });
    }
}
