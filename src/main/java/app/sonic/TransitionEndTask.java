/*
 * Runnable that forwards a transition's end to the fragment held by an AnimationCallback, so the
 * call can be posted and run later.
 */
package app.sonic;

final class TransitionEndTask implements Runnable {
    final AnimationCallback host;

    TransitionEndTask(AnimationCallback animationCallback) {
        this.host = animationCallback;
    }

    /**
     * host.enter is read at run time and passed to onTransitionEnd.
     */
    public final void run() {
        host.fragment.onTransitionEnd(host.enter);
    }
}
