package app.sonic;

import com.android.volley.VolleyError;

public final class BackoffRetryPolicy implements RequestRetryPolicy {
    private final float backoffMultiplier;
    private int currentRetryCount;
    private int currentTimeoutMs;
    private final int maxNumRetries;

    public BackoffRetryPolicy() {
        this(2500, 1, 1.0f);
    }

    public BackoffRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public final int getCurrentTimeout() {
        return this.currentTimeoutMs;
    }

    @Override
    public final int getCurrentRetryCount() {
        return this.currentRetryCount;
    }

    @Override
    public final void retry(VolleyError volleyError) throws VolleyError {
        this.currentRetryCount++;
        // Each retry adds timeout × multiplier; the defaults turn 2500 ms into 5000 ms. The
        // timeout grows even on the attempt that then throws.
        this.currentTimeoutMs = (int) (((float) this.currentTimeoutMs) + (((float) this.currentTimeoutMs) * this.backoffMultiplier));
        // The error is rethrown once retries exceed maxNumRetries; the defaults allow one retry.
        if (!(this.currentRetryCount <= this.maxNumRetries)) {
            throw volleyError;
        }
    }
}
