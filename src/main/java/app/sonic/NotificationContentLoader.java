/*
 * Static helpers for the daily notification. load() fetches and decodes a picture synchronously
 * over HTTP, and getSubtitle() builds the line under the title from a RecommendModel. load() can
 * block the calling thread for up to the connect and read timeouts.
 */
package app.sonic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.RecommendModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the daily notification's pictures on the calling thread.
 */
public final class NotificationContentLoader {

    /**
     * The picture at the URL (after the server setting), or null when it cannot be had.
     */
    public static Bitmap load(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Config.getServerUrl(url)).openConnection();
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            // Any status other than 200 gives null instead of decoding an error page.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Every failure, such as a malformed URL or a timeout, becomes null, and the finally
            // block still disconnects.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The recommend wording, or else the weekly downloads and size of the app.
     */
    public static String getSubtitle(RecommendModel model) {
        if (!TextUtils.isEmpty(model.getRecommendWording())) {
            return model.getRecommendWording();
        }
        GameLiteInfo app = model.getApp();
        // Without stats the weekly count is an empty string, so the formatted line still carries
        // its size part.
        String weekly = app.getStat() == null ? "" : app.getStat().getWeeklyStr();
        return Config.getAppContext().getString(R.string.app_sub_title, weekly, FormatUtils.formatSize(app.getAppLiteSize()));
    }
}
