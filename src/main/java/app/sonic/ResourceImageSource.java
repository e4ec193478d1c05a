package app.sonic;

public final class ResourceImageSource implements DownloadScheduler.KeyedRequestProvider {
    final DownloadScheduler owner;
    final String key;

    public ResourceImageSource(DownloadScheduler owner2, String key) {
        this.owner = owner2;
        this.key = key;
    }

    @Override
    public final DownloadScheduler.LoadTask createRequest(ResponseListener listener) {
        return this.owner.new ResizeTask(this.key, listener);
    }

    @Override
    public final String getCacheKey() {
        // The raw key is the cache key, unlike SizedImageSource, which prefixes the size.
        return this.key;
    }
}
