package app.sonic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test rule of the network area: the stand-in server on a free port, serving a copy of its data
 * that a test may change, with the server setting pointed at it.
 */
public class NetStandIn extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    StandInServer server;
    File data;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = folder.newFolder("data");
        copy(new File("stubs/server/data"), data);
        System.setProperty("standin.data", data.getPath());
        server = StandInServer.start(0, folder.newFolder("received"));
        System.setProperty("sonic.server", "http://127.0.0.1:" + server.getPort());
        SharedPrefsHolder.preferences = null;
        SonicApplication.recommendModel = null;
        SonicApplication.gameLeaderboardModel = null;
    }

    @Override
    protected void after() {
        System.clearProperty("sonic.server");
        System.clearProperty("standin.data");
        server.stop();
        folder.delete();
    }

    private static void copy(File from, File to) throws Exception {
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
    void edit(String file, String from, String to) throws Exception {
        Path path = data.toPath().resolve(file);
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        if (!text.contains(from)) {
            throw new AssertionError(from + " not in " + file);
        }
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until it and the AsyncTask pool are idle. */
    static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (15 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
