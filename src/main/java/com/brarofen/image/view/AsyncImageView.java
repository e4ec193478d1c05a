/*
 * Shows a network image in an ImageView. loadNetworkImage cancels the previous request, puts up
 * the default resource and asks the shared ImageManager for the URL. Each load takes a new id, and
 * the response reaches onImageLoaded either directly or through RotateBitmapTask when rotate is
 * nonzero. onImageLoaded applies a bitmap only if its id is still the latest, and keeps it so that
 * a listener set later is still told. Until setImageManagerHolder has run, a load stops after
 * setting the default resource.
 */
package com.brarofen.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.sonic.ImageManager;
import app.sonic.ImageListener;
import app.sonic.RotateBitmapTask;

/**
 * An ImageView that shows a network image through the image manager that the application sets
 * with setImageManagerHolder. A default resource shows until the image arrives, and stays when
 * the load fails. Only the result of the latest load is applied.
 */
public class AsyncImageView extends ImageView {

    public interface ManagerProvider {
        ImageManager getImageManager();
    }

    public interface ImageLoadedListener {
        void onLoaded(AsyncImageView view, Bitmap bitmap);
    }

    /**
     * Static, so one holder serves every instance; while it is null no image is requested.
     */
    private static ManagerProvider managerHolder;

    /**
     * Degrees to rotate each loaded image by; 0 shows it as it is.
     */
    public float rotate;
    /**
     * Raised by one for every load, so the first load is 1; each response carries the value its
     * load started with.
     */
    private long requestId;
    private ImageManager.ImageContainer container;
    private ImageLoadedListener imageLoadedListener;
    /**
     * Bitmap of the latest applied load, or null while one is pending; setImageLoadedListener
     * replays it.
     */
    private Bitmap loadedBitmap;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setImageManagerHolder(ManagerProvider holder) {
        managerHolder = holder;
    }

    /**
     * A listener set after the image has loaded is called at once with it.
     */
    public void setImageLoadedListener(ImageLoadedListener listener) {
        this.imageLoadedListener = listener;
        if (listener != null && loadedBitmap != null) {
            listener.onLoaded(this, loadedBitmap);
        }
    }

    public void loadNetworkImage(String url, int defaultResId) {
        // Cancels the previous request where possible; any late result is still dropped by the id
        // check.
        if (container != null) {
            container.cancel();
            container = null;
        }
        final long id = ++requestId;
        loadedBitmap = null;
        // 0 means no placeholder, so the view keeps whatever it showed before.
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(url) || managerHolder == null) {
            return;
        }
        // A cached bitmap arrives inside get(), before the container is returned.
        container = managerHolder.getImageManager().get(url, new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap, boolean isImmediate) {
                // A null bitmap leaves the default resource in place.
                if (bitmap == null) {
                    return;
                }
                if (rotate != 0) {
                    new RotateBitmapTask(AsyncImageView.this, bitmap, id).execute();
                } else {
                    onImageLoaded(bitmap, id);
                }
            }
        }, 0, 0);
    }

    public void onImageLoaded(Bitmap bitmap, long requestId) {
        // Example: load A gets id 1 and load B gets id 2; A's late response arrives with 1 and is
        // ignored, so B's image is never overwritten.
        if (requestId != this.requestId) {
            return;
        }
        container = null;
        loadedBitmap = bitmap;
        setImageBitmap(bitmap);
        if (imageLoadedListener != null) {
            imageLoadedListener.onLoaded(this, bitmap);
        }
    }
}
