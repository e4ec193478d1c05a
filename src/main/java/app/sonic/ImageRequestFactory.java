package app.sonic;

final class ImageRequestFactory
        implements ImageManager.KeyedRequestProvider
{
    final String name;
    final int width;
    final int height;
    final ImageManager factory;

    ImageRequestFactory(ImageManager scheduler, String requestName, int requestWidth, int requestHeight)
    {
        factory = scheduler;
        name = requestName;
        width = requestWidth;
        height = requestHeight;
    }

    @Override
    public final ImageManager.LoadTask createRequest(ResponseListener responseListener)
    {
        return factory.new VolleyTask(name, width, height, responseListener);
    }

    @Override
    public final String getCacheKey()
    {
        String path = name;
        return "#W" + width + "#H" + height + path;
    }
}
