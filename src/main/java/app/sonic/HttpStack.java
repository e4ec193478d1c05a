package app.sonic;

import com.android.volley.Request;

import java.util.HashMap;

import org.apache.http.HttpResponse;

/**
 * Runs a Volley request with the given map and returns the raw HTTP response.
 */
public abstract interface HttpStack
{

    public abstract HttpResponse performRequest(Request request, HashMap hashmap);
}
