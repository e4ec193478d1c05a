package app.sonic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.download.SimpleDownloader;
import com.brarofen.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Test rule of the app area: the stand-in server on a free port, with the server setting pointed at it. */
public class AppStandIn extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    StandInServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = StandInServer.start(0, folder.newFolder("received"));
        System.setProperty("sonic.server", "http://127.0.0.1:" + server.getPort());
        // Statics that outlive one test's application.
        SharedPrefsHolder.preferences = null;
        SonicApplication.recommendModel = null;
    }

    @Override
    protected void after() {
        System.clearProperty("sonic.server");
        server.stop();
        folder.delete();
    }

    /** Runs the main looper and waits for background work until the condition holds (15 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Runs the main looper until it and the background pools stay idle. */
    static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        final ThreadPoolExecutor downloads = (ThreadPoolExecutor) SimpleDownloader.executor;
        final int[] quiet = {0};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                        && downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle();
                quiet[0] = idle ? quiet[0] + 1 : 0;
                return quiet[0] >= 5;
            }
        });
    }
}
