/*
 * Turns an Apache HttpResponse into its body text or an HttpException, so callers deal with only
 * one exception type.
 */
package app.sonic;

import com.brarofen.rpc.http.exception.HttpException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads a response body as text (UTF-8 unless the response names a charset).
 */
final class ResponseReader {

    /**
     * Throws HttpException for a status other than 2xx, a missing body or a failed read.
     */
    static String read(HttpResponse response) throws HttpException {
        int status = response.getStatusLine().getStatusCode();
        try {
            // A 204 with no body fails here as well, and so does any 3xx.
            if (status < 200 || status >= 300 || response.getEntity() == null) {
                // The body of a failed response is consumed before throwing, which releases the
                // underlying stream.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                throw new HttpException("HTTP status " + status);
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
