/*
 * Installs a LocationRedirectHandler on an AbstractHttpClient and returns that same client, not a
 * wrapper.
 */
package app.sonic;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * Makes an HttpClient for the image stack of releases before API 9 follow redirects through
 * LocationRedirectHandler.
 */
final class HttpClientAdapter {

    private HttpClientAdapter() {
    }

    static HttpClient wrap(AbstractHttpClient client) {
        // A fresh adapter instance is handed to the handler; wrap keeps no state of its own.
        client.setRedirectHandler(new LocationRedirectHandler(new HttpClientAdapter()));
        return client;
    }
}
