/*
 * Request provider for a local image file: it creates the ImageManager's FileTask for its key and
 * uses that same key as the cache key.
 */
package app.sonic;

public final class FileImageSource implements ImageManager.KeyedRequestProvider {
    final ImageManager owner;
    final String key;

    public FileImageSource(ImageManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final ImageManager.LoadTask createRequest(ResponseListener listener) {
        // Creating the inner class ties the task to the owning ImageManager.
        return this.owner.new FileTask(this.key, listener);
    }

    @Override
    public final String getCacheKey() {
        // The key alone is the cache key, so equal keys share one cached entry.
        return this.key;
    }
}
