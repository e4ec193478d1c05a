/*
 * Runnable that requests the image at url from the application's shared image loader, passing 0
 * for both trailing size arguments.
 */
package app.sonic;

import com.brarofen.sonic.app.SonicApplication;

final class RecommendIconFetchTask implements Runnable {
    final String url;

    RecommendIconFetchTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        // Results arrive through a FetchResultListener bound to this task.
        SonicApplication.getImageLoader().get(url, new FetchResultListener(this), 0, 0);
    }
}
