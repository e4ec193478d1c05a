/*
 * Serializes a QualityInfo to JSON with Gson and POSTs it as a UTF-8 body through the controller's
 * shared HTTP client. The response is not read. An IOException aborts the request, and every other
 * throwable is caught without action, so run returns normally after a failure.
 */
package app.sonic;

import com.brarofen.download.rpc.DownloadQualityFeedbackController;
import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class FeedbackUploadTask implements Runnable {
    final DownloadQualityFeedbackController controller;
    final DownloadQualityFeedbackController.QualityInfo info;
    
    public FeedbackUploadTask(DownloadQualityFeedbackController controller, DownloadQualityFeedbackController.QualityInfo info) {
        this.controller = controller;
        this.info = info;
    }
    
    @Override
    public final void run() {
        HttpPost httpPost = new HttpPost("http://quality-reports.example/submit");
        try {
            String json = new Gson().toJson(info);
            httpPost.setEntity(new StringEntity(json, "UTF-8"));
            controller.httpClient.execute(httpPost);
        }
        catch (IOException e) {
            httpPost.abort();
        }
        catch (Throwable t) {
            
        }
    }
}
