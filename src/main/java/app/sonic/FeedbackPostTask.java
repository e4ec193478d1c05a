package app.sonic;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.feedback.ZendeskModels;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            byte[] body = new Gson().toJson(request).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(Config.getServerUrl(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            success = code >= 200 && code < 300;
        } catch (IOException e) {
            success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
