/*
 * Makes ImageManager FetchTask loads for one URL, bound to the owning manager. The URL itself is
 * the cache key, so repeated requests for one URL share one entry.
 */
package app.sonic;

public final class UrlImageSource implements ImageManager.KeyedRequestProvider {
    final ImageManager owner;
    final String url;

    public UrlImageSource(ImageManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final ImageManager.LoadTask createRequest(ResponseListener listener) {
        return this.owner.new FetchTask(this.url, listener);
    }

    @Override
    public final String getCacheKey() {
        return this.url;
    }
}
