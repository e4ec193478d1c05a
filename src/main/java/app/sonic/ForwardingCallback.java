package app.sonic;

/**
 * Forwards notifyUpdate unchanged to the delegate.
 */
final class ForwardingCallback implements ValueCallback {
    final DownloadStateUpdater owner;
    final ValueCallback delegate;

    ForwardingCallback(DownloadStateUpdater owner, ValueCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override public final void notifyUpdate() {
        delegate.notifyUpdate();
    }
}
