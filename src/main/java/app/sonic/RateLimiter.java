package app.sonic;

final class RateLimiter {

    final NamedThreadPool threadPool;

    /**
     * Owns one NamedThreadPool, created with arguments 5 and 60000.
     */
    public RateLimiter() {
        this.threadPool = new NamedThreadPool(5, 60000);
    }

}
