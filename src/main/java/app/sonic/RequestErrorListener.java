package app.sonic;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * Receives a response, an enqueued response with its enqueue task, or a Volley error.
 */
public interface RequestErrorListener {
    void onResponse(Request<?> request, Response<?> response);

    void onResponseEnqueued(Request r, Response response, RequestEnqueueTask requestEnqueueTask);

    void onError(Request<?> request, VolleyError volleyError);
}
