/*
 * Supplies the values the log sender is configured with: a per-event network type, request
 * parameters identifying the device, app build and install source, device description fields,
 * fixed app key, channel and version strings, and two send policies. Each map is built fresh on
 * every call from the given context and the static config.
 */
package app.sonic;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.log.LogSender;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.plugin.bridge.PlatformProvider;
import com.brarofen.udid.UDIDUtil;

import java.util.HashMap;

public final class LogConfigProvider implements LogParamsProvider {
    LogConfigProvider() {}

    public final HashMap getExtraParams() {
        HashMap hashMap = new HashMap();
        // Stored as the string form of the int value from UiStateStore.getNetworkType.
        hashMap.put("created_net_type", String.valueOf(UiStateStore.getNetworkType().getIntValue()));
        return hashMap;
    }

    public final HashMap getNetworkParams(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("udid", UDIDUtil.getUdid(context));
        hashMap.put("mac", SystemUtil.getMacAddress(context));
        hashMap.put("imei", SystemUtil.getImei(context));
        hashMap.put("vc", String.valueOf(SystemUtil.getVersionCode(context)));
        hashMap.put("vn", SystemUtil.getVersionName(context));
        // ch and first_source both take the first source, while last_source takes the build
        // channel.
        hashMap.put("ch", Config.getFirstSource());
        PlatformProvider impl = PlatformProvider.getImpl();
        // plugin_version is added only when a PlatformProvider implementation is registered;
        // otherwise the key is absent from the map.
        if (impl != null) {
            hashMap.put("plugin_version", String.valueOf(impl.getPluginVersion("sonic_plugin")));
        }
        hashMap.put("first_source", Config.getFirstSource());
        hashMap.put("last_source", Config.getBuildChannel());
        return hashMap;
    }

    public final String getAppKey() {
        return "2";
    }

    public final String getChannelName() {
        return "2";
    }

    public final HashMap getDeviceParams(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("created_vc", String.valueOf(SystemUtil.getVersionCode(context)));
        hashMap.put("created_model", Build.MODEL);
        hashMap.put("created_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return hashMap;
    }

    public final LogSender.SenderPolicyModel getPrimarySenderPolicy() {
        // Primary sending runs on a schedule with a one-hour interval.
        return new LogSender.SenderPolicyModel(LogSender.TimePolicy.SCHEDULE, DateUtils.HOUR_IN_MILLIS);
    }

    public final LogSender.SenderPolicyModel getSecondarySenderPolicy() {
        // The secondary policy sends in real time, so its interval is zero.
        return new LogSender.SenderPolicyModel(LogSender.TimePolicy.REAL_TIME, 0);
    }

    public final String getVersionName() {
        return "sonic";
    }
}
