/*
 * Binds one image URL and target size to an ImageManager. It creates Volley load tasks on demand
 * and gives a cache key that keeps different sizes of the same image apart.
 */
package app.sonic;

final class ImageRequestFactory
        implements ImageManager.KeyedRequestProvider
{
    final String url;
    final int width;
    final int height;
    final ImageManager manager;

    ImageRequestFactory(ImageManager scheduler, String requestUrl, int requestWidth, int requestHeight)
    {
        manager = scheduler;
        url = requestUrl;
        width = requestWidth;
        height = requestHeight;
    }

    @Override
    public final ImageManager.LoadTask createRequest(ResponseListener responseListener)
    {
        return manager.new VolleyTask(url, width, height, responseListener);
    }

    @Override
    public final String getCacheKey()
    {
        // The size comes first: width 100, height 50 and url "u" give "#W100#H50u".
        return "#W" + width + "#H" + height + url;
    }
}
