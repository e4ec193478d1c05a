package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brarofen.sonic.app.SonicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Package broadcasts reach the listeners of the monitor that the application starts. */
@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {

    @Test
    public void installRemovalAndReplacementReachTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<String>();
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
        PackageMonitor monitor = SonicApplication.getInstance().launcherManager;
        monitor.handler.post(new AddListenerTask(monitor, listener));
        Uri data = Uri.parse("package:com.sonic.demo.tower");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, data));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, data));
        shadowOf(app.getMainLooper()).idle();
        assertEquals("[added com.sonic.demo.tower, removed com.sonic.demo.tower, replaced com.sonic.demo.tower]",
                calls.toString());
    }
}
