/*
 * Checks logging through the plug-in path. With PlatformProvider set to a host that supplies
 * context, plug-in version and resources, restarting SonicApplication lets FunctionProvider hand
 * out a LogFunction. Events sent through that function must then appear among the uploads recorded
 * by LogUploads.
 */
package app.sonic;

import android.content.Context;
import android.content.res.Resources;

import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.plugin.bridge.FunctionProvider;
import com.brarofen.sonic.plugin.bridge.PlatformProvider;
import com.brarofen.sonic.plugin.bridge.function.LogFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** With a host platform set, the host's function_log calls are logged and uploaded like the app's events. */
@RunWith(RobolectricTestRunner.class)
public class BridgeLogFunctionTest {
    @Rule
    public final LogUploads uploads = new LogUploads();

    @After
    public void dropHost() {
        // PlatformProvider keeps the host through a static setter, so clearing it stops later
        // tests in the same process from running as a plug-in.
        PlatformProvider.setImpl(null);
    }

    @Test
    public void hostEventReachesTheLogServer() throws Exception {
        PlatformProvider.setImpl(new PlatformProvider() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public int getPluginVersion(String pluginName) {
                return 7;
            }

            @Override
            public Resources getPluginResources(String pluginName) {
                return RuntimeEnvironment.getApplication().getResources();
            }
        });
        // The host loads the plug-in: its application starts with the platform set.
        ((SonicApplication) RuntimeEnvironment.getApplication()).onCreate();

        // The cast checks that the function registered under FUNCTION_LOG is a LogFunction; a
        // wrong type fails the test here.
        LogFunction function = (LogFunction) FunctionProvider.getFunction(FunctionProvider.FunctionNames.FUNCTION_LOG);
        function.onEventRealTime("host_event", Collections.singletonMap("host_key", "host_value"));

        // Uploading is asynchronous, so the test waits until an uploaded event carries both the
        // name and the parameter passed above.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (JSONObject event : uploads.events()) {
                    if (event.getString("event").equals("host_event")
                            && "host_value".equals(event.getJSONObject("params").optString("host_key"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
