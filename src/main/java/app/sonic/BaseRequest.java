package app.sonic;

import com.brarofen.rpc.http.request.AbstractHttpRequestBuilder;

/**
 * Base of the app's game-data requests, all GETs on the API host.
 */
public abstract class BaseRequest extends AbstractHttpRequestBuilder {
}
