/*
 * Runs three HTTP tasks: a HEAD whose headers the caller reads, a GET that returns the body as
 * text, and a step-by-step walk of redirects with HttpURLConnection that follows at most
 * MAX_REDIRECTS hops. The first two share one SonicHttpClient. Each call releases or disconnects
 * its connection in finally, even when it throws.
 */
package com.brarofen.download.utils;

import com.brarofen.sonic.app.Config;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.sonic.SonicHttpClient;

/**
 * Small HTTP helpers of the download engine, on the app's HttpClient.
 */
public final class HttpUtils {
    private static final int MAX_REDIRECTS = 5;
    private static final SonicHttpClient client = new SonicHttpClient();

    private HttpUtils() {
    }

    /** A HEAD request for url; the caller reads the headers. */
    public static HttpResponse executeRequest(String url) throws IOException {
        HttpHead head = new HttpHead(url);
        try {
            HttpResponse response = client.execute(head);
            // The entity is drained and the connection released before returning, so the caller
            // gets only the status line and headers.
            EntityUtils.consumeQuietly(response.getEntity());
            return response;
        } finally {
            head.releaseConnection();
        }
    }

    /** The body of a GET of url; IOException for any status but 200. */
    public static String fetchString(String url) throws IOException {
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);
            // The body is read before the status check, and a response without an entity yields
            // null.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + " for " + url);
            }
            return body;
        } finally {
            get.releaseConnection();
        }
    }

    /** The URL that url redirects to in the end; url itself when it does not redirect. */
    public static String resolveRedirectUrl(String url) throws IOException {
        String current = url;
        // Runs MAX_REDIRECTS + 1 times: the first request plus up to five followed hops. If the
        // fifth hop's target redirects again, the loop ends and the IOException below is thrown.
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(Config.getServerUrl(current)).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            } finally {
                connection.disconnect();
            }
        }
        throw new IOException("too many redirects: " + url);
    }

    /** A short message for a failure: its class and message. */
    public static String getErrorMessage(Throwable throwable) {
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
