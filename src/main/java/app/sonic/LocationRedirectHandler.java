/*
 * Redirect policy for an Apache HTTP client: only 301, 302 and 303 responses are followed. The
 * target is the first Location header, normalized by UriNormalizer.
 */
package app.sonic;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler
    implements RedirectHandler
{

    LocationRedirectHandler(HttpClientAdapter httpclientadapter)
    {
        owner = httpclientadapter;
    }

    public final URI getLocationURI(HttpResponse httpresponse, HttpContext httpcontext)
    {
        // Without a Location header, or with an empty header array, the result is null.
        if (httpresponse.containsHeader("Location"))
        {
            Header headers[] = httpresponse.getHeaders("Location");
            if (headers != null && headers.length > 0)
            {
                Header header = headers[0];
                // URI.create throws IllegalArgumentException on a malformed header value, and it
                // is not caught here.
                return UriNormalizer.normalize(URI.create(header.getValue()));
            }
        }
        return null;
    }

    public final boolean isRedirectRequested(HttpResponse httpresponse, HttpContext httpcontext)
    {
        int statusCode = httpresponse.getStatusLine().getStatusCode();
        boolean flag;
        // 307 and every other status return false, so those responses are not followed.
        if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY || statusCode == HttpStatus.SC_MOVED_PERMANENTLY
            || statusCode == HttpStatus.SC_SEE_OTHER)
            flag = true;
        else
            flag = false;
        return flag;
    }

    final HttpClientAdapter owner;
}
