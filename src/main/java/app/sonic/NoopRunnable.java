/*
 * Runnable whose run does nothing; it only holds an animation callback.
 */
package app.sonic;

final class NoopRunnable implements Runnable {
    final AnimationCallback host;

    NoopRunnable(AnimationCallback animationCallback) {
        this.host = animationCallback;
    }

    public final void run() {
    }
}
