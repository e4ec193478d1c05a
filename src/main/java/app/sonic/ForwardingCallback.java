/*
 * Pairs a ButtonAction with a DownloadStateUpdater owner; perform adds nothing around the delegate
 * call, and a null delegate makes it throw a NullPointerException.
 */
package app.sonic;

/**
 * Forwards perform unchanged to the delegate.
 */
final class ForwardingCallback implements ButtonAction {
    final DownloadStateUpdater owner;
    final ButtonAction delegate;

    ForwardingCallback(DownloadStateUpdater owner, ButtonAction delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override public final void perform() {
        delegate.perform();
    }
}
