/*
 * Supplies log metadata and sender policies; EventReporter reads getDeviceParams once through
 * ParamsLoadTask and getExtraParams for every event.
 */
package app.sonic;

import android.content.Context;

import com.brarofen.log.LogSender;

import java.util.HashMap;

public interface LogParamsProvider {
    String getAppKey();

    String getChannelName();

    String getVersionName();

    HashMap getDeviceParams(Context context);

    HashMap getNetworkParams(Context context);

    HashMap getExtraParams();

    LogSender.SenderPolicyModel getPrimarySenderPolicy();

    LogSender.SenderPolicyModel getSecondarySenderPolicy();
}
