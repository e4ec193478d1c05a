/*
 * DefaultHttpClient whose factory hooks supply a thread-safe connection manager for http on port
 * 80 and https on port 443. Its route planner swaps the target host before routing. That swap,
 * getServerHost, asks Config.getServerUrl for the target's URI. When the answer differs, the
 * request is routed to the host, port and scheme parsed from it. Only the route is changed here;
 * the request object passed in is forwarded as given.
 */
package app.sonic;

import com.brarofen.sonic.app.Config;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * The app's Apache HttpClient. Its connection manager is thread safe, so one client serves
 * several threads. Every request it executes is sent to the host that Config.getServerUrl gives
 * for the request's target.
 */
public class HttpClientImpl extends DefaultHttpClient {

    public HttpClientImpl() {
        super();
    }

    public HttpClientImpl(HttpParams params) {
        super(params);
    }

    /**
     * A non-null manager passed here is used in place of the one createClientConnectionManager
     * builds.
     */
    public HttpClientImpl(ClientConnectionManager connManager, HttpParams params) {
        super(connManager, params);
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // Reads the client's params when the manager is created, so they apply to its connection
        // pool.
        return new ThreadSafeClientConnManager(getParams(), registry);
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // The default planner is kept and called; only its target argument is replaced.
        final HttpRoutePlanner planner = super.createHttpRoutePlanner();
        return new HttpRoutePlanner() {
            @Override
            public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
                    throws org.apache.http.HttpException {
                return planner.determineRoute(getServerHost(target), request, context);
            }
        };
    }

    /**
     * The target host after the server setting, e.g. http://127.0.0.1:8080 for any target when
     * sonic.server is set to that; the target itself when it is unset.
     */
    static HttpHost getServerHost(HttpHost target) {
        // A null target passes through unchanged.
        if (target == null) {
            return null;
        }
        String url = Config.getServerUrl(target.toURI());
        // An unchanged URL keeps the original HttpHost object, so the route is the default one.
        if (url.equals(target.toURI())) {
            return target;
        }
        URI uri = URI.create(url);
        // A URL without a port gives getPort -1, which HttpHost takes as the scheme's default
        // port.
        return new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
    }
}
