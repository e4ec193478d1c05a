/*
 * Adapts a request source and a response parser into an HttpTask. The request is built once on
 * first use, cached, and returned on later calls. Parsing is delegated to the parser.
 */
package app.sonic;

import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpResponseTask<U extends HttpRequestFactory, T> implements HttpTask<T, ExecutionException>
{
    private U requestSource;
    private ThrowingFunction<HttpResponse, T, ExecutionException> responseParser;
    private HttpUriRequest request;

    @Override
    public final HttpUriRequest createRequest()
    {
        if (request == null)
            request = requestSource.createRequest();
        return request;
    }

    @Override
    public final T parseResponse(HttpResponse response)
    {
        return responseParser.apply(response);
    }
}
