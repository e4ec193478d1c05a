/*
 * Pairs a request builder with a parser; parseResponse may throw the task's own checked exception
 * type E.
 */
package app.sonic;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One HTTP call for an HttpTaskClient: the request, and how its response becomes T.
 */
public interface HttpTask<T, E extends Exception> {
    HttpUriRequest createRequest();

    T parseResponse(HttpResponse response) throws E;
}
