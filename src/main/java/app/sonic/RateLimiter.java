package app.sonic;

final class RateLimiter {

    final NamedThreadPool rateLimit;

    /**
     * Owns one NamedThreadPool, created with arguments 5 and 60000.
     */
    public RateLimiter() {
        this.rateLimit = new NamedThreadPool(5, 60000);
    }

}
