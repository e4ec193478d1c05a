/*
 * Loads images for views through one memory cache and a set of background tasks, and fans each
 * result out to every caller that asked for the same key. A get call either answers from
 * memoryCache at once, joins a batch already loading, or creates a LoadTask through a
 * KeyedRequestProvider. Results come back through deliverBitmap, which caches them and hands the
 * batch to a delayed dispatch runnable. The three request maps and the batching flag are shared
 * state touched only on the main thread. Loads run either on Volley's RequestQueue or on the
 * ImageThreadPool.
 */
package app.sonic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brarofen.sonic.app.SonicApplication;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Coordinates image loads on the main thread. A key's RequestBatch sits in heldRequests (held
 * while batching), then inFlightRequests (started), then batchedRequests (finished, waiting for
 * dispatch).
 */
public final class ImageManager {

    /**
     * Holds bitmaps for URL keys and for resource ids alike, sized by the byte count from the
     * config; the lookups below read its cache map directly rather than through a getter.
     */
    public final BitmapLruCache memoryCache;
    /**
     * Started in the constructor; imageFetcher sends its Volley requests through it.
     */
    private RequestQueue requestQueue;
    final FileBitmapDecoder fileDecoder;
    /**
     * VolleyTask sends its loads through this loader, which reaches the RequestQueue and its disk
     * cache on every call.
     */
    final ImageLoader imageFetcher;

    /**
     * May be null; getResourceBitmap then falls back to the caller's Context resources.
     */
    private Resources resources;

    /**
     * Runs the file, resource, decode and fetch tasks, and also the cache puts made by
     * getResourceBitmap.
     */
    final ImageThreadPool executor;

    /**
     * Bound to the main looper, so everything posted through it runs on the thread that owns the
     * request maps.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * LinkedHashMap keeps held requests in the order they were queued while batching.
     */
    final HashMap<String, RequestBatch> heldRequests =
            new LinkedHashMap<String, RequestBatch>();

    /**
     * Keys whose LoadTask has been started; get() joins new containers to these instead of
     * starting a second load.
     */
    final HashMap<String, RequestBatch> inFlightRequests =
            new HashMap<String, RequestBatch>();

    /**
     * Filled by deliverBitmap once a load has finished, with the result set on the batch;
     * ImageContainer.cancel can still take containers out of it.
     */
    final HashMap<String, RequestBatch> batchedRequests =
            new HashMap<String, RequestBatch>();

    private boolean cacheEnabled = true;

    /**
     * Non-null while a dispatch is scheduled; deliverBitmap checks it so only one runnable is
     * posted per 100 ms window.
     */
    Runnable dispatchRunnable;
    /**
     * While true, get() holds new loads unstarted and deliverBitmap defers results in 200 ms
     * steps.
     */
    boolean batching = false;

