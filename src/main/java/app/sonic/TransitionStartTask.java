package app.sonic;

final class TransitionStartTask implements Runnable {
    final AnimationCallback host;

    TransitionStartTask(AnimationCallback animationCallback) {
        this.host = animationCallback;
    }

    /**
     * host.visible is read at run time and passed to onExitAnimation.
     */
    public final void run() {
        host.fragment.onExitAnimation(host.visible);
    }
}
