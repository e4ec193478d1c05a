/*
 * Serializes a ticket request with Gson, posts it to the url and, once the call has ended, reports
 * success to an optional BooleanCallback. The callback runs on the thread that ran this task. It
 * receives false both on an I/O failure and on a non-2xx reply.
 */
package app.sonic;

import com.brarofen.sonic.feedback.ZendeskModels;
import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Posts a feedback ticket as JSON and reports whether the server answered 2xx.
 */
public final class FeedbackPostTask implements Runnable {
    final ConfigManager manager;
    final String url;
    final ZendeskModels.TicktetRequest request;
    final ConfigManager.BooleanCallback callback;

    public FeedbackPostTask(ConfigManager manager, String url, ZendeskModels.TicktetRequest request,
            ConfigManager.BooleanCallback callback) {
        this.manager = manager;
        this.url = url;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays false unless a status code from 200 to 299 was read.
        boolean success = false;
        // Posted as JSON through the app's client, which sends it to the server setting's host.
        HttpClient client = new SonicHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(request), "UTF-8");
            entity.setContentType("application/json; charset=utf-8");
            httpPost.setEntity(entity);
            int code = client.execute(httpPost).getStatusLine().getStatusCode();
            // For example, 201 counts as success; 304 and 500 do not.
            success = code >= 200 && code < 300;
        } catch (IOException e) {
            // Aborts the request so its connection is released after the failure.
            httpPost.abort();
        } finally {
            // Each run makes its own client, so its connection manager is shut down here whether
            // or not the post worked.
            client.getConnectionManager().shutdown();
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
