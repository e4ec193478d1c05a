/*
 * Checks that the launcher shortcut broadcast is sent only once across two launches of
 * SonicActivity. Each launch hands the ShortcutCreator work to AsyncTask's serial executor, so the
 * test waits on a marker queued behind it before launching again and before it reads the sent
 * broadcasts. It then checks the single INSTALL_SHORTCUT intent: the name is the app name, there
 * is an icon, and the launch intent targets SonicActivity.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.ui.activity.SonicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The launcher shortcut is asked for once, however often the app starts. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCreatorTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Each launch runs ShortcutCreator on the serial executor; a marker queued behind it runs once it is done. */
    private static void awaitSerialTasks() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so the marker cannot run
        // before the shortcut task queued ahead of it.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // A timeout fails the test instead of reading broadcasts while the shortcut work may still
        // be running.
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }

    @Test
    public void twoLaunchesSendOneShortcutBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first launch goes through the whole lifecycle to destroy, so the second launch is a
        // new activity instance.
        Robolectric.buildActivity(SonicActivity.class).setup().pause().stop().destroy();
        awaitSerialTasks();
        Robolectric.buildActivity(SonicActivity.class).setup();
        awaitSerialTasks();
        List<Intent> sent = new ArrayList<Intent>();
        // Only the launcher's INSTALL_SHORTCUT broadcasts are counted; the app may send other
        // broadcasts.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        // One broadcast across two launches means the second launch saw the shortcut as already
        // requested.
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SonicActivity.class.getName(), launch.getComponent().getClassName());
    }
}
