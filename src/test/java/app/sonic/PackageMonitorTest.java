/*
 * Checks that package added, removed and replaced broadcasts reach the PackageMonitor that
 * SonicApplication holds, and that its cache of package lookups drops a removed package. Both
 * tests go through the real broadcast path: the test sends an Intent, idles the main looper so the
 * receivers run, and then checks the listener's record or the monitor's lookup. The monitor is the
 * one instance shared through SonicApplication.getInstance(), so state that one test leaves in it
 * is visible to later code in the same run.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.brarofen.sonic.app.SonicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Package broadcasts reach the monitor that the application starts, and its listeners. */
@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {

    @Test
    public void installRemovalAndReplacementReachTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<String>();
        // Each ResultCallback method writes its own label, so the recorded list shows which event
        // the monitor mapped to which callback: onStart for an install, onFailure for a removal,
        // onSuccess for a replacement.
        ResultCallback listener = new ResultCallback() {
            @Override
            public void onStart(String pkg) {
                calls.add("added " + pkg);
            }

            @Override
            public void onFailure(String pkg) {
                calls.add("removed " + pkg);
            }

            @Override
            public void onSuccess(String pkg) {
                calls.add("replaced " + pkg);
            }
        };
        PackageMonitor monitor = SonicApplication.getInstance().packageMonitor;
        // The listener is added through a task on the monitor's own handler instead of directly.
        // The task is posted before any broadcast is sent, and the assertion expects all three
        // events, so it must be in place before the first one is handled.
        monitor.handler.post(new AddListenerTask(monitor, listener));
        // All three intents carry the same package: URI. The monitor reports the part after
        // "package:" to its listeners.
        Uri data = Uri.parse("package:com.sonic.demo.tower");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, data));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, data));
        // Robolectric only queues sent broadcasts on the main looper; idling runs them in the
        // order they were sent, and this is what fills calls.
        shadowOf(app.getMainLooper()).idle();
        // The exact string checks both that each event arrived once and that they arrived in
        // sending order.
        assertEquals("[added com.sonic.demo.tower, removed com.sonic.demo.tower, replaced com.sonic.demo.tower]",
                calls.toString());
    }

    @Test
    public void removedPackageIsNoLongerReportedInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sonic.demo.tower";
        // The package has to exist in the shadow package manager first, or getPackageInfo would
        // have nothing to cache and the first assertion would fail.
        shadowOf(app.getPackageManager()).installPackage(installed);
        PackageMonitor monitor = SonicApplication.getInstance().packageMonitor;
        // Held here, so the monitor's weakly cached entry is not collected meanwhile.
        PackageInfo cached = monitor.getPackageInfo("com.sonic.demo.tower");
        assertNotNull(cached);

        // The removal is done in two steps, as on a device: the package manager forgets the
        // package, and then the broadcast tells the monitor so that it drops its cached entry.
        shadowOf(app.getPackageManager()).removePackage("com.sonic.demo.tower");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sonic.demo.tower")));
        shadowOf(app.getMainLooper()).idle();
        // The lookup now returns null even though the test still holds the cached object strongly,
        // so the entry was dropped by the broadcast and was not collected.
        assertNull(monitor.getPackageInfo("com.sonic.demo.tower"));
        // Dropping the entry leaves the PackageInfo that was already handed out untouched.
        assertEquals("com.sonic.demo.tower", cached.packageName);
    }
}
