/*
 * Builds a GET or POST request from a URL and name/value params and runs it on one HttpClient. On
 * a 200 response it parses the body as UTF-8 JSON into T. Callers fill url, params and method,
 * then call execute().
 */
package com.brarofen.sonic.http;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import app.sonic.JsonBinder;
import app.sonic.SonicHttpClient;
import app.sonic.StreamUtils;

public class SimpleHttpExecutor<T> {
    /**
     * Static, so every executor shares one client.
     */
    private static HttpClient client = new SonicHttpClient();

    public List<BasicNameValuePair> params = new ArrayList();
    public String url;

    public enum Method {
        GET, POST
    }
    public Method method = Method.GET;

    /**
     * Returns null for a non-200 status or an IOException. T is read from the subclass's declared
     * type, so getClass() must be a subclass that fixes T to a plain class, such as new
     * SimpleHttpExecutor<Foo>() {}. Otherwise the ParameterizedType or Class cast throws, and that
     * is not caught.
     */
    @SuppressWarnings("unchecked")
    public final T execute() {
        HttpResponse response = null;
        try {
            response = client.execute(buildRequest());
            if (response.getStatusLine().getStatusCode() == 200)
                // the response type is taken from the subclass's generic type argument
                return (T) JsonBinder.fromJson(StreamUtils.readToString(response.getEntity().getContent(), "utf-8"),
                        (Class) ((ParameterizedType) getClass().getGenericSuperclass())
                                .getActualTypeArguments()[0]);
        } catch (IOException e) {
        } finally {
            if (response != null)
                try {
                    // Consumes the entity even after parsing or failure, which frees the shared
                    // client's connection.
                    response.getEntity().consumeContent();
                } catch (IOException e) {
                }
        }

        return null;
    }

    /**
     * Turns url, params and method into an HttpGet or an HttpPost.
     */
    private HttpRequestBase buildRequest() {
        HttpRequestBase request = null;

        if (method == Method.GET) {
            String target = url;
            // With no params the URL is used unchanged.
            if (params.size() > 0) {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                for (BasicNameValuePair param : params)
                    uriBuilder.appendQueryParameter(param.getName(), param.getValue());
                target = uriBuilder.toString();
            }
            request = new HttpGet(target);
        } else if (method == Method.POST) {
            HttpPost httpPost = new HttpPost(url);

            request = httpPost;
            try {
                // POST sends the params as a UTF-8 form-encoded body rather than in the query
                // string.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        return request;
    }
}
