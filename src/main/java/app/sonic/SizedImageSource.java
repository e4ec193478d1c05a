/*
 * Makes ImageManager DecodeTask loads for one key at a given width and height, bound to the owning
 * manager.
 */
package app.sonic;

public final class SizedImageSource implements ImageManager.KeyedRequestProvider {
    final ImageManager scheduler;
    final String key;
    final int height;
    final int width;

    public SizedImageSource(ImageManager scheduler, String key, int width, int height) {
        this.scheduler = scheduler;
        this.key = key;
        this.width = width;
        this.height = height;
    }

    @Override
    public final ImageManager.LoadTask createRequest(ResponseListener listener) {
        return this.scheduler.new DecodeTask(this.key, this.width, this.height, listener);
    }

    @Override
    public final String getCacheKey() {
        // The size goes into the key so that each size is cached apart: width 100, height 50 and
        // key abc give #W100#H50abc.
        StringBuilder sb = new StringBuilder();
        sb.append("#W").append(String.valueOf(this.width));
        sb.append("#H").append(String.valueOf(this.height));
        return sb.append(this.key).toString();
    }
}
