/*
 * Carries a finished result to a RecommendCache.Listener: run calls onSuccess with the stored
 * result when success is true, otherwise onFailure, which gets no result.
 */
package app.sonic;

import java.io.Serializable;

final class CallbackRunnable implements Runnable {
    final boolean success;
    final RecommendCache.Listener callback;
    final Object result;

    CallbackRunnable(boolean success, RecommendCache.Listener callback, Serializable result) {
        this.success = success;
        this.callback = callback;
        this.result = result;
    }

    @Override public final void run() {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailure();
        }
    }
}
