/*
 * Runner.run wraps the whole class run: it starts a StandInServer first and stops it in a finally
 * block, so the server is stopped even when the run throws. start() then takes the installed state
 * from StandIn, launches the activity that the launch intent names and advances time with runFor.
 * Last, it hands the decor view to write, which walks it recursively through dump.
 */
package com.brarofen.sonic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs Sonic the way Android does, with Robolectric as the host. The stand-in server
 * from stubs/ is started on 127.0.0.1 and the server setting (system property sonic.server) points
 * at it before the Application from the manifest is created; the manifest's permissions are
 * granted as at install; the launcher intent's activity is started; the main looper and the
 * background work run as time passes. Then it writes what the screen shows to target/start/:
 * screen.txt (the visible view tree: class, id name, text) and screen.png (the window).
 * Run: mvn -B test -Dtest=SonicStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(SonicStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SonicStart {
    /** Serves the stand-in and points the server setting at it before the Application is created. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            // serve picks a free port and sets sonic.server; because this runs before super.run,
            // the property is already set when the application is created.
            StandInServer server = StandIn.serve(new File("target/start/received"));
            try {
                super.run(notifier);
            } finally {
                server.stop();
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.installed(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent, not from a fixed name; with no launcher
        // activity, launch is null and this line throws.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
        // The duration comes from sonic.start.seconds, 8 by default: 8000 ms, which runFor takes
        // as 160 steps.
        runFor(Long.getLong("sonic.start.seconds", 8L) * 1000);
        write(controller.get().getWindow().getDecorView(), new File("target/start"));
    }

    /** Lets real time pass: background threads run, and the main looper runs what they post. */
    static void runFor(long millis) throws InterruptedException {
        // Each step sleeps 50 ms of real time so background threads progress, then moves the
        // paused main looper 50 ms to run what they posted. millis is rounded up to whole steps,
        // so 120 gives three.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    static void write(View root, File dir) throws Exception {
        dir.mkdirs();
        PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8");
        dump(root, "", out);
        out.close();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("Wrote " + new File(dir, "screen.txt") + " and " + new File(dir, "screen.png"));
    }

    /**
     * Depth first, with two spaces of indent per level; a view that is not VISIBLE is skipped
     * along with its whole subtree.
     */
    static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getName();
        // Ids of zero or less, such as View.NO_ID, get no suffix. An id with no resource entry
        // throws on lookup and is printed in hex instead.
        if (view.getId() > 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                line += " #" + Integer.toHexString(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        out.println(line);
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
