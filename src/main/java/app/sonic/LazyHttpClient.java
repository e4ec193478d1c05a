/*
 * Defers building the CachingHttpClient until the first execute, then passes every task to it. The
 * build step applies any stored proxy, then opens or shuts the client according to preferLocal.
 */
package app.sonic;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;

public final class LazyHttpClient implements HttpTaskClient {
    private CachingHttpClient client;
    private HttpHost proxy;
    private boolean preferLocal = true;
    private String cacheDir;

    public LazyHttpClient(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public final <T, E extends Exception> T execute(HttpTask<T, E> task) {
        return getClient().execute(task);
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    private synchronized CachingHttpClient getClient() {
        if (this.client == null) {
            this.client = new CachingHttpClient(this.cacheDir);
            if (this.proxy != null) {
                BaseHttpClient x = this.client;
                x.proxy = this.proxy;
                // The proxy goes onto the inner client's params under its read lock, and only if
                // that inner client already exists.
                x.lock.readLock().lock();
                if (x.httpClient != null) {
                    ConnRouteParams.setDefaultProxy(x.httpClient.getParams(), x.proxy);
                }
                x.lock.readLock().unlock();
            }
            if (this.preferLocal) {
                this.client.reopen();
            } else {
                this.client.shutdown();
            }
        }
        return this.client;
    }
}
