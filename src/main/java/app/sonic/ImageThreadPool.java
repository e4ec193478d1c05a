/*
 * Holds the one worker pool that ImageManager runs its background image tasks on.
 */
package app.sonic;

final class ImageThreadPool {

    final NamedThreadPool threadPool;

    /**
     * Owns one NamedThreadPool, created with arguments 5 and 60000.
     */
    public ImageThreadPool() {
        this.threadPool = new NamedThreadPool(5, 60000);
    }

}
