/*
 * HttpTask whose request is whatever is stored in the request field and whose parse step returns
 * the response unchanged, leaving status and body to the caller.
 */
package app.sonic;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

import java.util.concurrent.ExecutionException;

/**
 * Sends a ready request and hands back the raw response.
 */
final class HttpRequestHolder implements HttpTask<HttpResponse, ExecutionException> {
    /**
     * Must be set before createRequest is called, which returns the field as it is.
     */
    HttpRequestBase request;

    @Override
    public HttpUriRequest createRequest() {
        return request;
    }

    @Override
    public HttpResponse parseResponse(HttpResponse response) {
        return response;
    }
}
