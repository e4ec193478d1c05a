/*
 * Template for GET requests. buildRequest calls fillParams, then getUrl, and appends the collected
 * pairs to the URL, form-encoded as UTF-8. Subclasses must supply getUrl and may override
 * fillParams, which adds nothing by default.
 */
package com.brarofen.rpc.http.request;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a GET request: the URL that getUrl gives, with the parameters that fillParams puts as
 * its query string, in order.
 */
public abstract class AbstractHttpRequestBuilder {

    public static class Params {
        /**
         * Keeps insertion order and allows the same name more than once.
         */
        final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        public void put(String name, String value) {
            pairs.add(new BasicNameValuePair(name, value));
        }
    }

    protected abstract String getUrl();

    protected void fillParams(Params params) {
    }

    public HttpRequestBase buildRequest() {
        Params params = new Params();
        fillParams(params);
        String url = getUrl();
        if (!params.pairs.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.pairs, "UTF-8");
        }
        return new HttpGet(url);
    }
}
