package app.sonic;

public final class StringImageSource implements DownloadScheduler.KeyedRequestProvider {
    final DownloadScheduler owner;
    final String key;

    public StringImageSource(DownloadScheduler owner2, String key) {
        this.owner = owner2;
        this.key = key;
    }

    @Override
    public final DownloadScheduler.LoadTask createRequest(ResponseListener listener) {
        return this.owner.new ScaleTask(this.key, listener);
    }

    @Override
    public final String getCacheKey() {
        // The key alone is the cache key, so equal keys share one cached entry.
        return this.key;
    }
}
