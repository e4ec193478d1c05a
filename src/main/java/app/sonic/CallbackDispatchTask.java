/*
 * Calls onComplete on the callback held in RecommendCache.tabFragmentRef, doing nothing when the
 * reference is unset or its get returns null.
 */
package app.sonic;

final class CallbackDispatchTask implements Runnable {
    @Override public final void run() {
        if (RecommendCache.tabFragmentRef != null) {
            RecommendCache.Callback callback = RecommendCache.tabFragmentRef.get();
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
