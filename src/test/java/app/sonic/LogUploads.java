/*
 * Extends the StandIn rule for the logging tests: before each test it rebuilds the logging
 * singletons for the current application, and it offers helpers that put the simulated device on
 * Wi-Fi or on the mobile network. Upload bodies recorded by the server are decrypted with AES
 * under the app's key, gunzipped, then read either as a JSON array of v1 events or as a
 * Wire-encoded batch of v3 events, flattened across uploads in arrival order.
 */
package app.sonic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarofen.base.utils.CipherUtil;
import com.brarofen.logv3.model.packages.LogReportBatchEvent;
import com.brarofen.logv3.model.packages.LogReportEvent;
import com.brarofen.sonic.StandIn;
import com.squareup.wire.Wire;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The shared stand-in rule for the logging tests, with the log uploads it received, decoded. */
public class LogUploads extends StandIn {

    @Override
    protected void before() throws Throwable {
        // StandIn's own setup runs first, so restartLogging sees this test's application.
        super.before();
        restartLogging();
    }

    /**
     * The logging statics outlive a test's application, so they still belong to the first test's;
     * they are made again for this one, as a new process would.
     */
    static void restartLogging() throws Exception {
        Field context = EventReporter.class.getDeclaredField("context");
        context.setAccessible(true);
        // If the reporter already holds this test's application nothing is stale, and the rebuild
        // is skipped.
        if (context.get(UiStateStore.getReporter()) == RuntimeEnvironment.getApplication()) {
            return;
        }
        // Nulls the cached instances so they are created afresh for this application.
        setStatic(LogReporterRegistry.class, "instances", null);
        setStatic(ViewLogTags.class, "instance", null);
        Field initialized = UiStateStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        UiStateStore.init();
        ViewLogTags.init(RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Puts the device on Wi-Fi, where the v1 sender uploads every event at once. */
    static void useWifi() {
        useNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** Puts the device on the mobile network, where the v1 sender uploads on the hourly schedule. */
    static void useMobile() {
        useNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    private static void useNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and available, with the chosen type; the type is the only thing that differs
        // between useWifi and useMobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Decrypts with the app's key and unzips one upload body. */
    static byte[] decode(byte[] body) throws Exception {
        // doFinal throws if the body is not a whole message encrypted under this key with this
        // padding.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CipherUtil.getKey(RuntimeEnvironment.getApplication()), "AES"));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(body)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read reports no more bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Every v1 event received on /api/v1/log, in order. */
    List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (byte[] body : server.received("/api/v1/log")) {
            // Each v1 body decodes to a JSON array of event objects.
            JSONArray batch = new JSONArray(new String(decode(body), "UTF-8"));
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
            }
        }
        return events;
    }

    /** Every v3 event received on /api/v1/logv3, in order. */
    List<LogReportEvent> eventsV3() throws Exception {
        List<LogReportEvent> events = new ArrayList<LogReportEvent>();
        for (byte[] body : server.received("/api/v1/logv3")) {
            // Each v3 body is one LogReportBatchEvent; its event list is appended to the result.
            events.addAll(new Wire().parseFrom(decode(body), LogReportBatchEvent.class).event);
        }
        return events;
    }
}
