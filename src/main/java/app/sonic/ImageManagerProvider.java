/*
 * Gives AsyncImageView its image manager through SonicApplication's static getImageLoader
 * accessor.
 */
package app.sonic;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.app.SonicApplication;

public final class ImageManagerProvider
        implements AsyncImageView.ManagerProvider
{
    final SonicApplication application;

    public ImageManagerProvider(SonicApplication sonicApplication)
    {
        application = sonicApplication;
    }

    /**
     * Returns the process-wide loader, so every AsyncImageView shares one ImageManager.
     */
    @Override
    public final ImageManager getImageManager()
    {
        return SonicApplication.getImageLoader();
    }
}
