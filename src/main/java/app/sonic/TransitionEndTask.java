package app.sonic;

final class TransitionEndTask implements Runnable {
    final AnimationCallback host;

    TransitionEndTask(AnimationCallback animationCallback) {
        this.host = animationCallback;
    }

    /**
     * host.visible is read at run time and passed to onEnterAnimation.
     */
    public final void run() {
        host.fragment.onEnterAnimation(host.visible);
    }
}
