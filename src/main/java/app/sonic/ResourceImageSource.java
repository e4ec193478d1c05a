/*
 * Makes ImageManager ResourceTask loads for one key, created as inner instances of the owning
 * manager. The cache key is the bare key, so equal keys share one cache entry.
 */
package app.sonic;

public final class ResourceImageSource implements ImageManager.KeyedRequestProvider {
    final ImageManager owner;
    final String key;

    public ResourceImageSource(ImageManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final ImageManager.LoadTask createRequest(ResponseListener listener) {
        return this.owner.new ResourceTask(this.key, listener);
    }

    @Override
    public final String getCacheKey() {
        return this.key;
    }
}
