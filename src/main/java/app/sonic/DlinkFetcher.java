/*
 * Reads a mirror's JSON answer into a DlinkInfo with Gson, and sends the success and speed of each
 * link to the shared feedback controller.
 */
package app.sonic;

import android.content.Context;

import com.brarofen.download.model.DlinkInfo;
import com.brarofen.download.rpc.DownloadQualityFeedbackController;
import com.brarofen.download.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

/**
 * Fetches a music mirror's links and reports how each link worked.
 */
public final class DlinkFetcher {
    private DlinkFetcher() {
    }

    /** The links of the mirror; null when its answer does not parse. */
    public static DlinkInfo fetch(String mirrorUrl) throws IOException {
        try {
            // Only a parse error becomes null; an IOException from the fetch reaches the caller.
            return new Gson().fromJson(HttpUtils.fetchString(mirrorUrl), DlinkInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void reportResult(Context context, String mirrorUrl, String url, boolean success, long speed) {
        DownloadQualityFeedbackController controller = DownloadQualityFeedbackController.getInstance();
        // Each report is a new QualityInfo for the mirror and the link.
        controller.report(new DownloadQualityFeedbackController.QualityInfo(mirrorUrl, url, success, speed));
    }
}
