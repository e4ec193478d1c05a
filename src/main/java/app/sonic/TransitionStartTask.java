/*
 * Runnable that calls onTransitionStart on the AnimationCallback's fragment when it is run, the
 * start-side counterpart of TransitionEndTask.
 */
package app.sonic;

final class TransitionStartTask implements Runnable {
    final AnimationCallback host;

    TransitionStartTask(AnimationCallback animationCallback) {
        this.host = animationCallback;
    }

    /**
     * host.enter is read at run time and passed to onTransitionStart.
     */
    public final void run() {
        host.fragment.onTransitionStart(host.enter);
    }
}