    // Hands a loaded bitmap back on the main thread; while batching, delivery is retried later.
    static void deliverBitmap(ImageManager scheduler, String cacheKey, Bitmap bitmap) {
        // The maps are only touched on the main thread, so a result from a worker thread is
        // re-posted there first.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            scheduler.mainHandler.post(new DelayedBitmapApply(scheduler, cacheKey, bitmap));
            return;
        }
        // While batching, the result is not applied. It is retried every 200 ms until batching
        // ends.
        if (scheduler.batching) {
            scheduler.mainHandler.postDelayed(
                    new DelayedBitmapApply(scheduler, cacheKey, bitmap), 200L);
            return;
        }
        if (bitmap != null) {
            scheduler.memoryCache.putBitmap(cacheKey, bitmap);
        }
        // Only a key still in flight moves on. A key whose containers were all cancelled is no
        // longer in the map, but its bitmap is still cached above.
        RequestBatch batch = scheduler.inFlightRequests.remove(cacheKey);
        // Example: results for keys a and b arriving 40 ms apart both land in batchedRequests and
        // are dispatched by the one runnable posted with the first.
        if (batch != null) {
            // A failed load stores null here, so the batch's containers end with null rather than
            // a bitmap.
            batch.bitmap = bitmap;
            scheduler.batchedRequests.put(cacheKey, batch);
            // One dispatch runnable serves every result that arrives within the 100 ms window.
            // Later results join batchedRequests until it runs and clears the field.
            if (scheduler.dispatchRunnable == null) {
                scheduler.dispatchRunnable = new PendingTaskFlusher(scheduler);
                scheduler.mainHandler.postDelayed(scheduler.dispatchRunnable, 100L);
            }
        }
    }

    /**
     * Builds the whole pipeline once: byte pool, worker pool, memory cache, Volley queue with its
     * disk cache and network stack, then the Volley loader and the file decoder.
     */
    public ImageManager(Context context, SonicApplication.AppImageLoaderConfig config) {
        // Volley's pool keeps at most 4096 bytes of spare buffers for reuse.
        ByteArrayPool pool = new ByteArrayPool(4096);
        this.executor = new ImageThreadPool();

        memoryCache = new BitmapLruCache(config.getMemoryCacheSize());
        NoOpBitmapCache bitmapCache = new NoOpBitmapCache();

        // Volley's on-disk response cache lives in a volley folder under the app's cache
        // directory.
        File dir = new File(context.getCacheDir(), "volley");
        DiskBasedCache diskCache = new DiskBasedCache(dir);
        String userAgent = context.getPackageName();
        HttpStack stack;
        // API 9 and above uses the HurlStack. Older releases wrap the app's HttpClient, with the
        // package name as user agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stack = new HurlStack(new ServerUrlRewriter());
        } else {
            HttpClientImpl httpClient = new HttpClientImpl();
            httpClient.getParams().setParameter("http.useragent", userAgent);
            stack = new HttpClientStack(HttpClientAdapter.wrap(httpClient));
        }
        // The same ByteArrayPool backs both the network layer and the FileBitmapDecoder.
        BasicNetwork network = new BasicNetwork(stack, pool);
        RequestQueue queue = new RequestQueue(diskCache, network);
        // Starting the queue here means VolleyTask loads are processed as soon as they are added.
        queue.start();
        requestQueue = queue;
        // ImageFetcher gets a cache that never hits, so every lookup goes through memoryCache
        // here.
        imageFetcher = new ImageLoader(requestQueue, bitmapCache);

        this.fileDecoder = new FileBitmapDecoder(config.getContext(), pool);
        resources = config.getResources();
    }

    /**
     * Supplies the key a request is deduplicated and cached under, and builds the task for it
     * bound to the listener that routes the result back.
     */
    public static interface KeyedRequestProvider {
        String getCacheKey();
        LoadTask createRequest(ResponseListener listener);
    }

    /**
     * What a LoadTask reports through; the ResponseListener passed to LoadTask is stored as one.
     */
    interface BitmapCallback {
        void onResponse(Bitmap bitmap);
    }

    /**
     * A LoadTask reports through its ResponseListener. width and height are 0 for tasks that take
     * no target size.
     */
    abstract class LoadTask {
        final ImageManager scheduler = ImageManager.this;

        protected final BitmapCallback callback;

        protected final int width;
        protected final int height;

        LoadTask(ResponseListener listener, int width, int height) {
            this.width = width;
            this.height = height;
            this.callback = listener;
        }

        abstract void start();

        abstract void cancel();
    }

    /**
     * Loads through Volley, passing the cache key as the request URL together with the maximum
     * width and height.
     */
    final class VolleyTask extends LoadTask {

        private ImageLoader.ImageContainer batchRequest;
        private final String cacheKey;

        VolleyTask(String cacheKey, int width, int height, ResponseListener listener) {
            super(listener, width, height);
            this.cacheKey = cacheKey;
        }

        @Override
        void start() {
            ImageResponseListener responseListener = new ImageResponseListener(this);
            // The container Volley returns is kept so cancel() can withdraw the request.
            batchRequest = imageFetcher.get(cacheKey, responseListener, width, height);
        }

        @Override
        void cancel() {
            // Cancelling before start() is a no-op, because no request exists yet.
            if (batchRequest != null) {
                batchRequest.cancelRequest();
            }
        }
    }

    /**
     * Reads a bitmap on the worker pool through FileTaskCallable; it takes no target size.
     */
    final class FileTask extends LoadTask {

        private FutureTask future;
        final String key;

        FileTask(String key, ResponseListener listener) {
            super(listener, 0, 0);
            this.key = key;
        }

        @Override
        void start() {
            // Keeping the FutureTask, not just submitting the callable, is what lets cancel()
            // reach this load later.
            future = new FutureTask(new FileTaskCallable(this));
            executor.threadPool.execute(future);
        }

        @Override
        void cancel() {
            if (future != null) {
                // Interrupt a running load and also drop it from the pool's queue, so a task that
                // has not started never runs.
                future.cancel(true);
                executor.threadPool.remove(future, true);
            }
        }
    }
    /**
     * Same pool handling as FileTask, running ResourceBitmapCallable with no target size.
     */
    final class ResourceTask extends LoadTask {

        private FutureTask future;
        final String key;

        ResourceTask(String key, ResponseListener listener) {
            super(listener, 0, 0);
            this.key = key;
        }

        @Override
        void start() {
            future = new FutureTask(new ResourceBitmapCallable(this));
            executor.threadPool.execute(future);
        }

        @Override
        void cancel() {
            if (future != null) {
                future.cancel(true);
                executor.threadPool.remove(future, true);
            }
        }
    }
    /**
     * The only pool task that carries the requested width and height to its callable,
     * BitmapCallable.
     */
    final class DecodeTask extends LoadTask {

        private FutureTask future;
        final String key;

        DecodeTask(String key, int width, int height, ResponseListener listener) {
            super(listener, width, height);
            this.key = key;
        }

        @Override
        void start() {
            future = new FutureTask(new BitmapCallable(this));
            executor.threadPool.execute(future);
        }

        @Override
        void cancel() {
            if (future != null) {
                future.cancel(true);
                executor.threadPool.remove(future, true);
            }
        }
    }
    /**
     * Same pool handling as FileTask, running FetchTaskCallable with no target size.
     */
    final class FetchTask extends LoadTask {

        private FutureTask future;
        final String key;

        FetchTask(String key, ResponseListener listener) {
            super(listener, 0, 0);
            this.key = key;
        }

        @Override
        void start() {
            future = new FutureTask(new FetchTaskCallable(this));
            executor.threadPool.execute(future);
        }

        @Override
        void cancel() {
            if (future != null) {
                future.cancel(true);
                executor.threadPool.remove(future, true);
            }
        }
    }

    /**
     * Groups every container waiting on one cache key behind a single LoadTask, so duplicate
     * requests share one load.
     */
    static final class RequestBatch {
        /**
         * Every caller waiting on the key; all of them share the one result.
         */
        final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();
        /**
         * The single load for the key, cancelled only when containers becomes empty.
         */
        final LoadTask request;
        /**
         * Set by deliverBitmap just before the batch moves to batchedRequests; null until then or
         * when the load failed.
         */
        Bitmap bitmap;

        public RequestBatch(LoadTask request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }
    }

    /**
     * Entry point for a URL with a target size; ImageRequestFactory turns the two into a key and a
     * task.
     */
    public final ImageContainer get(String requestUrl, ImageListener listener, int width,
                                    int height) {
        // With caching off, the container has a null cache key and gets a null bitmap at once.
        if (!cacheEnabled) {
            ImageContainer imageContainer = new ImageContainer(requestUrl, null, listener);
            imageContainer.deliver(null);
            return imageContainer;
        }
        KeyedRequestProvider provider = new ImageRequestFactory(this, requestUrl, width, height);
        return get(requestUrl, listener, provider);
    }


    /**
     * Handle given to each get() caller; several containers may share one RequestBatch.
     */
    public final class ImageContainer {
        private Bitmap bitmap;
        /**
         * Becomes true once deliver runs, whether with a bitmap or with null.
         */
        private final AtomicBoolean ready = new AtomicBoolean(false);

        /**
         * Set by cancel() so that a repeated call returns at once.
         */
        final AtomicBoolean canceled = new AtomicBoolean(false);

        public final String requestUrl;

        /**
         * Null when caching is off; cancel() then finds no batch for it in any map.
         */
        private final String cacheKey;
        final ImageListener listener;

        ImageContainer(String requestUrl, String cacheKey, ImageListener listener) {
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Cache hits and dispatched results both come through here, so the listener sees false as
         * the second argument in both cases.
         */
        public final void deliver(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (listener != null) {
                listener.onResponse(bitmap, false);
            }
            // Setting the flag and calling notifyAll under the monitor wakes any thread waiting on
            // ready for the result.
            synchronized (ready) {
                ready.set(true);
                ready.notifyAll();
            }
        }

        /**
         * Detaches this container from whichever stage holds its key. The shared task is cancelled
         * and the entry dropped only when no containers remain.
         */
        public final void cancel() {
            if (canceled.get()) {
                return;
            }
            // Example: containers A and B wait on one key; cancelling A leaves B and the load
            // running, then cancelling B empties the batch, cancels the task and removes the key.
            RequestBatch group = heldRequests.get(cacheKey);
            if (group != null) {
                group.containers.remove(this);
                boolean result = false;
                if (group.containers.isEmpty()) {
                    group.request.cancel();
                    result = true;
                }
                if (result) {
                    heldRequests.remove(cacheKey);
                }
                return;
            } else {
                group = inFlightRequests.get(cacheKey);
                if (group != null) {
                    group.containers.remove(this);
                    boolean result = false;
                    if (group.containers.isEmpty()) {
                        group.request.cancel();
                        result = true;
                    }
                    if (result) {
                        inFlightRequests.remove(cacheKey);
                    }
                } else {
                    // Here the load has already finished and its bitmap already sits in
                    // memoryCache, so dropping the key costs no reload later.
                    group = batchedRequests.get(cacheKey);
                    if (group != null) {
                        group.containers.remove(this);
                        if (group.containers.isEmpty()) {
                            group.request.cancel();
                        }
                        if (group.containers.size() == 0) {
                            batchedRequests.remove(cacheKey);
                        }
                    }
                }
            }
            // Also reached when no stage holds the key.
            canceled.set(true);
        }
    }

    /**
     * Main lookup: memory cache, then in-flight batch, then a held batch or a newly started load;
     * every path returns the container created below.
     */
    public final ImageContainer get(String requestUrl, ImageListener listener,
                                    KeyedRequestProvider keyedRequestProvider) {
        // The request maps are plain HashMaps with no locking, so callers must stay on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }

        String cacheKey = keyedRequestProvider.getCacheKey();
        ImageContainer imageContainer = new ImageContainer(requestUrl, cacheKey, listener);

        // Reads the cache map directly and refreshes lastAccessTime by hand to mark the entry as
        // recently used.
        BitmapLruCache.CacheEntry cacheEntryHolder = memoryCache.cache.get(cacheKey);
        Bitmap bitmap;
        if (cacheEntryHolder != null) {
            cacheEntryHolder.lastAccess = System.currentTimeMillis();
            bitmap = cacheEntryHolder.bitmap;
        } else {
            bitmap = null;
        }

        // A cache hit is delivered synchronously, before get() returns.
        if (bitmap != null) {
            imageContainer.deliver(bitmap);
            return imageContainer;
        }

        // On a miss, the listener first gets a null bitmap with the second argument true, before
        // any load starts.
        if (imageContainer.listener != null) {
            imageContainer.listener.onResponse(null, true);
        }

        // A request already in flight for this key absorbs the new container. No second load is
        // created.
        RequestBatch pendingRequest = inFlightRequests.get(cacheKey);
        if (pendingRequest != null) {
            pendingRequest.containers.add(imageContainer);
            return imageContainer;
        }

        ResponseListener responseListener = new ResponseListener(this, cacheKey);
        // The task is built before the batching check, so a held duplicate's task is created and
        // then dropped without starting.
        LoadTask newRequest = keyedRequestProvider.createRequest(responseListener);

        // While batching, requests are held in heldRequests without being started.
        if (batching) {
            // Duplicates while batching join the held batch, as in-flight duplicates do above.
            RequestBatch existingBatch = heldRequests.get(cacheKey);
            if (existingBatch != null) {
                existingBatch.containers.add(imageContainer);
            } else {
                RequestBatch request = new RequestBatch(newRequest, imageContainer);
                heldRequests.put(cacheKey, request);
            }
            return imageContainer;
        }

        // The task starts before its batch is registered. This is safe because its result comes
        // back through deliverBitmap, which runs on this same thread.
        newRequest.start();
        RequestBatch request = new RequestBatch(newRequest, imageContainer);
        inFlightRequests.put(cacheKey, request);
        return imageContainer;
    }

    /**
     * Returns synchronously, from memoryCache or by loading the drawable on the calling thread; no
     * listener is involved.
     */
    public final Bitmap getResourceBitmap(Context context, int resId) {
        // Resource bitmaps share memoryCache with URL keys. The key is the decimal resource id,
        // e.g. 2131230720 becomes "2131230720".
        String cacheKey = String.valueOf(resId);
        if (memoryCache != null) {
            BitmapLruCache.CacheEntry cacheEntryHolder = memoryCache.cache.get(cacheKey);
            Bitmap cached;
            if (cacheEntryHolder != null) {
                cacheEntryHolder.lastAccess = System.currentTimeMillis();
                cached = cacheEntryHolder.bitmap;
            } else {
                cached = null;
            }
            if (cached != null) {
                return cached;
            }
        }

        Drawable drawable;
        try {
            // Prefers the configured Resources and falls back to the caller's Context.
            if (resources != null) {
                drawable = resources.getDrawable(resId);
            } else {
                drawable = context.getResources().getDrawable(resId);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource yields null and nothing is cached.
            return null;
        }

        // A null conversion result is returned as is and nothing is cached.
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        if (bitmap != null) {
            // The cache put runs on the pool. A repeat call made before it finishes decodes the
            // drawable again.
            executor.threadPool.submit(new BitmapPutTask(memoryCache, cacheKey, bitmap));
        }

        return bitmap;
    }

    /**
     * Always misses and stores nothing.
     */
    public static final class NoOpBitmapCache implements ImageLoader.ImageCache {
        /**
         * Private, yet the enclosing ImageManager still creates it, as Java allows for nested
         * classes.
         */
        private NoOpBitmapCache() {
        }

        @Override
        public final Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public final void putBitmap(String url, Bitmap bitmap) {
        }
    }
}
